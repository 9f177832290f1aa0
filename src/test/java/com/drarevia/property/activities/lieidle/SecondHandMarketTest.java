/*
 * Drives the second-hand market screens under Robolectric. Each test starts from a freshly reset
 * server, with permissions granted and a user registered and logged in. Shared helpers carry the
 * flow: market() opens the market from the home tab, releaseForm() and publish() fill and send the
 * publish screen, and myPublishes() reaches the user's own list. row(), rows(), filter() and
 * loadMore() read or drive the lists. Tests check both what the screens show and the records the
 * server holds, so each server.records check depends on which actions reached the server before
 * it.
 */
package com.drarevia.property.activities.lieidle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.wyt.searchedittext.SearchEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import standin.Start;

/** The second-hand market from the home tab: browsing, following and commenting; selling my own things. */
@RunWith(RobolectricTestRunner.class)
public class SecondHandMarketTest {
    /**
     * Account registered and logged in before every test; the publish form also enters PHONE as
     * the item's contact number.
     */
    private static final String PHONE = "13800000151";
    private static final String PASSWORD = "abc123";
    /**
     * Base address of the web pages that the banner and module tiles load; the assertions append
     * the page path to it.
     */
    private static final String WEB = "http://127.0.0.1:18765/web";

    /**
     * Reassigned in every setUp; the tests read stored records back through it to check what each
     * screen sent.
     */
    private StandInServer server;
    /**
     * Kept after setUp because the tests call bindHouse on it partway through a scenario.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The server is set up first, so the registration and login below are sent to it.
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        // Registration must come before logIn, which signs in with the same phone and password.
        StandIn.register(PHONE, PASSWORD);
        main = StandIn.logIn(PHONE, PASSWORD);
    }

    /** Home tab > 二手市场: the market's home, its recommended items shown. */
    private Activity market() {
        StandIn.homeModule(main, "二手市场");
        Activity center = StandIn.next(main);
        // Waits until the recommended bicycle is shown, so callers can look up rows of the
        // recommend grid straight away.
        StandIn.idleUntil(() -> StandIn.texts(center).contains("儿童自行车"));
        return center;
    }

    /** The child of the list or grid showing this text, once shown. */
    private static View row(ViewGroup list, String text) {
        // The wait comes first because rows may not be laid out yet; only laid-out children are
        // searched afterwards, so a text outside them ends in an AssertionError naming it.
        StandIn.idleUntil(() -> StandIn.viewWithText(list, text) != null);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.viewWithText(list.getChildAt(i), text) != null) {
                // Returns the list's direct child rather than the inner text view, so callers can
                // click the whole row or find other views inside it.
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    /** The texts the rows of the list show now. */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        // Reads only the children laid out now, not the adapter's full count, so the result
        // matches what the screen shows.
        for (int i = 0; i < list.getChildCount(); i++) {
            Start.collectTexts(list.getChildAt(i), texts);
        }
        return texts;
    }

    /** Opens the filter tab showing {@code tab} and picks {@code choice} in its list. */
    private static void filter(Activity stroll, String tab, String choice) {
        View menu = stroll.findViewById(R.id.lieidle_details_select_ddm);
        // The tab is found by its current caption, which becomes the chosen value. A later call
        // therefore passes the previous choice as the tab: after picking 阳光小区 under 全部社区, the same
        // tab is reached as 阳光小区.
        StandIn.viewWithText(menu, tab).performClick();
        List<ListView> lists = new ArrayList<>();
        // Every ListView inside the menu is collected, but the loop below searches only the one
        // that is shown and has an adapter.
        StandIn.collect(menu, ListView.class, lists);
        for (ListView list : lists) {
            for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // The adapter item must be a String equal to the choice; any other item type never
                // matches.
                if (choice.equals(list.getAdapter().getItem(i))) {
                    // No row view is passed; the list's item listener gets the position, and the
                    // same value is used as the id.
                    list.performItemClick(null, i, i);
                    return;
                }
            }
        }
        // Reached when no shown list offers the choice.
        throw new AssertionError(choice);
    }

    /** The market's publish screen, filled in with a photo, not yet sent. */
    private Activity releaseForm(Activity center, String title) throws Exception {
        // The right-hand text of the market home opens the publish screen.
        center.findViewById(R.id.lieidle_right_tv).performClick();
        Activity release = StandIn.next(center);
        StandIn.loaded(release);
        ((EditText) release.findViewById(R.id.lieidle_title_et)).setText(title);
        ((EditText) release.findViewById(R.id.lieidle_present_price_et)).setText("300");
        ((EditText) release.findViewById(R.id.lieidle_original_price_et)).setText("1200");
        ((EditText) release.findViewById(R.id.lieidle_phone_et)).setText(PHONE);
        ((EditText) release.findViewById(R.id.lieidle_desc_et)).setText("实木，带床垫");
        release.findViewById(R.id.lieidle_classify_sp).performClick();
        StandIn.pickOption("母婴玩具");
        release.findViewById(R.id.lieidle_community_sp).performClick();
        StandIn.pickOption("翠湖花园");
        // Submitting with every field filled but no photo must be refused with the
        // at-least-one-picture toast.
        release.findViewById(R.id.lieidle_submit_bt).performClick();
        assertEquals("至少选择一张图片", ShadowToast.getTextOfLatestToast());

        GridView photos = release.findViewById(R.id.show_photos_lieidlehouse_gridview);
        // Tapping position 0 of the photo grid brings up the source choice, whose album entry is
        // tapped next.
        photos.performItemClick(null, 0, 0);
        StandIn.viewWithText(release.getWindow().getDecorView(), "从相册选择").performClick();
        StandIn.pickPhoto(release);
        // Two grid entries correspond to the one photo picked (the server later records an
        // attachlist of size 1) plus the tile tapped above.
        StandIn.idleUntil(() -> photos.getAdapter().getCount() == 2);
        return release;
    }

    /** Publishes a new item with a photo from the market's home. */
    private void publish(Activity center, String title) throws Exception {
        Activity release = releaseForm(center, title);
        release.findViewById(R.id.lieidle_submit_bt).performClick();
        // The toast is read only once the publish screen is finishing, after it has handled the
        // send.
        StandIn.idleUntil(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /** The market's home > my publishes, the action bar's history icon. */
    private static Activity myPublishes(Activity center) {
        // The cast is needed because actionBarRightView takes an XTActionBarActivity; it throws
        // ClassCastException if the market home is not one.
        StandIn.actionBarRightView((XTActionBarActivity) center).performClick();
        return StandIn.next(center);
    }

    /** Taps the list's footer (点击加载更多) and waits out its delay. */
    private static void loadMore(ListView list) {
        // The list's adapter is a HeaderViewListAdapter because the list has a footer, and its
        // last position, getCount() - 1, is that footer.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // A footer view is built from the adapter with no view to reuse and clicked, so the footer
        // need not be laid out on screen.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        // Advances the main looper by 600 ms to get past the load delay, then waits for the
        // request to be answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StandIn.idleUntilAnswered();
    }

    /**
     * Status text of a my-publishes row: 已发布 after publishing, 不卖下架 after a take-down, 待提交 after a
     * save.
     */
    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.lieible_item_type_tv)).getText().toString();
    }

    /**
     * Covers the market home's banner and module tiles, then the browse screen's community and
     * category filters combined with search, and finally an item's dial button.
     */
    @Test
    public void strollingFiltersAndSearchesTheItemsTheDetailDialsTheSellerAndTheBannerAndModulesOpenTheirPages() {
        Activity center = market();
        assertTrue(StandIn.texts(center).contains("实木书桌"));
        // The banner's first child holds the banner pages, so the test waits for at least one page
        // before clicking.
        ViewGroup pager = (ViewGroup) ((ViewGroup) center.findViewById(R.id.liedle_banner)).getChildAt(0);
        StandIn.idleUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Activity banner = StandIn.next(center);
        WebView bannerPage = banner.findViewById(R.id.rental_banner_wv);
        StandIn.idleUntil(() -> shadowOf(bannerPage).getLastLoadedUrl() != null);
        assertEquals(WEB + "/generate/resale/rule.html", shadowOf(bannerPage).getLastLoadedUrl());
        assertTrue(StandIn.texts(banner).contains("闲置市场公约"));
        GridView modules = center.findViewById(R.id.show_lieidle_line_gridview);
        // Two module tiles are expected; the second opens the safety page.
        StandIn.idleUntil(() -> modules.getChildCount() == 2);
        modules.getChildAt(1).findViewById(R.id.rental_icon_iv).performClick();
        Activity module = StandIn.next(center);
        assertEquals(WEB + "/generate/resale/safe.html", shadowOf((WebView) module.findViewById(R.id.rental_module_wv)).getLastLoadedUrl());

        center.findViewById(R.id.lieidle_left_tv).performClick();
        Activity stroll = StandIn.next(center);
        ListView list = stroll.findViewById(R.id.list);
        // Two items are listed before any filter; picking a community then narrows them to one.
        StandIn.idleUntil(() -> list.getAdapter().getCount() == 2);
        filter(stroll, "全部社区", "阳光小区");
        StandIn.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(rows(list).contains("儿童自行车"));

        SearchEditText search = stroll.findViewById(R.id.lieidle_details_select_et);
        search.setText("书桌");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // type_text is the empty-result view: searching 书桌 within 阳光小区 finds nothing.
        StandIn.idleUntil(() -> stroll.findViewById(R.id.type_text).isShown());
        filter(stroll, "阳光小区", "全部社区");
        // Widening back to every community while keeping the query shows the desk and no longer
        // the bicycle.
        StandIn.idleUntil(() -> stroll.findViewById(R.id.list_layout).isShown() && rows(list).contains("实木书桌"));
        assertFalse(rows(list).contains("儿童自行车"));
        filter(stroll, "全部分类", "母婴玩具");
        // With the query still 书桌, choosing the toy category empties the result again.
        StandIn.idleUntil(() -> stroll.findViewById(R.id.type_text).isShown());

        search.setText("");
        // Clearing the query brings rows back while the 母婴玩具 category still applies, so the
        // bicycle reappears.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        row(list, "儿童自行车").performClick();
        Activity detail = StandIn.next(stroll);
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("原价:399元"));
        assertTrue(StandIn.texts(detail).containsAll(Arrays.asList("儿童自行车", "母婴玩具", "120元  ", "九成新，送打气筒", "关注")));
        detail.findViewById(R.id.lieidle_center_tv).performClick();
        // The dial button starts an ACTION_DIAL intent carrying the seller's number; nothing is
        // called directly.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    /**
     * Follows two items, then unfollows one from the my-follows list and checks that only the
     * other remains. It also checks that a comment is refused until a house is bound.
     */
    @Test
    public void aFollowedItemIsUnderMyFollowsTillUnfollowedAndACommentNeedsABoundHouse() {
        Activity center = market();
        row(center.findViewById(R.id.show_lieidle_recommend_gv), "儿童自行车").performClick();
        Activity detail = StandIn.next(center);
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("原价:399元"));
        detail.findViewById(R.id.lieidle_left_tv).performClick();
        StandIn.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StandIn.texts(detail).contains("已关注"));
        // The first follow record stores the item id g1.
        assertEquals("g1", server.records("resalefollows").get(0).get("goodsid").getAsString());

        detail.findViewById(R.id.lieidle_right_tv).performClick();
        ((EditText) detail.findViewById(R.id.edit_input)).setText("还在吗？");
        detail.findViewById(R.id.send_out).performClick();
        // Without a bound house the send is refused with a dialog, and no comment record is
        // stored.
        StandIn.dialogWith("您还未认证房产，认证后才能使用该功能").dismiss();
        assertTrue(server.records("resalecomments").isEmpty());
        // After a house is bound through the main screen, the same detail screen accepts the
        // comment without being reopened.
        StandIn.bindHouse(main, "A010100001");
        ((EditText) detail.findViewById(R.id.edit_input)).setText("还在吗？");
        detail.findViewById(R.id.send_out).performClick();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("留言  （1）"));
        ListView comments = detail.findViewById(R.id.lieidle_details_lv);
        List<String> shown = new ArrayList<>();
        // The adapter builds position 1 directly, so the check does not depend on which rows are
        // laid out.
        Start.collectTexts(comments.getAdapter().getView(1, null, comments), shown);
        assertTrue(shown.toString(), shown.contains("还在吗？"));

        row(center.findViewById(R.id.show_lieidle_recommend_gv), "实木书桌").performClick();
        Activity desk = StandIn.next(center);
        StandIn.idleUntil(() -> StandIn.texts(desk).contains("原价:800元"));
        desk.findViewById(R.id.lieidle_left_tv).performClick();
        // This follow is confirmed by the server's record count reaching 2 rather than by a toast.
        StandIn.idleUntil(() -> server.records("resalefollows").size() == 2);

        // The market home's center text opens my follows.
        center.findViewById(R.id.lieidle_center_tv).performClick();
        Activity follows = StandIn.next(center);
        ListView list = follows.findViewById(R.id.list);
        row(list, "儿童自行车");
        row(list, "实木书桌").findViewById(R.id.lieible_item_ll).performClick();
        // My follows opens the detail for a result, so the detail is built from the captured
        // intent and its result is later handed back.
        Intent toDetail = StandIn.startedForResult(follows);
        Activity again = Robolectric.buildActivity(LieidleDetailsActivity.class, toDetail).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(again).contains("已关注"));
        again.findViewById(R.id.lieidle_left_tv).performClick();
        StandIn.idleUntil(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        // Handing back the result makes the follows list drop the unfollowed desk.
        StandIn.returnResult(follows, toDetail, again);
        StandIn.idleUntil(() -> StandIn.viewWithText(list, "实木书桌") == null);
        assertTrue(StandIn.viewWithText(list, "儿童自行车") != null);
        // The remaining record is still g1, so unfollowing removed only the desk's record.
        assertEquals("g1", server.records("resalefollows").get(0).get("goodsid").getAsString());
    }

    @Test
    public void aCommentPostedAfterLoadingMoreLetsTheNextLoadMoreBringPageTwo() {
        // Seeds 31 comments on g1: two full pages of 15 and a single comment left for a third
        // page.
        StringBuilder comments = new StringBuilder();
        for (int i = 1; i <= 31; i++) {
            comments.append(i == 1 ? "" : ",").append("{\"rid\":\"rc").append(i).append("\",\"goodsid\":\"g1\",\"suserid\":\"n1\",\"snickname\":\"李阿姨\",\"sconent\":\"留言")
                    .append(i).append("\",\"ruserid\":\"\"}");
        }
        StandIn.seed("{\"resalecomments\":[" + comments + "]}");
        StandIn.bindHouse(main, "A010100001");
        Activity center = market();
        row(center.findViewById(R.id.show_lieidle_recommend_gv), "儿童自行车").performClick();
        Activity detail = StandIn.next(center);
        ListView list = detail.findViewById(R.id.lieidle_details_lv);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // Counts the wrapped adapter so that header and footer rows are not included; the first
        // page gives 15.
        StandIn.idleUntil(() -> rows.getWrappedAdapter().getCount() == 15);
        loadMore(list);
        // One load-more adds page two, giving 30.
        assertEquals(30, rows.getWrappedAdapter().getCount());

        detail.findViewById(R.id.lieidle_right_tv).performClick();
        ((EditText) detail.findViewById(R.id.edit_input)).setText("还在吗？");
        detail.findViewById(R.id.send_out).performClick();
        // The header count reads 32 (31 seeded plus the new one).
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("留言  （32）"));
        StandIn.idleUntilAnswered();
        loadMore(list);
        // The count is 30 again after the next load-more, which is what a reload of the first 15
        // followed by page two gives.
        assertEquals(30, rows.getWrappedAdapter().getCount());
    }

    @Test
    public void anItemWhoseDetailFailedDialsNobodyAndStillTakesAComment() {
        StandIn.bindHouse(main, "A010100001");
        Activity center = market();
        // The failure is set only after the market home has loaded, so only the detail request
        // fails, with code 1501.
        server.fail("resalemarket", "resalegoodsdetailapi", "1501", "闲置不存在", true);
        row(center.findViewById(R.id.show_lieidle_recommend_gv), "儿童自行车").performClick();
        Activity detail = StandIn.next(center);
        StandIn.idleUntilAnswered();
        detail.findViewById(R.id.lieidle_center_tv).performClick();
        // No seller number was loaded, so tapping the dial button starts no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail.findViewById(R.id.lieidle_right_tv).performClick();
        ((EditText) detail.findViewById(R.id.edit_input)).setText("还在吗？");
        detail.findViewById(R.id.send_out).performClick();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("留言  （1）"));
        // The comment is still stored under g1 although the detail failed to load.
        assertEquals("g1", server.records("resalecomments").get(0).get("goodsid").getAsString());
    }

    @Test
    public void myFollowsThatFailedToLoadShowTheirRowsWhenTheErrorImageIsTapped() {
        Activity center = market();
        row(center.findViewById(R.id.show_lieidle_recommend_gv), "儿童自行车").performClick();
        Activity detail = StandIn.next(center);
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("原价:399元"));
        detail.findViewById(R.id.lieidle_left_tv).performClick();
        StandIn.idleUntil(() -> server.records("resalefollows").size() == 1);

        // Only the follows list request is made to fail; the follow created above already exists
        // on the server.
        server.fail("resalemarket", "myattentionlistapi", "9999", "网络繁忙", true);
        center.findViewById(R.id.lieidle_center_tv).performClick();
        Activity follows = StandIn.next(center);
        View error = follows.findViewById(R.id.type_text);
        StandIn.idleUntil(error::isShown);
        error.performClick();
        StandIn.idleUntilAnswered();
        // After the error view is tapped, the list layout is shown and holds the followed bicycle.
        assertTrue(follows.findViewById(R.id.list_layout).isShown());
        row(follows.findViewById(R.id.list), "儿童自行车");
    }

    @Test
    public void aPublishedItemIsOnSaleAsMineAndIsTakenDownForAReasonAndPublishedAgain() throws Exception {
        Activity center = market();
        publish(center, "实木婴儿床");
        JsonObject goods = server.records("resalegoods").get(0);
        // Status 1 marks the item as on sale; the community and category picked on the form are
        // stored by name, along with the one photo.
        assertEquals("1", goods.get("goodsstatus").getAsString());
        assertEquals("翠湖花园", goods.get("communityname").getAsString());
        assertEquals("母婴玩具", goods.get("classifyname").getAsString());
        assertEquals(1, goods.getAsJsonArray("attachlist").size());

        Activity mine = myPublishes(center);
        View row = row(mine.findViewById(R.id.list), "实木婴儿床");
        assertEquals("已发布", label(row));
        row.performClick();
        Activity detail = StandIn.next(mine);
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("原价:1200元"));
        // On the user's own item the detail offers edit, publish again and take down.
        assertTrue(StandIn.texts(detail).containsAll(Arrays.asList("编辑", "再次发布", "下架")));
        detail.findViewById(R.id.lieidle_right_tv).performClick();
        StandIn.pickOption("不想卖了");
        // Taking down asks for a reason; picking one closes the detail and sets status 2.
        StandIn.idleUntil(detail::isFinishing);
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", server.records("resalegoods").get(0).get("goodsstatus").getAsString());

        Activity again = myPublishes(center);
        View takenDown = row(again.findViewById(R.id.list), "实木婴儿床");
        assertEquals("不卖下架", label(takenDown));
        takenDown.performClick();
        Activity offSale = StandIn.next(again);
        StandIn.idleUntil(() -> StandIn.texts(offSale).contains("原价:1200元"));
        // On a taken-down item the center button publishes again and restores status 1.
        offSale.findViewById(R.id.lieidle_center_tv).performClick();
        StandIn.idleUntil(offSale::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.records("resalegoods").get(0).get("goodsstatus").getAsString());
    }

    @Test
    public void anItemEditedAndSavedWaitsUnpublishedAndOnlyThenCanBeDeleted() throws Exception {
        Activity center = market();
        publish(center, "实木婴儿床");
        // The photo's JSON is kept so the check after editing can show the saved item keeps the
        // same attachment.
        String photo = server.records("resalegoods").get(0).getAsJsonArray("attachlist").get(0).toString();
        Activity mine = myPublishes(center);
        View row = row(mine.findViewById(R.id.list), "实木婴儿床");
        // The delete button is hidden while the item is on sale.
        assertFalse(row.findViewById(R.id.lieible_publish_delete_tv).isShown());
        row.performClick();
        Activity detail = StandIn.next(mine);
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("原价:1200元"));
        detail.findViewById(R.id.lieidle_left_tv).performClick();
        Intent toEdit = StandIn.startedForResult(detail);
        Activity edit = Robolectric.buildActivity(LieidleReleaseActivity.class, toEdit).setup().get();
        EditText title = edit.findViewById(R.id.lieidle_title_et);
        GridView photos = edit.findViewById(R.id.show_photos_lieidlehouse_gridview);
        // The edit screen loads the existing photo, giving the same two grid entries as on the
        // publish form.
        StandIn.idleUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
        assertEquals("实木婴儿床", title.getText().toString());
        title.setText("实木婴儿床（可议价）");
        // Saving instead of submitting stores status 0, and the row is then labelled 待提交.
        edit.findViewById(R.id.lieidle_save_bt).performClick();
        StandIn.idleUntil(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        StandIn.returnResult(detail, toEdit, edit);
        // Once the edit result is returned, the detail's center button is disabled for the
        // unsubmitted item.
        assertFalse(detail.findViewById(R.id.lieidle_center_tv).isEnabled());
        JsonObject goods = server.records("resalegoods").get(0);
        assertEquals("0", goods.get("goodsstatus").getAsString());
        assertEquals(photo, goods.getAsJsonArray("attachlist").get(0).toString());

        ListView list = myPublishes(center).findViewById(R.id.list);
        View saved = row(list, "实木婴儿床（可议价）");
        assertEquals("待提交", label(saved));
        saved.findViewById(R.id.lieible_publish_delete_tv).performClick();
        ((AlertDialog) StandIn.dialogWith("您确定要删除吗？")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> StandIn.viewWithText(list, "实木婴儿床（可议价）") == null);
        assertEquals("成功删除", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.records("resalegoods").size());
    }
}
