/*
 * Delivers a JPush notification whose extra JSON names a circle post, and follows it to
 * CircleDetailActivity along two paths. One path is the dialog shown over the logged-in
 * MainActivity. The other is the system notification, whose content intent passes through
 * PushAgentActivity. setUp seeds post p81 and registers the user, and each test logs in before
 * delivering, so the detail screen can load the post's title or content. Started activities and
 * loaded texts are awaited with StandIn.idleUntil rather than checked once.
 */
package com.drarevia.property.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.circle.CircleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.jpush.android.api.JPushInterface;

/** A push about a circle post: its dialog in the screen in front, and the tapped notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String PHONE = "13800000081";
    private static final String PASSWORD = "abc123";
    /**
     * The id matches the rid of the post seeded in setUp. The same payload is used for both
     * deliveries.
     */
    private static final String DRILL = "{\"method\":\"1010\",\"kind\":\"1\",\"id\":\"p81\",\"isvalidate\":\"N\"}";

    private DrareViaApplication app;

    @Before
    public void setUp() {
        StandIn.fresh();
        app = DrareViaApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        // a neighbour's post in 阳光小区
        StandIn.seed("{\"circle.posts\":[{\"rid\":\"p81\",\"communityid\":\"c1\",\"typeid\":\"ct1\",\"userid\":\"u82\","
                + "\"nickname\":\"老周\",\"title\":\"谁家的猫走丢了\",\"content\":\"在3栋楼下，橘色的\",\"praisenum\":\"0\","
                + "\"cmmtnum\":\"0\",\"publishdate\":\"2024-05-01 09:00:00\"}]}");
        // Only registers the account; each test logs in with it itself.
        StandIn.register(PHONE, PASSWORD);
    }

    @Test
    public void aReceivedPushShowsItsDialogInTheScreenInFrontAndOpensThePost() {
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        JPushInterface.deliverNotification(app, 81, "家在示例", "圈子有新动态", DRILL);

        // every open screen registers for the push; the one in front, registered last, shows its dialog last
        AlertDialog dialog = (AlertDialog) StandIn.dialogWith("您的圈子有一条新的动态，请查看详情");
        assertEquals("新消息", shadowOf(dialog).getTitle().toString());
        // In this dialog, the negative button is the one that leads to the post.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // the detail is started for request code 1001 (earlier starts are in the same queue)
        Intent[] toDetail = new Intent[1];
        StandIn.idleUntil(() -> {
            // Each call takes the next queued start. Starts with any other request code are
            // consumed and skipped until the start for 1001 appears.
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            toDetail[0] = started != null && started.requestCode == 1001 ? started.intent : null;
            return toDetail[0] != null;
        });
        assertEquals(CircleDetailActivity.class.getName(), toDetail[0].getComponent().getClassName());
        // The detail activity is built by hand from the captured intent, so it receives whatever
        // that intent carries.
        Activity detail = Robolectric.buildActivity(CircleDetailActivity.class, toDetail[0]).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("谁家的猫走丢了"));
    }

    @Test
    public void aTappedNotificationOpensThePostThroughThePushAgent() throws Exception {
        StandIn.logIn(PHONE, PASSWORD);
        JPushInterface.deliverNotification(app, 82, "家在示例", "圈子有新动态", DRILL);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The single delivery must post exactly one notification, which is looked up by its id,
        // 82.
        assertEquals(1, shadowOf(manager).size());
        // Sending the content intent stands for the user's tap. The activity it starts is then
        // read from the application's queue, not an activity's.
        shadowOf(manager).getNotification(82).contentIntent.send();
        Intent[] toAgent = new Intent[1];
        StandIn.idleUntil(() -> (toAgent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PushAgentActivity.class.getName(), toAgent[0].getComponent().getClassName());

        Activity agent = Robolectric.buildActivity(PushAgentActivity.class, toAgent[0]).setup().get();
        // The agent finishes itself during setup. StandIn.next then gives the activity it handed
        // over to, which must be the post detail.
        assertTrue(agent.isFinishing());
        Activity detail = StandIn.next(agent);
        assertTrue(detail instanceof CircleDetailActivity);
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("在3栋楼下，橘色的"));
    }
}
