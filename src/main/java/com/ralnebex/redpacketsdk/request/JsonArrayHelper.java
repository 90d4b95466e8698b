package com.ralnebex.redpacketsdk.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrap {@link RedPacketArrayRequest} by delegate pattern.
 *
 */
public abstract class JsonArrayHelper<T> implements Response.ErrorListener, Response.Listener {

    private RPValueCallback<T> callback;

    /**
     * Create a basic request
     *
     * @param url
     * @return available request
     */
    protected RedPacketArrayRequest createRequest(String url) {
        // GET with no body; this helper is passed as both the success and the error listener, so
        // every outcome comes back through onResponse or onErrorResponse.
        return new RedPacketArrayRequest(Request.Method.GET, url, null, this, this);
    }

    public void setCallback(RPValueCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Deliver result to the caller.
     *
     * @param response
     */
    protected void deliverSuccess(T response) {
        // A helper with no callback set drops the result silently.
        if (callback != null)
            callback.onSuccess(response);
    }

    /**
     * Call by delegate when get result.
     *
     * @param array
     */
    protected abstract void onArrayReceived(JSONArray array);

    /**
     * Send a request
     *
     * @param url
     */
    public void sendRequest(String url) {
        // The empty string is the tag handed to the queue along with the request.
        RedPacket.getInstance().addToRequestQueue(
                createRequest(url), "");
    }

    /**
     * Delegate method
     *
     * @param array
     */
    public void dispatchArray(JSONArray array) {
        onArrayReceived(array);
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

    protected void deliverError(String code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    @Override
    public void onResponse(Object object) {
        // The listener is registered raw, so this cast assumes RedPacketArrayRequest only ever
        // delivers a JSONArray.
        dispatchArray((JSONArray) object);
    }


}
