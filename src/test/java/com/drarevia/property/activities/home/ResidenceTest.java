/*
 * Robolectric tests drive the app's home-tab screens from a logged-in MainActivity and check both
 * what each screen shows and what lands in the StandInServer records. Each test starts from
 * setUp's fresh server and granted permissions, then calls logIn with the house codes it needs. It
 * then opens a module by name and follows started intents with StandIn.next, or builds the target
 * activity itself from a captured intent when results must be sent back. Asynchronous loads are
 * awaited with StandIn.idleUntil on visible texts, toasts or record counts rather than fixed
 * sleeps. Private helpers build seed JSON and photo files that the tests feed in.
 */
package com.drarevia.property.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.drillable.AhomeAfileActivity;
import com.drarevia.property.activities.express.ExpressCollectionActivity;
import com.drarevia.property.activities.opendoor.BlueToothDoorActivity;
import com.drarevia.property.activities.progress.ProjectMonthListActivity;
import com.drarevia.property.activities.progress.ProjectProgressActivity;
import com.drarevia.property.activities.progress.ProjectWebActivity;
import com.drarevia.property.activities.visitor.VisitorActivity;
import com.drarevia.property.activities.visitor.VisitorHistoryActivity;
import com.drarevia.property.activities.visitor.VisitorSelectionActivity;
import com.drarevia.property.activities.visitor.VisitorShareActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.views.WheelView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * The home tab's resident services, from login on: move-in centre (registration, documents,
 * delivery inspection), visitor passes, parcels, the Bluetooth door, the house archive and
 * construction progress. A tall screen, so every seeded row is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ResidenceTest {
    /**
     * One account is shared by all tests; logIn registers it on each run, since setUp replaces the
     * server.
     */
    private static final String PHONE = "13800000101";
    private static final String PASSWORD = "abc123";

    /**
     * Set anew in setUp before every test and read by the assertions, uid and pass; tests never
     * share it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Each test gets its own server and records, so record indices such as get(0) refer only
        // to data created or seeded in that test.
        server = StandIn.fresh();
        // Grants these permissions to the application shadow up front, so the screens' permission
        // checks pass and no flow stops at a request step.
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** Registered earlier; logs in and binds the houses of these codes. */
    private MainActivity logIn(String... houseCodes) {
        // Register comes before logIn on every call; calling logIn twice in one test registers the
        // same phone a second time.
        StandIn.register(PHONE, PASSWORD);
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        // Binds houses in argument order; with no codes the user has no bound house, as the
        // construction-progress test uses.
        for (String code : houseCodes) {
            StandIn.bindHouse(main, code);
        }
        return main;
    }

    /** Taps the home tab's module with this name: the screen it opens. */
    private static Activity openModule(MainActivity main, String name) {
        // StandIn.next reads the screen started from main; any intent still queued on main would
        // be returned instead.
        StandIn.openModule(main, name);
        return StandIn.next(main);
    }

    /** The last view of the action bar that reacts to clicks (its right button). */
    private static View rightButton(Activity activity) {
        // The cast fails with ClassCastException for screens that are not XTActionBarActivity, so
        // only use this on such screens.
        return lastClickable(((XTActionBarActivity) activity).getXTActionBar());
    }

    /**
     * Depth-first search that keeps the last clickable view in pre-order. A child's match replaces
     * its parent's, and a later child replaces an earlier one. For a bar whose children are back
     * (clickable), title, right (clickable), the result is right. Returns null when nothing in the
     * tree has a click listener.
     */
    private static View lastClickable(View root) {
        View found = root.hasOnClickListeners() ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View inner = lastClickable(((ViewGroup) root).getChildAt(i));
                // A null result from a child keeps the earlier match rather than clearing it.
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    private String uid() {
        // Takes the first user record, which after logIn is this test's single account; without a
        // registered user get(0) fails.
        return server.records("users").get(0).get("uid").getAsString();
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing (null) or names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRegisteredVisitorGetsAPassWithItsQrCode() {
        // A single bound house, A010100001, which the server shows as 1栋1单元101室.
        Activity visitor = openModule(logIn("A010100001"), "访客邀约");
        assertTrue(visitor instanceof VisitorActivity);
        assertEquals("1栋1单元101室", text(visitor, R.id.house_name));
        // the bound house is the user's only one, so no picker opens
        visitor.findViewById(R.id.house_name).performClick();
        // A null next intent proves the tap on house_name started nothing.
        assertNull(shadowOf(visitor).getNextStartedActivity());
        ((EditText) visitor.findViewById(R.id.visitor_name)).setText("张三");
        visitor.findViewById(R.id.women).performClick();

        visitor.findViewById(R.id.visiting_reason).performClick();
        // The reason screen is built by hand from the captured intent so its result can be handed
        // back through StandIn.returnResult.
        Intent toReason = StandIn.startedForResult(visitor);
        Activity reason = Robolectric.buildActivity(VisitorSelectionActivity.class, toReason).setup().get();
        reason.findViewById(R.id.relative).performClick();
        reason.findViewById(R.id.yes).performClick();
        // returnResult passes the reason screen's result to the visitor screen's onActivityResult
        // for the toReason request.
        StandIn.returnResult(visitor, toReason, reason);

        visitor.findViewById(R.id.visiting_time).performClick();
        Intent toTime = StandIn.startedForResult(visitor);
        Activity time = Robolectric.buildActivity(VisitorSelectionActivity.class, toTime).setup().get();
        WheelView day = (WheelView) time.findViewById(R.id.wheelView);
        // Scrolls the day wheel down by one row, using the height of the first row of its first
        // child as the row height.
        day.scrollTo(0, ((ViewGroup) day.getChildAt(0)).getChildAt(0).getHeight());
        // The ACTION_UP lets the wheel settle on the row it was scrolled to; the 100 ms idle runs
        // the main-looper work that follows before ok is tapped.
        day.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        time.findViewById(R.id.ok).performClick();
        StandIn.returnResult(visitor, toTime, time);
        // One row down from the start picks the next day, and the hour stays at 12:00.
        assertEquals("明天12时00分", text(visitor, R.id.visiting_time));

        // getNextStartedActivity pops the queue, so draining it here makes StandIn.next below see
        // the pass screen and not a selection screen.
        while (shadowOf(visitor).getNextStartedActivity() != null) {
            // the two selection screens started above
        }
        visitor.findViewById(R.id.get_tow).performClick();
        Activity pass = StandIn.next(visitor);
        assertTrue(pass instanceof VisitorShareActivity);
        JsonObject stored = server.records("visitors").get(0);
        // The pass screen's code extra must equal the visitcode the server stored, so the pass
        // comes from the server's answer.
        assertEquals(stored.get("visitcode").getAsString(), pass.getIntent().getStringExtra("code"));
        assertEquals("女", stored.get("sex").getAsString());
        assertTrue(StandIn.texts(pass).containsAll(Arrays.asList("张三(女)", "1栋1单元101室", "亲戚", "未到访")));
        // A non-null drawable shows a QR image was set from that code.
        assertNotNull(((ImageView) pass.findViewById(R.id.tow_dimensional_img)).getDrawable());
    }

    @Test
    public void aPassNeedsTheVisitorsName() {
        Activity visitor = openModule(logIn("A010100001"), "访客邀约");
        // Tapping get_tow with an empty name field must stop before any request, so no visitor
        // record is created.
        visitor.findViewById(R.id.get_tow).performClick();

        assertEquals("请填写来访人姓名", String.valueOf(((EditText) visitor.findViewById(R.id.visitor_name)).getError()));
        assertTrue(server.records("visitors").isEmpty());
    }

    @Test
    public void theVisitorHistoryReopensAPassRefusesAnExpiredOneAndCancelsOne() {
        MainActivity main = logIn("A010100001");
        // Seeds three passes: v1 and v3 dated 2099 and v2 dated 2020, so only v2 is past its
        // validity and should be shown as 已失效.
        StandIn.seed("{\"visitors\":[" + pass("v1", "李四", "2099-01-01 09:00") + "," + pass("v2", "王五", "2020-01-01 09:00")
                + "," + pass("v3", "赵六", "2099-01-02 10:00") + "]}");
        Activity visitor = openModule(main, "访客邀约");
        rightButton(visitor).performClick();
        Activity history = StandIn.next(visitor);
        assertTrue(history instanceof VisitorHistoryActivity);
        // Waiting for 赵六, the last of the three, ensures the whole list has been rendered.
        StandIn.idleUntil(() -> StandIn.texts(history).contains("赵六(男)"));
        assertTrue(StandIn.texts(history).containsAll(Arrays.asList("李四(男)", "王五(男)", "已失效")));
        ListView list = (ListView) history.findViewById(R.id.listView);

        // Row 1 is v2, the expired pass: tapping it only shows a toast and starts no screen.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("此二维码已失效，请重新生成", ShadowToast.getTextOfLatestToast());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Row 0 is v1; its code extra is code-v1, as pass() builds it.
        Intent reopened = StandIn.startedForResult(history);
        assertEquals(VisitorShareActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("code-v1", reopened.getStringExtra("code"));

        // Row 2 is v3; its delete button asks for confirmation in a dialog, and 确认 confirms it.
        list.getChildAt(2).findViewById(R.id.delete_button).performClick();
        StandIn.viewWithText(StandIn.dialogWith("确认取消此次访客吗？").getWindow().getDecorView(), "确认").performClick();
        StandIn.idleUntil(() -> !StandIn.texts(history).contains("赵六(男)"));
        // Only v3 is removed on the server, leaving v1 and v2.
        assertEquals(2, server.records("visitors").size());
        assertTrue(StandIn.texts(history).contains("李四(男)"));
    }

    @Test
    public void aPassThatCannotBeWrittenToThePhoneSaysSoAndCanBeSavedAgain() {
        MainActivity main = logIn("A010100001");
        StandIn.seed("{\"visitors\":[" + pass("v1", "李四", "2099-01-01 09:00") + "]}");
        Activity visitor = openModule(main, "访客邀约");
        rightButton(visitor).performClick();
        Activity history = StandIn.next(visitor);
        StandIn.idleUntil(() -> StandIn.texts(history).contains("李四(男)"));
        ListView list = (ListView) history.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The pass screen is built by hand from the history's result intent so its save button can
        // be tapped directly.
        Activity pass = Robolectric.buildActivity(VisitorShareActivity.class, StandIn.startedForResult(history)).setup().get();

        // the phone has no camera folder, so the picture cannot be written there
        View save = pass.findViewById(R.id.save);
        save.performClick();
        StandIn.idleUntil(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the save button is clickable again, so the user can retry.
        assertTrue(save.isClickable());
    }

    /**
     * Builds one seeded visitor record owned by the logged-in user, so it needs uid() and cannot
     * be static. Fields are joined into the JSON unescaped, so names must not contain quotes or
     * backslashes. The validity uses the first ten characters of time: 2099-01-01 09:00 gives
     * 有效期至2099-01-01 23:59.
     */
    private String pass(String rid, String name, String time) {
        return "{\"rid\":\"" + rid + "\",\"userid\":\"" + uid() + "\",\"visitcode\":\"code-" + rid + "\",\"name\":\"" + name
                + "\",\"sex\":\"男\",\"roommumber\":\"1栋1单元101室\",\"visitreason\":\"朋友\",\"visitortime\":\"" + time
                + "\",\"validity\":\"有效期至" + time.substring(0, 10) + " 23:59\"}";
    }

    @Test
    public void aParcelAtTheDeskIsTakenWithThePickupTime() {
        Activity parcels = openModule(logIn("A010100001"), "快递代收");
        assertTrue(parcels instanceof ExpressCollectionActivity);
        // Waiting for YT9876543210 means the list has loaded; ZT5550001111 must not be among the
        // rows shown.
        StandIn.idleUntil(() -> StandIn.texts(parcels).contains("YT9876543210"));
        assertTrue(StandIn.texts(parcels).containsAll(Arrays.asList("SF1234567890", "取件密码6021", "取件密码3318")));
        assertFalse(StandIn.texts(parcels).contains("ZT5550001111"));

        ListView list = (ListView) parcels.findViewById(R.id.exp_list);
        // Row 0 is the parcel that records.get(0) is checked against below; the dialog's 确定
        // confirms the pickup.
        list.getChildAt(0).findViewById(R.id.btn_pickup_ok).performClick();
        StandIn.viewWithText(StandIn.dialogWith("请确认您的包裹已经取到！").getWindow().getDecorView(), "确定").performClick();

        StandIn.idleUntil(() -> StandIn.texts(parcels).contains("已取件"));
        // The pickup time the server stored must be the same text the row shows, so the screen
        // displays the server's value.
        String taken = server.records("parcels").get(0).get("taketime").getAsString();
        // Status 1 marks the parcel as taken.
        assertEquals("1", server.records("parcels").get(0).get("status").getAsString());
        assertTrue(StandIn.texts(parcels).contains(taken));
        // The other parcel's code is still listed after the pickup.
        assertTrue(StandIn.texts(parcels).contains("取件密码3318"));
    }

    @Test
    public void theBluetoothDoorShowsTheNearbyDoorAndTimesOutWhenNoControllerAnswers() {
        MainActivity main = logIn("A010100001");
        // The adapter is enabled before the door screen starts, so the screen's startup can begin
        // an LE scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandIn.openModule(main, "手机开门");
        Intent toDoor = shadowOf(main).getNextStartedActivity();
        assertEquals(BlueToothDoorActivity.class.getName(), toDoor.getComponent().getClassName());
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<BlueToothDoorActivity> controller = Robolectric.buildActivity(BlueToothDoorActivity.class, toDoor).setup();
        Activity door = controller.get();

        // A fake nearby device named YX_d1; the screen shows it as 门禁 d1 and logs its id as d1, so
        // the part after YX_ serves as the door id.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");
        shadowOf(device).setName("YX_d1");
        ScanResult result = new ScanResult(device, null, -60, 0);
        // Feeds the result to every scan callback the screen registered, at signal strength -60.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        StandIn.idleUntil(() -> StandIn.texts(door).contains("门禁 d1"));

        StandIn.viewWithText(door.getWindow().getDecorView(), "开门").performClick();
        // Advancing the main looper by three seconds, with no controller reply, lets the screen's
        // response timeout fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("蓝牙响应超时", ShadowToast.getTextOfLatestToast());
        // The failed attempt is logged to the server: door d1, status 0, and the timeout text as
        // its content.
        StandIn.idleUntil(() -> !server.records("doorlogs").isEmpty());
        JsonObject log = server.records("doorlogs").get(0);
        assertEquals("d1", log.get("rid").getAsString());
        assertEquals("0", log.get("status").getAsString());
        assertEquals("蓝牙响应超时", log.get("content").getAsString());
        // Runs the screen through its destroy steps so it ends with the test.
        controller.destroy();
    }

    @Test
    public void aPhoneWithoutBluetoothOpensTheDoorScreenWithItsHint() {
        MainActivity main = logIn("A010100001");
        // With Bluetooth reported unsupported, the door screen warns with a toast and shows its
        // no-door hint.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        StandIn.openModule(main, "手机开门");
        Activity door = Robolectric.buildActivity(BlueToothDoorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("该手机不支持蓝牙", ShadowToast.getTextOfLatestToast());
        assertEquals("无可用门禁，请打开手机蓝牙", text(door, R.id.tv_error_text));
    }

    @Test
    public void theHouseArchiveListsTheFilesOfTheChosenHouseWithTheirImages() {
        Activity archive = openModule(logIn("A010100001"), "一户一档");
        assertTrue(archive instanceof AhomeAfileActivity);
        StandIn.idleUntil(() -> StandIn.texts(archive).contains("交房验收单"));
        // The spinner's item puts the community name before the house name.
        assertEquals("阳光小区1栋1单元101室", ((Spinner) archive.findViewById(R.id.house_spinner)).getSelectedItem());
        assertTrue(StandIn.texts(archive).containsAll(Arrays.asList("购房合同", "2024-01-10", "4")));
        // 装修备案 must not appear in the list for this house.
        assertFalse(StandIn.texts(archive).contains("装修备案"));
        ListView list = (ListView) archive.findViewById(R.id.list);
        // Row 0's file has two images and row 1's has three.
        assertEquals(2, ((GridView) list.getChildAt(0).findViewById(R.id.photos_view)).getCount());
        assertEquals(3, ((GridView) list.getChildAt(1).findViewById(R.id.photos_view)).getCount());
    }

    @Test
    public void constructionProgressShowsAProjectsMonthsAndAMonthsDetail() {
        // No house is bound here; the project list loads two projects regardless.
        Activity projects = openModule(logIn(), "工程进展");
        assertTrue(projects instanceof ProjectProgressActivity);
        RecyclerView list = (RecyclerView) projects.findViewById(R.id.rv_product);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Tapping project 0 opens its month list.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Activity months = StandIn.next(projects);
        assertTrue(months instanceof ProjectMonthListActivity);
        StandIn.idleUntil(() -> StandIn.texts(months).contains("2024年5月 十二层结构施工"));
        assertTrue(StandIn.texts(months).containsAll(Arrays.asList("阳光小区二期", "2024年6月 主体结构封顶", "最新进展")));
        // 2024年6月 基坑开挖 must not be listed among this project's months.
        assertFalse(StandIn.texts(months).contains("2024年6月 基坑开挖"));

        RecyclerView monthList = (RecyclerView) months.findViewById(R.id.rv_product_months);
        monthList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = StandIn.next(months);
        assertTrue(detail instanceof ProjectWebActivity);
        // The detail screen gets the month's text through the details extra rather than loading it
        // itself.
        assertTrue(detail.getIntent().getStringExtra("details").contains("二期主体结构全部封顶"));
    }

    @Test
    public void theDeliveryInspectionShowsTheHousesStatusAndItsInspections() {
        // With house A010100001 the screen shows the delivered status, its dates, area, handover
        // notes and each inspection result.
        Activity inspection = openModule(logIn("A010100001"), "交付验房");
        assertTrue(inspection instanceof HouseInspectionActivity);
        StandIn.idleUntil(() -> StandIn.texts(inspection).contains("已交付"));
        assertTrue(StandIn.texts(inspection).containsAll(Arrays.asList("1栋1单元101室", "2024-06-30", "2024-06-15", "12.5",
                "钥匙两把，门禁卡一张", "需整改", "合格")));
    }

    @Test
    public void aHouseWhoseInspectionIsNotOpenShowsNotOpenYet() {
        // House A020200002 answers 暂未开通, and the delivered status never appears.
        Activity inspection = openModule(logIn("A020200002"), "交付验房");
        StandIn.idleUntil(() -> "暂未开通".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(StandIn.texts(inspection).contains("已交付"));
    }

    /** The home tab's move-in centre, once its entries have arrived. */
    private static Activity moveInCentre(MainActivity main) {
        Activity centre = openModule(main, "入住中心");
        // 查看交付验房结果 is one of the entries, so its appearance means they have loaded.
        StandIn.idleUntil(() -> StandIn.texts(centre).contains("查看交付验房结果"));
        return centre;
    }

    /** The move-in centre's entry with this view id: the screen it opens. */
    private static Activity centreEntry(MainActivity main, int entry) {
        Activity centre = moveInCentre(main);
        centre.findViewById(entry).performClick();
        // Each call opens the centre afresh, so a test can reach the same entry twice.
        return StandIn.next(centre);
    }

    @Test
    public void theMoveInCentreWelcomesToTheCommunityWithItsEntries() {
        Activity centre = moveInCentre(logIn("A010100001"));
        assertTrue(centre instanceof NewLiveHomeActivity);
        assertTrue(StandIn.texts(centre).containsAll(Arrays.asList("欢迎入住阳光小区", "新业主请依次完成以下入住手续",
                "登记住户、车辆与联系方式", "缴纳首期物业费", "上传入住所需的资料照片")));

        centre.findViewById(R.id.relative_house_inspection).performClick();
        assertTrue(StandIn.next(centre) instanceof HouseInspectionActivity);
    }

    @Test
    public void residentInformationIsSavedAndReadBackOnTheNextVisit() {
        MainActivity main = logIn("A010100001");
        Activity form = centreEntry(main, R.id.relative_data_registration);
        StandIn.idleUntil(() -> StandIn.texts(form).contains("请如实填写住户信息，物业将据此办理入住"));
        // startsWith allows text after the house name.
        assertTrue(text(form, R.id.text_house).startsWith("1栋1单元101室"));
        ((EditText) form.findViewById(R.id.ed_phone)).setText("13912345678");
        ((EditText) form.findViewById(R.id.ed_tel)).setText("021-12345678");
        ((EditText) form.findViewById(R.id.ed_phone_address)).setText("阳光路1号");
        ((EditText) form.findViewById(R.id.ed_email)).setText("200000");
        form.findViewById(R.id.save).performClick();
        // The success toast is awaited before going on, so the reread below sees the saved values.
        StandIn.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        form.findViewById(R.id.people_add).performClick();
        Activity owner = StandIn.next(form);
        assertTrue(owner instanceof InfoAddWebActivity);
        // The owner form opens as a web page whose address carries this user's uid and the
        // community id c1.
        assertEquals("http://127.0.0.1:18765/web/checkin/owner.html?userid=" + uid() + "&communityid=c1",
                shadowOf((WebView) owner.findViewById(R.id.content_web)).getLastLoadedUrl());

        // A second visit must read the four values back from the server into the fields.
        Activity again = centreEntry(main, R.id.relative_data_registration);
        StandIn.idleUntil(() -> "阳光路1号".equals(text(again, R.id.ed_phone_address)));
        assertEquals("13912345678", text(again, R.id.ed_phone));
        assertEquals("021-12345678", text(again, R.id.ed_tel));
        assertEquals("200000", text(again, R.id.ed_email));
    }

    @Test
    public void registrationWithoutAMobilePhoneIsRefused() {
        Activity form = centreEntry(logIn("A010100001"), R.id.relative_data_registration);
        StandIn.idleUntil(() -> StandIn.texts(form).contains("请如实填写住户信息，物业将据此办理入住"));
        ((EditText) form.findViewById(R.id.ed_tel)).setText("021-12345678");
        form.findViewById(R.id.save).performClick();

        // The mobile field is required; with it empty, the landline typed is not saved to the
        // check-in record.
        assertEquals("请输入移动电话！", ShadowToast.getTextOfLatestToast());
        assertFalse(server.records("checkins").get(0).has("fixedtel"));
    }

    @Test
    public void uploadedMoveInDocumentsShowInTheAttachmentList() throws Exception {
        MainActivity main = logIn("A010100001");
        Activity upload = centreEntry(main, R.id.relative_data_upload);
        Button button = (Button) upload.findViewById(R.id.upload_bt);
        // Waits for the button's label to read 重新上传 before the first tap, which opens photo
        // adding.
        StandIn.idleUntil(() -> "重新上传".equals(button.getText().toString()));
        button.performClick();
        upload.findViewById(R.id.add_photo).performClick();
        // The from_images option is looked up through the window's decor view; its tap starts the
        // gallery for a result.
        upload.getWindow().getDecorView().findViewById(R.id.from_images).performClick();
        Intent toGallery = StandIn.startedForResult(upload);
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(photo("a.png"), photo("b.png")));
        // The gallery answer is the list of paths under the picker's PHOTO_PATHS extra; the two
        // files come from photo().
        shadowOf(upload).receiveResult(toGallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", photos));
        GridView grid = (GridView) upload.findViewById(R.id.show_photos_gridview);
        StandIn.idleUntil(() -> grid.getCount() == 2);

        // The second tap uploads; the screen finishes once the upload succeeds.
        button.performClick();
        StandIn.idleUntil(upload::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        List<String> keys = new ArrayList<>();
        // The server keeps one key per photo, each beginning with checkin/.
        server.records("checkins").get(0).getAsJsonArray("photos").forEach((key) -> keys.add(key.getAsString()));
        assertEquals(2, keys.size());
        assertTrue(keys.get(0).startsWith("checkin/"));

        // Reopening the entry loads the two uploaded photos back into the grid.
        Activity again = centreEntry(main, R.id.relative_data_upload);
        GridView shown = (GridView) again.findViewById(R.id.show_photos_gridview);
        StandIn.idleUntil(() -> shown.getCount() == 2);
    }

    /**
     * Writes a 40×30 ARGB PNG into the app's cache directory and returns its path; a file already
     * there with the same name is overwritten.
     */
    private static String photo(String name) throws Exception {
        File file = new File(DrareViaApplication.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
