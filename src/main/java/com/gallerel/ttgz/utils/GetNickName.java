/*
 * Looks up a nickname by user id, or a user id by nickname, through GET requests on the
 * application's shared Volley queue, storing each answer in a static field. Requests complete
 * asynchronously, so each method returns the field's value at call time. That value is null until
 * some earlier request has finished, and later responses overwrite it.
 */
package com.gallerel.ttgz.utils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gallerel.ttgz.DemoApplication;

import org.json.JSONObject;

public class GetNickName {
    public static String nickName;
    public static String easemobName;
    public static String getNickName(String userId){
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Configs.URL_GETNICKNAME + userId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The response key is read as spelled. If it is absent, the exception
                            // is printed and nickName keeps its previous value.
                            nickName = jsonObject.getString("nikename");
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            // Failures are ignored, which leaves the static field unchanged.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        DemoApplication.requestQueue.add(stringRequest);
        return  nickName;
    }
    public static String getUserId(String nickName){
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Configs.URL_GETUSERID + nickName,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing field or a non-JSON body leaves easemobName at its
                            // previous value.
                            easemobName = jsonObject.getString("easemobName");
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        DemoApplication.requestQueue.add(stringRequest);
        return easemobName;
    }
}
