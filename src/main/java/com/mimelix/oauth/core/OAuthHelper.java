/*
 * Converts between lists of parameters and form or query strings, percent-encoding names and
 * values with the same encoder the signing code uses, and decodes form bodies back into a
 * name-to-value map.
 */
package com.mimelix.oauth.core;

import com.mimelix.oauth.api.Parameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OAuthHelper
{

  public static String formEncode(List<Parameter> params)
  {
    StringBuilder sb = new StringBuilder();
    if (params != null)
    {
      boolean first = true;
      for (Parameter p : params)
      {
        // Writes '&' before every pair except the first, so there is no leading or trailing
        // separator.
        if (first)
          first = false;
        else
          sb.append('&');

        sb.append(OAuthSignature.urlEncode(p.getName()));
        sb.append('=');
        sb.append(OAuthSignature.urlEncode(p.getValue()));
      }
    }
    return sb.toString();
  }

  public static Map<String, String> decodeForm(String form)
  {
    Map<String, String> map = new HashMap<String, String>();
    if (form != null && form.length() > 0)
    {
      // Decodes each pair on its own; a repeated name keeps its last value, and "a=1&b" gives
      // {a="1", b=null}.
      for (String pair : form.split("\\&"))
      {
        int equals = pair.indexOf('=');
        String name, value;
        if (equals < 0)
        {
          name = OAuthSignature.urlDecode(pair);
          value = null;
        }
        else
        {
          name = OAuthSignature.urlDecode(pair.substring(0, equals));
          value = OAuthSignature.urlDecode(pair.substring(equals + 1));
        }
        map.put(name, value);
      }
    }
    return map;
  }

  public static String encodeUrl(String baseUrl, List<Parameter> params)
  {
    String encodedParams = encodeParams(params);
    // Adds '?' only when some pair was written, so an empty or all-null list returns baseUrl
    // unchanged.
    if (encodedParams.length() > 0)
      encodedParams = "?" + encodedParams;
    return baseUrl + encodedParams;
  }

  public static String encodeParams(List<Parameter> params)
  {
    StringBuilder ep = new StringBuilder();
    if (params != null)
    {
      for (Parameter p : params)
      {
        // Leaves out parameters with a null value.
        if (p.getValue() != null)
          ep.append(OAuthSignature.urlEncode(p.getName()) + "=" + OAuthSignature.urlEncode(p.getValue()) + "&");
      }
      // Removes the '&' left after the last written pair.
      if (ep.length() > 0)
        ep.deleteCharAt(ep.length() - 1);
    }
    return ep.toString();
  }

}
