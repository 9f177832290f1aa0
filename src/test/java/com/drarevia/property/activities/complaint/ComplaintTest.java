/*
 * Files, lists, refreshes and rates complaints, reusing RepairTest's helpers to get a resident
 * with a bound house, open home modules and Mine items, seed server data and open list rows. setUp
 * resets the server and grants permissions. Each test then logs in, opens ComplaintActivity or
 * ComplaintHistoryActivity, and checks both the screen texts and the records the server holds.
 */
package com.drarevia.property.activities.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.common.CommonAppraiseActivity;
import com.drarevia.property.activities.repair.RepairTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;
import standin.StandInServer;

/** Home › 投诉建议 (ComplaintActivity) and Mine › 我的投诉: file, track and rate complaints. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    @Test
    public void aFiledComplaintWithAPhotoShowsInMyComplaints() {
        MainActivity main = RepairTest.residentWithHouse();
        Activity complaint = RepairTest.openModule(main, "投诉建议", ComplaintActivity.class);
        // With a bound house the screen stays open; the unbound test below shows it finishing at
        // once otherwise.
        assertFalse(complaint.isFinishing());
        ((EditText) complaint.findViewById(R.id.content_edit)).setText("夜间施工噪音太大");
        // Attaches one photo, matched later by the filed record's photos array of size 1.
        RepairTest.takePhoto(complaint);

        complaint.findViewById(R.id.action_request).performClick();
        // Submitting asks for confirmation first: the ok button of the complaint_note dialog sends
        // the complaint, and then the history screen opens.
        StandIn.dialogWith(complaint.getString(R.string.complaint_note)).findViewById(R.id.ok).performClick();
        Activity history = RepairTest.next(complaint, ComplaintHistoryActivity.class);
        StandIn.idleUntil(() -> StandIn.texts(history).contains("夜间施工噪音太大"));

        JsonObject filed = server.records("complaints").get(0);
        // The house name is that of the house residentWithHouse bound.
        assertEquals("1栋1单元101室", filed.get("housename").getAsString());
        assertEquals(1, filed.getAsJsonArray("photos").size());
    }

    @Test
    public void withoutABoundHouseTheComplaintScreenSaysSoAndCloses() {
        StandIn.register(RepairTest.PHONE, RepairTest.PASSWORD);
        MainActivity main = StandIn.logIn(RepairTest.PHONE, RepairTest.PASSWORD);
        // Reset so getTextOfLatestToast reads the toast shown on opening the screen, not one left
        // from login.
        ShadowToast.reset();
        Activity complaint = RepairTest.openModule(main, "投诉建议", ComplaintActivity.class);
        assertEquals("您还未绑定房产", ShadowToast.getTextOfLatestToast());
        assertTrue(complaint.isFinishing());
    }

    @Test
    public void myComplaintsListTheComplaintsAndTheDetailShowsTheHandlingTimeline() {
        MainActivity main = RepairTest.residentWithHouse();
        String uid = RepairTest.uid(server);
        // Seeds two complaints for this user: cp1 in status 02 with one handling entry, and cp2 in
        // status 01 with none.
        RepairTest.seed("{'complaints':[{'rid':'cp1','userid':'" + uid + "','rcontent':'垃圾没有及时清运','rstatus':'02',"
                + "'rstatusvalue':'处理中','solves':[{'solvetime':'2024-11-20 10:00:00','solveresult':'已通知保洁主管'}]},"
                + "{'rid':'cp2','userid':'" + uid + "','rcontent':'小区门禁常坏','rstatus':'01','rstatusvalue':'已提交'}]}");

        Activity history = RepairTest.mineItem(main, "我的投诉", ComplaintHistoryActivity.class);
        StandIn.idleUntil(() -> StandIn.texts(history).contains("小区门禁常坏"));
        Activity detail = RepairTest.openRow(history, "垃圾没有及时清运", ComplaintDetailActivity.class).get();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("已通知保洁主管"));
        // The detail must show the handling entry's time 10:00:00 as well as its result.
        assertTrue(StandIn.texts(detail).contains("10:00:00"));
    }

    @Test
    public void aComplaintRemovedOnTheServerLeavesMyComplaintsOnAPullToRefresh() {
        MainActivity main = RepairTest.residentWithHouse();
        RepairTest.seed("{'complaints':[{'rid':'cp1','userid':'" + RepairTest.uid(server) + "','rcontent':'小区门禁常坏',"
                + "'rstatus':'01','rstatusvalue':'已提交'}]}");
        Activity history = RepairTest.mineItem(main, "我的投诉", ComplaintHistoryActivity.class);
        StandIn.idleUntil(() -> StandIn.texts(history).contains("小区门禁常坏"));

        // the property office removed it meanwhile; the pull asks again 100 ms after it starts
        RepairTest.seed("{'complaints':[]}");
        ((PtrFrameLayout) history.findViewById(R.id.ptr_frame)).autoRefresh(true, 0);
        // Advancing exactly that delay lets the refresh request go out, and idleUntilAnswered
        // waits for its answer before the row is checked to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StandIn.idleUntilAnswered();
        assertFalse(StandIn.texts(history).contains("小区门禁常坏"));
    }

    @Test
    public void aRatedComplaintShowsItsRatingOnTheDetail() {
        MainActivity main = RepairTest.residentWithHouse();
        // Status 04 with iscommend 0 is the state in which the detail offers rating, seen as
        // comment_view turning visible.
        RepairTest.seed("{'complaints':[{'rid':'cp1','userid':'" + RepairTest.uid(server) + "','rcontent':'电梯异响',"
                + "'rstatus':'04','rstatusvalue':'已解决','iscommend':'0','usertype':'0'}]}");
        ActivityController<ComplaintDetailActivity> controller =
                RepairTest.openRow(RepairTest.mineItem(main, "我的投诉", ComplaintHistoryActivity.class), "电梯异响", ComplaintDetailActivity.class);
        Activity detail = controller.get();
        View rate = detail.findViewById(R.id.comment_view);
        StandIn.idleUntil(() -> rate.getVisibility() == View.VISIBLE);

        rate.performClick();
        Activity appraise = RepairTest.next(detail, CommonAppraiseActivity.class);
        ((RatingBar) appraise.findViewById(R.id.ratingBar_channels)).setRating(3);
        ((EditText) appraise.findViewById(R.id.fitment_content_ed)).setText("处理及时");
        appraise.findViewById(R.id.submit_btn).performClick();
        // The appraise screen finishing marks the end of the submit.
        StandIn.idleUntil(appraise::isFinishing);

        // Pausing and resuming runs the detail's resume path again, after which the rating entry
        // is hidden and the stored text and 3 stars show.
        controller.pause().resume();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("处理及时"));
        assertFalse(rate.getVisibility() == View.VISIBLE);
        // A delta of 0 makes this an exact float match.
        assertEquals(3f, ((RatingBar) detail.findViewById(R.id.ratingBar_channels)).getRating(), 0f);
    }
}
