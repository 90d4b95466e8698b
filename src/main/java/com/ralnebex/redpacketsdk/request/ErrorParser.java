package com.ralnebex.redpacketsdk.request;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's JSON error body ({"code":...,"message":...}) from a Volley error.
 */
public class ErrorParser {

    /**
     * The body is taken from the network response, or from the message that
     * RedPacketJsonRequest.parseNetworkError puts it in. An error without a JSON body (no
     * connection, a timeout) becomes {"code": the HTTP status, or "-1" without one, "message": the
     * error's message}.
     */
    public static JSONObject parse(VolleyError volleyError) {
        // A null error gives null rather than the fallback object, so callers must handle both
        // results.
        if (volleyError == null) {
            return null;
        }
        String body = null;
        try {
            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                // The body is decoded as UTF-8; if neither it nor the message is JSON, the
                // JSONObject constructor throws and the fallback below is built.
                body = new String(volleyError.networkResponse.data, "UTF-8");
            } else {
                body = volleyError.getMessage();
            }
            if (body != null) {
                return new JSONObject(body);
            }
        } catch (Exception e) {
            // not JSON: made below
        }
        JSONObject error = new JSONObject();
        try {
            // A 500 reply with an HTML body, for example, gives {"code":"500","message": the
            // error's message}.
            error.put("code", volleyError.networkResponse != null
                    ? String.valueOf(volleyError.networkResponse.statusCode) : "-1");
            // An error without a message (TimeoutError) is told by its name.
            error.put("message", volleyError.getMessage() != null
                    ? volleyError.getMessage() : volleyError.toString());
        } catch (JSONException ignored) {
        }
        return error;
    }
}
