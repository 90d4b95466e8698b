/*
 * A Volley request whose body is parsed into a JSONArray. Each attempt sends the SDK's common
 * headers, and parseNetworkResponse decodes the bytes as UTF-8 JSON off the main thread.
 * deliverResponse then hands the array to the success listener, while failures go to the error
 * listener passed to Request.
 */
package com.ralnebex.redpacketsdk.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ralnebex.redpacketsdk.utils.RequestUtil;

import java.util.Map;

import org.json.JSONArray;

/**
 * Add default headers for request whose answer is a JSON array.
 */
public class RedPacketArrayRequest extends Request<JSONArray> {

    private Response.Listener<JSONArray> successListener;

    public RedPacketArrayRequest(int method, String url,
                                 RetryPolicy retryPolicy,
                                 Response.Listener<JSONArray> successListener,
                                 Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        if (retryPolicy != null) {
            setRetryPolicy(retryPolicy);
        } else {
            // 30000 ms timeout, 0 retries and backoff multiplier 1: one attempt that gives up
            // after 30 seconds.
            setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        }
        this.successListener = successListener;
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        successListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Read from the RequestUtil singleton each time the request is performed, so a header
        // change also reaches requests still queued.
        return RequestUtil.getInstance().getRequestHeader();
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, "UTF-8");
            // A body that is a JSON object rather than an array fails here and reaches the error
            // listener as a ParseError. So does an empty body.
            return Response.success(new JSONArray(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
