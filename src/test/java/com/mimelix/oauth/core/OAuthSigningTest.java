/*
 * Checks OAuthSignature.sign against fixed inputs with a known signature. It also checks that the
 * parameters OAuthHeader and OAuthQuery produce carry a signature that sign reproduces.
 */
package com.mimelix.oauth.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mimelix.oauth.api.Parameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class OAuthSigningTest {

  private static final String URL = "http://photos.example.net/photos";

  private static List<Parameter> photoParams()
  {
    return Arrays.asList(Parameter.create("file", "vacation.jpg"), Parameter.create("size", "original"));
  }

  @Test
  public void signsTheOAuthCoreExample() throws Exception
  {
    List<Parameter> oauth = Arrays.asList(
        Parameter.create("oauth_consumer_key", "dpf43f3p2l4k3l03"),
        Parameter.create("oauth_token", "nnpp935s01sl7vtp"),
        Parameter.create("oauth_signature_method", "HMAC-SHA1"),
        Parameter.create("oauth_timestamp", "1191242096"),
        Parameter.create("oauth_nonce", "kllo9940pd9333jh"),
        Parameter.create("oauth_version", "1.0"));
    // The second call must give the same value even though the method is lower-case, the scheme
    // and host are mixed case, default port 80 is spelled out, and the request parameters come
    // through the query in another order.
    String expected = "tR3+Ty81lMeYAr/Fid0kMTYa/WM=";
    assertEquals(expected, OAuthSignature.sign("GET", URL, oauth, photoParams(), "kd94hf93k423kf44", "pfkkdhi9sl3r4s00"));
    assertEquals(expected, OAuthSignature.sign("get", "HTTP://Photos.Example.NET:80/photos?size=original&file=vacation.jpg",
        oauth, Collections.<Parameter>emptyList(), "kd94hf93k423kf44", "pfkkdhi9sl3r4s00"));
  }

  @Test
  public void headerIsReadBackAndItsSignatureChecks() throws Exception
  {
    // The token and token secret are null, so the header must carry no oauth_token.
    String header = OAuthHeader.generate("GET", URL, photoParams(), "key", "secret", null, null);
    Map<String, String> decoded = OAuthHeader.decodeAuthorization(header);
    assertFalse(decoded.containsKey("oauth_token"));
    assertEquals("key", decoded.get("oauth_consumer_key"));

    // Once the signature is removed, the remaining oauth parameters, signed together with the
    // request parameters, must give it back; so the signature covers parameters that are not in
    // the header.
    String signature = decoded.remove("oauth_signature");
    List<Parameter> oauth = new ArrayList<Parameter>();
    for (Map.Entry<String, String> e : decoded.entrySet())
      oauth.add(Parameter.create(e.getKey(), e.getValue()));
    assertEquals(OAuthSignature.sign("GET", URL, oauth, photoParams(), "secret", null), signature);

    // A null header or one of another scheme decodes to an empty map.
    assertTrue(OAuthHeader.decodeAuthorization(null).isEmpty());
    assertTrue(OAuthHeader.decodeAuthorization("Basic a=\"b\"").isEmpty());
  }

  @Test
  public void queryParametersEndWithTheSignature() throws Exception
  {
    // The request parameters come first and the signature last; signing all but the last as plain
    // parameters, with no header parameters, must reproduce it.
    List<Parameter> all = OAuthQuery.getParameters("POST", URL, photoParams(), "key", "secret", "token", "tokenSecret");
    assertEquals("file", all.get(0).getName());
    assertEquals("size", all.get(1).getName());
    Parameter last = all.get(all.size() - 1);
    assertEquals("oauth_signature", last.getName());
    List<Parameter> signed = all.subList(0, all.size() - 1);
    assertEquals(OAuthSignature.sign("POST", URL, Collections.<Parameter>emptyList(), signed, "secret", "tokenSecret"), last.getValue());
  }
}
