package com.drarevia.property;

/**
 * The application the tests run with (Robolectric takes a "Test" subclass of the manifest's
 * application where one exists). As a test ends, the requests the app still waits on are
 * dropped, and the threads started for one job (uploads, downloads, payments, the request
 * queue's own) are let finish: what they post to the main looper would otherwise run while the
 * next test is being set up, before Robolectric has its activity thread.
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
        super.onTerminate();
    }
}
