package com.mimelix.oauth.api;

/**
 * A name and value pair, used for request parameters and headers. The value may be null.
 */
public class Parameter {

    private final String name;
    private final String value;

    private Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static Parameter create(String name, String value) {
        return new Parameter(name, value);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
