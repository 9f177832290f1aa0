/*
 * Exercises the points lottery web page behind the home tab's lottery tile, and the list of the
 * user's prizes. setUp registers a user and seeds that user's points records before login, so the
 * login answer carries the balance. It keeps the server, the logged-in main screen and the user id
 * for the tests. pageSends plays the page's side by calling the notice method of the JavaScript
 * interface that the screen registered under WVJBInterface. The messages it sends follow the
 * handlerName and data shape that the screen parses.
 */
package com.drarevia.property.activities.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.mine.LotteryListActivity;
import com.drarevia.property.entities.UserInfoEntity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

/** The points lottery page of the home tab's lottery tile, its bridge to the app, and my prizes. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    private static final String PHONE = "13800000124";
    private static final String PASSWORD = "abc123";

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
        // The uid is read right after registering, so the seeded records can name this user.
        uid = server.records("users").get(0).get("uid").getAsString();
        // 500 points gained, 400 spent: the login answer carries 100 left of 500
        StandIn.seed("{\"integrals\":[{\"userid\":\"" + uid + "\",\"type\":\"plus\",\"integralname\":\"每日签到\",\"integralvalue\":\"500\"},"
                + "{\"userid\":\"" + uid + "\",\"type\":\"minus\",\"integralname\":\"积分抽奖\",\"integralvalue\":\"400.0\"}]}");
        // Logging in after the seed makes the current user's points come from those records.
        main = StandIn.logIn(PHONE, PASSWORD);
        // Every activity started while logging in is popped, so later next calls only see the ones
        // the tests cause.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens started on the way here
        }
    }

    /** A message the page sends through the bridge the screen gave it. */
    private static void pageSends(WebView web, String message) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("WVJBInterface");
        // The method is found by reflection because the test doesn't know the interface object's
        // class, and setAccessible lets it be called even if that class is not public.
        java.lang.reflect.Method notice = bridge.getClass().getMethod("notice", String.class);
        notice.setAccessible(true);
        notice.invoke(bridge, message);
        // Idling once runs whatever the bridge posted to the main looper before the test checks
        // the results.
        StandIn.idleUntil(() -> true);
    }

    @Test
    public void theLotteryPageSpendsAndAddsPointsAndItsPrizeIsSharedToTheCircle() throws Exception {
        main.performClick(MainActivity.TAB_MINE);
        TextView points = main.findViewById(R.id.mine_consume_msg);
        StandIn.idleUntil(() -> "100积分".equals(points.getText().toString()));
        StandIn.homeModule(main, "积分抽奖");
        Activity lottery = StandIn.next(main);
        WebView web = lottery.findViewById(R.id.content_web);
        // The page address carries the community id and this user's id as query parameters.
        assertEquals("http://127.0.0.1:18765/web/lottery.html?communityid=c1&userid=" + uid, shadowOf(web).getLastLoadedUrl());

        pageSends(web, "{\"handlerName\":\"jsToMobileIntegralCallBack\",\"data\":{\"usenum\":10,\"addnum\":30}}");
        UserInfoEntity user = DrareViaApplication.getInstance().getCurrentUser();
        // Using 10 and adding 30 moves the balance from 100 to 120 and the total from 500 to 530.
        assertEquals("120", user.getIntegralnum());
        assertEquals("530", user.getIntegraltotal());

        pageSends(web, "{\"handlerName\":\"jsToMobileAlertCallBack\",\"data\":{\"value\":\"恭喜抽中电影票一张\",\"recordid\":\"lr1\"}}");
        // The alert text asks whether to share the prize to the neighbourhood circle, and
        // confirming opens a dialog for the share's words.
        StandIn.dialogWith("恭喜抽中电影票一张,是否分享到邻里圈？").findViewById(R.id.confirm_button).performClick();
        AlertDialog say = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText words = (EditText) shadowOf(say).getView();
        words.setText("手气不错");
        // The neutral button sends the share with the typed words.
        say.getButton(Dialog.BUTTON_NEUTRAL).performClick();
        StandIn.idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject share = server.records("circle.shares").get(0);
        assertEquals("手气不错", share.get("content").getAsString());
        // The share refers to record lr1, named in the alert message, and has the type lottery.
        assertEquals("lr1", share.get("shareid").getAsString());
        assertEquals("lottery", share.get("type").getAsString());
    }

    @Test
    public void myPrizesListTheUsersLotteryRecords() {
        // Two prize records are seeded for this user, and the list must show fields from both of
        // them.
        StandIn.seed("{\"lotteries\":[{\"rid\":\"lr1\",\"userid\":\"" + uid + "\",\"lotteryname\":\"电影票一张\",\"lotterymsg\":\"到物业中心领取\","
                + "\"lotterydate\":\"2024-05-01\"},{\"rid\":\"lr2\",\"userid\":\"" + uid + "\",\"lotteryname\":\"积分 50\","
                + "\"lotterymsg\":\"已存入积分\",\"lotterydate\":\"2024-05-03\"}]}");
        StandIn.homeModule(main, "积分抽奖");
        Activity lottery = StandIn.next(main);
        lottery.findViewById(R.id.lottery_history_btn).performClick();
        Activity prizes = StandIn.next(lottery);
        assertTrue(prizes instanceof LotteryListActivity);
        StandIn.idleUntil(() -> StandIn.texts(prizes).contains("电影票一张"));
        assertTrue(StandIn.texts(prizes).containsAll(Arrays.asList("到物业中心领取", "积分 50", "2024-05-03")));
    }
}
