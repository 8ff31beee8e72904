/*
 * Holds a consumer's key pair together with the settings `OAuthClient` reads: the provider's URLs,
 * the callback used when `getLoginUrl` receives none, and whether the signature goes in a header
 * or the query.
 */
package com.mimelix.oauth.api;

public class OAuthConsumer {

    private final OAuthKeyPair keyPair;
    private String signatureMethod;
    private OAuthServiceProvider serviceProvider;
    private String callbackUrl;
    private OAuthStyle oauthStyle;

    /**
     * `keyPair` must not be null, because `getKey` and `getSecret` read it directly.
     */
    public OAuthConsumer(final OAuthKeyPair keyPair) {
        this(keyPair, null, null);
    }

    public OAuthConsumer(final OAuthKeyPair keyPair, String signatureMethod, OAuthServiceProvider provider) {
        this.keyPair = keyPair;
        this.signatureMethod = signatureMethod;
        this.serviceProvider = provider;
        
	// HEADER is the default; with a non-blank key, a null style makes `OAuthClient.connect` throw
	// IOException.
	this.oauthStyle = OAuthStyle.HEADER;
    }

    public String getKey() {
        return keyPair.getKey();
    }

    public String getSecret() {
        return keyPair.getSecret();
    }

    public String getSignatureMethod() {
        return signatureMethod;
    }

    public OAuthServiceProvider getServiceProvider() {
        return serviceProvider;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
    
    public OAuthStyle getOAuthStyle() {
	return oauthStyle;
    }
    
    public void setOAuthStyle(OAuthStyle oauthStyle) {
	this.oauthStyle = oauthStyle;
    }
    
    /**
     * The signature method is left null.
     */
    public static OAuthConsumer createConsumer(OAuthKeyPair keyPair, OAuthServiceProvider provider) {
	return new OAuthConsumer(keyPair, null, provider);
    }
    
    public enum OAuthStyle {
	HEADER("HEADER"),
	QUERY("QUERY");
	String value;
	
	private OAuthStyle(String value) {
	    this.value = value;
	}
    }
}
