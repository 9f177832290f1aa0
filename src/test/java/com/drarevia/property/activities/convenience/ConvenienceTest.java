/*
 * Robolectric tests that drive the convenience screens end to end against the server returned by
 * StandIn.fresh(). Each test registers and logs in a user, binds a house and opens one home module
 * through module(). It then taps rows found by their visible text through row(). Results are read
 * from screen texts and toasts, or from the server's records, as pay() does for the orders a
 * checkout creates. The directory, takeaway, group-buy and coupon flows share only these helpers
 * and the server handle set up before each test.
 */
package com.drarevia.property.activities.convenience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.live.PayForLivesGoodsCarActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

/** The convenience directory and the merchants' takeaway, group buys and coupons, from the home modules. */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceTest {
    private static final String PHONE = "13800000114";
    private static final String PASSWORD = "abc123";

    /**
     * Kept from setUp so pay() can read the orders the checkout records on the server.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Called before every test; pay() later reads orders from the server handle returned here.
        server = StandIn.fresh();
        // Granting these on the application up front lets screens that use phone state, location,
        // audio, camera, storage or calling proceed without a runtime permission prompt.
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    /** Logged in with a bound house, the home module of that name opened: the screen it starts, showing text. */
    private Activity module(String name, String text) {
        // The steps run in this order because bindHouse and homeModule both work on the
        // MainActivity that logIn returns.
        StandIn.register(PHONE, PASSWORD);
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        StandIn.bindHouse(main, "A010100001");
        StandIn.homeModule(main, name);
        Activity screen = StandIn.next(main);
        // Waiting for the given text means callers get a screen whose list has already loaded, so
        // row() can find its rows.
        StandIn.idleUntil(() -> StandIn.texts(screen).contains(text));
        return screen;
    }

    /** The list or recycler row showing this text. */
    private static View row(Activity activity, String text) {
        // Starts at the view showing the text and climbs from there to the row that holds it.
        View view = StandIn.viewWithText(activity.getWindow().getDecorView(), text);
        // Stops at the direct child of an AdapterView or RecyclerView, which is the view a list
        // click takes. If the text has no such ancestor, the climb reaches the window root, whose
        // parent is not a View, and the cast fails.
        while (!(view.getParent() instanceof AdapterView || view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView or a subclass of it, otherwise the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills the receiver and confirms the pay dialog; the served Alipay SDK pays nothing: the new order, unpaid. */
    private JsonObject pay(Activity checkout) {
        assertTrue(checkout instanceof PayForLivesGoodsCarActivity);
        ((EditText) checkout.findViewById(R.id.user_name_text)).setText("王芳");
        // Clearing earlier toasts makes the wait below end on a toast raised by this payment, not
        // on one left from a previous step.
        ShadowToast.reset();
        // The pay options fill in later; the Alipay button appearing marks the screen as ready for
        // the pay button.
        StandIn.idleUntil(() -> checkout.findViewById(R.id.pay_alipay_rb) != null);
        checkout.findViewById(R.id.pay_for).performClick();
        StandIn.dialogWith("是否确认支付？").findViewById(R.id.confirm_button).performClick();
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The first shoporders record is taken as this order, so each test calls pay() at most
        // once on its fresh server.
        JsonObject order = server.records("shoporders").get(0);
        // State "00" is the unpaid state the payment leaves behind.
        assertEquals("00", order.get("state").getAsString());
        return order;
    }

    @Test
    public void merchantsAreFilteredByTypeSearchedCalledMappedAndRated() {
        Activity directory = module("便民服务", "麦香面包");
        TabLayout types = (TabLayout) directory.findViewById(R.id.tb_type_item);
        // The type tabs load asynchronously; three tabs must exist before the third one (index 2)
        // can be selected.
        StandIn.idleUntil(() -> types.getTabCount() == 3);
        types.getTabAt(2).select();
        // Selecting that tab must both show the laundry shop and drop the bakery, so the list is
        // replaced rather than appended to.
        StandIn.idleUntil(() -> StandIn.texts(directory).contains("洁净洗衣") && !StandIn.texts(directory).contains("麦香面包"));

        EditText search = (EditText) directory.findViewById(R.id.convenience_search_edit);
        search.setText("面包");
        // Firing the search editor action is what submits the query and opens
        // ConvenienceFindActivity.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = StandIn.next(directory);
        assertTrue(found instanceof ConvenienceFindActivity);
        StandIn.idleUntil(() -> StandIn.texts(found).contains("麦香面包"));
        // The results are filtered by the query: the bread shop is listed and the fruit shop is
        // not.
        assertFalse(StandIn.texts(found).contains("鲜果铺"));

        ListView results = (ListView) found.findViewById(R.id.listView);
        View hit = row(found, "麦香面包");
        results.performItemClick(hit, results.getPositionForView(hit), 0);
        Intent toShop = StandIn.startedForResult(found);
        // The detail screen is started for a result, so the test builds it from the recorded
        // intent instead of taking it from the started-activity queue.
        Activity shop = org.robolectric.Robolectric.buildActivity(ConvenienceDetailActivity.class, toShop).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(shop).contains("4.5分"));
        shop.findViewById(R.id.iv_call_icon).performClick();
        // The call icon opens a list of the shop's numbers. Tapping its row must start a dial
        // screen (ACTION_DIAL) with a tel: URI rather than place the call.
        StandIn.idleUntil(() -> StandIn.viewWithText(shop.getWindow().getDecorView(), "4000000101") != null);
        View phone = row(shop, "4000000101");
        ((ListView) phone.getParent()).performItemClick(phone, 0, 0);
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000101", dial.getDataString());

        shop.findViewById(R.id.address_text).performClick();
        Activity map = StandIn.next(shop);
        assertTrue(map instanceof BaiduMapActivity);
        // The map screen shows the shop name together with its latitude and longitude text.
        assertTrue(StandIn.texts(map).containsAll(Arrays.asList("麦香面包", "39.90,116.40")));

        // Opens the comment form, gives 3 stars and a title, then submits through the
        // evaluate_text view.
        shop.findViewById(R.id.layout_comment).performClick();
        ((RatingBar) shop.findViewById(R.id.write_reply_star).findViewById(R.id.ratingBar)).setRating(3);
        ((EditText) shop.findViewById(R.id.evaluate_title)).setText("面包很新鲜");
        shop.findViewById(R.id.evaluate_text).performClick();
        // The submitted comment moves the shown score from 4.5 to 4.1, and the comment count reads
        // 4.
        StandIn.idleUntil(() -> StandIn.texts(shop).contains("4.1分"));
        assertTrue(StandIn.texts(shop).contains("面包很新鲜"));
        assertEquals("4", text(shop, R.id.comment_num_text));
    }

    @Test
    public void takeawayDishesAddUpToTheTotalAndCheckOut() {
        Activity shops = module("外卖", "麦香面包");
        row(shops, "麦香面包").performClick();
        Activity menu = StandIn.next(shops);
        StandIn.idleUntil(() -> StandIn.texts(menu).contains("牛角包"));
        menu.findViewById(R.id.buy_bottom).performClick();
        // With an empty cart the buy button only raises this toast and starts nothing.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        View toast = row(menu, "全麦吐司");
        toast.findViewById(R.id.add_btn).performClick();
        // A single item in the cart still leaves the buy button disabled.
        assertFalse(menu.findViewById(R.id.buy_bottom).isEnabled());
        row(menu, "全麦吐司").findViewById(R.id.add_btn).performClick();
        // The third croissant tap exceeds the stock, so the cart holds 2 toasts + 2 croissants = 4
        // items, shown in msg_num, for a total of ￥46.00.
        for (int i = 0; i < 3; i++) {
            row(menu, "牛角包").findViewById(R.id.add_btn).performClick();
        }
        assertEquals("已超出最大库存", ShadowToast.getTextOfLatestToast());
        assertEquals("￥46.00", text(menu, R.id.tv_total_money));
        assertEquals("4", text(menu, R.id.msg_num));

        menu.findViewById(R.id.buy_bottom).performClick();
        // plist holds one line per dish, in the order the dishes were added: the toast first, then
        // the croissants with number 2.
        JsonArray lines = pay(StandIn.next(menu)).getAsJsonArray("plist");
        assertEquals(2, lines.size());
        assertEquals("全麦吐司", lines.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("2", lines.get(1).getAsJsonObject().get("number").getAsString());
    }

    @Test
    public void anAreaIsPickedWhereTheDirectoryHasNoTypes() {
        // With an empty conveniencetypes list the directory has no type tabs, yet the area name
        // still shows and opens the picker.
        StandIn.seed("{\"conveniencetypes\":[]}");
        Activity directory = module("便民服务", "中心商业街");
        directory.findViewById(R.id.id_area_name).performClick();
        StandIn.idleUntil(() -> shadowOf(DrareViaApplication.getInstance()).getLatestPopupWindow() != null);
        PopupWindow picker = shadowOf(DrareViaApplication.getInstance()).getLatestPopupWindow();
        ListView areas = (ListView) picker.getContentView().findViewById(R.id.id_area_item);
        // A null view with position 0 chooses the first area in the picker list.
        areas.performItemClick(null, 0, 0);
        StandIn.idleUntilAnswered();
        // Choosing an area closes the picker and writes its name into id_area_name.
        assertFalse(picker.isShowing());
        assertEquals("中心商业街", text(directory, R.id.id_area_name));
    }

    @Test
    public void theTakeawayAreaPickerOpensAgainAfterTheBackKeyClosedIt() {
        Activity shops = module("外卖", "麦香面包");
        // Letting the list's pending requests be answered first keeps them from interfering with
        // the picker opened next.
        StandIn.idleUntilAnswered();
        View area = shops.findViewById(R.id.id_area_name);
        area.performClick();
        PopupWindow picker = shadowOf(DrareViaApplication.getInstance()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        picker.dismiss(); // what the back key does to the focusable picker
        // Dismissing the picker must restore the window alpha to fully opaque, undoing any dimming
        // applied while it showed.
        assertEquals(1f, shops.getWindow().getAttributes().alpha, 0f);
        area.performClick();
        PopupWindow again = shadowOf(DrareViaApplication.getInstance()).getLatestPopupWindow();
        // The second tap must build and show a new popup, not reuse the dismissed one.
        assertTrue(again != picker && again.isShowing());
    }

    @Test
    public void aTakeawayShopWithoutLabelsOrTagsShowsNoneAfterTheAreaChanges() {
        Activity shops = module("外卖", "麦香面包");
        StandIn.idleUntilAnswered();
        // Before the area changes, the first shop shows its label and tag texts.
        assertTrue(StandIn.texts(shops).containsAll(Arrays.asList("烘焙", "现烤")));
        // The replacement shop has empty label and tags strings and no products.
        StandIn.seed("{\"takeawayshops\":[{\"rid\":\"cs9\",\"type\":\"2\",\"name\":\"老街馄饨\",\"pic\":\"shop/cs9.png\","
                + "\"distribfee\":\"2\",\"startdistribfee\":\"15\",\"distribtime\":\"20\",\"label\":\"\",\"tags\":\"\",\"prodlist\":[]}]}");
        shops.findViewById(R.id.id_area_name).performClick();
        PopupWindow picker = shadowOf(DrareViaApplication.getInstance()).getLatestPopupWindow();
        ((ListView) picker.getContentView().findViewById(R.id.id_area_item)).performItemClick(null, 0, 0);
        StandIn.idleUntil(() -> StandIn.texts(shops).contains("老街馄饨"));
        // None of the earlier shop's tag texts may linger on the new list.
        assertFalse(StandIn.texts(shops).contains("烘焙"));
        assertFalse(StandIn.texts(shops).contains("现烤"));
    }

    @Test
    public void aGroupBuyIsBoughtUnlessItHasEnded() {
        Activity shops = module("团购", "鲜果铺");
        // The shop list row shows a delivery fee and a price text.
        assertTrue(StandIn.texts(shops).containsAll(Arrays.asList("配送￥5", "￥8")));
        row(shops, "鲜果铺").performClick();
        Activity products = StandIn.next(shops);
        StandIn.idleUntil(() -> StandIn.texts(products).contains("赣南脐橙 5斤"));
        row(products, "赣南脐橙 5斤").findViewById(R.id.tv_purchase).performClick();
        // This group buy has ended, so tapping purchase only raises the ended toast and opens no
        // checkout.
        assertEquals("该团购已结束", ShadowToast.getTextOfLatestToast());

        row(products, "阳光玫瑰葡萄 2斤").findViewById(R.id.tv_purchase).performClick();
        JsonObject order = pay(StandIn.next(products));
        // The order line refers to the product gp1, and the order type is "1".
        assertEquals("gp1", order.getAsJsonArray("plist").get(0).getAsJsonObject().get("prodid").getAsString());
        assertEquals("1", order.get("type").getAsString());
    }

    @Test
    public void aShopCouponIsGrabbedAndTheListRefreshes() {
        Activity shops = module("优惠券", "洁净洗衣");
        row(shops, "洁净洗衣").performClick();
        Activity coupons = StandIn.next(shops);
        // The coupon screen is ready once the grab button text shows.
        StandIn.idleUntil(() -> StandIn.texts(coupons).contains("开 抢"));
        assertTrue(StandIn.texts(coupons).containsAll(Arrays.asList("洗衣券限时抢", "满100减20券", "剩余5件")));

        StandIn.viewWithText(coupons.getWindow().getDecorView(), "开 抢").performClick();
        // Grabbing shows a success dialog naming the coupon; confirming it lets the list refresh.
        StandIn.dialogWith("恭喜您抢到了满100减20券").findViewById(R.id.confirm_button).performClick();
        StandIn.idleUntil(() -> StandIn.texts(coupons).contains("已 抢"));
        // After the refresh the button reads as grabbed and the remaining count drops from 5 to 4.
        assertTrue(StandIn.texts(coupons).contains("剩余4件"));
    }
}
