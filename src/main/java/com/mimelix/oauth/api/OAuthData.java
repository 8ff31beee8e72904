/*
 * Holds what a token call returns: the method, URL and parameters of the request, plus the key
 * pair from the reply and a separate header map. Parameters and headers are keyed by name.
 */
package com.mimelix.oauth.api;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OAuthData {

    private OAuthKeyPair keyPair = null;
    private final Map<String, Parameter> headers = new HashMap<String, Parameter>();
    private final Map<String, Parameter> parameters = new HashMap<String, Parameter>();
    private HttpMethod httpMethod;
    private String url;

    /**
     * A later parameter with the same name replaces an earlier one; for example, [a=1, a=2] stores
     * only a=2.
     */
    public OAuthData(HttpMethod httpMethod, String url, List<Parameter> params) {
        this.httpMethod = httpMethod;
        this.url = url;

        if (params != null) {
            for (Parameter p : params) {
                parameters.put(p.getName(), p);
            }
        }
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns null until `setKeyPair` has been called.
     */
    public String getKey() {
        return (keyPair != null ? keyPair.getKey() : null);
    }

    public String getSecret() {
        return (keyPair != null ? keyPair.getSecret() : null);
    }

    public void setKeyPair(OAuthKeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public Parameter getHeader(String name) {
        return headers.get(name);
    }

    public String getHeaderValue(String name) {
        Parameter header = getHeader(name);
        return (header != null ? header.getValue() : null);
    }

    /**
     * This read-only view is backed by the map, so headers added later show up in it.
     */
    public Collection<Parameter> getHeaders() {
        return Collections.unmodifiableCollection(headers.values());
    }

    /**
     * Replaces any header that has the same name.
     */
    public void addHeader(String name, String value) {
        headers.put(name, Parameter.create(name, value));
    }

    /**
     * Throws NullPointerException if no key pair has been set yet.
     */
    public void setSecret(String secret) {
        keyPair.setSecret(secret);
    }

    public Parameter getParameter(String name) {
        return parameters.get(name);
    }

    public String getParameterValue(String name) {
        Parameter parameter = getParameter(name);
        return (parameter != null ? parameter.getValue() : null);
    }

    public Collection<Parameter> getParameters() {
        return Collections.unmodifiableCollection(parameters.values());
    }
}
