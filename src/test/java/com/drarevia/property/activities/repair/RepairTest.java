/*
 * Drives the repair screens under Robolectric against the server object StandIn.fresh() returns.
 * Each test signs in a resident with a bound house and reaches a screen through the home grid or
 * the Mine tab. It then works the views and checks both the texts shown and the records the server
 * stored. The static helpers chain together: openModule and mineItem click an entry, then hand off
 * to next, which waits for a started intent of the wanted class and builds that activity, because
 * Robolectric records started activities without creating them. setUp runs before each test,
 * resetting the server and the pay refresh flag and granting the permissions that the camera,
 * microphone and phone features need.
 */
package com.drarevia.property.activities.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.common.CommonAppraiseActivity;
import com.drarevia.property.activities.common.CommonWebViewActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.common.Constants;
import com.drarevia.property.entities.CategoryEntity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import standin.StandInServer;

/** Home › 报事报修 (RepairActivity) and Mine › 我的报修: report, track, rate and pay repairs. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {
    /**
     * Credentials that residentWithHouse registers and then logs in with.
     */
    public static final String PHONE = "13800000091";
    public static final String PASSWORD = "abc123";

    /**
     * The server the app talks to; tests read its stored records (users, repairs, orders) to check
     * what the screens sent.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Taken anew before each test; the assertions read records(...).get(0) as the test's own
        // first record.
        server = StandIn.fresh();
        // as in a fresh process: no pay result screen has been shown yet
        Constants.IS_PAY_REFRESH = "1";
        // Granting these up front lets runtime permission checks pass with no system prompt to
        // answer.
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    /** Registers, logs in and binds house A010100001 (1栋1单元101室 in 阳光小区). */
    public static MainActivity residentWithHouse() {
        // Registration must come before logIn, and bindHouse needs the logged-in MainActivity that
        // logIn returns.
        StandIn.register(PHONE, PASSWORD);
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        StandIn.bindHouse(main, "A010100001");
        return main;
    }

    /** Clicks the home tab's module tile of this name and returns the screen it opens. */
    public static <T extends Activity> T openModule(MainActivity main, String name, Class<T> type) {
        // Selecting the home tab first makes the module grid the visible page, whichever tab was
        // active before.
        main.performClick(MainActivity.TAB_HOME);
        GridView grid = (GridView) main.findViewById(R.id.home_module_grid);
        // The grid fills only once the module names have loaded, so its count is read only after
        // the name appears.
        StandIn.idleUntil(() -> StandIn.texts(main).contains(name));
        // Every position is checked with no early exit, so each entry with a matching name gets
        // clicked.
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((CategoryEntity.Module) grid.getItemAtPosition(i)).getModulename())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // The click only records a start intent; next turns it into a live activity.
        return next(main, type);
    }

    /** Once the activity has started one of this type, starts it as the system would (earlier starts are passed over). */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // A one-element array, because the lambda cannot assign to a local variable.
        Intent[] next = new Intent[1];
        StandIn.idleUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so intents of other classes
            // are consumed here and dropped, and the wait ends at the first intent of the wanted
            // type.
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && type.getName().equals(started.getComponent().getClassName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        // setup() takes the activity through create, start and resume with the intent it was
        // started with.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** The logged-in resident's uid at the stand-in. */
    public static String uid(StandInServer server) {
        // Each test registers one resident, so the first user record is the logged-in one.
        return server.records("users").get(0).get("uid").getAsString();
    }

    /** Seeds JSON written with single quotes. */
    public static void seed(String json) {
        // For example {'rid':'rp1'} becomes {"rid":"rp1"}; every apostrophe is replaced, so seeded
        // values cannot contain one.
        StandIn.seed(json.replace('\'', '"'));
    }

    /** Clicks the clickable view that holds this text (a list row, a grid item). */
    public static void clickText(Activity activity, String text) {
        // The matched view is often a text inside a row whose listener sits on an ancestor, so the
        // loop climbs parents until it finds a view with a listener. Some ancestor must have one.
        View view = StandIn.viewWithText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Mine tab › the grid item of this name: the screen it opens. */
    public static <T extends Activity> T mineItem(MainActivity main, String name, Class<T> type) {
        // Switching to the Mine tab makes its grid the one holding the text.
        main.performClick(MainActivity.TAB_MINE);
        StandIn.idleUntil(() -> StandIn.texts(main).contains(name));
        clickText(main, name);
        return next(main, type);
    }

    /** Clicks the row of this text on a history list and opens the detail it asks for. */
    public static <T extends Activity> ActivityController<T> openRow(Activity history, String text, Class<T> detail) {
        // The history list fills asynchronously, so the wait comes before the click.
        StandIn.idleUntil(() -> StandIn.texts(history).contains(text));
        clickText(history, text);
        // The detail is built from the intent the history screen started for a result. The
        // controller is returned rather than the activity so a test can pause and resume it later.
        return Robolectric.buildActivity(detail, StandIn.startedForResult(history)).setup();
    }

    /** Takes a photo with the camera the report screen asks for. */
    public static void takePhoto(Activity report) {
        // get_photo opens the source choice, and from_camera then asks for the capture intent
        // checked below.
        report.findViewById(R.id.get_photo).performClick();
        report.getWindow().getDecorView().findViewById(R.id.from_camera).performClick();
        Intent capture = StandIn.startedForResult(report);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A small bitmap returned as the "data" extra, the thumbnail form of an
        // ACTION_IMAGE_CAPTURE result.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Delivers the result to the report screen's onActivityResult, as the camera app would.
        shadowOf(report).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** Records a video on the recorder screen (the camera writes the file) and hands it back. */
    static void recordVideo(Activity report) throws IOException {
        report.findViewById(R.id.get_photo).performClick();
        report.getWindow().getDecorView().findViewById(R.id.from_video).performClick();
        Intent toRecorder = StandIn.startedForResult(report);
        // The recorder screen is built from the intent the report started for a result.
        Activity recorder = Robolectric.buildActivity(MovieRecorderActivity.class, toRecorder).setup().get();
        // The first click starts recording and the second stops it, after which the recorder
        // finishes with the file path as its result.
        recorder.findViewById(R.id.record_button).performClick();
        recorder.findViewById(R.id.record_button).performClick();
        assertTrue(recorder.isFinishing());
        // No camera writes under Robolectric, so bytes are written at the returned path to give
        // the report screen an existing file.
        write(shadowOf(recorder).getResultIntent().getStringExtra("path"));
        // Hands the recorder's result back to the report screen.
        StandIn.returnResult(report, toRecorder, recorder);
    }

    /** Holds the record button for a second (the microphone writes the file the player then opens). */
    static void recordVoice(Activity report) throws IOException {
        String[] recorded = new String[1];
        // The provider runs when the player is given a data source. It captures the path the app
        // recorded to from DataSource's private dataSource field and reports a 2000 ms clip with
        // no prepare delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field path = DataSource.class.getDeclaredField("dataSource");
                path.setAccessible(true);
                recorded[0] = (String) path.get(source);
            } catch (ReflectiveOperationException e) {
                // A missing field would otherwise leave the path null and fail later, less
                // clearly, in write.
                throw new AssertionError(e);
            }
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        View button = report.findViewById(R.id.record_button);
        // Down and up share the down time, and the up event's time is 1100 ms later, matching the
        // real sleep in between.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        try {
            // the button keeps recordings of at least a second by the wall clock
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 5, 5, 0));
        // recorded[0] is set once the player has opened the recording, which this path relies on
        // happening by the time the up event has been handled.
        write(recorded[0]);
    }

    /**
     * Writes four bytes so the file at the path exists and is not empty; the path must not be
     * null.
     */
    private static void write(String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
    }

    @Test
    public void aReportedRepairWithPhotosVideoAndVoiceOpensInMyRepairs() throws IOException {
        MainActivity main = residentWithHouse();
        // The repair screen is reached from the home grid, the same way a resident gets there.
        Activity report = openModule(main, "报事报修", RepairActivity.class);
        // Tapping the type name opens the repair protocol page, checked through the url extra.
        report.findViewById(R.id.type_name).performClick();
        Activity protocol = next(report, CommonWebViewActivity.class);
        assertEquals(API.REPAIR_PROTOCOL_URL, protocol.getIntent().getStringExtra("url"));
        Spinner rooms = (Spinner) report.findViewById(R.id.room_spinner);
        // The room list loads asynchronously; position 1 is the room stored as 卫生间 below.
        StandIn.idleUntil(() -> rooms.getCount() == 3);
        rooms.setSelection(1);
        // Picking a room reloads the part list, so the wait is for its new count of 2, and
        // position 1 becomes 淋浴.
        StandIn.idleUntil(() -> ((Spinner) report.findViewById(R.id.part_spinner)).getCount() == 2);
        ((Spinner) report.findViewById(R.id.part_spinner)).setSelection(1);
        // Runs pending main-looper work so the spinner selection callbacks finish before the
        // empty-form submit.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clearing toasts makes the next read come from this click only.
        ShadowToast.reset();
        report.findViewById(R.id.action_request).performClick();
        assertEquals("文字、图片和语音，任选其一提交", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.content_edit)).setText("淋浴喷头漏水");

        takePhoto(report);
        takePhoto(report);
        takePhoto(report);
        // A video taken after three photos does not count toward the photo limit, since the fourth
        // camera request below is refused with the three-picture message.
        recordVideo(report);
        ShadowToast.reset();
        report.findViewById(R.id.get_photo).performClick();
        report.getWindow().getDecorView().findViewById(R.id.from_camera).performClick();
        assertEquals("最多上传三张图片", ShadowToast.getTextOfLatestToast());
        recordVoice(report);
        GridView days = (GridView) report.findViewById(R.id.hope_date_list);
        // Picks the day at position 1; the stored hopetime is "1".
        days.performItemClick(null, 1, 1);

        report.findViewById(R.id.action_request).performClick();
        // The confirmation dialog appears once the submit is accepted, and its ok button opens the
        // history list.
        Dialog done = StandIn.dialogWith(report.getString(R.string.repail_note));
        done.findViewById(R.id.ok).performClick();
        Activity history = next(report, RepairHistoryActivity.class);
        StandIn.idleUntil(() -> StandIn.texts(history).contains("淋浴喷头漏水"));

        JsonObject repair = server.records("repairs").get(0);
        assertEquals("卫生间", repair.get("room").getAsString());
        assertEquals("淋浴", repair.get("location").getAsString());
        assertEquals("1栋1单元101室", repair.get("housename").getAsString());
        assertEquals(3, repair.getAsJsonArray("photos").size());
        // Non-empty names show that the video and the voice recording were both uploaded with the
        // repair.
        assertFalse(repair.get("videoname").getAsString().isEmpty());
        assertFalse(repair.get("radioname").getAsString().isEmpty());
        assertEquals("1", repair.get("hopetime").getAsString());
    }

    @Test
    public void theKeyboardsDoneKeyInTheReportFieldsLeavesTheFormAsItIs() {
        Activity report = openModule(residentWithHouse(), "报事报修", RepairActivity.class);
        EditText content = (EditText) report.findViewById(R.id.content_edit);
        content.setText("门锁坏了");
        // the soft keyboard's action key hands the listener no key event
        content.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((EditText) report.findViewById(R.id.other_time_edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(report.isFinishing());
        assertEquals("门锁坏了", content.getText().toString());
    }

    @Test
    public void photosTakenAfterTheVideoAreAllSent() throws IOException {
        Activity report = openModule(residentWithHouse(), "报事报修", RepairActivity.class);
        ((EditText) report.findViewById(R.id.content_edit)).setText("阳台漏水");
        // The reverse order of the first test: video first, then three photos.
        recordVideo(report);
        takePhoto(report);
        takePhoto(report);
        takePhoto(report);

        report.findViewById(R.id.action_request).performClick();
        // Waiting for the confirmation dialog ensures the repair has been stored before the
        // records are read.
        StandIn.dialogWith(report.getString(R.string.repail_note));
        JsonObject repair = server.records("repairs").get(0);
        assertEquals(3, repair.getAsJsonArray("photos").size());
        assertFalse(repair.get("videoname").getAsString().isEmpty());
    }

    @Test
    public void myRepairsListTheRepairsAndTheDetailShowsTheHandlingTimeline() {
        MainActivity main = residentWithHouse();
        // Three repairs are seeded: two for this resident (one with two handling steps) and rp3
        // for another user, which must not be listed.
        seed("{'repairs':[{'rid':'rp1','userid':'" + uid(server) + "','rcontent':'厨房水龙头坏了','rtime':'2024-12-01 08:00:00',"
                + "'rstatus':'03','rstatusvalue':'处理中','housename':'1栋1单元101室','solves':["
                + "{'solvetime':'2024-12-01 09:30:00','solveresult':'已派维修师傅'},"
                + "{'solvetime':'2024-12-01 15:00:00','solveresult':'更换水龙头，已修好'}]},"
                + "{'rid':'rp2','userid':'" + uid(server) + "','rcontent':'楼道灯不亮','rstatus':'01','rstatusvalue':'已提交'},"
                + "{'rid':'rp3','userid':'someone','rcontent':'别人的报修'}]}");

        Activity history = mineItem(main, "我的报修", RepairHistoryActivity.class);
        StandIn.idleUntil(() -> StandIn.texts(history).contains("楼道灯不亮"));
        assertFalse(StandIn.texts(history).contains("别人的报修"));

        Activity detail = openRow(history, "厨房水龙头坏了", RepairDetailActivity.class).get();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("更换水龙头，已修好"));
        List<String> texts = StandIn.texts(detail);
        assertTrue(texts.contains("已派维修师傅"));
        // The solve time is shown split into a separate date text and time text.
        assertTrue(texts.contains("2024-12-01"));
        assertTrue(texts.contains("15:00:00"));
    }

    @Test
    public void aRatedRepairShowsItsRatingOnTheDetail() {
        MainActivity main = residentWithHouse();
        // Status 08 with iscommend 0 marks a finished repair that has not been rated.
        seed("{'repairs':[{'rid':'rp1','userid':'" + uid(server) + "','rcontent':'马桶堵了','rstatus':'08',"
                + "'rstatusvalue':'已完工','iscommend':'0','usertype':'0'}]}");
        // reporting a new repair, the screen first asks for the rating of the handled one
        Activity report = openModule(main, "报事报修", RepairActivity.class);
        AlertDialog prompt = (AlertDialog) StandIn.dialogWith("您有1个未评价报修");
        // The negative button of the unrated prompt leads to the history list instead of the new
        // report form.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Activity history = next(report, RepairHistoryActivity.class);
        ActivityController<RepairDetailActivity> controller = openRow(history, "马桶堵了", RepairDetailActivity.class);
        Activity detail = controller.get();
        View rate = detail.findViewById(R.id.comment_view);
        // The rate entry shows only once the detail has loaded an unrated repair.
        StandIn.idleUntil(() -> rate.getVisibility() == View.VISIBLE);

        rate.performClick();
        Activity appraise = next(detail, CommonAppraiseActivity.class);
        ((RatingBar) appraise.findViewById(R.id.ratingBar_all)).setRating(4);
        ((EditText) appraise.findViewById(R.id.fitment_content_ed)).setText("师傅很专业");
        appraise.findViewById(R.id.submit_btn).performClick();
        // The appraise screen finishes after the rating is accepted.
        StandIn.idleUntil(appraise::isFinishing);

        // Pausing and resuming the detail makes it reload, so the rating now appears, the rate
        // entry hides and the server marks the repair rated.
        controller.pause().resume();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("师傅很专业"));
        assertEquals(View.GONE, rate.getVisibility());
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.ratingBar_all)).getRating(), 0f);
        assertEquals("1", server.records("repairs").get(0).get("iscommend").getAsString());
    }

    @Test
    public void aRepairBillIsPaidOnlineUnpaidOrFaceToFace() {
        MainActivity main = residentWithHouse();
        seed("{'repairs':[{'rid':'rp1','userid':'" + uid(server) + "','rcontent':'换门锁','rstatus':'07',"
                + "'rstatusvalue':'待付款','ischarge':'1','amount':'50.00','orderno':'R20241201','houseid':'h101'}]}");
        Activity detail = openRow(mineItem(main, "我的报修", RepairHistoryActivity.class), "换门锁", RepairDetailActivity.class).get();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("￥50.00"));

        detail.findViewById(R.id.online_pay).performClick();
        Intent toPay = StandIn.startedForResult(detail);
        Activity pay = Robolectric.buildActivity(RepairPayForActivity.class, toPay).setup().get();
        // the pay channels come with the server's pay parameters
        StandIn.idleUntil(() -> pay.findViewById(R.id.pay_alipay_rb) != null);
        pay.findViewById(R.id.pay_for).performClick();
        StandIn.dialogWith("是否确认支付？").findViewById(R.id.confirm_button).performClick();
        // The order is created when the confirmation is accepted; its fields show the bill's order
        // number, amount and chosen channel.
        StandIn.idleUntil(() -> !server.records("orders").isEmpty());
        JsonObject order = server.records("orders").get(0);
        assertEquals("R20241201", order.get("orderno").getAsString());
        assertEquals("alipay", order.get("paytype").getAsString());
        assertEquals("50.00", order.get("totalamount").getAsString());
        assertEquals("01", order.get("paystatus").getAsString());
        // the order goes to Alipay, which answers without paying: the screen stays, no result screen
        assertFalse(pay.isFinishing());

        // Closes the pay screen so the detail can take the face-to-face path next.
        pay.finish();
        detail.findViewById(R.id.cash_payment).performClick();
        StandIn.dialogWith("是否执行当面付款?").findViewById(R.id.confirm_button).performClick();
        // A second order record appears for the face-to-face payment; index 0 is then checked for
        // its offline flag and repair id.
        StandIn.idleUntil(() -> server.records("orders").size() == 2);
        assertEquals("1", server.records("orders").get(0).get("offlinepay").getAsString());
        assertEquals("rp1", server.records("orders").get(0).get("rid").getAsString());
        // After the face-to-face payment the detail still shows the bill amount.
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("￥50.00"));
    }
}
