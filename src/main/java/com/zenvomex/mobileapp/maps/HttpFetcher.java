/*
 * Sends an HTTP POST to a URL and returns the response body read as ISO-8859-1 text, one "\n"
 * after each line, or null if the request or the read fails. Its stream and result live in static
 * fields shared by every call, and each call resets both first.
 */
package com.zenvomex.mobileapp.maps;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public final class HttpFetcher {
   static JSONObject json = null;
   static String result = "";
   static InputStream stream = null;

   /**
    * POSTs to url and returns the body. If the request fails, returns null.
    */
   public static String fetch(String url) {
      // Resetting both fields first makes a failed call return null rather than the previous
      // call's body.
      stream = null;
      result = null;
      try {
         DefaultHttpClient httpClient = new DefaultHttpClient();
         HttpPost httpPost = new HttpPost(url);
         HttpResponse httpResponse = httpClient.execute(httpPost);
         HttpEntity httpEntity = httpResponse.getEntity();
         stream = httpEntity.getContent();
      } catch (UnsupportedEncodingException e) {
      } catch (ClientProtocolException e) {
      } catch (IOException e) {
      }

      try {
         // If execute failed, stream is still null. The InputStreamReader constructor then throws,
         // the catch absorbs it and result stays null. The 8 is the reader's buffer size in chars.
         BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "iso-8859-1"), 8);
         StringBuilder sb = new StringBuilder();

         String line;
         while((line = reader.readLine()) != null) {
            // readLine strips line endings, so each line gets "\n" back. The result ends with "\n"
            // even if the body did not.
            sb.append(line + "\n");
         }

         result = sb.toString();
      } catch (Exception e) {
      } finally {
         // The stream is closed whether reading worked or not; a failure while closing is ignored.
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
            }
         }
      }

      return result;
   }
}
