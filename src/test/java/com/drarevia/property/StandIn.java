package com.drarevia.property;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.network.GSonRequest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

/**
 * Test helper: the stand-in server (one per test JVM, on the port the manifest names) and a way to
 * run a request through the app's own Volley queue until its callback has run.
 */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    /** The running server, emptied and seeded with one community. */
    public static synchronized StandInServer fresh() {
        if (server == null) {
            server = StandInServer.start();
        }
        server.reset();
        seed("{\"communities\":[{\"communityid\":\"c1\",\"communityname\":\"阳光小区\","
                + "\"communitycode\":\"0001\",\"communitytel\":\"4000000001\"}]}");
        return server;
    }

    public static void seed(String json) {
        server.seed(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    /** Idles the main looper until the condition holds (Volley answers on the main looper). */
    public static void idleUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Collects what a request hands to its callback. */
    public static class Result<T> implements GSonRequest.Callback<T> {
        public T response;
        public VolleyError error;
        public boolean done;

        @Override
        public void onResponse(T response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            this.error = error;
            done = true;
        }
    }

    /** Sends the request through the application's queue and waits for the callback. */
    public static void send(Request<?> request, Result<?> result) {
        DrareViaApplication.getInstance().getRequestQueue().add(request);
        idleUntil(() -> result.done);
    }
}
