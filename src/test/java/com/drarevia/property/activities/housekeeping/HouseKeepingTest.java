/*
 * Exercises the housekeeping module under Robolectric: booking through the type and shop lists,
 * each service's booking form, the pay screen with coupons, wallet and channels, and my services
 * with cancelling, reviewing and opening an e-invoice. Helpers carry the flow: boundUser logs in
 * and binds a house, form opens a shop's detail by intent and presses its order button, and pay
 * presses pay and returns the activity started next. shown, clickRow, inRow and historyRow wait
 * for views by their text and find them. Tests check what the app sent by reading the
 * StandInServer's records, and seed data with StandIn.seed or seedOrders before logging in.
 */
package com.drarevia.property.activities.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.maintenance_fee.InvoiceNewActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

/** Housekeeping (home module 居家服务): booking a service, paying for it, managing my services. */
@RunWith(RobolectricTestRunner.class)
public class HouseKeepingTest {
    private static final String PHONE = "13800000051";
    private static final String PASSWORD = "abc123";

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        // the login screen asks for these first
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        StandIn.register(PHONE, PASSWORD);
    }

    /** Logs in and binds the house 1栋1单元101室 in 阳光小区. */
    private static MainActivity boundUser() {
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        // Forms refuse to book without a bound house, as withoutABoundHouseTheFormSaysSoAndCloses
        // shows, so every booking test starts here.
        StandIn.bindHouse(main, "A010100001");
        return main;
    }

    /** Waits for the view showing this text. */
    private static View shown(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // Polls until the text is laid out, then looks it up again because the lambda cannot hand
        // back the view it found.
        StandIn.idleUntil(() -> StandIn.viewWithText(root, text) != null);
        return StandIn.viewWithText(root, text);
    }

    /** Waits for the row (of a RecyclerView or a list) showing this text and clicks it. */
    private static void clickRow(Activity activity, String text) {
        View row = shown(activity, text);
        // Climbs from the text view to the ancestor whose parent is the list; the text must sit
        // inside a RecyclerView or AdapterView, otherwise the climb reaches the window root and
        // the cast to View throws.
        while (!(row.getParent() instanceof RecyclerView) && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        // A plain click on an AdapterView child does not reach its OnItemClickListener, so
        // performItemClick is used with the row's position and id; a RecyclerView row relies on
        // the listener set on the row view itself.
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
    }

    /** The view with this id in the row (of a list) that shows the text. */
    private static View inRow(Activity activity, String text, int id) {
        View row = shown(activity, text);
        // findViewById searches a view and its descendants, so the first ancestor holding the id
        // is the nearest enclosing row; with no such ancestor the climb ends in a failed cast at
        // the window root.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The booking form of the seeded shop, from its detail screen (opened as the shop list opens it). */
    private static Activity form(String rid, String name) {
        // rid picks the service, and the form class that opens follows from it; the tests assert
        // that class afterwards.
        Intent intent = new Intent(DrareViaApplication.getInstance(), HouseKeepingDetailActivity.class)
                .putExtra("rid", rid).putExtra("name", name).putExtra("title", "居家服务");
        Activity detail = Robolectric.buildActivity(HouseKeepingDetailActivity.class, intent).setup().get();
        // The comment count starting with 评价 is the sign the detail request has returned, so the
        // order button acts on loaded data.
        StandIn.idleUntil(() -> text(detail, R.id.comments_num).startsWith("评价"));
        detail.findViewById(R.id.order_bottom).performClick();
        Activity form = StandIn.next(detail);
        ((EditText) form.findViewById(R.id.user_name_text)).setText("李先生");
        return form;
    }

    /** Presses pay on the form; a form that holds the order first closes once it is held. */
    private static Activity pay(Activity form, boolean held) {
        form.findViewById(R.id.pay_for).performClick();
        // Held forms create the order on the server and finish before starting pay; the others
        // start pay at once without finishing, so the wait is skipped for them.
        if (held) {
            StandIn.idleUntil(form::isFinishing);
        }
        Activity pay = StandIn.next(form);
        assertTrue(pay instanceof HouseKeepingPayActivity);
        return pay;
    }

    @Test
    public void aServiceChosenByTypeAndShopIsBookedAndItsHeldOrderOpensThePayScreen() {
        MainActivity main = boundUser();
        StandIn.homeModule(main, "居家服务");
        Activity home = StandIn.next(main);
        // 家居养护 belongs to another type, so its disappearing after 清洁保洁 is clicked shows the list
        // was filtered to that type.
        StandIn.idleUntil(() -> StandIn.texts(home).containsAll(Arrays.asList("清洁保洁", "居家养护", "家居养护")));

        clickRow(home, "清洁保洁");
        StandIn.idleUntil(() -> !StandIn.texts(home).contains("家居养护"));
        clickRow(home, "深度保洁");
        Activity shops = StandIn.next(home);
        // 油烟机滤网清洗 showing means the shop list has loaded; the shop booked is 新居深度清洁.
        shown(shops, "油烟机滤网清洗");
        clickRow(shops, "新居深度清洁");
        Activity detail = StandIn.next(shops);
        shown(detail, "打扫得很干净，师傅很细心。");
        assertEquals("评价1", text(detail, R.id.comments_num));
        assertEquals("新客九折", text(detail, R.id.discount_desc));

        detail.findViewById(R.id.order_bottom).performClick();
        Activity form = StandIn.next(detail);
        assertTrue(form instanceof DepthCleanActivity);
        // The area 89.5 arrives asynchronously and the prices only hold after it: 483.30 is 537.00
        // × 0.9, in line with the 新客九折 on the detail screen.
        StandIn.idleUntil(() -> "89.5".equals(text(form, R.id.depth_area)));
        assertEquals("￥537.00", text(form, R.id.little_money));
        assertEquals("￥483.30", text(form, R.id.all_money_text));
        // With the name still empty, pay is refused with a toast; the name is set afterwards.
        form.findViewById(R.id.pay_for).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.user_name_text)).setText("李先生");
        // Picks the afternoon slot, which the held order records as a householdtime ending in 下午.
        form.findViewById(R.id.afternoon_image).performClick();

        Activity pay = pay(form, true);
        assertEquals("1栋1单元101室", text(pay, R.id.user_house_text));
        // The pay screen prints ¥ where the form prints ￥, so each screen is compared with its own
        // sign.
        assertEquals("¥537.00", text(pay, R.id.little_money));
        assertEquals("¥483.30", text(pay, R.id.all_money_text));
        // The held order is on the server before anything is paid, carrying serviceid hs3 for
        // 新居深度清洁.
        JsonObject order = server.records("householdorders").get(0);
        assertEquals("hs3", order.get("serviceid").getAsString());
        assertTrue(order.get("householdtime").getAsString().endsWith(" 下午"));
        assertEquals("01", order.get("paystatus").getAsString());
    }

    @Test
    public void theFormsThatHoldTheOrderOnTheServerOpenThePayScreenWithIt() {
        boundUser();

        Activity filter = form("hs4", "油烟机滤网清洗");
        assertTrue(filter instanceof FilterCleanActivity);
        StandIn.idleUntil(() -> "￥40.00".equals(text(filter, R.id.all_money_text)));
        ((EditText) filter.findViewById(R.id.edit_num)).setText("3");
        // 3 × 40.00 gives 120.00 on the pay screen, and the count 3 is sent as filtercleannum.
        assertEquals("¥120.00", text(pay(filter, true), R.id.all_money_text));
        assertEquals("3", server.records("householdorders").get(0).get("filtercleannum").getAsString());

        Activity wax = form("hs5", "木地板打蜡");
        assertTrue(wax instanceof FloorWaxActivity);
        shown(wax, "全屋");
        // Selecting line1 prices the form at 300.00 and sends the area id ar4 in selectareaitem.
        wax.findViewById(R.id.line1).performClick();
        assertEquals("￥300.00", text(wax, R.id.all_money_text));
        assertEquals("¥300.00", text(pay(wax, true), R.id.all_money_text));
        assertEquals("ar4", server.records("householdorders").get(0).getAsJsonArray("selectareaitem").get(0).getAsString());

        Activity vacancy = form("hs6", "空置房托管");
        assertTrue(vacancy instanceof VacancyTrustActivity);
        // The vacancy form starts at one month, 150.00, sent as vacancymonthnum 1.
        StandIn.idleUntil(() -> "￥150.00".equals(text(vacancy, R.id.all_money_text)));
        assertEquals("¥150.00", text(pay(vacancy, true), R.id.all_money_text));
        assertEquals("1", server.records("householdorders").get(0).get("vacancymonthnum").getAsString());

        Activity clean = form("hs7", "家庭整理");
        assertTrue(clean instanceof HomeCleanActivity);
        clean.findViewById(R.id.pay_for).performClick();
        // With no slot chosen the form refuses with a toast and opens nothing.
        assertEquals("请选择服务时段", ShadowToast.getTextOfLatestToast());
        // Two slots add up: 120 + 150 = 270.00, and the pay screen joins their times with a
        // full-width comma.
        clickRow(clean, "2030-06-01 09:00-11:00  ￥120");
        clickRow(clean, "2030-06-02 09:00-11:00  ￥150");
        assertEquals("￥270.00", text(clean, R.id.all_money_text));
        Activity pay = pay(clean, true);
        assertEquals("¥270.00", text(pay, R.id.all_money_text));
        assertEquals("2030-06-01 09:00-11:00，2030-06-02 09:00-11:00", text(pay, R.id.service_time));
        // Four held forms, four orders on the server.
        assertEquals(4, server.records("householdorders").size());
    }

    @Test
    public void theFormsThatPassTheBookingOnOpenThePayScreenWithIt() {
        boundUser();

        Activity normal = form("hs1", "钟点保洁");
        assertTrue(normal instanceof HouseKeepingNormalActivity);
        // 全屋 showing means the area rows have loaded.
        shown(normal, "全屋");
        // Each row's linear_area toggles that area; 客厅 and 卧室 together make 200.00.
        inRow(normal, "客厅", R.id.linear_area).performClick();
        inRow(normal, "卧室", R.id.linear_area).performClick();
        assertEquals("￥200.00", text(normal, R.id.all_money_text));
        // These forms start pay without finishing or holding an order, hence false.
        Activity pay = pay(normal, false);
        assertEquals("¥200.00", text(pay, R.id.all_money_text));
        assertEquals("钟点保洁", text(pay, R.id.service_content));

        Activity express = form("hs2", "包月保洁");
        assertTrue(express instanceof ExpressHomeActivity);
        StandIn.idleUntil(() -> "￥800.00".equals(text(express, R.id.all_money_text)));
        assertEquals("¥800.00", text(pay(express, false), R.id.all_money_text));
        // nothing is kept before the order is paid
        assertTrue(server.records("householdorders").isEmpty());
    }

    @Test
    public void anHourlyCleaningWithItsTimeSlotDeselectedIsNotBooked() {
        boundUser();

        Activity normal = form("hs1", "钟点保洁");
        shown(normal, "全屋");
        // With an area picked, the click on morning_image deselects the time slot, so pay is
        // refused with a toast and no activity starts.
        inRow(normal, "客厅", R.id.linear_area).performClick();
        normal.findViewById(R.id.morning_image).performClick();
        normal.findViewById(R.id.pay_for).performClick();
        assertEquals("请选择服务时间段", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(normal).getNextStartedActivity());
    }

    @Test
    public void withoutABoundHouseTheFormSaysSoAndCloses() {
        StandIn.logIn(PHONE, PASSWORD);

        Activity form = form("hs3", "新居深度清洁");
        assertEquals("您还未绑定房产", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aNewOrderPaidWithACouponAndTheWalletStaysUnpaidAndIsPaidAgainFromMyServices() {
        // Reads the registered user back so the seed gives that record a 100.00 wallet and ties
        // both coupons to its uid.
        String me = server.records("users").get(0).get("uid").getAsString();
        JsonArray users = new JsonArray();
        JsonObject user = server.records("users").get(0);
        user.addProperty("walletmoney", "100.00");
        users.add(user);
        StandIn.seed("{\"users\":" + users + ",\"coupons\":[{\"userid\":\"" + me + "\",\"rid\":\"cp1\",\"name\":\"满减券\",\"price\":\"20\"},"
                + "{\"userid\":\"" + me + "\",\"rid\":\"cp2\",\"name\":\"体验券\",\"price\":\"10\"}]}");
        MainActivity main = boundUser();

        Activity express = form("hs2", "包月保洁");
        StandIn.idleUntil(() -> "￥800.00".equals(text(express, R.id.all_money_text)));
        Activity pay = pay(express, false);
        // 体验券 showing means the coupons have loaded; 满减券 at 20 is then picked: 800 − 20 = 780.00.
        shown(pay, "体验券");
        clickRow(pay, "满减券");
        assertEquals("¥780.00", text(pay, R.id.all_money_text));
        // After check is clicked, payList splits the 780.00 into 100.00 from the balance and the
        // remaining 680.00 by alipay.
        pay.findViewById(R.id.check).performClick();
        pay.findViewById(R.id.pay_for).performClick();
        StandIn.viewWithText(StandIn.dialogWith("是否确认支付？").getWindow().getDecorView(), "确认").performClick();
        StandIn.idleUntil(pay::isFinishing);
        // The alipay step ends in this toast and the pay screen closes, leaving the order with
        // ispaied 0.
        assertEquals("支付宝未知异常,请稍后再试!", ShadowToast.getTextOfLatestToast());

        JsonObject order = server.records("householdorders").get(0);
        assertEquals("0", order.get("ispaied").getAsString());
        assertEquals("cp1", order.getAsJsonArray("useVoucherList").get(0).getAsJsonObject().get("voucherid").getAsString());
        assertEquals("{\"type\":\"balancepay\",\"amount\":\"100.00\"}", order.getAsJsonArray("payList").get(0).toString());
        assertEquals("{\"type\":\"alipay\",\"amount\":\"680.00\"}", order.getAsJsonArray("payList").get(1).toString());

        // the pending order, from my services
        Activity services = myServices(main);
        // 去支付 marks the unpaid order; its pending detail shows the same split of 680.00 and
        // 100.00.
        shown(services, "去支付").performClick();
        Activity pending = StandIn.next(services);
        assertTrue(pending instanceof HouseKeepingPayDetailActivity);
        shown(pending, "满减券");
        assertEquals("¥680.00", text(pending, R.id.alipay_money));
        assertEquals("¥100.00", text(pending, R.id.wallet_money));
        // Reset so the next toast check cannot pass on the toast left by the first failed payment.
        ShadowToast.reset();
        pending.findViewById(R.id.pay_for).performClick();
        StandIn.idleUntil(pending::isFinishing);
        assertEquals("支付宝未知异常,请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertEquals("01", server.records("householdorders").get(0).get("paystatus").getAsString());
    }

    @Test
    public void whereOnlyWeChatIsOfferedTheOrderIsPaidByWeChatWithoutATap() {
        // A single seeded channel leaves WeChat as the only offer; no channel is tapped, yet
        // payList records wechatpay for the full 800.00.
        StandIn.seed("{\"paychannels\":[{\"channelcode\":\"wechatpay\",\"channelname\":\"微信\"}]}");
        boundUser();

        Activity express = form("hs2", "包月保洁");
        StandIn.idleUntil(() -> "￥800.00".equals(text(express, R.id.all_money_text)));
        Activity pay = pay(express, false);
        // Pay is pressed only once the channel's radio button exists.
        StandIn.idleUntil(() -> pay.findViewById(R.id.pay_wechat_rb) != null);
        pay.findViewById(R.id.pay_for).performClick();
        StandIn.viewWithText(StandIn.dialogWith("是否确认支付？").getWindow().getDecorView(), "确认").performClick();
        // No toast or close is awaited here; the order reaching the server is the signal.
        StandIn.idleUntil(() -> !server.records("householdorders").isEmpty());
        assertEquals("[{\"type\":\"wechatpay\",\"amount\":\"800.00\"}]",
                server.records("householdorders").get(0).getAsJsonArray("payList").toString());
    }

    /** My services, from the housekeeping home's history icon. */
    private static Activity myServices(MainActivity main) {
        StandIn.homeModule(main, "居家服务");
        Activity home = StandIn.next(main);
        // The action bar's right view is the history icon that leads to my services.
        StandIn.actionBarRightView((XTActionBarActivity) home).performClick();
        Activity services = StandIn.next(home);
        assertTrue(services instanceof MyServiceListActivity);
        return services;
    }

    /** The row of my services' history (below the current orders) that shows this text, as the list binds it. */
    private static View historyRow(Activity services, String text) {
        ListView list = (ListView) services.findViewById(R.id.listView);
        View[] row = new View[1];
        StandIn.idleUntil(() -> {
            // Rows are bound straight from the adapter with getView(i, null, list) instead of read
            // off the screen, so history rows below the visible part are still found; header and
            // footer positions are skipped.
            for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
                row[0] = list.getAdapter().getView(i, null, list);
                if (StandIn.viewWithText(row[0], text) != null) {
                    return true;
                }
            }
            return false;
        });
        // The last row bound is the match once the wait has returned true; it is a new view, so
        // only listeners the adapter sets on it respond to clicks.
        return row[0];
    }

    /** Two unpaid current orders of the user and a finished one with its e-invoice. */
    private void seedOrders() {
        String me = server.records("users").get(0).get("uid").getAsString();
        // order is an unclosed JSON object; each entry appends rid, orderno and householdtime and
        // closes it.
        String order = "{\"userid\":\"" + me + "\",\"serviceid\":\"hs1\",\"housename\":\"1栋1单元101室\",\"householddesc\":\"钟点保洁\","
                + "\"amount\":\"80.00\",\"total\":\"80.00\",\"ispaied\":\"0\",\"iscomment\":\"0\",\"isinvoice\":\"0\",\"status\":\"current\",";
        StandIn.seed("{\"householdorders\":["
                + order + "\"rid\":\"ho1\",\"orderno\":\"HKho1\",\"householdtime\":\"2030-06-01 上午\"},"
                + order + "\"rid\":\"ho2\",\"orderno\":\"HKho2\",\"householdtime\":\"2030-06-03 下午\"},"
                + order.replace("\"ispaied\":\"0\"", "\"ispaied\":\"1\"").replace("\"isinvoice\":\"0\"", "\"isinvoice\":\"1\"")
                .replace("current", "finished") + "\"rid\":\"ho3\",\"orderno\":\"HKho3\",\"householdtime\":\"2024-05-01 上午\"}],"
                + "\"invoices\":[{\"rid\":\"ho3\",\"list\":[{\"invoiceimgurl\":\"invoice/ho3.png\",\"isBill\":\"0\",\"taxid\":\"T3\"}]}]}");
    }

    @Test
    public void myServicesListCurrentAndHistoryOrdersAndACancelledOneMovesToTheHistory() {
        seedOrders();
        Activity services = myServices(boundUser());
        shown(services, "2030-06-03 下午");
        // The finished ho3 sits in the history part of the list, below the current orders.
        historyRow(services, "2024-05-01 上午");

        // dismiss on the ho1 row asks for confirmation before cancelling.
        inRow(services, "2030-06-01 上午", R.id.dismiss).performClick();
        StandIn.viewWithText(StandIn.dialogWith("是否取消订单？").getWindow().getDecorView(), "确认").performClick();

        historyRow(services, "2030-06-01 上午");
        // One 取消订单 button is left, for ho2, after ho1 has moved to the history.
        assertEquals(1, StandIn.texts(services).stream().filter("取消订单"::equals).count());
        // get(0) and get(1) follow the seeding order: ho1 is cancelled, ho2 untouched.
        assertEquals("cancelled", server.records("householdorders").get(0).get("status").getAsString());
        assertEquals("current", server.records("householdorders").get(1).get("status").getAsString());
    }

    @Test
    public void aReviewThatFailsKeepsTheFormToSendItAgain() {
        seedOrders();
        Activity services = myServices(boundUser());
        historyRow(services, "2024-05-01 上午").findViewById(R.id.liner_item).performClick();
        Activity detail = StandIn.next(services);
        View comment = detail.findViewById(R.id.comment_view);
        StandIn.idleUntil(() -> comment.getVisibility() == View.VISIBLE);
        // Makes the review call fail with the message 评价失败, which the toast below then shows.
        server.fail("household", "householdcommentsendapi", "1", "评价失败", true);
        ((EditText) comment.findViewById(R.id.evaluate_title)).setText("阿姨很准时，打扫仔细。");
        comment.findViewById(R.id.evaluate_text).performClick();
        StandIn.idleUntil(() -> "评价失败".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the form stays shown and the detail's result stays RESULT_CANCELED, so the
        // text can be sent again.
        assertTrue(comment.isShown());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }

    @Test
    public void aFinishedServiceIsReviewedAndItsElectronicInvoiceOpens() {
        seedOrders();
        Activity services = myServices(boundUser());
        historyRow(services, "2024-05-01 上午").findViewById(R.id.liner_item).performClick();
        Activity detail = StandIn.next(services);
        assertTrue(detail instanceof MyServiceDetailActivity);
        View comment = detail.findViewById(R.id.comment_view);
        StandIn.idleUntil(() -> comment.getVisibility() == View.VISIBLE);
        ((RatingBar) comment.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) comment.findViewById(R.id.evaluate_title)).setText("阿姨很准时，打扫仔细。");
        comment.findViewById(R.id.evaluate_text).performClick();
        // The review text appearing in title_text1 shows the send succeeded; the result is then
        // RESULT_OK and the form hides.
        StandIn.idleUntil(() -> "阿姨很准时，打扫仔细。".equals(text(detail, R.id.title_text1)));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertFalse(comment.isShown());
        JsonObject review = server.records("householdcomments").get(0);
        // The review is stored against the service id hs1 rather than the order id ho3, with the
        // rating 4 sent as levelscore.
        assertEquals("hs1", review.get("rid").getAsString());
        assertEquals("4", review.get("levelscore").getAsString());

        // The invoice button starts the invoice screen with realid set to the order's rid and type
        // 2; that intent is then built into the activity.
        historyRow(services, "2024-05-01 上午").findViewById(R.id.invoice_button).performClick();
        Intent toInvoice = shadowOf(services).getNextStartedActivity();
        assertEquals("ho3", toInvoice.getStringExtra("realid"));
        assertEquals("2", toInvoice.getStringExtra("type"));
        Activity invoice = Robolectric.buildActivity(InvoiceNewActivity.class, toInvoice).setup().get();
        ViewPager pages = (ViewPager) invoice.findViewById(R.id.image_view_pager);
        // One page in the pager matches the single invoice image seeded for ho3.
        StandIn.idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);
    }
}
