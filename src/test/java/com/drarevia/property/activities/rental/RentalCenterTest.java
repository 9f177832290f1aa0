/*
 * Robolectric tests of the home tab's rental centre: browsing and filtering listings, following
 * one, asking its owner to call, publishing or saving a listing of one's own, paging, and how
 * screens behave when a server call fails. setUp registers and logs in PHONE against a fresh
 * StandIn server, and the tests check both the screens and the server's records. The helpers
 * rentals, publishForm, tab and myPublishes navigate, while row, listed, titles and filter read or
 * drive the lists. Data for paging tests is built as JSON text (spaces, draft) and passed to
 * StandIn.seed. Several tests build one activity directly with Robolectric.buildActivity and an
 * intent, skipping the navigation that leads to it.
 */
package com.drarevia.property.activities.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import standin.StandInServer;

/** The rental centre from the home tab: finding a house or a parking space, publishing my own. */
@RunWith(RobolectricTestRunner.class)
public class RentalCenterTest {
    /**
     * The account every test logs in as; NEIGHBOUR is a second account used only to ask this one's
     * owner to call.
     */
    private static final String PHONE = "13800000152";
    private static final String NEIGHBOUR = "13800000153";
    private static final String PASSWORD = "abc123";
    /**
     * Base address that the banner and module pages are expected to load from.
     */
    private static final String WEB = "http://127.0.0.1:18765/web";
    /**
     * FLAT and SPACE are listing titles the rental centre shows with no seeding, and rentals()
     * waits for FLAT; MY_FLAT is the title a published listing gets after picking house 1栋1单元101室.
     */
    private static final String FLAT = "阳光小区 3栋2单元502室 两室一厅";
    private static final String SPACE = "阳光小区 车位 B1-101";
    private static final String MY_FLAT = "阳光小区 1栋1单元101室 两室一厅";

    /**
     * Created in setUp; tests read its records and call seed and fail on it.
     */
    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        StandIn.register(PHONE, PASSWORD);
        main = StandIn.logIn(PHONE, PASSWORD);
    }

    /** Home tab > 房屋租售: the rental centre, its latest listings shown. */
    private static Activity rentals(MainActivity main) {
        StandIn.homeModule(main, "房屋租售");
        Activity center = StandIn.next(main);
        // The centre is handed back only once FLAT is listed, so its latest listings have arrived.
        StandIn.idleUntil(() -> StandIn.texts(center).contains(FLAT));
        return center;
    }

    /** The child of the list showing this text, once shown. */
    private static View row(ViewGroup list, String text) {
        // Waits for the text anywhere under the list, then returns the direct child holding it, so
        // callers click the whole row.
        StandIn.idleUntil(() -> StandIn.viewWithText(list, text) != null);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.viewWithText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // Reached only if the text shows under the list but no direct child contains it.
        throw new AssertionError(text);
    }

    /** Opens the filter tab showing {@code tab} and picks {@code choice} in its list. */
    private static void filter(Activity select, String tab, String choice) {
        // Taps the tab label, gathers every ListView under the menu, and clicks the first item
        // equal to choice in a list that is shown; the adapters' items are compared to the String
        // with equals.
        View menu = select.findViewById(R.id.dropDownMenu);
        StandIn.viewWithText(menu, tab).performClick();
        List<ListView> lists = new ArrayList<>();
        StandIn.collect(menu, ListView.class, lists);
        for (ListView list : lists) {
            // Because isShown is part of the loop condition, a hidden list, such as the list of a
            // tab that is not open, is skipped whole.
            for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (choice.equals(list.getAdapter().getItem(i))) {
                    // performItemClick gets a null view and uses the position as the id, which is
                    // enough to fire the list's item listener.
                    list.performItemClick(null, i, i);
                    return;
                }
            }
        }
        // Fails with the choice when no shown list offers it.
        throw new AssertionError(choice);
    }

    /** Waits until the listing rows show exactly these titles. */
    private static void listed(ListView list, String... titles) {
        // Each of the three known titles must be shown exactly when it is in titles; for example,
        // listed(list, SPACE) waits until SPACE is shown and FLAT and 翠湖花园 are gone, and any other
        // title is ignored.
        List<String> all = Arrays.asList(FLAT, SPACE, "翠湖花园 5栋101室 三室两厅");
        StandIn.idleUntil(() -> {
            for (String title : all) {
                if ((StandIn.viewWithText(list, title) != null) != Arrays.asList(titles).contains(title)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The rental centre's publish screen on the tab of this kind: the form of its fragment. */
    private static View publishForm(Activity center, String kind) {
        // rental_right_tv on the centre opens the publish screen.
        center.findViewById(R.id.rental_right_tv).performClick();
        return tab(StandIn.next(center), kind);
    }

    /** On the publish screen, the form of the tab of this kind, once tapped and shown. */
    private static View tab(Activity release, String kind) {
        // The tab labels arrive with the screen's data, so the label is awaited before it is
        // tapped.
        ViewGroup tabs = release.findViewById(R.id.radio_title);
        StandIn.idleUntil(() -> StandIn.viewWithText(tabs, kind) != null);
        StandIn.viewWithText(tabs, kind).performClick();
        // A one-element array, because the lambda below cannot assign a local variable.
        View[] form = new View[1];
        StandIn.idleUntil(() -> {
            for (Fragment fragment : ((AppCompatActivity) release).getSupportFragmentManager().getFragments()) {
                // Parking kinds keep their code in the argument param2, house kinds in param1; for
                // 租车位, which contains 车位, param2 must equal parkingrent.
                String code = fragment.getArguments().getString(kind.contains("车位") ? "param2" : "param1");
                // Only a visible fragment whose code matches replaces the held form; otherwise the
                // previous value is kept, so the wait ends once one matching fragment has a view.
                form[0] = fragment.isVisible() && code(kind).equals(code) ? fragment.getView() : form[0];
            }
            return form[0] != null;
        });
        // The form is returned only after StandIn.loaded has been applied to the publish screen.
        StandIn.loaded(release);
        return form[0];
    }

    private static String code(String kind) {
        // Maps by position: 售房 to estatesell, 租房 to estaterent, 售车位 to parkingsell, 租车位 to
        // parkingrent. An unknown kind gives indexOf of -1 and get throws.
        return Arrays.asList("estatesell", "estaterent", "parkingsell", "parkingrent")
                .get(Arrays.asList("售房", "租房", "售车位", "租车位").indexOf(kind));
    }

    /** The rental centre > my publishes, the action bar's history icon. */
    private static ListView myPublishes(Activity center) {
        // The action bar's right view opens my publishes, whose rows are in the list with id list.
        StandIn.actionBarRightView((XTActionBarActivity) center).performClick();
        return StandIn.next(center).findViewById(R.id.list);
    }

    /** The signed-in user's id on the server. */
    private String uid(String phone) {
        // Finds the user record with this phone; any registered phone works, not only the one
        // logged in.
        for (JsonObject user : server.records("users")) {
            if (phone.equals(user.get("phone").getAsString())) {
                return user.get("uid").getAsString();
            }
        }
        throw new AssertionError(phone);
    }

    /** Published rent listings of parking spaces, titled 阳光小区 车位 C01 and on, newest first. */
    private static String spaces(int count) {
        // Builds count comma-joined rentals c1 to cN, all parkingrent, published and owned by
        // u_owner2; %02d pads the number, so i = 3 gives the title 阳光小区 车位 C03 and i = 16 gives
        // C16.
        StringBuilder rentals = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            rentals.append(i == 1 ? "" : ",").append(String.format("{\"rentalid\":\"c%d\",\"userid\":\"u_owner2\","
                    + "\"rentaltype\":\"parkingrent\",\"communityid\":\"c1\",\"communityname\":\"阳光小区\","
                    + "\"rentaltitle\":\"阳光小区 车位 C%02d\",\"rentalprice\":\"300\",\"parkingno\":\"C%02d\","
                    + "\"images\":[],\"publishstatus\":\"1\"}", i, i, i));
        }
        return rentals.toString();
    }

    /** Taps the list's footer (点击加载更多) and waits out its delay. */
    private static void loadMore(ListView list) {
        // The footer is the wrapper's last position; getView builds it so its click handler can
        // run.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        rows.getView(rows.getCount() - 1, null, list).performClick();
        // Runs the main looper 600 ms ahead before waiting for answers, so a delayed page request
        // is actually sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StandIn.idleUntilAnswered();
    }

    /** The titles of the rows the list's adapter holds. */
    private static List<String> titles(ListView list) {
        // Builds every row from the wrapped adapter with getView(i, null, list), so rows off
        // screen are counted and header and footer rows are left out.
        List<String> titles = new ArrayList<>();
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < rows.getWrappedAdapter().getCount(); i++) {
            View row = rows.getWrappedAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.rental_title_tv)).getText().toString());
        }
        return titles;
    }

    /** My saved (unpublished) rent of parking space B2-020 with this many photos, opened from my publishes. */
    private Activity draft(int photos) {
        // A house is bound before seeding, and the listing belongs to PHONE's uid, so it opens as
        // my own unpublished listing (publishstatus 0).
        StandIn.bindHouse(main, "A010100001");
        StringBuilder images = new StringBuilder();
        for (int i = 1; i <= photos; i++) {
            // Joins the photo paths as JSON strings; photos = 2 gives
            // "rental/d1.png","rental/d2.png", and 0 gives an empty array.
            images.append(i == 1 ? "\"" : ",\"").append("rental/d").append(i).append(".png\"");
        }
        StandIn.seed("{\"rentals\":[{\"rentalid\":\"d1\",\"userid\":\"" + uid(PHONE) + "\",\"rentaltype\":\"parkingrent\","
                + "\"communityid\":\"c1\",\"communityname\":\"阳光小区\",\"rentaltitle\":\"阳光小区 车位 B2-020\",\"rentalprice\":\"300\","
                + "\"rentaldesc\":\"地下一层，可长租\",\"parkid\":\"op3\",\"parkingno\":\"B2-020\",\"images\":[" + images + "],\"publishstatus\":\"0\"}]}");
        // The detail screen is opened straight from an intent carrying the listing's id and
        // status, skipping the my-publishes list.
        Intent open = new Intent(DrareViaApplication.getInstance(), RentalMyPublishDetailActivity.class)
                .putExtra("publishid", "d1").putExtra("publishstatus", "0");
        Activity draft = Robolectric.buildActivity(RentalMyPublishDetailActivity.class, open).setup().get();
        // Waits until the parking number shows, meaning the saved listing has loaded into the
        // form.
        StandIn.idleUntil(() -> StandIn.texts(draft).contains("B2-020"));
        return draft;
    }

    @Test
    public void aRentalFoundByKindAndPatternIsFollowedAndItsOwnerAskedToCall() {
        Activity center = rentals(main);
        // The latest listings show a monthly rent and two sale prices before the banner is tried.
        StandIn.idleUntil(() -> StandIn.texts(center).containsAll(Arrays.asList("3200元/月", "15万  ", "280万  ")));
        // The banner's first child holds its pages; the wait covers the pages being added once the
        // banner data arrives.
        ViewGroup pager = (ViewGroup) ((ViewGroup) center.findViewById(R.id.banner)).getChildAt(0);
        StandIn.idleUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Activity banner = StandIn.next(center);
        WebView bannerPage = banner.findViewById(R.id.rental_banner_wv);
        StandIn.idleUntil(() -> shadowOf(bannerPage).getLastLoadedUrl() != null);
        assertEquals(WEB + "/generate/rental/guide.html", shadowOf(bannerPage).getLastLoadedUrl());
        assertTrue(StandIn.texts(banner).contains("租售须知"));
        GridView modules = center.findViewById(R.id.show_rental_line_gridview);
        // The first module in the grid is expected to open the loan page.
        modules.performItemClick(null, 0, 0);
        Activity module = StandIn.next(center);
        assertEquals(WEB + "/generate/rental/loan.html", shadowOf((WebView) module.findViewById(R.id.rental_module_wv)).getLastLoadedUrl());

        center.findViewById(R.id.rental_center_tv).performClick();
        Activity select = StandIn.next(center);
        StandIn.idleUntil(() -> select.findViewById(R.id.list) != null);
        ListView list = select.findViewById(R.id.list);
        // With no filter set, all three known listings show.
        listed(list, FLAT, SPACE, "翠湖花园 5栋101室 三室两厅");
        filter(select, "全部类型", "车位");
        // Choosing the parking kind leaves only SPACE.
        listed(list, SPACE);
        filter(select, "全部户型", "两室一厅");
        // With the kind still parking, a house pattern is chosen; type_text showing is awaited
        // before the kind is switched back.
        StandIn.idleUntil(() -> select.findViewById(R.id.type_text).isShown());
        filter(select, "车位", "全部类型");
        // With the kind back to all types but the two-room pattern kept, only FLAT remains, so the
        // pattern chosen while parking was the kind still applies.
        listed(list, FLAT);

        row(list, FLAT).performClick();
        Activity detail = StandIn.next(select);
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("3200元/月"));
        assertTrue(StandIn.texts(detail).containsAll(Arrays.asList(FLAT, "两室一厅", "出租", "--", "关注")));
        // rental_left_ll toggles following: the first tap follows and sets msg_num to 1, and the
        // last tap below undoes it and empties rentalfollows.
        detail.findViewById(R.id.rental_left_ll).performClick();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        StandIn.idleUntil(() -> "1".equals(((TextView) detail.findViewById(R.id.msg_num)).getText().toString()));
        assertTrue(StandIn.texts(detail).contains("已关注"));
        // Asking to be called stores a rentalcontacts record for listing rt1 with the user's own
        // phone as tel.
        detail.findViewById(R.id.rental_center_ll).performClick();
        StandIn.idleUntil(() -> "发送成功，已通知发布业主与您联系！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject contact = server.records("rentalcontacts").get(0);
        assertEquals("rt1", contact.get("rid").getAsString());
        assertEquals(PHONE, contact.get("tel").getAsString());

        detail.findViewById(R.id.rental_right_rl).performClick();
        Activity follows = StandIn.next(detail);
        // The follows list shows FLAT with its monthly rent in the same row.
        assertTrue(StandIn.viewWithText(row(follows.findViewById(R.id.list), FLAT), "3200元/月") != null);
        detail.findViewById(R.id.rental_left_ll).performClick();
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
        StandIn.idleUntil(() -> server.records("rentalfollows").isEmpty());
    }

    @Test
    public void aPublishedHouseIsMineAndItsDetailShowsTheNeighbourWhoAskedToBeCalled() throws Exception {
        StandIn.bindHouse(main, "A010100001");
        Activity center = rentals(main);
        View form = publishForm(center, "租房");
        // The rent tab's price unit is per month.
        assertEquals("元/月", ((TextView) form.findViewById(R.id.rental_release_company)).getText().toString());
        ((EditText) form.findViewById(R.id.rental_price_et)).setText("2500");
        form.findViewById(R.id.rental_housecode_sp).performClick();
        // The house picked here becomes the listing's title, MY_FLAT.
        StandIn.pickOption("1栋1单元101室");
        form.findViewById(R.id.rental_submit_bt).performClick();
        // Submitting without a house pattern stops with this toast.
        assertEquals("请选择户型", ShadowToast.getTextOfLatestToast());
        StandIn.pick(form.findViewById(R.id.rental_houses_sp), "两室一厅");
        ((EditText) form.findViewById(R.id.rental_desc_et)).setText("精装修，家电齐全");
        Activity release = (Activity) form.getContext();
        ((GridView) form.findViewById(R.id.show_photos_rentalhouse_gridview)).performItemClick(null, 0, 0);
        StandIn.viewWithText(release.getWindow().getDecorView(), "从相册选择").performClick();
        StandIn.pickPhoto(release);
        // Two grid items after one photo; the server stores exactly one image, so the second item
        // is not a photo.
        StandIn.idleUntil(() -> ((GridView) form.findViewById(R.id.show_photos_rentalhouse_gridview)).getAdapter().getCount() == 2);
        form.findViewById(R.id.rental_submit_bt).performClick();
        StandIn.idleUntil(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject rental = server.records("rentals").get(0);
        assertEquals(MY_FLAT, rental.get("rentaltitle").getAsString());
        assertEquals("estaterent", rental.get("rentaltype").getAsString());
        // A submitted listing is stored with status 1, published, unlike a saved one, which gets
        // 0.
        assertEquals("1", rental.get("publishstatus").getAsString());
        assertEquals(1, rental.getAsJsonArray("images").size());

        StandIn.register(NEIGHBOUR, PASSWORD);
        MainActivity neighbour = StandIn.logIn(NEIGHBOUR, PASSWORD);
        // The neighbour binds a different house, so the owner's contact list can show where the
        // neighbour lives.
        StandIn.bindHouse(neighbour, "A020200002");
        Activity theirs = rentals(neighbour);
        row(theirs.findViewById(R.id.rental_rv), MY_FLAT).findViewById(R.id.rental_item_ll).performClick();
        Activity detail = StandIn.next(theirs);
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("2500元/月"));
        detail.findViewById(R.id.rental_center_ll).performClick();
        StandIn.idleUntil(() -> "发送成功，已通知发布业主与您联系！".equals(ShadowToast.getTextOfLatestToast()));

        // The owner logs back in and opens my publishes from a new rental centre.
        ListView mine = myPublishes(rentals(StandIn.logIn(PHONE, PASSWORD)));
        View published = row(mine, MY_FLAT);
        // One neighbour asked to be called, and the delete button is hidden for a published
        // listing.
        assertEquals("1", ((TextView) published.findViewById(R.id.tv_contact_num)).getText().toString());
        assertFalse(published.findViewById(R.id.rental_publish_delete_tv).isShown());
        published.performClick();
        Activity own = StandIn.next((Activity) mine.getContext());
        ListView contacts = own.findViewById(R.id.listView);
        // Two adapter items, with the neighbour's row at position 1, and the price of 2500 shown.
        StandIn.idleUntil(() -> contacts.getAdapter().getCount() == 2 && StandIn.texts(own).contains("2500"));
        assertTrue(StandIn.texts(own).containsAll(Arrays.asList("以下邻居请您联系：", "精装修，家电齐全")));
        View asked = contacts.getAdapter().getView(1, null, contacts);
        assertEquals("阳光小区 2栋1单元202室", ((TextView) asked.findViewById(R.id.tv_estate)).getText().toString());
        asked.findViewById(R.id.tel).performClick();
        Intent dial = shadowOf(own).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone button starts a dial, not a call, to the neighbour's number.
        assertEquals("tel:" + NEIGHBOUR, dial.getDataString());
    }

    @Test
    public void aParkingSpaceSavedForLaterIsEditedUnpublishedAndCanBeDeleted() {
        StandIn.bindHouse(main, "A010100001");
        Activity center = rentals(main);
        View form = publishForm(center, "租车位");
        ((EditText) form.findViewById(R.id.rental_price_et)).setText("300");
        ((EditText) form.findViewById(R.id.rental_desc_et)).setText("地下一层，可长租");
        // Saving without a parking space stops with this toast.
        form.findViewById(R.id.rental_save_bt).performClick();
        assertEquals("请选择车位", ShadowToast.getTextOfLatestToast());
        StandIn.pick(form.findViewById(R.id.rental_car_sp), "B2-020");
        form.findViewById(R.id.rental_save_bt).performClick();
        Activity release = (Activity) form.getContext();
        StandIn.idleUntil(release::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject rental = server.records("rentals").get(0);
        assertEquals("阳光小区 车位 B2-020", rental.get("rentaltitle").getAsString());
        // Saving for later stores the listing with status 0.
        assertEquals("0", rental.get("publishstatus").getAsString());

        ListView drafts = myPublishes(center);
        // My publishes marks the saved listing 未发布.
        assertTrue(StandIn.viewWithText(row(drafts, "阳光小区 车位 B2-020"), "未发布").isShown());
        row(drafts, "阳光小区 车位 B2-020").performClick();
        Activity draft = StandIn.next((Activity) drafts.getContext());
        StandIn.idleUntil(() -> StandIn.texts(draft).contains("B2-020"));
        EditText price = draft.findViewById(R.id.rental_price_et);
        assertEquals("300", price.getText().toString());
        // The edited price is saved into the same listing, which my publishes shows below as
        // 350元/月.
        price.setText("350");
        draft.findViewById(R.id.rental_save_bt).performClick();
        StandIn.idleUntil(draft::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        ListView mine = myPublishes(center);
        View saved = row(mine, "阳光小区 车位 B2-020");
        assertTrue(StandIn.texts((Activity) mine.getContext()).containsAll(Arrays.asList("租车位", "350元/月", "未发布")));
        saved.findViewById(R.id.rental_publish_delete_tv).performClick();
        ((AlertDialog) StandIn.dialogWith("您确定要删除吗？")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> StandIn.viewWithText(mine, "阳光小区 车位 B2-020") == null);
        assertEquals("成功删除", ShadowToast.getTextOfLatestToast());
        // Three rentals remain on the server once the saved one is deleted.
        assertEquals(3, server.records("rentals").size());
    }

    @Test
    public void aDetailThatFailedToLoadIgnoresTheFollowButton() {
        Activity center = rentals(main);
        // Makes the detail request fail before the listing is opened.
        server.fail("rentalcenter", "rentalinfodetaillistapi", "9999", "网络繁忙", true);
        row(center.findViewById(R.id.rental_rv), FLAT).findViewById(R.id.rental_item_ll).performClick();
        Activity detail = StandIn.next(center);
        StandIn.idleUntil(() -> "网络繁忙".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.rental_left_ll).performClick();
        StandIn.idleUntilAnswered();
        // The follow button's label stays 关注 and no follow is stored, so a tap made without a
        // loaded detail has no effect.
        assertEquals("关注", ((TextView) detail.findViewById(R.id.rental_left_tv)).getText().toString());
        assertTrue(server.records("rentalfollows").isEmpty());
    }

    @Test
    public void aRentalWayTheAppDoesNotKnowGetsNoTabAndTheParkingTabsOpenTheirOwnForms() {
        // The rental ways include shoprent, which code() does not know, between the house and
        // parking ways.
        StandIn.seed("{\"rentalways\":[{\"rentalCode\":\"estatesell\",\"rentalValue\":\"售房\"},"
                + "{\"rentalCode\":\"estaterent\",\"rentalValue\":\"租房\"},{\"rentalCode\":\"shoprent\",\"rentalValue\":\"租商铺\"},"
                + "{\"rentalCode\":\"parkingsell\",\"rentalValue\":\"售车位\"},{\"rentalCode\":\"parkingrent\",\"rentalValue\":\"租车位\"}]}");
        // The 租车位 tab is still found by its code parkingrent, and its form shows the monthly unit.
        View form = publishForm(rentals(main), "租车位");
        assertEquals("元/月", ((TextView) form.findViewById(R.id.rental_release_company)).getText().toString());
    }

    @Test
    public void aPriceTypedOnTheRentTabIsKeptWhenThePublishScreenIsRecreated() {
        Activity center = rentals(main);
        center.findViewById(R.id.rental_right_tv).performClick();
        Intent[] start = new Intent[1];
        // The publish screen is built from the intent the centre starts; the array captures that
        // intent inside the lambda.
        StandIn.idleUntil(() -> (start[0] = shadowOf(center).getNextStartedActivity()) != null);
        ActivityController<RentalReleaseActivity> screen = Robolectric.buildActivity(RentalReleaseActivity.class, start[0]).setup();
        ((EditText) tab(screen.get(), "租房").findViewById(R.id.rental_price_et)).setText("2500");
        // recreate() destroys and rebuilds the screen, as a configuration change would.
        screen.recreate();
        View form = tab(screen.get(), "租房");
        assertEquals("2500", ((EditText) form.findViewById(R.id.rental_price_et)).getText().toString());
        // Exactly one visible fragment after recreating means the rebuilt tabs do not lay a second
        // form over the first.
        int shown = 0;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            shown += fragment.isVisible() ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void theParkingFieldDoesNothingWhenMyParkingSpacesFailedToLoad() {
        // Only the request for my parking spaces fails, before the publish form opens.
        server.fail("rentalcenter", "carlistapi", "9999", "网络繁忙", true);
        View form = publishForm(rentals(main), "租车位");
        StandIn.idleUntilAnswered();
        form.findViewById(R.id.rental_car_sp).performClick();
        StandIn.idleUntilAnswered();
        // Tapping the parking field opens no dialog, or none that is showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mySixteenFollowsAreReachedByLoadingMoreAndListedOnceWhenIComeBack() {
        StringBuilder follows = new StringBuilder();
        for (int i = 1; i <= 16; i++) {
            // Sixteen follows by PHONE's user, one for each listing c1 to c16 from spaces(16).
            follows.append(i == 1 ? "" : ",").append("{\"userid\":\"").append(uid(PHONE)).append("\",\"rentalid\":\"c").append(i).append("\"}");
        }
        StandIn.seed("{\"rentals\":[" + spaces(16) + "],\"rentalfollows\":[" + follows + "]}");
        // The follows screen is built directly, without the rental centre.
        ActivityController<RentalAttentionActivity> controller = Robolectric.buildActivity(RentalAttentionActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.list);
        // The first page holds fifteen rows; loading more brings in C16.
        StandIn.idleUntil(() -> titles(list).size() == 15);

        loadMore(list);
        assertTrue(titles(list).contains("阳光小区 车位 C16"));
        // back from a listing's detail the list is asked for again
        controller.pause().resume();
        StandIn.idleUntilAnswered();
        List<String> shown = titles(list);
        // A set as large as the list means no title is repeated.
        assertEquals(new HashSet<>(shown).size(), shown.size());
    }

    @Test
    public void aKindChosenAfterASecondPageListsItsRentalsFromTheStart() {
        // Seventeen rentals: sixteen house rents made from spaces(16) by renaming the kind and the
        // titles (阳光小区 房屋 C01 and on), plus one parking sale titled SPACE.
        StandIn.seed("{\"rentals\":[" + spaces(16).replace("parkingrent", "estaterent").replace("车位 C", "房屋 C")
                + ",{\"rentalid\":\"rt2\",\"userid\":\"u_owner2\",\"rentaltype\":\"parkingsell\",\"communityid\":\"c1\","
                + "\"communityname\":\"阳光小区\",\"rentaltitle\":\"" + SPACE + "\",\"rentalprice\":\"15\","
                + "\"parkingno\":\"B1-101\",\"images\":[],\"publishstatus\":\"1\"}]}");
        Activity select = Robolectric.buildActivity(RentalSelectActivity.class).setup().get();
        StandIn.idleUntil(() -> select.findViewById(R.id.list) != null);
        ListView list = select.findViewById(R.id.list);
        // A first page of fifteen, then a second page brings the total to 17.
        StandIn.idleUntil(() -> titles(list).size() == 15);
        loadMore(list);
        assertEquals(17, titles(list).size());

        filter(select, "全部类型", "车位");
        StandIn.idleUntilAnswered();
        // After choosing the parking kind the list starts over with that kind's only rental, not
        // appended to the seventeen rows already held.
        assertEquals(Arrays.asList(SPACE), titles(list));
    }

    @Test
    public void aPhotoIsTakenOffTheFullGridOfASavedListing() {
        Activity draft = draft(9);
        GridView photos = draft.findViewById(R.id.show_photos_rentalhouse_gridview);
        // Nine photos fill the grid with nine items, all photos.
        StandIn.idleUntil(() -> photos.getAdapter().getCount() == 9);
        // The long-click listener returns true when it takes the press, and then asks to confirm
        // removing the photo.
        assertTrue(photos.getOnItemLongClickListener().onItemLongClick(photos, null, 0, 0));
        Dialog confirm = StandIn.dialogWith("确认移除已添加图片吗？");
        StandIn.viewWithText(confirm.getWindow().getDecorView(), "确定").performClick();
        draft.findViewById(R.id.rental_save_bt).performClick();
        StandIn.idleUntil(draft::isFinishing);
        assertEquals(8, server.records("rentals").get(0).getAsJsonArray("images").size());
        // The first photo, rental/d1.png, is the one removed, leaving eight images on the server.
        assertFalse(server.records("rentals").get(0).getAsJsonArray("images").toString().contains("rental/d1.png"));
    }

    @Test
    public void aPhotoThatCannotBeUploadedStopsTheSaveAndSaysSo() throws Exception {
        Activity draft = draft(1);
        GridView photos = draft.findViewById(R.id.show_photos_rentalhouse_gridview);
        // One photo plus a second grid item, which is tapped to add another photo.
        StandIn.idleUntil(() -> photos.getAdapter().getCount() == 2);
        photos.performItemClick(null, 1, 1);
        StandIn.viewWithText(draft.getWindow().getDecorView(), "从相册选择").performClick();
        // the picked photo is gone from the device before the listing is saved
        File photo = StandIn.photoFile();
        Uri picked = Uri.parse("content://gallery/images/gone");
        RoboCursor cursor = new RoboCursor();
        // The resolver answers the picked content Uri with a cursor whose DATA column holds the
        // photo file's path, as the gallery would.
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{photo.getPath()}});
        shadowOf(draft.getContentResolver()).setCursor(picked, cursor);
        // Delivers the picked Uri as a successful result for the request the draft started.
        shadowOf(draft).receiveResult(StandIn.startedForResult(draft), Activity.RESULT_OK, new Intent().setData(picked));
        StandIn.idleUntil(() -> photos.getAdapter().getCount() == 3);
        // The photo is now in the grid but its file is deleted before saving.
        assertTrue(photo.delete());

        draft.findViewById(R.id.rental_save_bt).performClick();
        StandIn.idleUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(draft.isFinishing());
        // The save stops: the screen stays open and the server keeps its single image.
        assertEquals(1, server.records("rentals").get(0).getAsJsonArray("images").size());
    }
}
