/*
 * Runs OAuthClient against a local provider that is started once for the class on a free port and
 * stopped after all tests. Each test builds clients with a chosen consumer secret, parameter style
 * and HTTP method. It fetches a request token, visits the login URL, exchanges the token for an
 * access token, and then checks what the provider echoes back for signed resource requests.
 * Refused requests are expected to surface as OAuthException with the message "401".
 */
package com.mimelix.oauth.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mimelix.oauth.api.OAuthConsumer.OAuthStyle;
import com.mimelix.oauth.core.UrlConnectionResponse;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import provider.OAuthProviderStandIn;

public class OAuthClientTest {

    /**
     * Shared by every test, so tokens issued in one test stay in the provider during the others.
     */
    private static OAuthProviderStandIn standIn;
    private static OAuthServiceProvider provider;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 takes a free port; only consumer key "key" with secret "secret" is accepted,
        // which is why a client with "wrong" is refused.
        standIn = new OAuthProviderStandIn(0, "key", "secret");
        String base = standIn.getBaseUrl();
        provider = new OAuthServiceProvider(base, OAuthServiceProvider.createServiceUrl(base, "oauth.request_token"),
                OAuthServiceProvider.createServiceUrl(base, "oauth.authorize"), OAuthServiceProvider.createServiceUrl(base, "oauth.access_token"));
    }

    @AfterClass
    public static void stop() {
        standIn.stop();
    }

    private static OAuthClient client(String secret, OAuthStyle style, HttpMethod method) {
        OAuthConsumer consumer = OAuthConsumer.createConsumer(new OAuthKeyPair("key", secret), provider);
        consumer.setOAuthStyle(style);
        // visit checks that this callback appears, percent-encoded, in the login URL.
        consumer.setCallbackUrl("http://localhost/done");
        return new OAuthClient(consumer, method);
    }

    /** Visits the login URL as the user does, and answers the status. */
    private static int visit(OAuthClient client, OAuthData requestToken) throws Exception {
        String loginUrl = client.getLoginUrl(requestToken.getKey(), provider.getAuthorizationUrl(), "GET", null);
        assertTrue(loginUrl, loginUrl.contains("oauth_callback=http%3A%2F%2Flocalhost%2Fdone"));
        HttpURLConnection conn = (HttpURLConnection) new URL(loginUrl).openConnection();
        // With redirects off, the provider's 302 to the callback is returned as the status instead
        // of being followed.
        conn.setInstanceFollowRedirects(false);
        return conn.getResponseCode();
    }

    private static OAuthData accessToken(OAuthClient client) throws Exception {
        OAuthData requestToken = client.getRequestToken();
        // The provider answers 302 only when the login URL carried a callback; otherwise it
        // answers 200.
        assertEquals(302, visit(client, requestToken));
        return client.getAccessToken(requestToken.getKey(), requestToken.getSecret());
    }

    @Test
    public void requestTokenInBothStyles() throws Exception {
        List<Parameter> extra = Arrays.asList(Parameter.create("scope", "photos"));
        for (OAuthClient client : Arrays.asList(client("secret", OAuthStyle.HEADER, OAuthClient.DEFAULT_HTTP_METHOD),
                client("secret", OAuthStyle.QUERY, HttpMethod.POST))) {
            // Each client fetches two tokens, one without and one with an extra scope parameter,
            // so both must be signed correctly.
            for (OAuthData token : Arrays.asList(client.getRequestToken(), client.getRequestToken(extra))) {
                assertNotNull(token.getKey());
                assertNotNull(token.getSecret());
            }
        }
    }

    @Test
    public void authorizedRequestTokenIsExchangedForAnAccessToken() throws Exception {
        OAuthData token = accessToken(client("secret", OAuthStyle.HEADER, HttpMethod.GET));
        assertNotNull(token.getKey());
        assertNotNull(token.getSecret());
    }

    @Test
    public void signedResourceRequestsInBothStyles() throws Exception {
        String resource = standIn.getBaseUrl() + "/resource";
        List<Parameter> params = Arrays.asList(Parameter.create("a", "1"), Parameter.create("b", "x y"));
        // Every parameter style is tried with both a GET client and a POST client.
        for (OAuthStyle style : OAuthStyle.values()) {
            OAuthClient get = client("secret", style, HttpMethod.GET);
            OAuthClient post = client("secret", style, HttpMethod.POST);
            OAuthData token = accessToken(get);
            String key = token.getKey();
            String secret = token.getSecret();
            // The provider echoes the method, the non-oauth parameters form-encoded, and then the
            // body; the space arrives as %20 and the body is empty.
            assertEquals("GET\na=1&b=x%20y\n", get.access(key, secret, resource, params).getString());
            // The one-element row {"ignored"} is expected to be left out by access, so only c=3
            // arrives.
            assertEquals("GET\nc=3\n", get.access(key, secret, resource, new String[][] {{"c", "3"}, {"ignored"}}).getString());
            assertEquals("POST\na=1&b=x%20y\n", post.access(key, secret, resource, params).getString());
            // A String body is not a form, so the parameter line is empty and the text follows it.
            assertEquals("POST\n\nsome text", post.access(key, secret, resource, "some text").getString());
            Response response = post.access(key, secret, resource, new ByteArrayInputStream("some bytes".getBytes("UTF-8")));
            assertEquals(200, ((UrlConnectionResponse) response).getResponseCode());
            assertEquals("POST\n\nsome bytes", response.getString());
        }
    }

    @Test
    public void refusedRequestsEndIn401() throws Exception {
        try {
            // A wrong consumer secret makes the signature fail, and the status shows up as the
            // exception's message.
            client("wrong", OAuthStyle.HEADER, HttpMethod.GET).getRequestToken();
            fail();
        } catch (OAuthException ex) {
            assertEquals("401", ex.getMessage());
        }
        OAuthClient client = client("secret", OAuthStyle.QUERY, HttpMethod.GET);
        OAuthData requestToken = client.getRequestToken();
        try {
            // The request token was never visited, so it is not authorized and the exchange is
            // refused.
            client.getAccessToken(requestToken.getKey(), requestToken.getSecret());
            fail();
        } catch (OAuthException ex) {
            assertEquals("401", ex.getMessage());
        }
    }
}
