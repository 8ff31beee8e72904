/*
 * Names shared by signing and the token calls: OAuth 1.0 parameter names, signature method names,
 * the protocol version and the Authorization header name.
 */
package com.mimelix.oauth.api;

public class OAuthConstants {
    
    public static final String OAUTH = "OAuth";
    public static final String REALM_PARAM = "realm";
    
    public static final String CONSUMER_KEY_PARAM = "oauth_consumer_key";
    /**
     * `OAuthClient` reads this key and the secret below from the decoded token reply.
     */
    public static final String TOKEN_PARAM = "oauth_token";
    public static final String TOKEN_SECRET_PARAM = "oauth_token_secret";
    public static final String SIGNATURE_METHOD_PARAM = "oauth_signature_method";
    public static final String SIGNATURE_PARAM = "oauth_signature";
    public static final String TIMESTAMP_PARAM = "oauth_timestamp";
    public static final String NONCE_PARAM = "oauth_nonce";
    public static final String VERSION_PARAM = "oauth_version";

    public static final String RSA_SHA1 = "RSA-SHA1";
    public static final String HMAC_SHA1 = "HMAC-SHA1";
    public static final String PLAINTEXT = "PLAINTEXT";
    public static final String VERSION = "1.0";

    public static final String CALLBACK_PARAM = "oauth_callback";
    
    /**
     * Carries the signature when the consumer uses HEADER style.
     */
    public static final String AUTHORIZATION = "Authorization";
}
