/*
 * Drives the mine tab's order list end to end against the StandInServer. Each test registers a
 * user, seeds shop orders whose userid is that user's uid, logs in, opens grid item 3 and then
 * works the screens the list leads to. Screens the list starts for a result are built by hand with
 * Robolectric from the recorded intent, and their result is handed back with StandIn.returnResult
 * so the list reacts to it. Outcomes are checked in the screen texts and in the server's records,
 * read through order(index) and server.records.
 */
package com.drarevia.property.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.maintenance_fee.InvoiceNewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import standin.StandInServer;

/** Mine > my orders (grid item 3): the list, cancelling, delivery, the e-invoice and evaluating with a photo. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    private static final String PHONE = "13800000112";
    private static final String PASSWORD = "abc123";
    /** Orders the shop holds for the user: one to pay, one delivered and finished with an e-invoice. */
    private static final String ORDERS = "{\"shoporders\":["
            + "{\"rid\":\"o1\",\"orderid\":\"o1\",\"orderno\":\"o1\",\"userid\":\"%1$s\",\"type\":\"0\",\"state\":\"00\","
            + "\"tolprice\":\"18.00\",\"time\":\"2024-05-06 10:00:00\",\"iscommend\":\"0\",\"isinvoice\":\"0\",\"estateid\":\"h1\","
            + "\"plist\":[{\"prodid\":\"sp2\",\"name\":\"鲜榨橙汁 1L\",\"price\":\"18.00\",\"number\":\"1\",\"normsid\":\"n21\"}]},"
            + "{\"rid\":\"o2\",\"orderid\":\"o2\",\"orderno\":\"o2\",\"userid\":\"%1$s\",\"type\":\"0\",\"state\":\"02\","
            + "\"tolprice\":\"59.90\",\"time\":\"2024-05-01 10:00:00\",\"iscommend\":\"0\",\"isinvoice\":\"1\",\"invoiceid\":\"inv1\","
            + "\"linkperson\":\"王芳\",\"linktel\":\"13800000112\",\"address\":\"1栋101室\","
            + "\"plist\":[{\"prodid\":\"sp1\",\"name\":\"有机大米 5kg\",\"price\":\"59.90\",\"number\":\"1\",\"normsid\":\"n11\"}],"
            + "\"prodlist\":[{\"name\":\"有机大米 5kg\",\"shopname\":\"社区商城\",\"norms\":\"5kg装\",\"state\":\"1\",\"num\":\"1\",\"tolprice\":\"59.90\"}]}],"
            + "\"invoices\":[{\"rid\":\"inv1\",\"list\":[{\"invoiceimgurl\":\"invoice/inv1.png\",\"isBill\":\"0\",\"taxid\":\"T1\"}]}]}";

    /**
     * Set anew in setUp before each test. Its records are where cancelling and evaluating are
     * checked, and where failures are arranged.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        // Granted before any screen opens, so the camera and storage checks along the evaluation
        // flow find the permissions already held.
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    /** The user's order list, open, with the shop's orders for the user. */
    private Activity orders() {
        // Registration has to come first, because the seeded orders carry the new user's uid, read
        // from the first users record.
        StandIn.register(PHONE, PASSWORD);
        // %1$s appears twice in ORDERS and is filled both times with the same uid, so both orders
        // belong to the logged-in user.
        StandIn.seed(String.format(ORDERS, server.records("users").get(0).get("uid").getAsString()));
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        StandIn.mineItem(main, 3);
        Activity orders = StandIn.next(main);
        // The finished order's label appears only once the list has loaded, so waiting for it
        // makes the rows available to button().
        StandIn.idleUntil(() -> StandIn.texts(orders).contains("已完成"));
        return orders;
    }

    /** The button of that id in the row of the order at this position. */
    private static View button(Activity orders, int position, int id) {
        // getChildAt counts visible rows, so position equals the order's index only while the
        // first row is on screen, which holds for these two-order lists.
        return ((ListView) orders.findViewById(R.id.listView)).getChildAt(position).findViewById(id);
    }

    /**
     * The index follows the seeding order: 0 is the order to pay, 1 the finished order with an
     * invoice.
     */
    private JsonObject order(int index) {
        return server.records("shoporders").get(index);
    }

    @Test
    public void anOrderToPayIsCancelledFromItsDetail() {
        Activity orders = orders();
        // Row 0 is the state-00 order, shown as 待付款. Both totals appear, so both orders were
        // listed.
        assertTrue(StandIn.texts(orders).containsAll(java.util.Arrays.asList("待付款", "总计:￥18.00", "总计:￥59.90")));

        button(orders, 0, R.id.action_button).performClick();
        // The list starts the detail for a result, which Robolectric only records. The detail is
        // then built from that intent by hand.
        Intent toDetail = StandIn.startedForResult(orders);
        Activity detail = Robolectric.buildActivity(MainOrderDetailActivity.class, toDetail).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("取消订单"));
        detail.findViewById(R.id.delete_button).performClick();
        StandIn.dialogWith("是否取消订单").findViewById(R.id.confirm_button).performClick();
        // Confirming the cancel dialog finishes the detail, and the server record then holds state
        // 03 instead of 00.
        StandIn.idleUntil(detail::isFinishing);
        assertEquals("03", order(0).get("state").getAsString());

        // Handing the detail's result back to the list is what makes the list show the cancelled
        // state.
        StandIn.returnResult(orders, toDetail, detail);
        StandIn.idleUntil(() -> StandIn.texts(orders).contains("已取消"));
    }

    @Test
    public void aDeliveredOrderShowsItsDeliveryAndItsInvoice() {
        Activity orders = orders();
        // Row 1 is the state-02 order. Its delivery screen lists the contact, the address and the
        // shop name taken from its prodlist.
        button(orders, 1, R.id.deliver_button).performClick();
        Activity delivery = StandIn.next(orders);
        StandIn.idleUntil(() -> StandIn.texts(delivery).contains("已发货"));
        assertTrue(StandIn.texts(delivery).containsAll(java.util.Arrays.asList("王芳", "1栋101室", "社区商城")));

        button(orders, 1, R.id.invoice_button).performClick();
        Activity invoice = StandIn.next(orders);
        assertTrue(invoice instanceof InvoiceNewActivity);
        ViewPager pages = (ViewPager) invoice.findViewById(R.id.image_view_pager);
        // The seeded invoice has one image with isBill 0, so the pager settles at one page.
        StandIn.idleUntil(() -> pages.getAdapter().getCount() == 1);
    }

    @Test
    public void anInvoiceWithABillIsMailedFromItsLastPage() {
        Activity orders = orders();
        // Seeded after the list has loaded but before the invoice opens, so the invoice screen
        // reads these two entries: the first with a bill image, the second without.
        StandIn.seed("{\"invoices\":[{\"rid\":\"inv1\",\"list\":[{\"invoiceimgurl\":\"invoice/inv1.png\",\"isBill\":\"1\","
                + "\"invoiceBillImg\":\"invoice/bill1.png\",\"taxid\":\"T1\"},{\"invoiceimgurl\":\"invoice/inv2.png\",\"isBill\":\"0\",\"taxid\":\"T2\"}]}]}");
        button(orders, 1, R.id.invoice_button).performClick();
        Activity invoice = StandIn.next(orders);
        ViewPager pages = (ViewPager) invoice.findViewById(R.id.image_view_pager);
        // Three images in all, two invoices and one bill, give three pages. setCurrentItem(2,
        // false) then jumps to the last page without animating, and the send button is pressed
        // there.
        StandIn.idleUntil(() -> pages.getAdapter().getCount() == 3);
        pages.setCurrentItem(2, false);
        invoice.findViewById(R.id.invoice_send_bt).performClick();
        StandIn.dialogWith("发送成功");
    }

    @Test
    public void aFinishedOrderIsEvaluatedWithAPhoto() {
        Activity orders = orders();
        // For the finished, unevaluated order, the row's action button opens the evaluation for a
        // result, again built by hand from the recorded intent.
        button(orders, 1, R.id.action_button).performClick();
        Intent toEvaluate = StandIn.startedForResult(orders);
        Activity evaluation = Robolectric.buildActivity(GoodsEvaluationActivity.class, toEvaluate).setup().get();

        GridView photos = (GridView) evaluation.findViewById(R.id.show_photos_gridview);
        // Tapping the first grid cell offers the photo sources. After one photo is taken the grid
        // holds two cells: the photo and one more.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        StandIn.takePhoto(evaluation, evaluation.findViewById(R.id.from_camera));
        StandIn.idleUntil(() -> photos.getCount() == 2);
        ((android.widget.EditText) evaluation.findViewById(R.id.message_title_text)).setText("米很香");
        evaluation.findViewById(R.id.ok).performClick();

        StandIn.idleUntil(evaluation::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The comment is keyed by sp1, the product id of the order's only product. It carries the
        // typed text in sconent and one photo, and the order is marked as commented.
        JsonObject comment = server.records("shopcomments").get(0);
        assertEquals("sp1", comment.get("rid").getAsString());
        assertEquals("米很香", comment.get("sconent").getAsString());
        assertEquals(1, comment.getAsJsonArray("photos").size());
        assertEquals("1", order(1).get("iscommend").getAsString());
    }

    @Test
    public void aTapOnTheErrorImageRetriesAFailedFirstLoadAndShowsTheOrders() {
        StandIn.register(PHONE, PASSWORD);
        StandIn.seed(String.format(ORDERS, server.records("users").get(0).get("uid").getAsString()));
        // Makes the order-list call fail, so the first load ends on the error view, type_text,
        // instead of the rows.
        server.fail("shopprod", "mycartshoporderlistapi", "9999", "网络繁忙", true);
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        StandIn.mineItem(main, 3);
        Activity orders = StandIn.next(main);
        View retry = orders.findViewById(R.id.type_text);
        StandIn.idleUntil(retry::isShown);

        // Tapping the error view loads the list again. Once both orders appear, the retry has
        // reached the server.
        retry.performClick();
        StandIn.idleUntil(() -> StandIn.texts(orders).contains("已完成"));
        assertTrue(StandIn.texts(orders).contains("待付款"));
    }

    @Test
    public void aNewOrderToPayCanBePaidFromTheRowAnEvaluatedOrderShowedBeforeARefresh() {
        StandIn.register(PHONE, PASSWORD);
        // ORDERS is parsed so one order can be edited before seeding: the finished order is marked
        // evaluated and seeded alone first.
        JsonArray both = new JsonParser().parse(String.format(ORDERS, server.records("users").get(0).get("uid").getAsString()))
                .getAsJsonObject().getAsJsonArray("shoporders");
        JsonObject evaluated = both.get(1).getAsJsonObject();
        evaluated.addProperty("iscommend", "1");
        JsonArray first = new JsonArray();
        first.add(evaluated);
        StandIn.seed("{\"shoporders\":" + first + "}");
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        StandIn.mineItem(main, 3);
        Activity orders = StandIn.next(main);
        StandIn.idleUntil(() -> StandIn.texts(orders).contains("已评价"));
        // An evaluated order's action button is disabled.
        assertFalse(button(orders, 0, R.id.action_button).isEnabled());

        // the user bought something meanwhile: the new order to pay comes first
        StandIn.seed("{\"shoporders\":" + both + "}");
        ((PtrFrameLayout) orders.findViewById(R.id.ptr_frame)).autoRefresh(true, 0);
        // After the pull-to-refresh, the order to pay takes row 0, the row that showed the
        // evaluated order. Its button must be enabled again rather than keep the disabled state.
        StandIn.idleUntil(() -> StandIn.texts(orders).contains("待付款"));
        assertTrue(button(orders, 0, R.id.action_button).isEnabled());
    }
}
