/*
 * Computes OAuth 1.0 HMAC-SHA1 signatures. sign gathers the header, request and URL-query
 * parameters, percent-encodes and sorts them, normalizes the URL, and keys an HMAC with the
 * encoded consumer and token secrets. urlEncode and urlDecode wrap the JDK's form coders with
 * UTF-8, and urlEncode also rewrites the characters where form encoding differs from OAuth's
 * percent-encoding. All methods are static and share no state.
 */
package com.mimelix.oauth.core;

import com.mimelix.oauth.api.Parameter;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 signatures of OAuth 1.0, and the percent-encoding that they rest on.
 */
public class OAuthSignature {

  /**
   * Every Java platform must support UTF-8, so the UnsupportedEncodingException catches below are
   * only rethrown as IllegalStateException.
   */
  private static final String UTF8 = "UTF-8";

  /**
   * Signs a request. The base string covers the upper-case method, the normalized URL and every
   * parameter with a value: the header parameters, the request parameters and the URL's query.
   * @return The base64 signature
   * @throws URISyntaxException If the URL cannot be parsed
   */
  public static String sign(String httpMethod, String requestUrl, List<Parameter> headerParams, List<Parameter> params, String consumerSecret, String tokenSecret) throws URISyntaxException
  {
    URI uri = new URI(requestUrl);
    // The list is copied, so neither addAll nor the query pairs change the caller's headerParams.
    List<Parameter> all = new ArrayList<Parameter>(headerParams);
    all.addAll(params);
    if (uri.getRawQuery() != null)
    {
      // The raw query is split before decoding, so an encoded & or = inside a value does not split
      // it; "size=original&file=vacation.jpg" adds size and file.
      for (String pair : uri.getRawQuery().split("&"))
      {
        int equals = pair.indexOf('=');
        // A pair without '=' is still signed, with an empty value, unlike a null value, which is
        // skipped below.
        if (equals < 0)
          all.add(Parameter.create(urlDecode(pair), ""));
        else
          all.add(Parameter.create(urlDecode(pair.substring(0, equals)), urlDecode(pair.substring(equals + 1))));
      }
    }

    List<String[]> encoded = new ArrayList<String[]>();
    for (Parameter p : all)
    {
      if (p.getValue() != null)
        encoded.add(new String[] { urlEncode(p.getName()), urlEncode(p.getValue()) });
    }
    // Sorting is by encoded name, then by encoded value, so duplicates such as a=2&a=1 come out as
    // a=1&a=2.
    Collections.sort(encoded, new Comparator<String[]>()
    {
      public int compare(String[] a, String[] b)
      {
        int byName = a[0].compareTo(b[0]);
        return byName != 0 ? byName : a[1].compareTo(b[1]);
      }
    });
    StringBuilder normalized = new StringBuilder();
    for (String[] pair : encoded)
    {
      if (normalized.length() > 0)
        normalized.append('&');
      normalized.append(pair[0]).append('=').append(pair[1]);
    }

    String scheme = uri.getScheme().toLowerCase();
    int port = uri.getPort();
    boolean defaultPort = port < 0 || (port == 80 && scheme.equals("http")) || (port == 443 && scheme.equals("https"));
    String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
    String url = scheme + "://" + uri.getHost().toLowerCase() + (defaultPort ? "" : ":" + port) + path;

    // The method is upper-cased, so "get" signs like "GET"; encoding the normalized string turns
    // its '&' and '=' into %26 and %3D.
    String baseString = urlEncode(httpMethod.toUpperCase()) + "&" + urlEncode(url) + "&" + urlEncode(normalized.toString());
    // A null token secret encodes as "", so the key then ends in '&'.
    String key = urlEncode(consumerSecret) + "&" + urlEncode(tokenSecret);
    try
    {
      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(new SecretKeySpec(key.getBytes(UTF8), "HmacSHA1"));
      return java.util.Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(UTF8)));
    }
    catch (GeneralSecurityException | UnsupportedEncodingException ex)
    {
      throw new IllegalStateException(ex);
    }
  }

  /**
   * Percent-encodes all but A-Z a-z 0-9 - . _ ~ as UTF-8. A null value encodes as "".
   */
  public static String urlEncode(String s)
  {
    if (s == null)
      return "";
    try
    {
      // URLEncoder writes a space as '+', leaves '*' and encodes '~' as %7E; the replacements fix
      // these three cases. A '+' in the input is already %2B at this point, so only spaces are
      // affected. Example: "a b*~" becomes "a+b*%7E", then "a%20b%2A~".
      return URLEncoder.encode(s, UTF8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
    catch (UnsupportedEncodingException ex)
    {
      throw new IllegalStateException(ex);
    }
  }

  /**
   * URLDecoder also turns '+' into a space, not only %20.
   */
  public static String urlDecode(String s)
  {
    try
    {
      return URLDecoder.decode(s, UTF8);
    }
    catch (UnsupportedEncodingException ex)
    {
      throw new IllegalStateException(ex);
    }
  }
}
