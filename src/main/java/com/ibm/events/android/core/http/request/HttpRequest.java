/*
 * Issues a Volley GET for a URL, parses the response body with Gson into the given class and
 * reports back through the caller's callback. A successful parse calls onResponse with the object
 * and the raw text. A parse failure calls onExceptionCaught, and a Volley network or HTTP error
 * calls onError. The request goes onto the queue from CoreApplicationHelper, and if that queue is
 * null nothing is sent and no callback fires.
 */
package com.ibm.events.android.core.http.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ibm.events.android.core.CoreApplicationHelper;
import com.ibm.events.android.core.http.response.IHttpResponseCallback;
import com.ibm.events.android.core.util.Utils;

public class HttpRequest {

  private static final String TAG = HttpRequest.class.getSimpleName();

  public static <T> void doRequest ( final Context context, String pUrl,
      final Class<T> classname,
      final IHttpResponseCallback<T> callback ) {

    Utils.log(TAG, "making http request to " + pUrl);

    StringRequest mRequest = new StringRequest(Request.Method.GET, pUrl,
        new Response.Listener<String>() {

      @Override
      public void onResponse ( String response ) {
        // Exceptions thrown inside callback.onResponse are caught here as well and routed to
        // onExceptionCaught.
        try {
          T result = ( new Gson() ).fromJson(response, classname);
          callback.onResponse(result, response);
        } catch(Exception ex) {
          Utils.log(TAG,
              "exception caught in onResponse() when processing class " +
                  String.valueOf(classname) + "; e=" + ex.getMessage());
          callback.onExceptionCaught(ex);
        }
      }
    },

        new Response.ErrorListener() {

      @Override
      public void onErrorResponse ( VolleyError error ) {
        callback.onError(error);
      }
    });

    RequestQueue mRequestQueue = getRequestQueueFromContext(context);
    if(mRequestQueue != null) {
      mRequestQueue.add(mRequest);
    }
  }

  public static RequestQueue getRequestQueueFromContext ( Context context ) {
    return CoreApplicationHelper.getInstance().getRequestQueue(context);
  }
}
