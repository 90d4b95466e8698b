/*
 * Exercises helpers used across the app: Volley-backed lookups against a MockWebServer, a map
 * built from a JSON auth string, and a growable byte buffer with primitive appends, in-place
 * updates and gunzip. The Volley lookups return at once with the value left by an earlier response
 * while the request itself completes later. For that reason the test calls each lookup once, waits
 * until the shared request queue reports the finished requests, and then calls again to read the
 * result. waitFor polls in real time and drains the main looper on each pass, because Volley
 * delivers its responses there.
 */
package com.gallerel.ttgz.utils;

import android.os.Looper;

import com.gallerel.ttgz.DemoApplication;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 公开的辅助调用: GetNickName、SelectUser(Volley)、ChangeJsonParse、ByteBuffer
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * The JSON value that /find returns as easemobName; it is volatile because the dispatcher
     * reads it on the server's thread while the test changes it to null.
     */
    private volatile String easemob = "\"hx_138\"";

    /**
     * Polls up to 250 times with a 20 ms sleep, about 5 s in all, and idles the main looper each
     * time so queued deliveries run; the last assert fails the test if the condition never held.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call() && i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void volleyLookupsKeepLastAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/nick?userid=7")) {
                    return new MockResponse().setBody("{\"nikename\":\"xiaoming\"}");
                }
                if (path.startsWith("/uid?nickName=xiaoming")) {
                    return new MockResponse().setBody("{\"easemobName\":\"hx_7\"}");
                }
                if (path.startsWith("/find?name=138")) {
                    return new MockResponse().setBody("{\"easemobName\":" + easemob + "}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The helpers append the id or name to these base URLs, so each ends with its query key
        // and the dispatcher can match full prefixes such as /nick?userid=7.
        Configs.URL_GETNICKNAME = server.url("/nick?userid=").toString();
        Configs.URL_GETUSERID = server.url("/uid?nickName=").toString();
        Configs.URL_ADDFRIEND = server.url("/find?name=").toString();
        // each call returns what the previous answer left; wait until Volley has delivered it
        AtomicInteger done = new AtomicInteger();
        // Counts every request the app's shared queue finishes, whether it succeeded or failed;
        // the three lookups bring it to 3.
        DemoApplication.requestQueue.addRequestFinishedListener(request -> done.incrementAndGet());
        try {
            GetNickName.getNickName("7");
            GetNickName.getUserId("xiaoming");
            SelectUser.isRegistered("138");
            waitFor(() -> done.get() == 3);
            assertEquals("xiaoming", GetNickName.getNickName("7"));
            assertEquals("hx_7", GetNickName.getUserId("xiaoming"));
            // After this change the next call still returns true from the earlier answer, and only
            // after the second round (count 6) does it return false, so a null easemobName means
            // not registered.
            easemob = "null";
            assertTrue(SelectUser.isRegistered("138"));
            waitFor(() -> done.get() == 6);
            assertFalse(SelectUser.isRegistered("138"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void changeJsonParseFillsUntilMissingKey() {
        Map<String, String> full = ChangeJsonParse.getJsonParse(
                "{\"authPartner\":\"p1\",\"authUserId\":\"u1\",\"authTimestamp\":\"123\",\"authSign\":\"s1\"}");
        assertEquals("p1", full.get("authPartner"));
        assertEquals("u1", full.get("authUserId"));
        assertEquals("123", full.get("authTimestamp"));
        assertEquals("s1", full.get("authSign"));
        // The input has no authTimestamp, yet the map still has four keys, with authTimestamp and
        // authSign both null even though authSign is present, so filling stops at the first
        // missing key.
        Map<String, String> part = ChangeJsonParse.getJsonParse("{\"authPartner\":\"p1\",\"authUserId\":\"u1\",\"authSign\":\"s1\"}");
        assertEquals(4, part.size());
        assertEquals("u1", part.get("authUserId"));
        assertNull(part.get("authTimestamp"));
        assertNull(part.get("authSign"));
    }

    @Test
    public void byteBufferAppendUpdateAndGzip() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // System.out is swapped so the printed output can be captured, and it is restored in
            // finally so later output goes to the console again.
            ByteBuffer.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("cccccc", printed.toString());

        // A capacity of 4 takes 3 bytes, then 2 more (offset 1 and length 2 give 4, 5), for a
        // length of 5 in a backing array that has grown to 7.
        ByteBuffer bb = new ByteBuffer(4);
        bb.append(new byte[]{1, 2, 3}).append(new byte[]{9, 4, 5, 9}, 1, 2);
        assertEquals(5, bb.length());
        assertEquals(7, bb.array().length);
        bb.append(0x0A0B0C0D);
        bb.append(0x0102030405060708L);
        // The int and long are appended big-endian (0x0A0B0C0D gives 10, 11, 12, 13). update then
        // writes an int at index 1, overwriting the bytes 2, 3, 4, 5 without changing the length
        // of 17.
        bb.update(0x11121314, 1);
        assertArrayEquals(new byte[]{1, 0x11, 0x12, 0x13, 0x14, 10, 11, 12, 13, 1, 2, 3, 4, 5, 6, 7, 8},
                java.util.Arrays.copyOf(bb.array(), bb.length()));
        try {
            // Updating at the array length, one past the last slot, must throw rather than grow
            // the buffer.
            bb.update((byte) 1, bb.array().length);
            fail();
        } catch (Exception expected) {
        }
        ByteBuffer text = new ByteBuffer();
        // appendWithLength writes a 4-byte length prefix and then the encoded bytes; 你好 takes 6
        // bytes in UTF-8, so the length is 10 and the text starts at offset 4.
        text.appendWithLength("你好", "UTF-8");
        assertEquals(10, text.length());
        assertEquals("你好", new String(text.array(), 4, 6, "UTF-8"));

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(zipped);
        gz.write("红包消息,红包消息".getBytes("UTF-8"));
        gz.close();
        ByteBuffer z = new ByteBuffer();
        z.append(zipped.toByteArray());
        // ungzip replaces the buffer's gzip bytes with their decompressed form, which toString
        // then decodes.
        z.ungzip();
        assertEquals("红包消息,红包消息", z.toString("UTF-8"));
    }
}
