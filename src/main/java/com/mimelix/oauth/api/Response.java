package com.mimelix.oauth.api;

/**
 * The answer to a request sent by OAuthClient.
 */
public interface Response {

    /**
     * The body as text.
     */
    String getString();
}
