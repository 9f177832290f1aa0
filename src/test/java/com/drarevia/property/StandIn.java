package com.drarevia.property;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.network.GSonRequest;

import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Start;

/**
 * Test helper: the stand-in server (one per test JVM, on the port the manifest names) and a way to
 * run a request through the app's own Volley queue until its callback has run.
 */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    /** The running server, emptied and seeded with the start command's seed file. */
    public static synchronized StandInServer fresh() {
        if (server == null) {
            server = StandInServer.start();
        }
        server.reset();
        server.seed("stubs/server/seed.json");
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

    /** Waits until the activity has started another one, then starts that one as the system would. */
    public static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts of the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        Start.collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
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
