/*
 * A Volley request that parses the response body as a single JSON object and passes results and
 * errors straight to the listeners given at construction. It adds headers from RequestUtil and
 * sends the given map as form parameters. Unless a retry policy is supplied, it uses a
 * single-attempt policy with a 30-second timeout. On a network error it builds a replacement error
 * whose message is the response body, and writes an error log entry through FileUtil before Volley
 * delivers the error.
 */
package com.ralnebex.redpacketsdk.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ralnebex.redpacketsdk.bean.ErrorLogBean;
import com.ralnebex.redpacketsdk.utils.FileUtil;
import com.ralnebex.redpacketsdk.utils.RequestUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Add default headers for request.
 *
 */
public class RedPacketJsonRequest extends Request<JSONObject> {

    private Map<String, String> params;
    private Response.Listener<JSONObject> successListener;
    private Response.ErrorListener errorListener;
    /**
     * The url is kept so that parseNetworkError can record it in the error log.
     */
    private String url;

    public RedPacketJsonRequest(int method, String url,
                                RetryPolicy retryPolicy,
                                Map<String, String> params,
                                Response.Listener<JSONObject> successListener,
                                Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        if (retryPolicy != null) {
            setRetryPolicy(retryPolicy);
        } else {
            // Timeout 30000 ms, 0 retries and backoff multiplier 1, so the request is tried once
            // and fails if no response arrives within 30 s.
            setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        }
        this.params = params;
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.url = url;
        // Runs with the current time each time a request object is built, before the request is
        // queued.
        FileUtil.getInstance().checkUpload(System.currentTimeMillis());
    }

    protected void notifyResponse(JSONObject response) {
        successListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Overrides Volley's delivery to call the stored listener directly.
        errorListener.onErrorResponse(error);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        notifyResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return RequestUtil.getInstance().getRequestHeader();
    }

    /**
     * Volley encodes this map as a form body. JsonObjectHelper passes null for GET requests, which
     * leaves the body empty.
     */
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        VolleyError error = volleyError;
        // The replacement error holds only a message, the body decoded with the platform default
        // charset, and no networkResponse. The listener therefore sees the server's text but not
        // the status code.
        if (error.networkResponse != null
                && error.networkResponse.data != null) {
            error = new VolleyError(new String(
                    error.networkResponse.data));
        }
        // The log entry records the tag, url, the time in milliseconds, the error message and the
        // current request id, and is written before the error goes on to delivery.
        ErrorLogBean logBean = FileUtil.getInstance().createObject(
                "rp.error.be", url,
                String.valueOf(System.currentTimeMillis()), error.getMessage(),
                RequestUtil.getInstance().getRequestId());
        FileUtil.getInstance().writeObjectToFile(logBean);
        return error;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes as UTF-8 whatever charset the headers declare. A body that is a JSON array,
            // such as [1,2], or is not JSON makes the JSONObject constructor throw, and this ends
            // as a ParseError sent to errorListener.
            String jsonString = new String(response.data, "UTF-8");
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
