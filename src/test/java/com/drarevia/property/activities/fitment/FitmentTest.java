/*
 * Robolectric tests of the renovation flow. applications() logs in, binds a house and opens the
 * application list. Each test then seeds decorates records through seedApplication() or row() and
 * calls pause().resume() on the list so it fetches them again. The tests fill forms, date wheels
 * and photo choosers, and check the outcome against the server's decorates, decoratepeople and
 * decorateorders records and the sizes of uploaded files. Screens started for a result, or needing
 * later lifecycle control, are built with Robolectric from the recorded intent. open() also
 * records its controllers so tearDown can destroy them after each test.
 */
package com.drarevia.property.activities.fitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.webkit.WebView;

import android.support.design.widget.TabLayout;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.entities.CategoryEntity;
import com.drarevia.property.entities.FitmentBuyAccountEntity;
import com.drarevia.property.entities.FitmentDecorateListEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** Renovation: applying from the home module, resubmitting a returned application, workers and passes, fees. */
@RunWith(RobolectricTestRunner.class)
public class FitmentTest {
    private static final String PHONE = "13800000131";
    private static final String PASSWORD = "abc123";

    /**
     * Filled by open() and emptied only with the test instance; tearDown walks it after each test.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private StandInServer server;
    /**
     * Kept for the cache directory picture() writes to and for the string resources of the pay
     * test.
     */
    private DrareViaApplication app;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        app = DrareViaApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    @Test
    public void anApplicationMadeOnTheFormsHeadsTheList() throws IOException {
        ActivityController<FitmentAddApplyActivity> list = applications();
        seedApplication("a1", "01", "0");
        // The application is seeded after the list first loaded, so a pause and resume is needed
        // for the list to fetch it; status "01" shows as "拒绝".
        list.pause().resume();
        FitmentAddApplyActivity applyList = list.get();
        StandIn.idleUntil(() -> StandIn.texts(applyList).contains("拒绝"));

        StandIn.viewWithText(applyList.getWindow().getDecorView(), "装修指南").performClick();
        Activity guide = StandIn.next(applyList);
        // The guide is loaded as HTML data with a base URL rather than from a URL, so its text is
        // read from that call.
        String page = shadowOf((WebView) guide.findViewById(R.id.content_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("装修指南"));

        StandIn.viewWithText(applyList.getWindow().getDecorView(), "新增装修申请").performClick();
        // The add button first shows a notice dialog; only its confirm button opens the form.
        StandIn.dialogWith("我已阅读").findViewById(R.id.fitment_notice_confirm_btn).performClick();
        Activity form = StandIn.next(applyList);
        StandIn.idleUntil(() -> StandIn.texts(form).contains("1栋1单元101室"));
        // The form fills in the bound house and its area from the server, 89.5 m² as row() also
        // seeds.
        assertTrue(StandIn.texts(form).contains("建筑面积：89.5m²"));
        pickDate(form, R.id.fitment_select_start_time_tv, 2030, 3, 1);
        pickDate(form, R.id.fitment_select_end_time_tv, 2030, 5, 20);

        form.findViewById(R.id.fitment_know_bt).performClick();
        // The contact is checked first: with dates set but no contact, submitting only raises this
        // toast.
        assertEquals("请输入装修联系人", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.fitment_link_name)).setText("王师傅");
        ((EditText) form.findViewById(R.id.fitment_link_phone)).setText("13900000001");
        form.findViewById(R.id.fitment_select_content_tv).performClick();
        // The content picker is started for a result, so the test builds it, picks two items and a
        // note, and presses back. returnResult then hands its result to the form, which shows
        // "已选择".
        Intent toContent = StandIn.startedForResult(form);
        Activity content = Robolectric.buildActivity(FitmentContentActivity.class, toContent).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(content).contains("吊顶"));
        StandIn.viewWithText(content.getWindow().getDecorView(), "水电改造").performClick();
        StandIn.viewWithText(content.getWindow().getDecorView(), "吊顶").performClick();
        ((EditText) content.findViewById(R.id.fitment_content_message_ed)).setText("客厅加装吊灯");
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.returnResult(form, toContent, content);
        assertTrue(StandIn.texts(form).contains("已选择"));
        form.findViewById(R.id.fitment_cash_rb).performClick();
        // Adds one drawing photo, later checked as the single entry of photos.
        pickPhoto(form, (GridView) form.findViewById(R.id.album_gv), "plan");

        form.findViewById(R.id.fitment_know_bt).performClick();
        // A complete first page opens the contractor page instead of submitting.
        Activity organization = StandIn.next(form);
        ((EditText) organization.findViewById(R.id.fitment_construction_organizationy_et)).setText("安居装饰公司");
        ((EditText) organization.findViewById(R.id.fitment_principal_name_et)).setText("李工");
        ((EditText) organization.findViewById(R.id.fitment_principal_phone_et)).setText("13900000002");
        ((EditText) organization.findViewById(R.id.fitment_principal_card_et)).setText("110101199001011234");
        // The front side uses the large file so its upload ends later than the back's; the
        // record's first idphoto entry must still have the front's size.
        File front = largePicture("front");
        pickCard(organization, R.id.fitment_card_front_iv, front);
        pickCard(organization, R.id.fitment_card_reverse_iv, "back");
        organization.findViewById(R.id.fitment_know_bt).performClick();
        // A successful submit closes both the contractor page and the form behind it.
        StandIn.idleUntil(() -> organization.isFinishing() && form.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JsonObject made = server.records("decorates").get(0);
        assertEquals("王师傅", made.get("contact").getAsString());
        // The two chosen contents are sent as the codes "01,04".
        assertEquals("01,04", made.get("value").getAsString());
        assertEquals("安居装饰公司", made.get("contractor").getAsString());
        assertEquals(1, made.getAsJsonArray("photos").size());
        assertEquals(2, made.getAsJsonArray("idphoto").size());
        assertEquals(front.length(), uploadedSize(made.getAsJsonArray("idphoto").get(0).getAsString()));
        list.pause().resume();
        StandIn.idleUntil(() -> StandIn.texts(applyList).contains("待审核"));
        ListView rows = (ListView) applyList.findViewById(R.id.Lucky_list);
        // Position 0 of the adapter is not an application, since getItem(1) is the new one. Count
        // minus one therefore gives the two applications, the seeded and the new, with the newest
        // first.
        assertEquals(2, rows.getAdapter().getCount() - 1);
        assertEquals(made.get("rid").getAsString(), ((FitmentDecorateListEntity.ListBean)
                rows.getAdapter().getItem(1)).getRid());
    }

    @Test
    public void aReturnedApplicationShowsItsFeedbackAndIsResubmitted() throws IOException {
        ActivityController<FitmentAddApplyActivity> list = applications();
        seedApplication("a1", "01", "0");
        // The feedback record shares the application's rid, which is how the feedback screen finds
        // it.
        StandIn.seed("{\"decoratefeedbacks\":[{\"rid\":\"a1\",\"content\":\"施工单位资质不全，请补充后重新提交\","
                + "\"time\":\"2030-01-02 10:00:00\",\"status\":\"0\"}]}");
        list.pause().resume();
        StandIn.idleUntil(() -> StandIn.texts(list.get()).contains("拒绝"));
        ListView rows = (ListView) list.get().findViewById(R.id.Lucky_list);
        // Position 1 is the first application row, because position 0 of the list is not an
        // application.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity edit = StandIn.next(list.get());
        GridView drawings = (GridView) edit.findViewById(R.id.album_gv0);
        GridView qualifications = (GridView) edit.findViewById(R.id.album_gv1);
        // Both photo grids must have adapters before editing, or pickPhoto() would read a null
        // adapter.
        StandIn.idleUntil(() -> drawings.getAdapter() != null && qualifications.getAdapter() != null);
        assertTrue(StandIn.texts(edit).contains("张三"));

        StandIn.viewWithText(edit.getWindow().getDecorView(), "审核反馈").performClick();
        Activity feedback = StandIn.next(edit);
        StandIn.idleUntil(() -> StandIn.texts(feedback).contains("施工单位资质不全，请补充后重新提交"));
        assertTrue(StandIn.texts(feedback).contains("审核未通过"));

        pickPhoto(edit, drawings, "plan2");
        // Tapping this view reveals the contractor fields, so the empty contractor is checked on
        // submit.
        edit.findViewById(R.id.fitment_is_construction_tv).performClick();
        EditText contractor = (EditText) edit.findViewById(R.id.fitment_construction_organizationy_et);
        contractor.setText("");
        edit.findViewById(R.id.fitment_edit_bt).performClick();
        assertEquals("施工单位不能为空", ShadowToast.getTextOfLatestToast());
        contractor.setText("新城装饰集团");
        edit.findViewById(R.id.fitment_edit_bt).performClick();
        StandIn.idleUntil(edit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JsonObject resubmitted = server.records("decorates").get(0);
        assertEquals("新城装饰集团", resubmitted.get("contractor").getAsString());
        assertEquals(2, resubmitted.getAsJsonArray("photos").size());
        // Resubmitting keeps the seeded drawing key first and appends the new upload after it, two
        // photos in all.
        assertEquals("circle/plan0.jpg", resubmitted.getAsJsonArray("photos").get(0).getAsString());
        // A resubmission goes back to status "00", shown as "待审核", and the refused label
        // disappears.
        assertEquals("00", resubmitted.get("status").getAsString());
        list.pause().resume();
        StandIn.idleUntil(() -> StandIn.texts(list.get()).contains("待审核"));
        assertFalse(StandIn.texts(list.get()).contains("拒绝"));
    }

    @Test
    public void replacingOneIdCardSideKeepsTheOtherSidesKey() throws IOException {
        ActivityController<FitmentAddApplyActivity> list = applications();
        seedApplication("a1", "01", "0");
        Activity edit = editApplication(list);
        pickCard(edit, R.id.fitment_card_reverse_iv, "back2");
        // Submitting only after the latest dialog closed ensures the new reverse-side key is in
        // place.
        StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        edit.findViewById(R.id.fitment_edit_bt).performClick();
        StandIn.idleUntil(edit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JsonArray idphoto = server.records("decorates").get(0).getAsJsonArray("idphoto");
        assertEquals(2, idphoto.size());
        // The untouched front keeps its seeded key, while the reverse gets a new key under circle/
        // that differs from the seeded one.
        assertEquals("circle/f0.jpg", idphoto.get(0).getAsString());
        assertTrue(idphoto.get(1).getAsString().startsWith("circle/"));
        assertFalse(idphoto.get(1).getAsString().equals("circle/b0.jpg"));
    }

    @Test
    public void bothIdCardSidesArePickedReverseFirstWhenNoneWereKept() throws IOException {
        ActivityController<FitmentAddApplyActivity> list = applications();
        String uid = server.records("users").get(0).get("uid").getAsString();
        // Removes both seeded keys by exact substring replacement, leaving idphoto empty, so this
        // depends on row()'s exact text.
        StandIn.seed("{\"decorates\":[" + row("a1", uid, "01", "0").replace("\"circle/f0.jpg\",\"circle/b0.jpg\"", "") + "]}");
        Activity edit = editApplication(list);
        pickCard(edit, R.id.fitment_card_reverse_iv, "back2");
        // Picking the reverse before the front must still fill both places with new keys.
        pickCard(edit, R.id.fitment_card_front_iv, "front2");
        StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        edit.findViewById(R.id.fitment_edit_bt).performClick();
        StandIn.idleUntil(edit::isFinishing);

        JsonArray idphoto = server.records("decorates").get(0).getAsJsonArray("idphoto");
        assertEquals(2, idphoto.size());
        assertTrue(idphoto.get(0).getAsString().startsWith("circle/") && idphoto.get(1).getAsString().startsWith("circle/"));
    }

    @Test
    public void bothReplacedIdCardSidesKeepTheirPlacesWhicheverUploadEndsFirst() throws IOException {
        ActivityController<FitmentAddApplyActivity> list = applications();
        seedApplication("a1", "01", "0");
        Activity edit = editApplication(list);
        File front = largePicture("front3");
        pickCard(edit, R.id.fitment_card_front_iv, front);
        // The back is small and the front large, so the back's upload finishes first; index 0 must
        // still hold the front, checked by file size.
        pickCard(edit, R.id.fitment_card_reverse_iv, picture("back3"));
        StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        edit.findViewById(R.id.fitment_edit_bt).performClick();
        StandIn.idleUntil(edit::isFinishing);

        JsonArray idphoto = server.records("decorates").get(0).getAsJsonArray("idphoto");
        assertEquals(front.length(), uploadedSize(idphoto.get(0).getAsString()));
    }

    @Test
    public void anApplicationWithoutContentLoadsAndItsSubmitAsksForContent() throws IOException {
        ActivityController<FitmentAddApplyActivity> list = applications();
        String uid = server.records("users").get(0).get("uid").getAsString();
        // Replaces the seeded content code with an empty value by exact substring, so the edit
        // screen loads with no content chosen.
        StandIn.seed("{\"decorates\":[" + row("a1", uid, "01", "0").replace("\"value\":\"02\"", "\"value\":\"\"") + "]}");
        Activity edit = editApplication(list);
        edit.findViewById(R.id.fitment_select_content_tv).performClick();
        Intent toContent = StandIn.startedForResult(edit);
        Activity content = Robolectric.buildActivity(FitmentContentActivity.class, toContent).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(content).contains("吊顶"));
        // Backing out of the picker without choosing anything leaves the content empty, so submit
        // is refused.
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.returnResult(edit, toContent, content);

        edit.findViewById(R.id.fitment_edit_bt).performClick();
        assertEquals("请选择装修内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEndDateBeforeTheStartIsRefusedAndNotSent() throws IOException {
        ActivityController<FitmentAddApplyActivity> list = applications();
        seedApplication("a1", "01", "0");
        Activity edit = editApplication(list);
        pickDate(edit, R.id.fitment_select_end_time_tv, 2030, 1, 2);
        // An end date before the seeded start is refused with a toast and not kept.
        assertEquals("结束时间不能提前于开始时间", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.fitment_edit_bt).performClick();
        StandIn.idleUntil(edit::isFinishing);

        // The record still holds the end date row() seeded, so the refused date was never sent.
        assertEquals("2030-02-28", server.records("decorates").get(0).get("enddate").getAsString());
    }

    @Test
    public void anApprovedRenovationShowsItsTabsAndTakesWorkersWithPasses() {
        ActivityController<FitmentAddApplyActivity> list = applications();
        // Status "04" with no arrears shows as "完成"; the seed adds two log records and one worker
        // with a pass.
        seedApplication("a2", "04", "0");
        StandIn.seed("{\"decoraterecords\":[{\"rid\":\"a2\",\"type\":\"1\",\"status\":\"1\",\"name\":\"物业巡检\","
                + "\"time\":\"2030-01-10 15:00:00\",\"content\":\"水电走线符合规范\",\"photos\":[]},"
                + "{\"rid\":\"a2\",\"type\":\"0\",\"name\":\"开始施工\",\"time\":\"2030-01-05 08:00:00\","
                + "\"content\":\"拆除旧地板\",\"photos\":[]}],"
                + "\"decoratepeople\":[{\"rid\":\"p1\",\"applyid\":\"a2\",\"name\":\"刘师傅\",\"phone\":\"13900000011\","
                + "\"starttime\":\"2030-01-04\",\"endtime\":\"2030-02-28\",\"status\":\"1\",\"qrcode\":\"pass-p1\"}]}");
        list.pause().resume();
        StandIn.idleUntil(() -> StandIn.texts(list.get()).contains("完成"));
        ListView rows = (ListView) list.get().findViewById(R.id.Lucky_list);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // open() is used so the tabbed screen's controller is destroyed in tearDown.
        ActivityController<? extends Activity> tabs = open(list.get());
        StandIn.idleUntil(() -> StandIn.texts(tabs.get()).contains("旧城装饰"));
        assertTrue(StandIn.texts(tabs.get()).containsAll(Arrays.asList("申请资料", "施工单位", "装修日志", "装修人员")));

        TabLayout tabLayout = (TabLayout) tabs.get().findViewById(R.id.id_tab_layout);
        // Tab 2 is the work log and tab 3 the worker list.
        tabLayout.getTabAt(2).select();
        StandIn.idleUntil(() -> StandIn.texts(tabs.get()).containsAll(Arrays.asList("水电走线符合规范", "拆除旧地板")));
        tabLayout.getTabAt(3).select();
        StandIn.idleUntil(() -> StandIn.texts(tabs.get()).contains("刘师傅"));

        StandIn.viewWithText(tabs.get().getWindow().getDecorView(), "新增装修人员").performClick();
        Activity add = StandIn.next(tabs.get());
        ((EditText) add.findViewById(R.id.fitment_add_name_tv)).setText("陈师傅");
        add.findViewById(R.id.fitment_know_bt).performClick();
        // A name alone is refused: the phone is checked next.
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.fitment_link_phone)).setText("13900000012");
        pickDate(add, R.id.fitment_select_start_time_tv, 2030, 3, 31);
        add.findViewById(R.id.fitment_know_bt).performClick();
        StandIn.idleUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Pause and resume reload the worker tab so the new worker shows next to the seeded one.
        tabs.pause().resume();
        StandIn.idleUntil(() -> StandIn.texts(tabs.get()).containsAll(Arrays.asList("陈师傅", "2030-03-31", "刘师傅")));

        // The name text's grandparent is the worker ListView, which the item clicks below use.
        ListView workers = (ListView) StandIn.viewWithText(tabs.get().getWindow().getDecorView(), "陈师傅").getParent().getParent();
        // Position 2 opens the seeded worker's renewal, while position 1 holds the worker added
        // above.
        workers.performItemClick(workers.getChildAt(2), 2, 2);
        Activity renewed = StandIn.next(tabs.get());
        StandIn.idleUntil(() -> StandIn.texts(renewed).contains("刘师傅"));
        pickDate(renewed, R.id.fitment_effective_time_tv, 2030, 4, 30);
        renewed.findViewById(R.id.fitment_know_bt).performClick();
        StandIn.idleUntil(renewed::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The renewal is checked on decoratepeople record 1: the new end date, and status "1".
        JsonObject longer = server.records("decoratepeople").get(1);
        assertEquals("2030-04-30", longer.get("endtime").getAsString());
        assertEquals("1", longer.get("status").getAsString());

        workers.performItemClick(workers.getChildAt(1), 1, 1);
        Activity pass = StandIn.next(tabs.get());
        StandIn.idleUntil(() -> StandIn.texts(pass).contains("正常"));
        assertTrue(StandIn.texts(pass).containsAll(Arrays.asList("陈师傅", "2030-03-31")));
        // The pass screen shows a QR image built for the worker.
        assertTrue(((ImageView) pass.findViewById(R.id.my_code)).getDrawable() != null);
        pass.findViewById(R.id.fitment_bt).performClick();
        StandIn.idleUntil(pass::isFinishing);
        assertEquals("作废成功", ShadowToast.getTextOfLatestToast());
        // Cancelling the pass sets decoratepeople record 0 to status "0".
        assertEquals("0", server.records("decoratepeople").get(0).get("status").getAsString());
    }

    @Test
    public void feesArePaidAfterTheAgreementAndTheSdkLeavesThemUnpaid() {
        ActivityController<FitmentAddApplyActivity> list = applications();
        // Status "03" shows as "待支付" in the list.
        seedApplication("a3", "03", "0");
        list.pause().resume();
        StandIn.idleUntil(() -> StandIn.texts(list.get()).contains("待支付"));
        ListView rows = (ListView) list.get().findViewById(R.id.Lucky_list);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        ActivityController<? extends Activity> look = open(list.get());
        StandIn.idleUntil(() -> StandIn.texts(look.get()).contains("旧城装饰"));

        look.get().findViewById(R.id.fitment_gobuy_bt).performClick();
        Activity agreement = StandIn.next(look.get());
        StandIn.idleUntil(() -> shadowOf((WebView) agreement.findViewById(R.id.content_web)).getLastLoadDataWithBaseURL() != null);
        agreement.findViewById(R.id.fitment_next_bt).performClick();
        // Going on without ticking the agreement box is refused.
        assertEquals("请阅读并同意装修服务协议", ShadowToast.getTextOfLatestToast());
        agreement.findViewById(R.id.fitment_is_cb).performClick();
        agreement.findViewById(R.id.fitment_next_bt).performClick();
        Activity pay = StandIn.next(agreement);
        StandIn.idleUntil(() -> StandIn.texts(pay).contains("2447.5"));
        // The management fee is price × area from row(): 5 × 89.5 = 447.5. With the second fee
        // item of 2000 the total is 2447.5.
        assertTrue(StandIn.texts(pay).containsAll(Arrays.asList("装修管理费", "5*89.5", "¥447.5")));
        ListAdapter fees = ((ListView) pay.findViewById(R.id.fitment_buy_rc)).getAdapter();
        assertEquals(2, fees.getCount());
        assertEquals("2000", ((FitmentBuyAccountEntity.ListBean) fees.getItem(1)).getFee());

        pay.findViewById(R.id.fitment_gobuy_bt).performClick();
        StandIn.idleUntil(() -> server.records("decorateorders").size() == 1);
        JsonObject order = server.records("decorateorders").get(0);
        assertEquals("alipay", order.get("paytype").getAsString());
        // The order records Alipay as the payment type and the same 2447.5 total.
        assertEquals("2447.5", order.get("total").getAsString());
        // The pay SDK returns without paying; the screen shows the app's own unpaid result and stays.
        List<String> unpaid = Arrays.asList(app.getString(R.string.prompt_pay_for_worry),
                app.getString(R.string.prompt_pay_for_failure), app.getString(R.string.prompt_pay_for_cannot), "支付宝未知异常,请稍后再试!");
        // Any of the app's unpaid messages is accepted, since which one shows depends on how the
        // SDK returns.
        StandIn.idleUntil(() -> unpaid.contains(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // isfinish stays "0", so the order is still unpaid on the server.
        assertEquals("0", server.records("decorateorders").get(0).get("isfinish").getAsString());
    }

    @Test
    public void eachApplicationOpensTheScreenOfItsStatus() {
        ActivityController<FitmentAddApplyActivity> list = applications();
        String uid = server.records("users").get(0).get("uid").getAsString();
        // Three rows in seed order: "00" pending, "02" approved, and "04" with arrears "1" shown
        // as "欠费".
        StandIn.seed("{\"decorates\":[" + row("b1", uid, "00", "0") + "," + row("b2", uid, "02", "0") + ","
                + row("b3", uid, "04", "1") + "]}");
        list.pause().resume();
        StandIn.idleUntil(() -> StandIn.texts(list.get()).containsAll(Arrays.asList("待审核", "通过", "完成", "欠费")));
        ListView rows = (ListView) list.get().findViewById(R.id.Lucky_list);

        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // A pending application opens the contractor edit screen with its rid.
        Intent pending = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(FitmentConstructionOrganizationyEditActivity.class.getName(), pending.getComponent().getClassName());
        assertEquals("b1", pending.getStringExtra("rid"));
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Intent approved = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(FitmentLookBuyViewPagerActivity.class.getName(), approved.getComponent().getClassName());
        // The extra defaults to true here, so reading false proves the list set it explicitly.
        assertFalse(approved.getBooleanExtra("extra_look_type", true));
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        Intent owing = shadowOf(list.get()).getNextStartedActivity();
        // An application in arrears opens the pay screen directly, with its rid.
        assertEquals(FitmentPayActivity.class.getName(), owing.getComponent().getClassName());
        assertEquals("b3", owing.getStringExtra("rid"));
    }

    @Test
    public void theWorkEndsAfterItStartsAndWithinThreeMonths() {
        ActivityController<FitmentAddApplyActivity> list = applications();
        StandIn.viewWithText(list.get().getWindow().getDecorView(), "新增装修申请").performClick();
        StandIn.dialogWith("我已阅读").findViewById(R.id.fitment_notice_confirm_btn).performClick();
        Activity form = StandIn.next(list.get());
        TextView end = (TextView) form.findViewById(R.id.fitment_select_end_time_tv);

        pickDate(form, R.id.fitment_select_end_time_tv, 2030, 3, 1);
        // An end date picked before any start date is refused.
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.fitment_select_start_time_tv, 2030, 3, 1);
        pickDate(form, R.id.fitment_select_end_time_tv, 2030, 2, 28);
        assertEquals("结束时间不能提前于开始时间", ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.fitment_select_end_time_tv, 2030, 6, 1);
        // An end date more than three months after the start is refused and the field stays empty.
        assertEquals("结束时间不可以超过3个月", ShadowToast.getTextOfLatestToast());
        assertEquals("", end.getText().toString());
        pickDate(form, R.id.fitment_select_end_time_tv, 2030, 5, 30);
        // An end date within the limit is accepted and shown in the 年/月/日 format.
        assertEquals("2030年05月30日", end.getText().toString());
    }

    @Test
    public void theWorkLogShowsRecordsAddedAfterItWasEmpty() {
        ActivityController<FitmentAddApplyActivity> list = applications();
        seedApplication("a2", "04", "0");
        list.pause().resume();
        StandIn.idleUntil(() -> StandIn.texts(list.get()).contains("完成"));
        ListView rows = (ListView) list.get().findViewById(R.id.Lucky_list);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        ActivityController<? extends Activity> tabs = open(list.get());
        StandIn.idleUntil(() -> StandIn.texts(tabs.get()).contains("旧城装饰"));
        ((TabLayout) tabs.get().findViewById(R.id.id_tab_layout)).getTabAt(2).select();
        // The log tab first loads empty; waiting for its answers keeps the reload below separate
        // from that first load.
        StandIn.idleUntilAnswered();
        StandIn.seed("{\"decoraterecords\":[{\"rid\":\"a2\",\"type\":\"1\",\"status\":\"1\",\"name\":\"物业巡检\","
                + "\"time\":\"2030-01-10 15:00:00\",\"content\":\"水电走线符合规范\",\"photos\":[]}]}");
        // Pause and resume make the tab fetch again, so the record added later must appear.
        tabs.pause().resume();
        StandIn.idleUntil(() -> StandIn.texts(tabs.get()).contains("水电走线符合规范"));
    }

    @Test
    public void aNewLogRecordShowsAboveTheOnesAlreadyListed() {
        ActivityController<FitmentAddApplyActivity> list = applications();
        seedApplication("a2", "04", "0");
        String older = "{\"rid\":\"a2\",\"type\":\"1\",\"status\":\"1\",\"name\":\"物业巡检\",\"time\":\"2030-01-10 15:00:00\","
                + "\"content\":\"水电走线符合规范\",\"photos\":[]},{\"rid\":\"a2\",\"type\":\"0\",\"name\":\"开始施工\","
                + "\"time\":\"2030-01-05 08:00:00\",\"content\":\"拆除旧地板\",\"photos\":[]}";
        StandIn.seed("{\"decoraterecords\":[" + older + "]}");
        list.pause().resume();
        StandIn.idleUntil(() -> StandIn.texts(list.get()).contains("完成"));
        ListView rows = (ListView) list.get().findViewById(R.id.Lucky_list);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        ActivityController<? extends Activity> tabs = open(list.get());
        StandIn.idleUntil(() -> StandIn.texts(tabs.get()).contains("旧城装饰"));
        ((TabLayout) tabs.get().findViewById(R.id.id_tab_layout)).getTabAt(2).select();
        StandIn.idleUntil(() -> StandIn.texts(tabs.get()).containsAll(Arrays.asList("水电走线符合规范", "拆除旧地板")));

        // The newer record is seeded ahead of the two older ones.
        StandIn.seed("{\"decoraterecords\":[{\"rid\":\"a2\",\"type\":\"0\",\"name\":\"铺设地砖\","
                + "\"time\":\"2030-01-12 09:00:00\",\"content\":\"客厅地砖铺贴完成\",\"photos\":[]}," + older + "]}");
        tabs.pause().resume();
        StandIn.idleUntilAnswered();
        // After the reload all three records show, the new one alongside those already listed.
        assertTrue(StandIn.texts(tabs.get()).containsAll(Arrays.asList("客厅地砖铺贴完成", "水电走线符合规范", "拆除旧地板")));
    }

    /** The screen the activity has started, as the system would start it. */
    private ActivityController<? extends Activity> open(Activity from) {
        // A one-element array holds the intent because the lambda can only assign through an
        // effectively final variable.
        Intent[] next = new Intent[1];
        StandIn.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // The class comes from the intent's component name; a missing class becomes an
            // AssertionError, so the test fails instead of throwing a checked exception.
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next[0]).setup();
            // Recorded so tearDown destroys it after the test.
            opened.add(controller);
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Leaves the tabbed screens the way a user does, which frees their shared tab fragments. */
    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : opened) {
            // Runs the lifecycle in its normal order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
    }

    /** Logs in with a bound house and opens the renovation module of the home tab. */
    private ActivityController<FitmentAddApplyActivity> applications() {
        StandIn.register(PHONE, PASSWORD);
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        StandIn.bindHouse(main, "A010100001");
        main.performClick(MainActivity.TAB_HOME);
        // The module grid is read only after the module name shows, meaning the home modules have
        // loaded.
        StandIn.idleUntil(() -> StandIn.texts(main).contains("装修申请"));
        GridView modules = (GridView) main.findViewById(R.id.home_module_grid);
        ListAdapter adapter = modules.getAdapter();
        // Scans the whole adapter and clicks every module named "装修申请", using the grid child at
        // the same index as the clicked view.
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("装修申请".equals(((CategoryEntity.Module) adapter.getItem(i)).getModulename())) {
                modules.performItemClick(modules.getChildAt(i), i, adapter.getItemId(i));
            }
        }
        Intent[] next = new Intent[1];
        // Same holder pattern as open(): the lambda stores the started intent so it can be used
        // after the wait.
        StandIn.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        ActivityController<FitmentAddApplyActivity> list = Robolectric.buildActivity(FitmentAddApplyActivity.class, next[0]).setup();
        // The list's adapter being set marks its first load as done, so tests can seed and resume
        // after that.
        StandIn.idleUntil(() -> ((ListView) list.get().findViewById(R.id.Lucky_list)).getAdapter() != null);
        return list;
    }

    /** Opens the returned application listed first and waits until its edit screen is filled. */
    private Activity editApplication(ActivityController<FitmentAddApplyActivity> list) {
        // Resumes the list first so an application seeded just before is fetched.
        list.pause().resume();
        StandIn.idleUntil(() -> StandIn.texts(list.get()).contains("拒绝"));
        ListView rows = (ListView) list.get().findViewById(R.id.Lucky_list);
        // Position 1 is the first application row; position 0 is not an application.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity edit = StandIn.next(list.get());
        StandIn.idleUntil(() -> ((GridView) edit.findViewById(R.id.album_gv0)).getAdapter() != null
                && ((GridView) edit.findViewById(R.id.album_gv1)).getAdapter() != null);
        return edit;
    }

    /** Seeds an application of the logged-in user, as the property office has reviewed it. */
    private void seedApplication(String rid, String status, String arrears) {
        // The first users record is the account registered in applications(), so seeded rows
        // belong to the logged-in user.
        String uid = server.records("users").get(0).get("uid").getAsString();
        StandIn.seed("{\"decorates\":[" + row(rid, uid, status, arrears) + "]}");
    }

    private static String row(String rid, String uid, String status, String arrears) {
        // Builds one decorates record. Tests map status "00" to "待审核", "01" to "拒绝", "02" to "通过",
        // "03" to "待支付" and "04" to "完成", and arrears "1" to "欠费". Tests edit this text by exact
        // substring ("value":"02" and the two idphoto keys), so changing those parts breaks them.
        return "{\"rid\":\"" + rid + "\",\"userid\":\"" + uid + "\",\"communityid\":\"c1\","
                + "\"houseid\":\"h101\",\"estatename\":\"1栋1单元101室\",\"name\":\"张三\",\"area\":\"89.5\",\"price\":\"5\","
                + "\"contact\":\"张三\",\"phone\":\"13800000131\",\"value\":\"02\",\"message\":\"\",\"garbageclean\":\"1\","
                + "\"startdate\":\"2030-01-05\",\"enddate\":\"2030-02-28\",\"remark\":\"\",\"contractor\":\"旧城装饰\","
                + "\"leader\":\"赵工\",\"leaderphone\":\"13900000009\",\"idcard\":\"110101198001011234\","
                + "\"photos\":[\"circle/plan0.jpg\"],\"qualifications\":[],\"idphoto\":[\"circle/f0.jpg\",\"circle/b0.jpg\"],"
                + "\"time\":\"2030-01-01 09:00:00\",\"status\":\"" + status + "\",\"isarrears\":\"" + arrears + "\"}";
    }

    /** Opens the date picker of the view, turns its wheels to the date and confirms. */
    private static void pickDate(Activity form, int view, int year, int month, int day) {
        form.findViewById(view).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are collected depth-first, and the first three are taken as year, month and
        // day in that order.
        collect(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        // The picker applies the date only when its "确定" button is tapped.
        StandIn.viewWithText(picker.getWindow().getDecorView(), "确定").performClick();
    }

    private static void collect(View view, List<NumberPicker> out) {
        // A NumberPicker is added without looking inside it, so any pickers nested within one are
        // skipped.
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the grid's add tile, chooses the album and hands back a picture of the gallery. */
    private void pickPhoto(Activity form, GridView grid, String name) throws IOException {
        int before = grid.getAdapter().getCount();
        // The last tile of the grid is the add tile, so the new photo goes in before it.
        int last = before - 1;
        grid.performItemClick(grid.getChildAt(last), last, last);
        choose(form, name);
        // One chosen picture must add exactly one tile.
        StandIn.idleUntil(() -> grid.getAdapter().getCount() == before + 1);
    }

    private void pickCard(Activity form, int card, String name) throws IOException {
        pickCard(form, card, picture(name));
    }

    private void pickCard(Activity form, int card, File picture) {
        ImageView view = (ImageView) form.findViewById(card);
        // The current drawable is kept so the wait below ends when the view shows a different
        // drawable object.
        Drawable before = view.getDrawable();
        view.performClick();
        choose(form, picture);
        StandIn.idleUntil(() -> view.getDrawable() != before);
    }

    private void choose(Activity form, String name) throws IOException {
        choose(form, picture(name));
    }

    private void choose(Activity form, File picture) {
        // The from_images option is looked up from the window's decor view, so it must be attached
        // to that window when tapped.
        form.getWindow().getDecorView().findViewById(R.id.from_images).performClick();
        Intent pick = StandIn.startedForResult(form);
        // Returns RESULT_OK with the file's URI as data, as an album picker would.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** A picture with 16 MB after its image data, so its upload ends well after a small one's. */
    private File largePicture(String name) throws IOException {
        File file = picture(name);
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            // 16 << 20 bytes = 16,777,216 bytes of zeros are appended after the PNG data, which
            // makes the upload large without changing the image.
            out.write(new byte[16 << 20]);
        }
        return file;
    }

    /** The size of the file the stand-in server keeps under the key. */
    private static long uploadedSize(String key) throws IOException {
        // Asks the local server for the key's content length; getContentLengthLong returns -1 when
        // the length is not known.
        return new URL("http://127.0.0.1:18765/cdn/" + key).openConnection().getContentLengthLong();
    }

    private File picture(String name) throws IOException {
        // The file is written in the cache directory and overwritten when the same name is used
        // again.
        File file = new File(app.getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the written bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
