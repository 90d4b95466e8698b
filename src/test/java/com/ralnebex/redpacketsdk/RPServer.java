/*
 * Replaces the request queue inside the RedPacket singleton with one that only records requests,
 * so tests can serve the red-packet server's answers by hand. install() swaps the private
 * "requestQueue" field by reflection, and it must run before the code under test queues anything.
 * find() polls the shared requests list while idling the main looper, and answer() removes the
 * match and feeds it JSON. view() builds recording proxies that write into calls and args.
 */
package com.ralnebex.redpacketsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.ralnebex.redpacketsdk.request.JsonObjectHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Test helper standing in for the red-packet server (its URLs can't be reached): requests that
 * RedPacket queues are kept here, and answer() hands the server's JSON to the request's own
 * delegate (JsonObjectHelper.dispatchObject).
 */
public class RPServer {
    /**
     * Requests in the order add() saw them, until answer() removes one or a test clears the list.
     */
    public final List<Request<?>> requests = new ArrayList<>();
    /** Calls of views made by view(): "method:arg" for String/number args, and each call's args. */
    public final List<String> calls = new ArrayList<>();
    /**
     * Keyed by method name, so a repeated call overwrites the earlier array. For a no-argument
     * method the stored array is null.
     */
    public final Map<String, Object[]> args = new HashMap<>();

    public static RPServer install() throws Exception {
        final RPServer server = new RPServer();
        // install never starts this queue, so nothing reaches the network. The cache and network
        // only satisfy the constructor.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack())) {
            @Override
            public <T> Request<T> add(Request<T> request) {
                server.requests.add(request);
                return request;
            }
        };
        Field field = RedPacket.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        field.set(RedPacket.getInstance(), queue);
        return server;
    }

    /** The queued request whose URL contains path, waiting up to 5 s (main looper idled). */
    public Request<?> find(String path) throws InterruptedException {
        // 100 rounds of 50 ms make about 5 s. Each round idles the main looper first, so work
        // posted there can queue its request.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Iterating over a copy avoids ConcurrentModificationException if another thread adds
            // a request meanwhile.
            for (Request<?> r : new ArrayList<>(requests)) {
                // The first match in queue order wins, so a short fragment such as "settings" must
                // not match an earlier request.
                if (r.getUrl().contains(path)) {
                    return r;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no request to " + path + " in " + requests.size());
    }

    public Request<?> answer(String path, String json) throws Exception {
        Request<?> request = find(path);
        // The request is removed before dispatch, so a later request to the same path, queued by
        // this answer, is the one the next find() returns.
        requests.remove(request);
        ((JsonObjectHelper<?>) request.getErrorListener()).dispatchObject(new JSONObject(json));
        // Idles the main looper so callbacks posted by the dispatch run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @SuppressWarnings("unchecked")
    public <V> V view(Class<V> type) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                // equals compares identity, hashCode is 0 and toString gives the interface name,
                // so the proxy can be stored and compared like a view.
                return method.getName().equals("equals") ? proxy == a[0] : method.getName().equals("hashCode") ? 0 : type.getName();
            }
            StringBuilder call = new StringBuilder(method.getName());
            for (Object arg : a == null ? new Object[0] : a) {
                // Only String and Number arguments go into the call string, e.g. toBindCard(9)
                // gives "toBindCard:9". Every argument still goes into args.
                if (arg instanceof String || arg instanceof Number) {
                    call.append(':').append(arg);
                }
            }
            calls.add(call.toString());
            args.put(method.getName(), a);
            // Every recorded method returns null, so a view method with a primitive return type
            // would fail on unboxing.
            return null;
        });
    }
}
