/*
 * Robolectric tests that log a registered user in and drive the settings and mine screens. They
 * check that a newer server version is offered and queued with the system download manager, that
 * the service agreement loads in a web view, and that sharing the app goes through the system
 * share sheet. setUp resets StandIn, grants the runtime permissions the screens ask for and
 * registers the one user each test logs in with. The settings() helper then walks from login
 * through the mine tab to the screen that the settings icon starts.
 */
package com.drarevia.property.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings › check version and the service agreement; Mine › share the app. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String PHONE = "13800000076";
    private static final String PASSWORD = "abc123";

    private DrareViaApplication app;

    @Before
    public void setUp() {
        StandIn.fresh();
        app = DrareViaApplication.getInstance();
        // Granting these on the shadow application up front means no permission request interrupts
        // the flows the tests drive.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        StandIn.register(PHONE, PASSWORD);
    }

    /**
     * Logs in, switches to the mine tab and taps the settings icon. StandIn.next returns the
     * activity that tap started, so callers get the settings screen already built.
     */
    private static Activity settings() {
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        main.performClick(MainActivity.TAB_MINE);
        main.findViewById(R.id.setting_img).performClick();
        return StandIn.next(main);
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndItsDownloadGoesToTheDownloadManager() {
        // Seeds one version record with force N and a download url; the same url is checked later
        // against what the download manager received.
        StandIn.seed("{\"versions\":[{\"sversion\":\"2.1\",\"force\":\"N\",\"log\":\"修复了若干问题\","
                + "\"url\":\"http://127.0.0.1:18765/web/download/property-2.1.apk\"}]}");
        Activity settings = settings();
        settings.findViewById(R.id.check_version_btn).performClick();
        assertTrue(StandIn.texts(StandIn.dialogWith("V2.1")).contains("修复了若干问题"));

        StandIn.dialogWith("V2.1").findViewById(R.id.upgrade_btn).performClick();
        // The return value is unused; the call only looks up the dialog carrying the
        // background-download notice after the upgrade tap.
        StandIn.dialogWith("新版本正在后台下载，请稍后。");
        // An empty DownloadManager.Query matches every enqueued request, so a count of one shows
        // the upgrade queued exactly one download.
        Cursor downloads = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertEquals(1, downloads.getCount());
        downloads.moveToFirst();
        assertEquals("http://127.0.0.1:18765/web/download/property-2.1.apk",
                downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI)));
    }

    @Test
    public void theServiceAgreementIsThePageOfTheAppsOwnServer() {
        Activity settings = settings();
        settings.findViewById(R.id.service_agreement_btn).performClick();
        // The agreement screen is started from settings, so the next started activity is read from
        // settings rather than from main.
        Activity agreement = StandIn.next(settings);
        // getLastLoadedUrl is the shadow's record of the most recent loadUrl call, so this checks
        // what the web view was told to load, not what it rendered.
        assertEquals("http://127.0.0.1:18765/html/generate/standad/fuwuxieyi.html",
                shadowOf((WebView) agreement.findViewById(R.id.opinion_wv)).getLastLoadedUrl());
    }

    @Test
    public void sharingTheAppHandsItsDownloadPageToTheSystemShareSheet() {
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        main.performClick(MainActivity.TAB_MINE);
        main.findViewById(R.id.tv_share_app).performClick();
        main.getWindow().getDecorView().findViewById(R.id.wechat).performClick();

        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so the share text is read
        // from the inner intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.example/"));
    }
}
