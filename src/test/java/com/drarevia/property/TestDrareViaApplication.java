package com.drarevia.property;

/**
 * The application the tests run with (Robolectric takes a "Test" subclass of the manifest's
 * application where one exists): as a test ends, the requests the app still waits on are
 * dropped, so that no late answer runs while the next test is being set up.
 */
public class TestDrareViaApplication extends DrareViaApplication {

    @Override
    public void onTerminate() {
        getRequestQueue().cancelAll(request -> true);
        getRequestQueue().stop();
        super.onTerminate();
    }
}
