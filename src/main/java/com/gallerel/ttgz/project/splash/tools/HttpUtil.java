package com.gallerel.ttgz.project.splash.tools;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

/**
 * @desc Http 公共类 配置
 */

public class HttpUtil {

    /**
     * @param address  请求地址
     * @param callback 响应
     */
    public static void sendOkHttpRequest(String address, Callback callback) {
        // A new client per call means no connection pool or cache is shared between requests; the
        // callback runs on an OkHttp worker thread, not the main thread.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(address).build();
        // 通过回调的方式来执行 异步方法
        client.newCall(request).enqueue(callback);
    }


    /**
     * @param address      请求地址
     * @param callback     响应
     * @param userInfo     cookie
     * @param userLocation userLocation
     */
    public static void sendOkHttpRequestAddHeader(String address,
                                                  Callback callback,
                                                  String userInfo,
                                                  String userLocation) {
        OkHttpClient client = new OkHttpClient();
        // Header values are passed as given; both must be non-null for the builder to accept them.
        Request request = new Request.Builder().addHeader("Cookie", userInfo)
                .addHeader("userLocation", userLocation)
                .url(address)
                .build();
        // 通过回调的方式来执行 异步方法
        client.newCall(request).enqueue(callback);
    }

    /**
     * @param address  请求地址
     * @param callback 响应
     * @param key      requestKey
     * @param value    requestValue
     */
    public static void sendOkHttpRequest(String address,
                                         Callback callback,
                                         String key,
                                         String value) {
        // Sends a single form field as a POST body; for multiple fields this method would need
        // another add call per pair.
        OkHttpClient client = new OkHttpClient();
        // 表单操作
        RequestBody requestBody = new FormEncodingBuilder()
                .add(key, value)
                .build();
        Request request = new Request.Builder()
                .post(requestBody)
                .url(address)
                .build();

        // 通过回调的方式来执行 异步方法
        client.newCall(request).enqueue(callback);
    }
}
