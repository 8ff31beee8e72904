/*
 * Tests the encoding helpers: the round trip of OAuthSignature's percent-encoding, how
 * OAuthHelper's form, parameter and URL encoders differ on null values, and how decodeForm splits
 * its pairs.
 */
package com.mimelix.oauth.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mimelix.oauth.api.Parameter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class OAuthHelperTest {

  @Test
  public void percentEncodingKeepsOnlyUnreservedCharacters()
  {
    String encoded = "a%20b-._~%2A%2B%2F%3D%26%C3%A9";
    // '*' and '+' are encoded while "-._~" stay; é becomes its two UTF-8 bytes.
    assertEquals(encoded, OAuthSignature.urlEncode("a b-._~*+/=&\u00e9"));
    assertEquals("a b-._~*+/=&\u00e9", OAuthSignature.urlDecode(encoded));
    assertEquals("", OAuthSignature.urlEncode(null));
  }

  @Test
  public void formAndUrlEncodingTreatNullValuesApart()
  {
    List<Parameter> params = Arrays.asList(Parameter.create("a", null), Parameter.create("b c", "d e"));
    // formEncode writes a null value as "a=", while encodeParams and encodeUrl drop it; with
    // nothing left, encodeUrl adds no '?'.
    assertEquals("a=&b%20c=d%20e", OAuthHelper.formEncode(params));
    assertEquals("b%20c=d%20e", OAuthHelper.encodeParams(params));
    assertEquals("http://h/p?b%20c=d%20e", OAuthHelper.encodeUrl("http://h/p", params));
    assertEquals("http://h/p", OAuthHelper.encodeUrl("http://h/p", params.subList(0, 1)));
  }

  @Test
  public void decodeFormSplitsOnTheFirstEquals()
  {
    // "a=b=c" splits at the first '=', "d" is kept with a null value, and the later "e" replaces
    // the earlier one.
    Map<String, String> form = OAuthHelper.decodeForm("a=b=c&d&e=%20x&e=y");
    assertEquals("b=c", form.get("a"));
    assertNull(form.get("d"));
    assertTrue(form.containsKey("d"));
    assertEquals("y", form.get("e"));
  }
}
