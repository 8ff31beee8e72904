/*
 * Holds a provider's endpoints: a base URL for services and the request-token, authorization and
 * access-token URLs. It builds service URLs by mapping dotted names onto paths under the base.
 */
package com.mimelix.oauth.api;

public class OAuthServiceProvider {

    private String baseUrl;
    private String requestUrl;
    private String authorizationUrl;
    private String accessUrl;

    /**
     * Leaves every URL null, and `getServiceUrl` then throws NullPointerException.
     */
    public OAuthServiceProvider() {
    }

    public OAuthServiceProvider(String baseUrl, String requestUrl, String authorizationUrl, String accessUrl) {
        this.baseUrl = baseUrl;
        this.requestUrl = requestUrl;
        this.authorizationUrl = authorizationUrl;
        this.accessUrl = accessUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getRequestTokenUrl() {
        return requestUrl;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }

    public String getAccessTokenUrl() {
        return accessUrl;

    }

    public String getServiceUrl(String serviceName) {
        return createServiceUrl(getBaseUrl(), serviceName);
    }
    
    public static String createServiceUrl(String baseUrl, String serviceName) {
        String servicePath = convertToPath(serviceName);
	    
	    while (servicePath.startsWith("/")) {
		servicePath = servicePath.substring(1);
	    }
	    
	    while (baseUrl.endsWith("/")) {
		baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
	    }
	    
	    return baseUrl + "/" + servicePath;
    }
    
    private static String convertToPath(String serviceName) {
        // The dot is escaped because `replaceAll` takes a regex, so only literal dots become
        // slashes.
        return serviceName.replaceAll("\\.", "/");
    }
}
