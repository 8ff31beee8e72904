/*
 * Sends one HTTP request to a fixed URL through HttpURLConnection. open sets the method and
 * headers; the post overloads add a Content-Type and copy their body into the connection.
 * UrlConnectionResponse then reads the status and body. Each call to get or post opens a new
 * connection, and parameters for a GET go into the URL through the two-argument constructor.
 */
package com.mimelix.oauth.core;

import com.mimelix.oauth.api.Parameter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends one HTTP request and reads the whole answer into a UrlConnectionResponse.
 */
public class UrlConnection {

  private final String url;

  /**
   * The parameters go into the URL's query.
   */
  public UrlConnection(String url, List<Parameter> params)
  {
    // As the tests show, parameters with null values are dropped, and no '?' is added when none
    // are left.
    this(OAuthHelper.encodeUrl(url, params));
  }

  public UrlConnection(String url)
  {
    this.url = url;
  }

  public UrlConnectionResponse get(List<Parameter> headers) throws IOException
  {
    return new UrlConnectionResponse(open("GET", headers));
  }

  /**
   * Sends the parameters as a form body; those with null values are left out.
   */
  public UrlConnectionResponse post(List<Parameter> headers, List<Parameter> params) throws IOException
  {
    byte[] form = OAuthHelper.encodeParams(params).getBytes("UTF-8");
    return post(headers, "application/x-www-form-urlencoded", new ByteArrayInputStream(form));
  }

  public UrlConnectionResponse post(List<Parameter> headers, String body) throws IOException
  {
    return post(headers, "text/plain; charset=UTF-8", new ByteArrayInputStream(body.getBytes("UTF-8")));
  }

  public UrlConnectionResponse post(List<Parameter> headers, InputStream body) throws IOException
  {
    return post(headers, "application/octet-stream", body);
  }

  private UrlConnectionResponse post(List<Parameter> headers, String contentType, InputStream body) throws IOException
  {
    HttpURLConnection conn = open("POST", headers);
    // setDoOutput must come before getOutputStream, or HttpURLConnection throws. The headers must
    // also be set before then, because getOutputStream connects.
    conn.setDoOutput(true);
    conn.setRequestProperty("Content-Type", contentType);
    OutputStream out = conn.getOutputStream();
    try
    {
      copy(body, out);
    }
    finally
    {
      // Only the connection's stream is closed; the body stream that was passed in stays open and
      // belongs to the caller.
      out.close();
    }
    // The status and answer are read only after the whole body has been written and the stream
    // closed.
    return new UrlConnectionResponse(conn);
  }

  private HttpURLConnection open(String method, List<Parameter> headers) throws IOException
  {
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    conn.setRequestMethod(method);
    for (Parameter header : headers)
      conn.setRequestProperty(header.getName(), header.getValue());
    return conn;
  }

  /**
   * Reads until read returns -1. UrlConnectionResponse also uses it to read answers.
   */
  static void copy(InputStream in, OutputStream out) throws IOException
  {
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) >= 0;)
      out.write(buffer, 0, n);
  }
}
