package com.mimelix.oauth.core;

import com.mimelix.oauth.api.Parameter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides static methods to sign an API call with OAuth, adding
 * the signature and OAuth parameters to the existing parameters.
 */
public class OAuthQuery {

  /**
   * Gets the parameters (including the signature parameters!) ready for a request.
   * @param requestUrl The URL of the API end point
   * @return The given parameters followed by the OAuth and signature parameters in a list
   * @throws URISyntaxException If the URL cannot be parsed
   */
  public static List<Parameter> getParameters(String httpMethod, String requestUrl, List<Parameter> params, String consumerKey, String consumerSecret, String token, String tokenSecret) throws URISyntaxException
  {
    // Stays empty, so every OAuth parameter is signed as an ordinary request parameter.
    List<Parameter> headerParams = new ArrayList<Parameter>();
    List<Parameter> allParams = new ArrayList<Parameter>();
    // params must not be null, because addAll throws on a null collection.
    allParams.addAll(params);
    allParams.add(Parameter.create("oauth_token", token));
    allParams.add(Parameter.create("oauth_consumer_key", consumerKey));
    allParams.add(Parameter.create("oauth_signature_method", "HMAC-SHA1"));
    allParams.add(Parameter.create("oauth_timestamp", (System.currentTimeMillis() / 1000L)+""));
    allParams.add(Parameter.create("oauth_nonce", System.nanoTime()+""));
    allParams.add(Parameter.create("oauth_version", "1.0"));

    String signature = OAuthSignature.sign(httpMethod, requestUrl, headerParams, allParams, consumerSecret, tokenSecret);
    // Added after signing so the signature is not part of its own base string. It is always the
    // last element.
    allParams.add(Parameter.create("oauth_signature", signature));
    return allParams;
  }
    
}
