package com.ralnebex.redpacketsdk.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.utils.DebugLog;
import com.ralnebex.redpacketsdk.utils.RequestUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrap {@link JsonObjectRequest} by delegate pattern.
 */
public abstract class JsonObjectHelper<T> implements Response.ErrorListener, Response.Listener {

    private RPValueCallback<T> callback;

    /**
     * Create a basic {@link JsonObjectRequest}
     *
     * @param url
     * @return available request
     */
    protected JsonObjectRequest createJsonRequest(String url, String json) {
        // Only this String-body variant overrides getHeaders to add the SDK request headers.
        return new JsonObjectRequest(Request.Method.POST, url, json,
                this, this) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return RequestUtil.getInstance().getRequestHeader();
            }
        };
    }

    /**
     * Unlike the String overload, this variant sends Volley's default headers without the SDK
     * headers.
     */
    protected JsonObjectRequest createJsonRequest(String url, JSONObject json) {
        return new JsonObjectRequest(Request.Method.POST, url, json,
                this, this);
    }

    /**
     * Create a custom request
     *
     * @param url
     */
    protected RedPacketJsonRequest createRequest(String url) {
        // GET with a null retry policy, so RedPacketJsonRequest falls back to its 30 s, no-retry
        // default.
        return new RedPacketJsonRequest(Request.Method.GET, url, null,
                null, this, this);
    }

    protected RedPacketJsonRequest createRequest(String url, Map<String, String> params) {
        // POST with form parameters taken from params; it also uses the default retry policy.
        return new RedPacketJsonRequest(Request.Method.POST, url, null, params, this, this);
    }

    public void setCallback(RPValueCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Deliver result to the caller.
     */
    protected void deliverSuccess(T response) {
        // A helper with no callback set drops the result silently.
        if (callback != null)
            callback.onSuccess(response);
    }

    /**
     * Call back by delegate to handle the result.
     */
    protected abstract void onObjectReceived(JSONObject object);

    public void send(String url) {
        // Plain GET through RedPacketJsonRequest; all the send overloads queue with an empty tag.
        RedPacket.getInstance().addToRequestQueue(
                createRequest(url), "");
    }

    public void send(String url, String json) {
        RedPacket.getInstance().addToRequestQueue(
                createJsonRequest(url, json), "");
    }

    public void send(String url, Map<String, String> params) {
        RedPacket.getInstance().addToRequestQueue(
                createRequest(url, params), "");
    }

    public void send(String url, JSONObject json) {
        RedPacket.getInstance().addToRequestQueue(
                createJsonRequest(url, json), "");
    }

    /**
     * Delegate method, call from outside.
     */
    public void dispatchObject(JSONObject object) {
        onObjectReceived(object);
    }

    protected void deliverError(String code, String message) {
        if (callback != null)
            callback.onError(code, message);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // An error without a JSON body (no connection, a timeout) gets a code from ErrorParser too.
        JSONObject error = ErrorParser.parse(volleyError);
        if (error == null) {
            return;
        }
        DebugLog.log("RPRequestHelper", error.toString());
        try {
            // Both "code" and "message" are read; if either is missing, getString throws and the
            // error is delivered with "-1" or the whole body in its place.
            String code = error.getString("code");
            String message = error.getString("message");
            deliverError(code, message);
        } catch (JSONException e) {
            e.printStackTrace();
            deliverError(error.optString("code", "-1"),
                    error.optString("message", error.toString()));
        }
    }

    @Override
    public void onResponse(Object object) {
        // The cast assumes every request built here yields a JSONObject, which holds for both
        // request classes used above.
        dispatchObject((JSONObject) object);
    }

}
