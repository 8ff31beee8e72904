package com.mimelix.oauth.api;

public enum HttpMethod {
    GET("GET"),
    POST("POST");

    private final String value;

    private HttpMethod(String value) {
        this.value = value;
    }

    /**
     * The method's name as it goes on the wire.
     */
    public String getValue() {
        return value;
    }
}
