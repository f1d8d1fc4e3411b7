/*
 * Sends one HTTP POST and reduces the outcome to one of the POST_* result strings. The body comes
 * from static state shared by all calls: a JSON object stored by setPostContent is sent as UTF-8
 * JSON, and otherwise the postParams string is sent as a form body. setCredentials stores a
 * username and password that requestUrl installs as the process-wide default Authenticator. As an
 * AsyncTask, doInBackground takes the URL in args[0] and the parameter string in args[1], and
 * onPostExecute only logs the result.
 */
package com.ibm.events.android.core.http.post;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class HttpPost extends AsyncTask<String, Void, String> {

  public static final String POST_SUCCESS = "Success";
  public static final String POST_ERROR_IO = "IOException";
  public static final String POST_ERROR_POST = "PostException";
  public static final String POST_ERROR_URL = "MalformedURLException";
  public static final String POST_ERROR_TIMEOUT = "SocketTimeoutException";

  private static final char PARAMETER_DELIMITER = '&';
  private static final char PARAMETER_EQUALS_CHAR = '=';
  private static final String LOGGER_TAG = "HTTP_POST";

  /**
   * Shared by every call and kept until setPostContent replaces it, so later posts keep sending
   * this JSON and ignore their postParams.
   */
  static JSONObject postContent;

  public static void setPostContent(JSONObject postContent) {
    HttpPost.postContent = postContent;
  }

  static String credentialsPassword;
  static String credentialsUsername;

  public static void setCredentials(String username, String password) {
    HttpPost.credentialsUsername = username;
    HttpPost.credentialsPassword = password;
  }

  @Override
  protected String doInBackground(String... args) {
    // Starts as POST_ERROR_POST so that this value is returned if requestUrl throws PostException.
    String result = POST_ERROR_POST;
    try {
      result = HttpPost.requestUrl(args[0], args[1]);
    }
    catch(HttpPost.PostException pe) {
    }

    return result;
  }

  @Override
  protected void onPostExecute(String result) {
    if(Log.isLoggable(HttpPost.LOGGER_TAG, Log.INFO)) {
      Log.i(HttpPost.LOGGER_TAG, "Result: "+result);
    }
  }

  /**
   * Joins entries as name=value pairs separated by '&' in the map's key iteration order. Only
   * values are URL-encoded, and names are appended as they are. A null map gives an empty string,
   * and {q=a b} gives q=a+b.
   */
  public static String createQueryStringForParameters(Map<String, String> parameters) {
    StringBuilder parametersAsQueryString = new StringBuilder();
    if (parameters != null) {
      boolean firstParameter = true;

      for (String parameterName : parameters.keySet()) {
        if (!firstParameter) {
          parametersAsQueryString.append(PARAMETER_DELIMITER);

        }

        parametersAsQueryString.append(parameterName)
          .append(PARAMETER_EQUALS_CHAR)
          .append(URLEncoder.encode(parameters.get(parameterName)));

        firstParameter = false;
      }
    }
    return parametersAsQueryString.toString();
  }

  public static String requestUrl(String urlString,
      String postParams) throws HttpPost.PostException {
    if (Log.isLoggable(LOGGER_TAG, Log.INFO)) {
      Log.i(LOGGER_TAG, "Requesting service: " + urlString);
    }

    //setup credentials
    if(HttpPost.credentialsUsername != null && HttpPost.credentialsPassword != null) {
      // Sets the default for the whole JVM, not just this connection, and it stays in place after
      // the call returns.
      Authenticator.setDefault(new java.net.Authenticator() {
        protected PasswordAuthentication getPasswordAuthentication() {
          return new PasswordAuthentication(HttpPost.credentialsUsername,
                                            HttpPost.credentialsPassword.toCharArray());
        }
      });
    }

    HttpURLConnection urlConnection = null;

    String result = POST_ERROR_URL;
    try {
      URL urlToRequest = new URL(urlString);
      urlConnection = (HttpURLConnection)
          urlToRequest.openConnection();

      if(Log.isLoggable(LOGGER_TAG, Log.INFO)) {
        Log.i(LOGGER_TAG, "POST parameters: "+postParams);
      }

      urlConnection.setDoOutput(true);
      urlConnection.setRequestMethod("POST");

      // Fixed-length streaming is declared only for form bodies, using the byte length of
      // postParams.
      if(postParams != null && HttpPost.postContent == null) {
        urlConnection.setFixedLengthStreamingMode(postParams.getBytes().length);
      }

      //either write raw json
      if(HttpPost.postContent != null) {
        urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        OutputStream os = urlConnection.getOutputStream();
        os.write(HttpPost.postContent.toString().getBytes("UTF-8"));
        os.close();
      }
      //or post param list
      else {
        urlConnection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
        PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
        out.print(postParams);
        out.close();
      }

      int statusCode = urlConnection.getResponseCode();

      //log for debug only
      if(Log.isLoggable(LOGGER_TAG, Log.INFO)) {
        // The full body is read only when INFO logging is enabled. The error stream can be null,
        // in which case an empty byte stream is read instead.
        BufferedReader in;

        // 2xx responses are read from the input stream, others from the error stream
        if(HttpURLConnection.HTTP_OK <= urlConnection.getResponseCode()
          && urlConnection.getResponseCode() <= 299) {
          in = new BufferedReader(new InputStreamReader( urlConnection.getInputStream()));
        }
        else {
          InputStream errorStream = urlConnection.getErrorStream();
          in = new BufferedReader(new InputStreamReader(errorStream != null
              ? errorStream : new ByteArrayInputStream(new byte[0])));
        }

        String inputLine;
        StringBuilder sb = new StringBuilder();
        while ((inputLine = in.readLine()) != null) {
          sb.append(inputLine + "\n");
        }

        in.close();
        Log.i(LOGGER_TAG, "POST full response: "+sb.toString());
      }

      // Only 200 and 302 count as success. Any other status, including other 2xx codes, gives
      // POST_ERROR_POST.
      if(statusCode == HttpURLConnection.HTTP_OK
          || statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
        result = POST_SUCCESS;
      }
      else {
        Log.i(LOGGER_TAG, "Error: "+statusCode);
        result = POST_ERROR_POST;

        if(urlConnection != null) {
          urlConnection.disconnect();
        }
      }
    }
    catch (MalformedURLException e) {
      // MalformedURLException and SocketTimeoutException are subclasses of IOException, so they
      // must be caught before it to keep their own result strings.
      result = POST_ERROR_URL;
    }
    catch (SocketTimeoutException e) {
      result = POST_ERROR_TIMEOUT;
    }
    catch (IOException e) {
      result = POST_ERROR_IO;
    }
    finally {
      // Runs on every path, success or exception, so the connection is always released.
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }

    return result;
  }

  /**
   * This is a non-static inner class, so creating one requires an enclosing HttpPost instance.
   */
  public class PostException extends Exception{

    public PostException(String msg){
      super(msg);
    }
  }
}
