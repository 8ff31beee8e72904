/*
 * Pairs a token's key and secret with an open map of named properties.
 */
package com.mimelix.oauth.api;

import java.util.HashMap;
import java.util.Map;

public class OAuthTokenInfo {
    private OAuthKeyPair keyPair;
    /**
     * Setting a name again replaces its value, and an unknown name reads as null.
     */
    private final Map<String, Object> properties = new HashMap<String, Object>();
        
    public OAuthTokenInfo(String key, String secret) {
        this.keyPair = new OAuthKeyPair(key, secret);
    }
    
    public String getKey() {
        return keyPair.getKey();
    }
 
    public String getSecret() {
        return keyPair.getSecret();
    }
    
    public OAuthKeyPair getKeyPair() {
        return keyPair;
    }

     public Object getProperty(String name) {
        return properties.get(name);
    }

     public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
    
     public static OAuthTokenInfo create(String key, String secret) {
         return new OAuthTokenInfo(key, secret);
     }
}
