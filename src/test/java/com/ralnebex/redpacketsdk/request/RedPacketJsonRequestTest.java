/*
 * Follows a failed request's error through its whole path. The test builds the error response by
 * hand, runs it through parseNetworkError and deliverError, and checks that the caller's callback
 * gets code and message and that the log file exists. Creating another request then queues a /log
 * upload. Answering the upload with success removes the file. The second test covers the three
 * inputs ErrorParser accepts.
 */
package com.ralnebex.redpacketsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.ralnebex.redpacketsdk.RPServer;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.response.CompleteCardCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A failed request's error: written to the log file, handed to the caller through ErrorParser,
 * then the log uploaded with the next request and deleted once the server took it.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJsonRequestTest {

    @Test
    public void networkErrorIsLoggedReportedUploadedAndDeleted() throws Exception {
        // Installed first, so the upload queued by the second createRequest lands in
        // server.requests.
        RPServer server = RPServer.install();
        final List<String> errors = new ArrayList<>();
        CompleteCardCallback helper = new CompleteCardCallback();
        helper.setCallback(new RPValueCallback<String>() {
            public void onSuccess(String data) {
            }

            public void onError(String code, String message) {
                errors.add(code + ":" + message);
            }
        });
        RedPacketJsonRequest request = helper.createRequest("https://rpv2.packet-service.example/api/hongbao/x");
        byte[] body = "{\"code\":\"3001\",\"message\":\"银行卡不存在\"}".getBytes("UTF-8");
        // A 400 response whose body holds the server's JSON error; the request never passes
        // through a queue, so both steps are called directly.
        VolleyError error = request.parseNetworkError(new VolleyError(new NetworkResponse(400, body, null, false)));
        request.deliverError(error);
        assertEquals("[3001:银行卡不存在]", errors.toString());
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rp_error_log");
        assertTrue(log.exists());

        // the next request sends the log
        helper.createRequest("https://rpv2.packet-service.example/api/hongbao/y");
        Request<?> upload = server.find("/log");
        JSONArray sent = new JSONArray(new String(upload.getBody(), "UTF-8"));
        // Each entry holds a name and the URL of the request that failed.
        assertEquals("rp.error.be", sent.getJSONObject(0).getString("name"));
        assertEquals("https://rpv2.packet-service.example/api/hongbao/x", sent.getJSONObject(0).getString("url"));
        // Until the server confirms with "0000", the log file stays on disk.
        server.answer("/log", "{\"code\":\"0000\",\"message\":\"ok\"}");
        assertFalse(log.exists());
    }

    @Test
    public void errorParserReadsJsonBodyOrMakesOne() throws Exception {
        byte[] body = "{\"code\":\"3001\",\"message\":\"m\"}".getBytes("UTF-8");
        // A JSON body, a message holding JSON, and a non-JSON body. For the last, the expected
        // object uses the HTTP status as code and the error's class name as message, e.g. "502"
        // with com.android.volley.ServerError.
        assertEquals("3001", ErrorParser.parse(new VolleyError(new NetworkResponse(400, body, null, false))).getString("code"));
        assertEquals("3001", ErrorParser.parse(new VolleyError(new String(body, "UTF-8"))).getString("code"));
        assertEquals("{\"code\":\"502\",\"message\":\"com.android.volley.ServerError\"}",
                ErrorParser.parse(new ServerError(new NetworkResponse(502, "<html>".getBytes(), null, false))).toString());
    }
}
