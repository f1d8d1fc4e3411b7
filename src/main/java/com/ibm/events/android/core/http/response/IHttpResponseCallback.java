package com.ibm.events.android.core.http.response;

import com.android.volley.VolleyError;

/**
 * Receives the outcome of one HttpRequest.doRequest call: the parsed object with its raw text, an
 * exception thrown while parsing or handling it, or a network error.
 */
public interface IHttpResponseCallback<T> {

    /**
     * Called with the parsed response and the raw text it was parsed from.
     */
    void onResponse(T result, String rawResponse);

    /**
     * Called when parsing the response, or handling it in onResponse, threw.
     */
    void onExceptionCaught(Exception e);

    /**
     * Called when the request itself failed.
     */
    void onError(VolleyError error);
}
