/*
 * Logs a registered user in, taps home tiles, and checks which screen each tile opens and which
 * URL that screen's WebView loaded. setUp must run first. It resets the server, grants the
 * permissions the screens ask for, registers and logs in, and empties the queue of already started
 * activities, so tile() sees only the screen the tap opens. pageCalls reaches the JavaScript
 * bridge object a screen registered by reflection. Answers are read back from the WebView's last
 * loaded URL or last evaluated script.
 */
package com.drarevia.property.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.CustomWebViewActivity;
import com.drarevia.property.activities.LaundryActivity;
import com.drarevia.property.activities.LaundryWebViewActivity;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.home.LotteryAddWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import standin.StandInServer;

/** Home tiles whose drill opens a web page: configured pages, the enrollment form, laundry, the mini program. */
@RunWith(RobolectricTestRunner.class)
public class WebDrillsTest {
    private static final String PHONE = "13800000123";
    private static final String PASSWORD = "abc123";
    /**
     * Prefix of every URL the tests expect a WebView to have loaded; the assertions compare whole
     * strings, so any difference in this prefix fails them.
     */
    private static final String WEB = "http://127.0.0.1:18765/web";

    private StandInServer server;
    private MainActivity main;
    private String uid;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        StandIn.register(PHONE, PASSWORD);
        main = StandIn.logIn(PHONE, PASSWORD);
        // Read after login because the survey, vote and enrollment URLs embed the logged-in user's
        // id.
        uid = DrareViaApplication.getInstance().getCurrentUser().getUid();
        // The empty loop pops each started intent until getNextStartedActivity returns null, so
        // later reads of that queue, including the null check in the mini program test, see only
        // what a test triggers.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens started on the way here
        }
    }

    /** Taps the home tile: the screen its drill opens. */
    private Activity tile(String name) {
        StandIn.homeModule(main, name);
        return StandIn.next(main);
    }

    /**
     * The cast assumes the screen's content_web id is a WebView; the screens checked here are all
     * built that way.
     */
    private static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.content_web)).getLastLoadedUrl();
    }

    /** What the page does through a JavaScript interface the screen gave it. */
    private static void pageCalls(WebView web, String name, String method, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        // Every argument is taken to be a String: the type array is filled with String.class, so
        // getMethod finds only an overload with that many String parameters, e.g. one argument
        // looks up notice(String), none looks up location().
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method call = bridge.getClass().getMethod(method, types);
        // Lets the reflective call through even when the bridge class itself is not public.
        call.setAccessible(true);
        call.invoke(bridge, args);
        // The condition is true from the start, so this wait ends on its first check.
        StandIn.idleUntil(() -> true);
    }

    @Test
    public void configuredPageTilesLoadThePagesTheirDrillsName() {
        Activity news = tile("社区资讯");
        assertTrue(news instanceof CommonWebViewActivity);
        assertEquals(WEB + "/generate/news.html", loaded(news));
        assertEquals(WEB + "/generate/guide.html", loaded(tile("办事指南")));
        // Survey and vote take different query keys (userid versus userId, plus type, community c1
        // and phone for votes), and since the comparison is exact, key case and order both matter.
        assertEquals(WEB + "/generate/survey.html?type=2&userid=" + uid, loaded(tile("满意度调查")));
        assertEquals(WEB + "/generate/vote.html?type=1&communityid=c1&userId=" + uid + "&mobile=" + PHONE, loaded(tile("社区投票")));
        assertEquals(WEB + "/generate/standad/pingtaihezuo.html", loaded(tile("平台合作")));

        Activity service = tile("物业服务");
        assertTrue(service instanceof HomeWebViewActivity);
        assertEquals(WEB + "/generate/standad/service.html", loaded(service));

        Activity partner = tile("合作商家");
        assertTrue(partner instanceof CustomWebViewActivity);
        assertEquals(WEB + "/generate/standad/thridweb1.html", loaded(partner));
        // The partner page's tv_jump starts one more screen, and that screen must load the partner
        // page itself.
        partner.findViewById(R.id.tv_jump).performClick();
        assertEquals(WEB + "/generate/partner.html", loaded(StandIn.next(partner)));
    }

    @Test
    public void theEnrollmentFormGetsBackThePhotoThePersonPicked() throws Exception {
        Activity form = tile("在线报名");
        assertTrue(form instanceof LotteryAddWebActivity);
        assertEquals(WEB + "/generate/enroll.html?userId=" + uid, loaded(form));

        WebView web = form.findViewById(R.id.content_web);
        // Plays the page's bridge message: a JSON envelope naming the upload handler and callback
        // id cb1, which the screen has to answer through evaluated JavaScript.
        pageCalls(web, "WVJBInterface", "notice", "{\"handlerName\":\"upload\",\"callbackId\":\"cb1\",\"data\":{}}");
        form.getWindow().getDecorView().findViewById(R.id.from_images).performClick();
        Intent pick = StandIn.startedForResult(form);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real three-byte temp file backs the picked URI: the resolver's cursor maps the content
        // URI to that path in the DATA column, so a lookup of the URI's file path finds an
        // existing file.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Uri picked = Uri.parse("content://gallery/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{photo.getPath()}});
        shadowOf(form.getContentResolver()).setCursor(picked, cursor);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // Waits for a script mentioning cb1, the upload callback; String.valueOf turns a null
        // result into "null", so contains does not throw before any script has run.
        StandIn.idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("cb1"));
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        // The checked quotes are backslash-escaped because the JSON answer sits as a string inside
        // the evaluated script; both code 0 and a url field must be present.
        assertTrue(answer, answer.contains("\\\"code\\\":0") && answer.contains("\\\"url\\\":"));
    }

    @Test
    public void laundryOpensTheServersSiteAndHandsItTheLocation() throws Exception {
        Activity intro = tile("洗衣服务");
        assertTrue(intro instanceof LaundryWebViewActivity);
        assertEquals(WEB + "/generate/standad/twash.html", loaded(intro));
        intro.findViewById(R.id.tv_jump).performClick();
        Activity laundry = StandIn.next(intro);
        assertTrue(laundry instanceof LaundryActivity);
        WebView[] web = new WebView[1];
        // The laundry WebView is searched for under layout_web on each check, and the one-element
        // array lets the lambda hand the found view out of the wait.
        StandIn.idleUntil(() -> (web[0] = firstWebView(laundry.findViewById(R.id.layout_web))) != null);
        assertEquals(WEB + "/twash/index.html", shadowOf(web[0]).getLastLoadedUrl());

        pageCalls(web[0], "andriodJs", "location");
        // The location call is answered by loading a javascript: URL that calls onAppLocation with
        // longitude, latitude, city, district, street and an empty msg.
        assertEquals("javascript:onAppLocation({lng:'121.4737',lat:'31.2304',city:'上海市',district:'黄浦区',street:'南京东路',msg:''})",
                shadowOf(web[0]).getLastLoadedUrl());
    }

    /**
     * Depth-first with children in index order: returns the view when it is a WebView, otherwise
     * the first WebView in its subtree, otherwise null; null input also gives null because
     * instanceof is false for it.
     */
    private static WebView firstWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = firstWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMiniProgramTileHandsItsRequestToWechatAndOpensNoScreenOfItsOwn() {
        // Reset so the zero toast count covers only this tap.
        ShadowToast.reset();
        StandIn.homeModule(main, "小程序商城");
        StandIn.idleUntil(() -> true);
        // The tap must start no activity of the app's own and show no toast.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
