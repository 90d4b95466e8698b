/*
 * Checks whether a phone number has an easemobName on the server, using a Volley GET added to the
 * application's shared request queue. The answer is kept in a static flag that the response
 * listener updates.
 */
package com.gallerel.ttgz.utils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gallerel.ttgz.DemoApplication;

import org.json.JSONObject;

/**
 * 查询是否注册环信
 */
public class SelectUser {

    /**
     * Static, so every caller shares one answer, and it starts as false.
     */
    private static boolean registered;

    public static boolean isRegistered(String phoneNumber) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Configs.URL_ADDFRIEND + phoneNumber, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String userid = json.getString("easemobName");
                    // Only the literal text "null" means not registered. A parse failure leaves
                    // the flag unchanged, and so does an error response.
                    if ("null".equals(userid)) {
                        registered = false;
                    } else {
                        registered = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        DemoApplication.requestQueue.add(stringRequest);
        // Returns the flag as it stands when the request is queued, without waiting for this
        // request's response.
        return registered;
    }
}
