/*
 * Checks that getServiceUrl turns a dotted service name into a path under the base URL, dropping
 * repeated trailing and leading slashes.
 */
package com.mimelix.oauth.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OAuthServiceProviderTest {

    @Test
    public void serviceNamesBecomePathsUnderTheBaseUrl() {
        OAuthServiceProvider provider = new OAuthServiceProvider("http://host/base//", null, null, null);
        assertEquals("http://host/base/oauth/request_token", provider.getServiceUrl("oauth.request_token"));
        assertEquals("http://host/base/access", provider.getServiceUrl("/access"));
    }
}
