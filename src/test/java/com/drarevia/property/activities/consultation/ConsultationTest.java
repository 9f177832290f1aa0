/*
 * Files a consultation with a photo, is turned away without a bound house, and views and rates a
 * handled consultation. setUp resets the server, grants permissions and registers the phone, so
 * the users collection holds that user before any test reads its uid. consultation, history and
 * open chain together: open the module from home, reach the history through the action bar's right
 * view, then click the history row holding a given text.
 */
package com.drarevia.property.activities.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.common.CommonAppraiseActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

/** Consultations (home module 咨询服务, drill 1049): asking one, its history and detail, rating it. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {
    private static final String PHONE = "13800000028";
    private static final String PASSWORD = "abc123";

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        StandIn.register(PHONE, PASSWORD);
    }

    private static Activity consultation(MainActivity main) {
        StandIn.openModule(main, "咨询服务");
        Activity consultation = StandIn.next(main);
        assertTrue(consultation instanceof ConsultationActivity);
        return consultation;
    }

    /** The consultation history from the form's history icon. */
    private static Activity history(MainActivity main) {
        Activity consultation = consultation(main);
        StandIn.actionBarRightView((XTActionBarActivity) consultation).performClick();
        return StandIn.next(consultation);
    }

    /** Opens the history row showing this text. */
    private static Activity open(Activity history, String text) {
        StandIn.idleUntil(() -> StandIn.texts(history).contains(text));
        View row = StandIn.viewWithText(history.getWindow().getDecorView(), text);
        // Climbs to the ancestor whose parent is the ListView, so the click goes to the whole row
        // rather than the inner text view.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        return StandIn.next(history);
    }

    @Test
    public void aConsultationWithAPhotoIsListedInTheHistoryAndItsDetailShowsIt() throws Exception {
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        StandIn.bindHouse(main, "A010100001");
        Activity form = consultation(main);

        form.findViewById(R.id.layout_house).performClick();
        // Confirming the house chooser dialog fills et_house with the bound house's name.
        StandIn.viewWithText(StandIn.dialogWith("确定").getWindow().getDecorView(), "确定").performClick();
        assertEquals("1栋1单元101室", ((TextView) form.findViewById(R.id.et_house)).getText().toString());
        // The phone field is prefilled with the login phone.
        assertEquals(PHONE, ((EditText) form.findViewById(R.id.phone_edit)).getText().toString());
        ((EditText) form.findViewById(R.id.et_describe)).setText("楼下商铺装修噪音很大，能规定施工时间吗？");

        GridView photos = (GridView) form.findViewById(R.id.gv_upload);
        // Cell 0 of the upload grid offers a source menu; after the picked photo comes back the
        // grid holds 2 cells while the saved record has 1 picture, so one cell is not a picture.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        StandIn.viewWithText(form.getWindow().getDecorView(), "从相册选择").performClick();
        Intent pick = StandIn.startedForResult(form);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(StandIn.photoFile())));
        assertEquals(2, photos.getAdapter().getCount());

        form.findViewById(R.id.btn_commit).performClick();
        // The form closes itself once the submission succeeds.
        StandIn.idleUntil(form::isFinishing);

        Activity detail = open(history(main), "楼下商铺装修噪音很大，能规定施工时间吗？");
        StandIn.idleUntil(() -> StandIn.texts(detail).containsAll(Arrays.asList(
                "楼下商铺装修噪音很大，能规定施工时间吗？", PHONE, "阳光小区")));
        JsonObject saved = server.records("consults").get(0);
        // Binding A010100001 yields the estate id h101 stored with the consultation.
        assertEquals("h101", saved.get("estateid").getAsString());
        assertEquals(1, saved.getAsJsonArray("picArr").size());
    }

    @Test
    public void withoutABoundHouseTheFormSaysSoAndCloses() {
        Activity form = consultation(StandIn.logIn(PHONE, PASSWORD));

        // Without a bound house, tapping the house field shows a toast and finishes the form.
        form.findViewById(R.id.layout_house).performClick();

        assertEquals("您还未绑定房产", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aFinishedConsultationShowsItsHandlingAndCanBeRated() {
        // The phone was registered in setUp, so users index 0 is this user.
        String uid = server.records("users").get(0).get("uid").getAsString();
        // The seeded record carries both picarr and picArr and two handle entries whose solutions
        // the detail must list.
        StandIn.seed("{\"consults\":[{\"consultid\":\"k1\",\"userid\":\"" + uid + "\",\"communityname\":\"阳光小区\","
                + "\"estateid\":\"h101\",\"linktel\":\"" + PHONE + "\",\"content\":\"小区什么时候通燃气？\","
                + "\"subtime\":\"2024-05-20 09:00:00\",\"status\":\"已完成\",\"picarr\":[],\"picArr\":[],\"handle\":["
                + "{\"solution\":\"物业已受理\",\"soltime\":\"2024-05-20 10:00:00\"},"
                + "{\"solution\":\"燃气公司排期六月底通气\",\"soltime\":\"2024-05-22 15:00:00\"}]}]}");
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);

        Activity detail = open(history(main), "小区什么时候通燃气？");
        StandIn.idleUntil(() -> StandIn.texts(detail).containsAll(Arrays.asList("物业已受理", "燃气公司排期六月底通气")));

        detail.findViewById(R.id.btn_praise).performClick();
        Activity appraise = StandIn.next(detail);
        assertTrue(appraise instanceof CommonAppraiseActivity);
        ((RatingBar) appraise.findViewById(R.id.ratingBar_all)).setRating(5);
        ((EditText) appraise.findViewById(R.id.fitment_content_ed)).setText("回复及时，解释清楚。");
        appraise.findViewById(R.id.submit_btn).performClick();
        StandIn.idleUntil(appraise::isFinishing);

        // RESULT_OK goes back to the detail; the server record then holds the comment, the whole
        // rating as the string "5", and its unchanged content.
        assertEquals(Activity.RESULT_OK, shadowOf(appraise).getResultCode());
        JsonObject rated = server.records("consults").get(0);
        assertEquals("回复及时，解释清楚。", rated.get("commentcontent").getAsString());
        assertEquals("5", rated.get("evaluatewhole").getAsString());
        assertEquals("小区什么时候通燃气？", rated.get("content").getAsString());
    }
}
