package example;

import com.mimelix.oauth.api.OAuthClient;
import com.mimelix.oauth.api.OAuthConsumer;
import com.mimelix.oauth.api.OAuthData;
import com.mimelix.oauth.api.OAuthKeyPair;
import com.mimelix.oauth.api.OAuthServiceProvider;
import com.mimelix.oauth.api.Parameter;
import com.mimelix.oauth.api.Response;
import com.mimelix.oauth.core.UrlConnection;

import java.util.ArrayList;

/**
 * The library in use: the token exchange, the user's login and a signed request.
 * Arguments: the provider's base URL, a consumer key and a consumer secret.
 */
public class OAuthExample {

    public static void main(String[] args) throws Exception {
        String baseUrl = args[0];
        OAuthServiceProvider provider = new OAuthServiceProvider(baseUrl,
                OAuthServiceProvider.createServiceUrl(baseUrl, "oauth.request_token"),
                OAuthServiceProvider.createServiceUrl(baseUrl, "oauth.authorize"),
                OAuthServiceProvider.createServiceUrl(baseUrl, "oauth.access_token"));
        OAuthConsumer consumer = OAuthConsumer.createConsumer(new OAuthKeyPair(args[1], args[2]), provider);
        OAuthClient client = new OAuthClient(consumer, OAuthClient.DEFAULT_HTTP_METHOD);

        OAuthData requestToken = client.getRequestToken();
        System.out.println("Request token: " + requestToken.getKey());

        String loginUrl = client.getLoginUrl(requestToken.getKey(), provider.getAuthorizationUrl(), "GET", null);
        System.out.println("Login URL: " + loginUrl);
        // The user's part: an application sends the user there; here the example visits it itself.
        int status = new UrlConnection(loginUrl).get(new ArrayList<Parameter>()).getResponseCode();
        System.out.println("Login visited: " + status);

        OAuthData accessToken = client.getAccessToken(requestToken.getKey(), requestToken.getSecret());
        System.out.println("Access token: " + accessToken.getKey());

        Response response = client.access(accessToken.getKey(), accessToken.getSecret(), provider.getServiceUrl("resource"),
                new String[][] {{"photo", "vacation.jpg"}, {"size", "original"}});
        System.out.println("Resource answered:\n" + response.getString());
    }
}
