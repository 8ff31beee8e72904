/*
 * Stand-in for an OAuth 1.0 service provider, for the tests and the example; not part of the
 * library. On this machine it serves a request-token URL, an authorize URL, an access-token URL
 * and one protected resource, and checks every signed request with net.oauth's
 * SimpleOAuthValidator. Tokens live in memory for as long as it runs.
 * Start: OAuthProviderStandIn PORT CONSUMER_KEY CONSUMER_SECRET (port 0 takes a free one).
 */
package provider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthException;
import net.oauth.OAuthMessage;
import net.oauth.OAuthProblemException;
import net.oauth.SimpleOAuthValidator;

public class OAuthProviderStandIn {

    private final HttpServer server;
    private final OAuthConsumer consumer;
    private final SimpleOAuthValidator validator = new SimpleOAuthValidator();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> requestTokens = new ConcurrentHashMap<String, String>();
    private final Set<String> authorized = ConcurrentHashMap.newKeySet();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();

    public OAuthProviderStandIn(int port, String consumerKey, String consumerSecret) throws IOException {
        consumer = new OAuthConsumer(null, consumerKey, consumerSecret, null);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        OAuthProviderStandIn provider = new OAuthProviderStandIn(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("OAuth provider stand-in at " + provider.getBaseUrl()
                + ": /oauth/request_token, /oauth/authorize, /oauth/access_token, /resource");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean form = type != null && type.startsWith(OAuth.FORM_ENCODED);
        String body = read(exchange.getRequestBody());

        // The oauth parameters come from the Authorization header, the query or the form body.
        List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();
        params.addAll(OAuth.decodeForm(exchange.getRequestURI().getRawQuery()));
        if (form) {
            params.addAll(OAuth.decodeForm(body));
        }
        params.addAll(OAuthMessage.decodeAuthorization(exchange.getRequestHeaders().getFirst("Authorization")));
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + path;
        OAuthMessage message = new OAuthMessage(exchange.getRequestMethod(), url, params);

        int status = 200;
        String answer;
        try {
            String token = message.getToken();
            if (path.equals("/oauth/request_token")) {
                validate(message, null);
                answer = issue(requestTokens);
            } else if (path.equals("/oauth/authorize")) {
                // Any request token that was issued is authorized at once, with no sign-in or
                // consent. An OAuth 1.0 provider instead has the user approve the token first.
                secretOf(requestTokens, token);
                authorized.add(token);
                answer = "authorized";
                String callback = message.getParameter(OAuth.OAUTH_CALLBACK);
                if (callback != null) {
                    exchange.getResponseHeaders().add("Location", OAuth.addParameters(callback, OAuth.OAUTH_TOKEN, token));
                    status = 302;
                }
            } else if (path.equals("/oauth/access_token")) {
                if (!authorized.contains(token)) {
                    throw new OAuthProblemException("permission_denied");
                }
                validate(message, secretOf(requestTokens, token));
                requestTokens.remove(token);
                authorized.remove(token);
                answer = issue(accessTokens);
            } else if (path.equals("/resource")) {
                validate(message, secretOf(accessTokens, token));
                List<Map.Entry<String, String>> plain = new ArrayList<Map.Entry<String, String>>();
                for (Map.Entry<String, String> p : params) {
                    if (!p.getKey().startsWith("oauth_")) {
                        plain.add(p);
                    }
                }
                answer = exchange.getRequestMethod() + "\n" + OAuth.formEncode(plain) + "\n" + (form ? "" : body);
            } else {
                status = 404;
                answer = "no such service";
            }
        } catch (OAuthException ex) {
            status = 401;
            answer = String.valueOf(ex.getMessage());
        } catch (Exception ex) {
            status = 400;
            answer = String.valueOf(ex);
        }

        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void validate(OAuthMessage message, String tokenSecret) throws Exception {
        if (!consumer.consumerKey.equals(message.getConsumerKey())) {
            throw new OAuthProblemException("consumer_key_unknown");
        }
        OAuthAccessor accessor = new OAuthAccessor(consumer);
        accessor.tokenSecret = tokenSecret;
        validator.validateMessage(message, accessor);
    }

    private static String secretOf(Map<String, String> tokens, String token) throws OAuthProblemException {
        String secret = token == null ? null : tokens.get(token);
        if (secret == null) {
            throw new OAuthProblemException("token_rejected");
        }
        return secret;
    }

    private String issue(Map<String, String> tokens) throws IOException {
        String token = new BigInteger(80, random).toString(16);
        String secret = new BigInteger(80, random).toString(16);
        tokens.put(token, secret);
        return OAuth.formEncode(OAuth.newList(OAuth.OAUTH_TOKEN, token, OAuth.OAUTH_TOKEN_SECRET, secret));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) >= 0;) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
