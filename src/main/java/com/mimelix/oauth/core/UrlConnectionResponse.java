package com.mimelix.oauth.core;

import com.mimelix.oauth.api.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The status and the whole body of an answer. A 4xx or 5xx status is kept, not thrown.
 */
public class UrlConnectionResponse implements Response {

  private final int responseCode;
  private final String body;

  UrlConnectionResponse(HttpURLConnection conn) throws IOException
  {
    responseCode = conn.getResponseCode();
    InputStream in = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    if (in != null)
    {
      try
      {
        UrlConnection.copy(in, out);
      }
      finally
      {
        in.close();
      }
    }
    body = out.toString("UTF-8");
  }

  public int getResponseCode()
  {
    return responseCode;
  }

  public String getString()
  {
    return body;
  }
}
