/*
 * Runs an OAuth 1.0 token exchange over HTTP and sends signed requests. It gets a request token,
 * builds a login URL for the user, then trades the token for an access token; `access` sends any
 * other request. Every network call goes through `connect`. It turns the content into a parameter
 * list and signs it, into an Authorization header or into the parameter list depending on the
 * consumer's style. It then sends a GET or POST with the client's fixed method. The token calls
 * decode the form-encoded reply into an `OAuthData`, and any non-200 status or IO error becomes an
 * `OAuthException`.
 */
package com.mimelix.oauth.api;

import com.mimelix.oauth.core.OAuthHeader;
import com.mimelix.oauth.core.OAuthHelper;
import com.mimelix.oauth.core.OAuthQuery;
import com.mimelix.oauth.core.UrlConnection;
import com.mimelix.oauth.core.UrlConnectionResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OAuthClient {

    public static final HttpMethod DEFAULT_HTTP_METHOD = HttpMethod.GET;

    private final OAuthConsumer consumer;
    private final HttpMethod httpMethod;

    /**
     * `httpMethod` is used both to sign and to send every request; `connect` accepts only GET or
     * POST and throws IOException for anything else.
     */
    public OAuthClient(OAuthConsumer consumer, HttpMethod httpMethod) {
        this.consumer = consumer;
        this.httpMethod = httpMethod;
    }

    public OAuthConsumer getConsumer() {
        return consumer;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public OAuthData getRequestToken() throws OAuthException, URISyntaxException {
        return getRequestToken(null);
    }

    /**
     * Sends `params`, or nothing if it is null, with no token, and records the same `params` in
     * the result; if the reply lacks the token or secret field, the key pair holds null for it.
     */
    public OAuthData getRequestToken(List<Parameter> params) throws OAuthException, URISyntaxException {
        String requestUrl = consumer.getServiceProvider().getRequestTokenUrl();
        try {
            Response response = connect(null, null, requestUrl, params);
            // A status such as 401 becomes IOException("401"), which the catch below rethrows as
            // an OAuthException whose message is "401".
            if (((UrlConnectionResponse) response).getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(String.valueOf(((UrlConnectionResponse) response).getResponseCode()));
            }
            String data = response.getString();
            
            OAuthData result = new OAuthData(httpMethod, requestUrl, params);
            Map<String, String> map = OAuthHelper.decodeForm(data);
            result.setKeyPair(new OAuthKeyPair(map.get(OAuthConstants.TOKEN_PARAM), map.get(OAuthConstants.TOKEN_SECRET_PARAM)));
            return result;
        } catch (IOException ex) {
            // Only the message is carried over; the IOException is not attached as the cause.
            throw new OAuthException(ex.getMessage());
        }
    }

    /**
     * No request is made here. A null `callbackUrl` falls back to the consumer's callback URL. The
     * token, callback and consumer key are passed in that order to `OAuthHelper.encodeUrl` with
     * `authorizeUrl`.
     */
    public String getLoginUrl(String token, String authorizeUrl, String httpMethod, String callbackUrl) throws IOException {
        if (callbackUrl == null) {
            callbackUrl = consumer.getCallbackUrl();
        }

        List<Parameter> params = new ArrayList<Parameter>();
        params.add(Parameter.create(OAuthConstants.TOKEN_PARAM, token));
        params.add(Parameter.create(OAuthConstants.CALLBACK_PARAM, callbackUrl));
        params.add(Parameter.create(OAuthConstants.CONSUMER_KEY_PARAM, consumer.getKey()));
        return OAuthHelper.encodeUrl(authorizeUrl, params);
    }

    public OAuthData getAccessToken(String token, String tokenSecret) throws OAuthException, URISyntaxException {
        return getAccessToken(token, tokenSecret, null);
    }

    /**
     * Same flow as `getRequestToken`, but the request is signed with the given token and secret.
     */
    public OAuthData getAccessToken(String token, String tokenSecret, List<Parameter> params) throws OAuthException, URISyntaxException {
        String accessUrl = consumer.getServiceProvider().getAccessTokenUrl();
        try {
            Response response = connect(token, tokenSecret, accessUrl, params);
            if (((UrlConnectionResponse) response).getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(String.valueOf(((UrlConnectionResponse) response).getResponseCode()));
            }

            String data = response.getString();
            OAuthData result = new OAuthData(httpMethod, accessUrl, params);
            Map<String, String> map = OAuthHelper.decodeForm(data);
            result.setKeyPair(new OAuthKeyPair(map.get(OAuthConstants.TOKEN_PARAM), map.get(OAuthConstants.TOKEN_SECRET_PARAM)));
            return result;
        } catch (IOException ex) {
            throw new OAuthException(ex.getMessage());
        }
    }

    /**
     * Content may be a List of Parameter or a String[][] of name/value rows, and for POST also a
     * String or InputStream body; any other type throws IllegalArgumentException.
     */
    public Response access(String token, String tokenSecret, String url, Object content) throws IOException, URISyntaxException {
        return connect(token, tokenSecret, url, content);
    }

    private Response connect(String token, String tokenSecret, String url, Object content) throws IOException, URISyntaxException {
        List<Parameter> headers = new ArrayList<Parameter>();
        // String and InputStream content yields an empty list, so only parameter content is
        // included in the signature.
        List<Parameter> params = getParameter(content);
        // Null content is sent as no parameters.
        if (content == null) {
            // Putting the empty list in place of null lets it pass the List checks below; without
            // this, GET with null content would throw IllegalArgumentException.
            content = params;
        }

        // Requests are only signed when a consumer key is configured
        if (consumer != null && consumer.getKey() != null && !consumer.getKey().trim().equals("")) {
            // In HEADER style `params` stays unchanged and the signature travels only in the
            // Authorization header.
            if (consumer.getOAuthStyle() == OAuthConsumer.OAuthStyle.HEADER) {
                String oauthHeader = OAuthHeader.generate(httpMethod.getValue(), url, params, consumer.getKey(), consumer.getSecret(), token, tokenSecret);
                headers.add(Parameter.create(OAuthConstants.AUTHORIZATION, oauthHeader));
            } else if (consumer.getOAuthStyle() == OAuthConsumer.OAuthStyle.QUERY) {
                // In QUERY style `params` is replaced by the list `OAuthQuery` builds from the
                // same inputs, and that list is what gets sent.
                params = OAuthQuery.getParameters(httpMethod.getValue(), url, params, consumer.getKey(), consumer.getSecret(), token, tokenSecret);
            } else {
                // This is reached when the style was set to null through `setOAuthStyle`.
                throw new IOException("OAuth style not allowed: " + consumer.getOAuthStyle());
            }
        }
        Response response = null;
        // GET accepts only parameter content, which is sent in the URL. POST also takes a raw
        // String or InputStream body; for those types the signature covers an empty parameter
        // list, and in QUERY style the signed list goes into the URL's query.
        if (httpMethod == HttpMethod.GET) {
            if (content instanceof List<?> || content instanceof String[][]) {
                UrlConnection conn = new UrlConnection(url, params);
                response = conn.get(headers);
            } else {
                throw new IllegalArgumentException("Content type is not allowed.");
            }

        } else if (httpMethod == HttpMethod.POST) {
            // Parameter content is posted as the body on the bare URL, while a raw body leaves
            // `params` to go into the URL.
            UrlConnection conn = (content instanceof List<?> || content instanceof String[][]) ? new UrlConnection(url) : new UrlConnection(url, params);
            if (content instanceof List<?> || content instanceof String[][]) {
                response = conn.post(headers, params);
            } else if (content instanceof String) {
                response = conn.post(headers, (String) content);
            } else if (content instanceof InputStream) {
                response = conn.post(headers, (InputStream) content);
            } else {
                throw new IllegalArgumentException("Content type is not allowed.");
            }
        } else {
            throw new IOException("Method not allowed: " + httpMethod);
        }

        return response;
    }

    /**
     * Returns a new list and never null. List elements that are not Parameter are dropped, rows
     * shorter than two are skipped and extra columns are ignored; for example
     * {{"a","1"},{"b"},{"c","3","x"}} gives a=1, c=3.
     */
    private List<Parameter> getParameter(Object content) {
        List<Parameter> params = new ArrayList<Parameter>();
        if (content instanceof List<?> || content instanceof String[][]) {
            if (content instanceof List<?>) {
                for (Object p : (List<?>) content) {
                    if (p instanceof Parameter) {
                        params.add((Parameter) p);
                    }
                }
            } else if (content instanceof String[][]) {
                String[][] paramArray = (String[][]) content;
                for (int i = 0; i < paramArray.length; i++) {
                    if (paramArray[i].length > 1) {
                        params.add(Parameter.create(paramArray[i][0], paramArray[i][1]));
                    }
                }
            }
        }
        return params;
    }
}
