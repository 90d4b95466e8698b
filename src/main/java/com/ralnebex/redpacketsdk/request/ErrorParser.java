package com.ralnebex.redpacketsdk.request;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Reads the server's JSON error body ({"code":...,"message":...}) from a Volley error.
 */
public class ErrorParser {

    /**
     * The body is taken from the network response, or from the message that
     * RedPacketJsonRequest.parseNetworkError puts it in; null when there is no JSON body.
     */
    public static JSONObject parse(VolleyError volleyError) {
        if (volleyError == null) {
            return null;
        }
        String body = null;
        try {
            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                body = new String(volleyError.networkResponse.data, "UTF-8");
            } else {
                body = volleyError.getMessage();
            }
            if (body == null) {
                return null;
            }
            return new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }
}
