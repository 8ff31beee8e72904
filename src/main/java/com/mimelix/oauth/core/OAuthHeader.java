package com.mimelix.oauth.core;

import com.mimelix.oauth.api.Parameter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides static methods to sign an API call with OAuth
 */
public class OAuthHeader {

  /**
   * Group 1 is the auth scheme and group 2 is everything after the first run of whitespace.
   */
  private static final Pattern AUTHORIZATION = Pattern.compile("\\s*(\\w*)\\s+(.*)");

  /**
   * Matches name="value" only; values without quotes or containing a double quote do not match.
   */
  private static final Pattern NVP = Pattern.compile("(\\S*)\\s*\\=\\s*\"([^\"]*)\"");
  
  /**
   * Generates an Authorization header
   * @param httpMethod The HTTP method to be used for the call
   * @param requestUrl The URL of the API end point
   * @param params URL parameters for the API call
   * @param consumerKey Application API key
   * @param consumerSecret The application secret key
   * @param token Token
   * @param tokenSecret Token secret
   * @return Authorization header to be appended to the HTTP message before executing the call
   * @throws URISyntaxException
   */
  public static String generate(String httpMethod, String requestUrl, List<Parameter> params, String consumerKey, String consumerSecret, String token, String tokenSecret) throws URISyntaxException
  {
    List<Parameter> headerParams = new ArrayList<Parameter>();
    headerParams.add(Parameter.create("oauth_token", token));
    headerParams.add(Parameter.create("oauth_consumer_key", consumerKey));
    headerParams.add(Parameter.create("oauth_signature_method", "HMAC-SHA1"));
    // Seconds, not milliseconds: 1234567 ms becomes "1234".
    headerParams.add(Parameter.create("oauth_timestamp", (System.currentTimeMillis() / 1000L)+""));
    headerParams.add(Parameter.create("oauth_nonce", System.nanoTime()+""));
    headerParams.add(Parameter.create("oauth_version", "1.0"));

    // Signing must come before the header is built, because oauth_signature is not in headerParams
    // and is appended separately.
    String signature = OAuthSignature.sign(httpMethod, requestUrl, headerParams, params, consumerSecret, tokenSecret);

    StringBuilder header = new StringBuilder();
    header.append("OAuth ");
    for (Parameter p : headerParams)
    {
      // Null values, such as a null token, are left out of the header.
      if (p.getValue() != null)
        header.append(OAuthSignature.urlEncode(p.getName()) + "=\"" + OAuthSignature.urlEncode(p.getValue()) + "\", ");
    }
    // Appended last without the trailing ", ", so the header ends cleanly.
    header.append(OAuthSignature
    .urlEncode("oauth_signature") + "=\"" + OAuthSignature.urlEncode(signature)
      + "\"");
    return header.toString();
  }

  /**
   * Decodes an Authorization header
   *
   * @param authorization
   *          Authorization request header
   * @return Parameters from the header
   */
  public static Map<String, String> decodeAuthorization(String authorization)
  {
    // Never returns null; a null or non-OAuth header yields an empty map.
    Map<String, String> into = new HashMap<String, String>();
    if (authorization != null)
    {
      Matcher m = AUTHORIZATION.matcher(authorization);
      // The scheme is compared case-insensitively, so "oauth" is accepted too.
      if (m.matches() && "OAuth".equalsIgnoreCase(m.group(1)))
      {
        // Pairs that fail NVP are skipped silently, and for a repeated name the later value wins.
        for (String nvp : m.group(2).split("\\s*,\\s*"))
        {
          m = NVP.matcher(nvp);
          if (m.matches())
          {
            String name = decode(m.group(1));
            String value = decode(m.group(2));
            into.put(name, value);
          }
        }
      }
    }
    return into;
  }

  private static String decode(String value)
  {
    return OAuthSignature.urlDecode(value);
  }

}
