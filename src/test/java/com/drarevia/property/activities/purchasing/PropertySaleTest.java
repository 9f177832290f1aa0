/*
 * Drives the property-sale screens reached from the home tile under Robolectric and checks what
 * they show, what they start and what the StandInServer stores. Each test starts from a fresh
 * server and a newly registered, logged-in account; some also bind a house, which comments need.
 * home() opens the tile and waits for its projects and news, and open() taps a text and follows
 * the screen it starts. comment() and dial() act on the dialog or list that a button brings up,
 * and comments() reads stored comments back by the record id they belong to.
 */
package com.drarevia.property.activities.purchasing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.progress.ProjectProgressActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** Property-sale information (drill 1034): projects and news, following, comments, the dialer and the brochure. */
@RunWith(RobolectricTestRunner.class)
public class PropertySaleTest {
    private static final String PHONE = "13800000162";
    private static final String PASSWORD = "abc123";

    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        // Replaced in each setUp, so record counts in the tests cover only that test's writes.
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        StandIn.register(PHONE, PASSWORD);
        main = StandIn.logIn(PHONE, PASSWORD);
    }

    /** Home tile: the property-sale page, its projects and news shown. */
    private HousePurchasingActivity home() {
        // getNextStartedActivity takes one intent per call, so the loop empties every queued
        // intent on main before the tile is opened.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens started on the way here
        }
        StandIn.homeModule(main, "置业信息");
        HousePurchasingActivity home = (HousePurchasingActivity) StandIn.next(main);
        // Waits for both project names and both news titles, so callers can tap any of them at
        // once.
        StandIn.idleUntil(() -> StandIn.texts(home).containsAll(Arrays.asList("阳光新城二期", "滨江壹号", "二期样板间开放", "业主答谢会报名")));
        return home;
    }

    /** Taps the text and starts the screen that opens. */
    private static Activity open(Activity from, String text) {
        View view = StandIn.viewWithText(from.getWindow().getDecorView(), text);
        // The matched text may sit inside a clickable layout, so the loop climbs to the first
        // clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return StandIn.next(from);
    }

    /** Sends a comment through the comment dialog that is showing. */
    private static void comment(String text) {
        // Waits until the latest dialog is both showing and holds the input field, since the
        // dialog can appear after a delay.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edit_input) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_input)).setText(text);
        dialog.findViewById(R.id.send_out).performClick();
    }

    /** Picks the number in the list of numbers that is showing: what the screen then starts. */
    private static Intent dial(Activity screen, String number) {
        StandIn.idleUntil(() -> StandIn.viewWithText(screen.getWindow().getDecorView(), number) != null);
        View row = StandIn.viewWithText(screen.getWindow().getDecorView(), number);
        // Climbs to the direct child of the AdapterView so the item click gets the row and its
        // position.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> numbers = (AdapterView<?>) row.getParent();
        numbers.performItemClick(row, numbers.getPositionForView(row), 0);
        // Returns the intent the screen starts from the tapped number, for example a dial intent
        // with a tel: URI.
        return shadowOf(screen).getNextStartedActivity();
    }

    private List<JsonObject> comments(String collection, String rid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : server.records(collection)) {
            // Keeps only the comments whose rid matches the project or news record.
            if (rid.equals(c.get("rid").getAsString())) {
                out.add(c);
            }
        }
        return out;
    }

    @Test
    public void aProjectIsFollowedDialledAndCommentedAndItsBrochureOpens() {
        StandIn.bindHouse(main, "A010100001");
        Activity project = open(home(), "阳光新城二期");
        // the project's counts come in their own answer, apart from its comments
        StandIn.idleUntil(() -> StandIn.texts(project).containsAll(Arrays.asList("离地铁有多远？", "1")));

        project.findViewById(R.id.house_go_attention_tv).performClick();
        StandIn.idleUntil(() -> "关注成功，您将及时获得项目信息！".equals(ShadowToast.getTextOfLatestToast()));
        // Following stores a record holding the project's rid, rep1.
        assertEquals("rep1", server.records("realestatefollows").get(0).get("rid").getAsString());

        project.findViewById(R.id.house_go_call_tv).performClick();
        Intent dial = dial(project, "4000001002");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000001002", dial.getDataString());

        project.findViewById(R.id.house_go_webview_tv).performClick();
        Activity brochure = StandIn.next(project);
        assertTrue(shadowOf((WebView) brochure.findViewById(R.id.house_project_webview)).getLastLoadDataWithBaseURL().data
                .contains("阳光新城二期 微楼书"));

        // The comment button opens the input dialog; after sending, the count goes from 1 to 2.
        project.findViewById(R.id.fab).performClick();
        comment("周末可以看房吗");
        StandIn.idleUntil(() -> StandIn.texts(project).contains("周末可以看房吗"));
        assertTrue(StandIn.texts(project).contains("2"));
        assertEquals("周末可以看房吗", comments("realestate.projects.comments", "rep1").get(0).get("sconent").getAsString());
    }

    @Test
    public void aNewsItemIsFollowedDialledAndCommentedAndLeadsToItsProject() {
        StandIn.bindHouse(main, "A010100001");
        HousePurchasingActivity home = home();
        home.findViewById(R.id.house_purchasing_more_tv).performClick();
        Activity list = StandIn.next(home);
        StandIn.idleUntil(() -> StandIn.texts(list).containsAll(Arrays.asList("二期样板间开放", "业主答谢会报名")));
        Activity news = open(list, "二期样板间开放");
        StandIn.idleUntil(() -> StandIn.texts(news).contains("阳光新城二期"));

        // Following from a news item stores both the project rid and the news id.
        news.findViewById(R.id.house_go_attention_ll).performClick();
        StandIn.idleUntil(() -> !server.records("realestatefollows").isEmpty());
        JsonObject follow = server.records("realestatefollows").get(0);
        assertEquals("rep1", follow.get("rid").getAsString());
        assertEquals("ren1", follow.get("newsid").getAsString());

        news.findViewById(R.id.house_go_call_ll).performClick();
        assertEquals("tel:4000001001", dial(news, "4000001001").getDataString());

        news.findViewById(R.id.layout_comment).performClick();
        comment("几点开放？");
        StandIn.idleUntil(() -> StandIn.texts(news).contains("几点开放？"));
        assertEquals(1, comments("realestate.news.comments", "ren1").size());

        news.findViewById(R.id.house_go_more_ll).performClick();
        // The more action starts the news item's project, passing its rid rep1.
        assertEquals("rep1", shadowOf(news).getNextStartedActivity().getStringExtra("rid"));
    }

    @Test
    public void theFamilyLetterOpensTheConstructionProgressAndItsDotStaysOffOnceRead() {
        HousePurchasingActivity home = home();
        // Child 1 of the action bar's right view is the unread dot, visible before the letter is
        // opened.
        ViewGroup letter = (ViewGroup) StandIn.actionBarRightView(home);
        assertEquals(View.VISIBLE, letter.getChildAt(1).getVisibility());

        letter.performClick();
        assertEquals(ProjectProgressActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Once opened the dot is hidden, and reopening the home page keeps it hidden.
        StandIn.idleUntil(() -> letter.getChildAt(1).getVisibility() == View.GONE);

        HousePurchasingActivity again = home();
        assertEquals(View.GONE, ((ViewGroup) StandIn.actionBarRightView(again)).getChildAt(1).getVisibility());
    }

    @Test
    public void withoutABoundHouseACommentIsRefusedAndAProjectWithoutPhoneSaysSo() {
        // No house is bound in this test, and 滨江壹号 has no phone number; its comment count is 0.
        Activity project = open(home(), "滨江壹号");
        StandIn.idleUntil(() -> StandIn.texts(project).contains("0"));

        project.findViewById(R.id.fab).performClick();
        comment("有现房吗");
        // The comment is refused with a dialog offering 去认证, and nothing is stored.
        assertTrue(StandIn.texts(StandIn.dialogWith("您还未认证房产，认证后才能使用该功能")).contains("去认证"));
        assertTrue(comments("realestate.projects.comments", "rep2").isEmpty());

        project.findViewById(R.id.house_go_call_tv).performClick();
        assertEquals("暂无联系电话", ShadowToast.getTextOfLatestToast());

        project.findViewById(R.id.house_go_webview_tv).performClick();
        Activity brochure = StandIn.next(project);
        // With no inline brochure data, the brochure page loads the project's web page by URL.
        assertEquals("http://127.0.0.1:18765/web/realestate/rep2.html",
                shadowOf((WebView) brochure.findViewById(R.id.house_project_webview)).getLastLoadedUrl());
    }

    @Test
    public void aProjectWhoseDetailFailedIgnoresItsButtonsAndAddsItsSecondPageOfCommentsOnce() {
        StringBuilder comments = new StringBuilder();
        // Builds 16 comments c1 to c16 for rep1, adding a comma before every item but the first.
        for (int i = 1; i <= 16; i++) {
            comments.append(i == 1 ? "" : ",").append("{\"rid\":\"rep1\",\"commentid\":\"c").append(i)
                    .append("\",\"suserid\":\"n1\",\"snickname\":\"李阿姨\",\"sconent\":\"问题").append(i).append("\",\"ruserid\":\"-1\"}");
        }
        StandIn.seed("{\"realestate.projects.comments\":[" + comments + "]}");
        HousePurchasingActivity home = home();
        // The failure is set after home(), so only the project detail request fails.
        server.fail("realestate", "projectdetailapi", "9001", "项目不存在", true);
        Activity project = open(home, "阳光新城二期");
        ListView list = project.findViewById(R.id.comment_list);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The first page holds 15 comments, so the sixteenth is left for page 2.
        StandIn.idleUntil(() -> rows.getWrappedAdapter().getCount() == 15);
        StandIn.idleUntilAnswered();

        project.findViewById(R.id.house_go_call_tv).performClick();
        project.findViewById(R.id.house_go_webview_tv).performClick();
        // With the detail failed, the phone and brochure buttons start nothing.
        assertNull(shadowOf(project).getNextStartedActivity());

        // the footer's 点击加载更多 adds page 2, the sixteenth comment
        rows.getView(rows.getCount() - 1, null, list).performClick();
        // Waiting for every answer makes sure a second load of page 2, if any arrived, would
        // already be counted.
        StandIn.idleUntilAnswered();
        // Exactly 16 means page 2 was added once and not twice.
        assertEquals(16, rows.getWrappedAdapter().getCount());
    }
}
