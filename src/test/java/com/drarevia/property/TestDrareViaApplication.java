package com.drarevia.property;

import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;

/**
 * The application the tests run with (Robolectric takes a "Test" subclass of the manifest's
 * application where one exists). As a test ends, the requests the app still waits on are
 * dropped, and the threads started for one job (uploads, downloads, payments, the request
 * queue's own) are let finish: what they post to the main looper would otherwise run while the
 * next test is being set up, before Robolectric has its activity thread. The screens a test
 * leaves open stay registered with the process-wide LocalBroadcastManager, so its instance is
 * dropped too: the next test starts with no receivers.
 */
public class TestDrareViaApplication extends DrareViaApplication {

    @Override
    public void onTerminate() {
        getRequestQueue().cancelAll(request -> true);
        getRequestQueue().stop();
        long end = System.currentTimeMillis() + 5000;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread != Thread.currentThread() && thread.getName().matches("Thread-\\d+")) {
                try {
                    thread.join(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }
}
