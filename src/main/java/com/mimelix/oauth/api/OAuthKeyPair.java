package com.mimelix.oauth.api;

/**
 * A key and its secret, for a consumer or a token.
 */
public class OAuthKeyPair {

    private final String key;
    private String secret;

    public OAuthKeyPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
