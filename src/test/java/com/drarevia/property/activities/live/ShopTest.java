/*
 * Drives the life tab's shop through Robolectric against the StandIn server and checks both the
 * screens and the orders the server records. Each test logs in and binds a house through loggedIn,
 * opens a hot-sale product with product, and picks spec, date and quantity with choose. It then
 * either buys at once or goes through the cart to a checkout screen. pay confirms the checkout's
 * pay dialog and waits for its toast, so the tests that use it check an order left unpaid. The
 * last test turns on standin.Paid first, so its order continues to the result screen. The server
 * field is set fresh before every test, and order reads it back.
 */
package com.drarevia.property.activities.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The community shop of the life tab: buying a product now, the cart, and the orders they make (never paid). */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private static final String PHONE = "13800000111";
    private static final String PASSWORD = "abc123";

    private StandInServer server;

    @Before
    public void setUp() {
        // StandIn.fresh gives back the server whose records the tests read later, so every server
        // lookup depends on this running first.
        server = StandIn.fresh();
        // The permissions are granted on the application's shadow before any screen starts, so the
        // screens' permission checks pass during the tests.
        shadowOf(com.drarevia.property.DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    /** Logged in with a house bound in the first community (the user now has two houses there). */
    private MainActivity loggedIn() {
        StandIn.register(PHONE, PASSWORD);
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        // The address that checkout shows and that the order records later, 1栋1单元101室, comes from
        // this bound house code.
        StandIn.bindHouse(main, "A010100001");
        main.performClick(MainActivity.TAB_HOME);
        return main;
    }

    /** The life tab's hot-sale product of that name, opened. */
    static Activity product(MainActivity main, String name) {
        main.performClick(MainActivity.TAB_LIFE);
        // The life list loads asynchronously, so the row is looked up only after its name has
        // appeared among the screen's texts.
        StandIn.idleUntil(() -> StandIn.texts(main).contains(name));
        ListView list = (ListView) main.findViewById(R.id.content).findViewById(R.id.listView);
        View row = StandIn.viewWithText(list, name);
        // performItemClick needs the row's adapter position, and it is taken from the row view
        // itself, so the test does not depend on where the product sits in the list.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity detail = StandIn.next(main);
        // Waiting for the comment count of zero makes sure the detail screen has finished loading
        // before callers click its buttons.
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("评论  0"));
        return detail;
    }

    /** In the product's spec dialog: the spec and delivery date of these names, one more than one. */
    private static void choose(Activity detail, String spec, String date, boolean two) {
        // The spec and the date are found by their label text under the screen's root view, not by
        // id.
        StandIn.viewWithText(detail.getWindow().getDecorView(), spec).performClick();
        // A null date skips the date pick, as the juice test does, where only a spec is chosen.
        if (date != null) {
            StandIn.viewWithText(detail.getWindow().getDecorView(), date).performClick();
        }
        if (two) {
            // One press of add_btn raises the quantity to two, which the buy-now test later sees
            // as number 2 and a ￥218.00 total.
            detail.findViewById(R.id.add_btn).performClick();
        }
        // btn_ok confirms the choice. In buy-now it leads to the checkout, and after add-to-cart
        // it adds a cart entry.
        detail.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Confirms the pay dialog of the checkout screen: the served Alipay SDK, with no Alipay here,
     * answers that nothing was paid, which the screen tells in a toast and stays open.
     */
    static void pay(Activity checkout) {
        // Resetting the toast shadow first means the wait below can only end on a toast raised by
        // this payment.
        ShadowToast.reset();
        // The pay channel button appears only after the pay parameters load, so pay_for is clicked
        // only once it exists.
        StandIn.idleUntil(() -> checkout.findViewById(R.id.pay_alipay_rb) != null);
        checkout.findViewById(R.id.pay_for).performClick();
        StandIn.dialogWith("是否确认支付？").findViewById(R.id.confirm_button).performClick();
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A payment that did not go through must leave the checkout open.
        assertFalse(checkout.isFinishing());
    }

    /**
     * Only the first shop order is read, and each test that calls this has placed a single order.
     */
    private JsonObject order() {
        return server.records("shoporders").get(0);
    }

    @Test
    public void buyingNowMakesAnUnpaidOrderForTheChosenSpecDateAndHouse() {
        Activity detail = product(loggedIn(), "有机大米 5kg");
        // Buying and confirming with nothing chosen must be refused with the
        // choose-spec-or-delivery-time toast.
        detail.findViewById(R.id.buy_bottom).performClick();
        detail.findViewById(R.id.btn_ok).performClick();
        assertEquals("请先选择规格或配送时间", ShadowToast.getTextOfLatestToast());
        choose(detail, "10kg装", "周日下午", true);

        Activity checkout = StandIn.next(detail);
        assertTrue(checkout instanceof PayForLivesActivity);
        // The total covers two 10kg packs, so ￥218.00 means ￥109.00 each.
        assertEquals("￥218.00", ((android.widget.TextView) checkout.findViewById(R.id.all_money_text)).getText().toString());
        assertEquals("1栋1单元101室", ((android.widget.TextView) checkout.findViewById(R.id.house_name_text)).getText().toString());
        ((android.widget.EditText) checkout.findViewById(R.id.user_name_text)).setText("王芳");
        pay(checkout);

        JsonObject order = order();
        assertEquals("00", order.get("state").getAsString());
        assertEquals("1栋1单元101室", order.get("address").getAsString());
        assertEquals("218.00", order.get("tolprice").getAsString());
        // The single plist line carries the chosen spec, delivery date and quantity, all as
        // strings.
        JsonObject line = order.getAsJsonArray("plist").get(0).getAsJsonObject();
        assertEquals("10kg装", line.get("normsname").getAsString());
        assertEquals("周日下午", line.get("deliveryname").getAsString());
        assertEquals("2", line.get("number").getAsString());
    }

    @Test
    public void theCartCountsAddedProductsAndChecksOutWhatIsLeftUnpaid() {
        MainActivity main = loggedIn();
        Activity rice = product(main, "有机大米 5kg");
        rice.findViewById(R.id.add_bottom).performClick();
        choose(rice, "5kg装", "周六上午", false);
        // msg_num is the cart count badge. Waiting for 1 makes sure the first add has landed
        // before the next product opens, so the second add can bring it to 2.
        StandIn.idleUntil(() -> "1".equals(text(rice, R.id.msg_num)));
        Activity juice = product(main, "鲜榨橙汁 1L");
        juice.findViewById(R.id.add_bottom).performClick();
        choose(juice, "1L装", null, false);
        StandIn.idleUntil(() -> "2".equals(text(juice, R.id.msg_num)));
        assertEquals("已添加到购物车", ShadowToast.getTextOfLatestToast());

        juice.findViewById(R.id.buy_car_btn).performClick();
        Activity cart = StandIn.next(juice);
        // Both entries together come to ￥77.90, and after the juice is deleted ￥59.90 is left, so
        // the juice line was ￥18.00.
        StandIn.idleUntil(() -> StandIn.texts(cart).contains("￥77.90"));
        View juiceRow = StandIn.viewWithText(cart.findViewById(R.id.goods_list), "鲜榨橙汁 1L");
        // The label sits inside the row layout, so the loop climbs parents until it reaches the
        // goods_list_item root that holds that row's delete button.
        while (juiceRow.getId() != R.id.goods_list_item) {
            juiceRow = (View) juiceRow.getParent();
        }
        juiceRow.findViewById(R.id.delete_button).performClick();
        StandIn.dialogWith("是否删除此商品").findViewById(R.id.confirm_button).performClick();
        StandIn.idleUntil(() -> !StandIn.texts(cart).contains("鲜榨橙汁 1L"));
        assertEquals("￥59.90", text(cart, R.id.all_money_text));
        // The server's cart now holds one entry, which shows the delete reached the server and did
        // not only change the list.
        assertEquals(1, server.records("cart").size());

        cart.findViewById(R.id.pay_for).performClick();
        Activity checkout = StandIn.next(cart);
        // Checkout from the cart opens a different screen class from buy-now.
        assertTrue(checkout instanceof PayForLivesGoodsCarActivity);
        ((android.widget.EditText) checkout.findViewById(R.id.user_name_text)).setText("王芳");
        pay(checkout);
        JsonObject order = order();
        assertEquals("00", order.get("state").getAsString());
        // Only the remaining rice entry, with its 5kg spec, became an order line.
        assertEquals(1, order.getAsJsonArray("plist").size());
        assertEquals("5kg装", order.getAsJsonArray("plist").get(0).getAsJsonObject().get("normsname").getAsString());
    }

    @Test
    public void aCartEntryWithoutAPriceBlocksPayingTillUnselectedAndIsNotSentToTheCheckout() {
        Activity rice = product(loggedIn(), "有机大米 5kg");
        rice.findViewById(R.id.add_bottom).performClick();
        choose(rice, "5kg装", "周六上午", false);
        StandIn.idleUntil(() -> "1".equals(text(rice, R.id.msg_num)));
        // The cart is reseeded with two entries: the server's first record and one given its own
        // rid, the juice's name and an empty normsprice.
        JsonObject juice = server.records("cart").get(0);
        juice.addProperty("rid", "cart-juice");
        juice.addProperty("name", "鲜榨橙汁 1L");
        juice.addProperty("normsprice", "");
        StandIn.seed("{\"cart\":[" + server.records("cart").get(0) + "," + juice + "]}");

        rice.findViewById(R.id.buy_car_btn).performClick();
        Activity cart = StandIn.next(rice);
        StandIn.idleUntil(() -> StandIn.texts(cart).contains("鲜榨橙汁 1L"));
        cart.findViewById(R.id.pay_for).performClick();
        // While the priceless entry is selected, paying is refused with the goods-error toast and
        // no checkout starts.
        assertEquals("商品有误，不能购买", ShadowToast.getTextOfLatestToast());
        View juiceRow = StandIn.viewWithText(cart.findViewById(R.id.goods_list), "鲜榨橙汁 1L");
        while (juiceRow.getId() != R.id.goods_list_item) {
            juiceRow = (View) juiceRow.getParent();
        }
        // order_state switches that entry's selection off, and the selected entries alone go on to
        // checkout.
        juiceRow.findViewById(R.id.order_state).performClick();
        cart.findViewById(R.id.pay_for).performClick();
        Activity checkout = StandIn.next(cart);
        // Only the rice entry travels to the checkout in the goodslist extra.
        assertEquals(1, checkout.getIntent().getParcelableArrayListExtra("goodslist").size());
    }

    @Test
    public void anOrderATestMarksPaidOpensTheResultScreenAndItsDetail() {
        // This is set before any screen opens, so the checkout's order counts as paid and the flow
        // reaches LivePayForResultsActivity.
        standin.Paid.on(server);
        Activity detail = product(loggedIn(), "鲜榨橙汁 1L");
        detail.findViewById(R.id.buy_bottom).performClick();
        choose(detail, "1L装", null, false);
        Activity checkout = StandIn.next(detail);
        ((android.widget.EditText) checkout.findViewById(R.id.user_name_text)).setText("王芳");
        // The pay helper is not used here because it asserts that the checkout stays open, and in
        // this test the checkout moves on to the result screen.
        StandIn.idleUntil(() -> checkout.findViewById(R.id.pay_alipay_rb) != null);
        checkout.findViewById(R.id.pay_for).performClick();
        StandIn.dialogWith("是否确认支付？").findViewById(R.id.confirm_button).performClick();

        Activity result = StandIn.next(checkout);
        assertTrue(result instanceof LivePayForResultsActivity);
        StandIn.idleUntil(() -> StandIn.texts(result).contains("支付成功"));
        result.findViewById(R.id.detail_view).performClick();
        Activity order = StandIn.next(result);
        // The order detail must show the paid state and the buyer name typed at checkout.
        StandIn.idleUntil(() -> StandIn.texts(order).contains("已付款"));
        assertTrue(StandIn.texts(order).contains("王芳"));
    }

    /**
     * The view is cast to TextView, so id must name a TextView or one of its subclasses on that
     * screen.
     */
    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
