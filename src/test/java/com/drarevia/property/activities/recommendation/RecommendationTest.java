/*
 * Robolectric tests that drive the home tab's two recommendation screens through their views, then
 * check both what the screens show and the records the StandIn server holds. Before each test,
 * setUp takes a fresh server, grants permissions, registers and logs in one user, and clears the
 * screens started during login. The helpers shopDetail and neighbours walk from the home tab to
 * the screen under test, and row, open and send find, tap and type into views. Some tests seed
 * sixteen records before a screen opens, so paging can be watched as a first page of fifteen grows
 * to sixteen. Others make one server call fail, to check that buttons needing its answer do
 * nothing.
 */
package com.drarevia.property.activities.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

/** Recommended shops (drill 1043) and the owners' recommendations (drill 1036), from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class RecommendationTest {
    /**
     * The one account every test registers and logs in with, in setUp.
     */
    private static final String PHONE = "13800000161";
    private static final String PASSWORD = "abc123";

    /**
     * Set by StandIn.fresh in setUp; tests read server.records to check what the app sent, and
     * call seed and fail to shape its answers.
     */
    private StandInServer server;
    /**
     * The screen logIn returns; each test starts its navigation here.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The server must exist before register and logIn below, which talk to it, and its records
        // start empty from this point for each test.
        server = StandIn.fresh();
        // The permissions are granted on the application's shadow before any screen is started, so
        // every screen the tests open already holds them.
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        StandIn.register(PHONE, PASSWORD);
        main = StandIn.logIn(PHONE, PASSWORD);
        // Empties main's queue of started intents, so a later read of main's next started activity
        // returns only a screen the test itself opened; the empty body is intended.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens started on the way here
        }
    }

    /** The row of the list showing this text, once it shows. */
    private static View row(RecyclerView list, String text) {
        // Rows bind after data arrives, so this waits for the text anywhere under the list before
        // the loop looks for the direct child holding it; the whole row is returned, not the text
        // view, so callers can click it.
        StandIn.idleUntil(() -> StandIn.viewWithText(list, text) != null);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.viewWithText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // Reached only if the text shows under the list but no direct child contains it.
        throw new AssertionError(text);
    }

    /**
     * Looks up the server's recommendshops record with this rid, failing the test if there is
     * none; the praise test uses it to read the praisers array.
     */
    private JsonObject shop(String rid) {
        for (JsonObject shop : server.records("recommendshops")) {
            if (rid.equals(shop.get("rid").getAsString())) {
                return shop;
            }
        }
        throw new AssertionError(rid);
    }

    /** Home tile > the grid of all shops > a category's shops > the shop: its detail screen. */
    private ActivityController<ShopRecommendDetailActivity> shopDetail() {
        StandIn.homeModule(main, "仁品推荐");
        Activity shops = StandIn.next(main);
        RecyclerView grid = shops.findViewById(R.id.rv_shop);
        // Both ratings showing means the grid lists both shops before a category is chosen.
        row(grid, "4.8");
        row(grid, "4.5");
        TabLayout tabs = shops.findViewById(R.id.tb_type);
        // The category tab strip is expected to have three tabs, with 美食 in the second.
        assertEquals(3, tabs.getTabCount());
        assertEquals("美食", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Waiting until the 4.8 shop leaves the grid confirms the category filter has been
        // applied, so the click below lands on the refreshed 4.5 row.
        StandIn.idleUntil(() -> StandIn.viewWithText(grid, "4.8") == null);
        row(grid, "4.5").performClick();
        // The shop list only records the intent it starts, so the detail screen is built from that
        // intent, and setup() takes it through create, start and resume.
        ActivityController<ShopRecommendDetailActivity> detail = Robolectric.buildActivity(ShopRecommendDetailActivity.class,
                shadowOf(shops).getNextStartedActivity()).setup();
        // Callers receive the detail only after its first seeded comment is on screen.
        StandIn.idleUntil(() -> StandIn.texts(detail.get()).contains("面很筋道，汤也好喝。"));
        return detail;
    }

    @Test
    public void aShopIsRecommendedAndRatedAndItsCommentListShowsTheRating() {
        ActivityController<ShopRecommendDetailActivity> controller = shopDetail();
        ShopRecommendDetailActivity detail = controller.get();
        // the shop comes in its own answer, apart from its comments
        StandIn.idleUntil(() -> StandIn.texts(detail).containsAll(Arrays.asList("老街面馆", "评分：4.5", "推荐：2", "10.00", "评价（1）")));

        // Praising raises the count from 2 to 3 and adds the user's uid to the record's praisers;
        // a second tap takes the count back to 2.
        detail.findViewById(R.id.layout_praise).performClick();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("推荐：3"));
        String uid = DrareViaApplication.getInstance().getCurrentUser().getUid();
        // The praisers array is turned into its JSON text and searched for the uid.
        assertTrue(shop("rs1").getAsJsonArray("praisers").toString().contains(uid));
        detail.findViewById(R.id.layout_praise).performClick();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("推荐：2"));

        detail.findViewById(R.id.layout_comment).performClick();
        Activity comment = StandIn.next(detail);
        ((EditText) comment.findViewById(R.id.et_content)).setText("汤头鲜，面量足");
        comment.findViewById(R.id.action_request).performClick();
        // The content is filled but no stars are set, so sending must stop with this toast.
        assertEquals("请填写星级", ShadowToast.getTextOfLatestToast());
        ((RatingBar) comment.findViewById(R.id.rb_score)).setRating(4);
        comment.findViewById(R.id.action_request).performClick();
        StandIn.idleUntil(comment::isFinishing);

        // The new comment shows only after a pause and resume, so the detail screen is expected to
        // reload its comments when it resumes.
        controller.pause().resume();
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("汤头鲜，面量足"));
        // The comment count goes from 1 to 2, and the score of 4 set above is shown.
        assertTrue(StandIn.texts(detail).containsAll(Arrays.asList("评价（2）", "4")));
    }

    /** Home tile: the owners' recommendations, their projects and news shown. */
    private Activity neighbours() {
        // A house is bound to the user before the 你好邻居 module is opened.
        StandIn.bindHouse(main, "A010100001");
        StandIn.homeModule(main, "你好邻居");
        Activity home = StandIn.next(main);
        // Two project names and two news titles must all show before the home screen is returned.
        StandIn.idleUntil(() -> StandIn.texts(home).containsAll(Arrays.asList("王先生的家政公司", "赵老师书法班", "家政公司夏季优惠", "邻里书法作品展")));
        return home;
    }

    /** Taps the text and starts the screen that opens. */
    private static Activity open(Activity from, String text) {
        // Climbs from the matching text view to its nearest clickable ancestor, since the text
        // view itself may not take the click; this assumes some ancestor is clickable.
        View view = StandIn.viewWithText(from.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return StandIn.next(from);
    }

    /** Writes in the screen's reply bar and sends it. */
    private static void send(Activity screen, String text) {
        // The reply bar's text field is filled before its send button is tapped.
        View bar = screen.findViewById(R.id.write_reply);
        ((EditText) bar.findViewById(R.id.edit_input)).setText(text);
        bar.findViewById(R.id.send_out).performClick();
    }

    @Test
    public void anOwnersProjectTakesFeedbackShowsItsProductPageAndIsListedAmongAllOwners() {
        Activity home = neighbours();
        Activity project = open(home, "王先生的家政公司");
        // A text of 0 marks the project as loaded with no feedback; after sending, a text of 1 is
        // checked below.
        StandIn.idleUntil(() -> StandIn.texts(project).contains("0"));
        // The floating button opens the reply bar that send writes into.
        project.findViewById(R.id.fab).performClick();
        send(project, "阿姨很细心");
        StandIn.idleUntil(() -> StandIn.texts(project).contains("阿姨很细心"));
        assertTrue(StandIn.texts(project).contains("1"));
        // The stored feedback belongs to the project with rid orp1.
        assertEquals("orp1", server.records("ownerrecommend.projects.comments").get(0).get("rid").getAsString());

        project.findViewById(R.id.house_go_webview_tv).performClick();
        Activity product = StandIn.next(project);
        // The product page is loaded as data with a base URL, and that data must contain the
        // project's description.
        assertTrue(shadowOf((WebView) product.findViewById(R.id.house_project_webview)).getLastLoadDataWithBaseURL().data
                .contains("日常保洁、深度保洁、家电清洗。"));

        RecyclerView projects = home.findViewById(R.id.house_purchasing_module_rc);
        // Scrolling to the last item binds the list's final element, which holds more_owener; its
        // parent takes the click that opens the list of all owners.
        projects.scrollToPosition(projects.getAdapter().getItemCount() - 1);
        StandIn.idleUntil(() -> home.findViewById(R.id.more_owener) != null);
        ((View) home.findViewById(R.id.more_owener).getParent()).performClick();
        Activity all = StandIn.next(home);
        StandIn.idleUntil(() -> StandIn.texts(all).containsAll(Arrays.asList("王先生的家政公司", "赵老师书法班")));
    }

    @Test
    public void anOwnersNewsTakesFeedbackAndLeadsToTheRecommendedProject() {
        Activity project = open(neighbours(), "王先生的家政公司");
        StandIn.idleUntil(() -> StandIn.texts(project).contains("0"));
        project.findViewById(R.id.house_go_more_tv).performClick();
        Activity list = StandIn.next(project);
        StandIn.idleUntil(() -> StandIn.texts(list).contains("家政公司夏季优惠"));
        // The news list opened from one project shows that project's news but not the calligraphy
        // class's.
        assertFalse(StandIn.texts(list).contains("邻里书法作品展"));

        Activity news = open(list, "家政公司夏季优惠");
        StandIn.idleUntil(() -> StandIn.texts(news).contains("王先生的家政公司"));
        news.findViewById(R.id.fab).performClick();
        send(news, "什么时候结束？");
        StandIn.idleUntil(() -> StandIn.texts(news).contains("什么时候结束？"));
        assertEquals("orn1", server.records("ownerrecommend.news.comments").get(0).get("rid").getAsString());

        StandIn.viewWithText(news.getWindow().getDecorView(), "王先生的家政公司").performClick();
        // Tapping the project name inside the news starts a screen whose rid extra is orp1.
        assertEquals("orp1", shadowOf(news).getNextStartedActivity().getStringExtra("rid"));
    }

    @Test
    public void aShopWithMoreThanAPageOfCommentsShowsTheNextPage() {
        // Builds sixteen comments: rc1 carries the text shopDetail waits for, and the loop adds
        // rc2 to rc16, each with a score of 4.
        StringBuilder comments = new StringBuilder("{\"rid\":\"rs1\",\"commentid\":\"rc1\",\"suserid\":\"n1\",\"snickname\":\"李阿姨\","
                + "\"scontent\":\"面很筋道，汤也好喝。\",\"scoring\":\"5\",\"ruserid\":\"-1\"}");
        for (int i = 2; i <= 16; i++) {
            comments.append(",{\"rid\":\"rs1\",\"commentid\":\"rc").append(i).append("\",\"suserid\":\"n1\",\"snickname\":\"李阿姨\",")
                    .append("\"scontent\":\"评价").append(i).append("\",\"scoring\":\"4\",\"ruserid\":\"-1\"}");
        }
        // The comments are seeded before shopDetail opens the screen, so its very first load sees
        // all sixteen.
        StandIn.seed("{\"recommendshops.comments\":[" + comments + "]}");
        RecyclerView list = shopDetail().get().findViewById(R.id.rv_comment);
        // Sixteen items in the adapter means the comment after the first page was also fetched.
        StandIn.idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 16);
    }

    @Test
    public void anOwnersProjectWhoseDetailFailedIgnoresItsButtonsAndAddsItsSecondPageOfFeedbackOnce() {
        StringBuilder feedback = new StringBuilder();
        // Sixteen feedback records, f1 to f16, all for project orp1.
        for (int i = 1; i <= 16; i++) {
            feedback.append(i == 1 ? "" : ",").append("{\"rid\":\"orp1\",\"commentid\":\"f").append(i)
                    .append("\",\"suserid\":\"n1\",\"snickname\":\"李阿姨\",\"sconent\":\"反馈").append(i).append("\",\"ruserid\":\"-1\"}");
        }
        StandIn.seed("{\"ownerrecommend.projects.comments\":[" + feedback + "]}");
        Activity home = neighbours();
        // Only the project detail request fails, and it is set to fail after neighbours() has
        // already loaded the home screen.
        server.fail("ownerRecommend", "recommenddetailapi", "9001", "项目不存在", true);
        Activity project = open(home, "王先生的家政公司");
        ListView list = project.findViewById(R.id.comment_list);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The first page of fifteen feedback rows still loads although the detail failed.
        StandIn.idleUntil(() -> rows.getWrappedAdapter().getCount() == 15);
        // Lets pending answers arrive before the buttons are tapped.
        StandIn.idleUntilAnswered();

        project.findViewById(R.id.house_go_call_tv).performClick();
        project.findViewById(R.id.house_go_more_tv).performClick();
        // Neither the call button nor the more button starts a screen without the detail.
        assertNull(shadowOf(project).getNextStartedActivity());

        // the footer's 点击加载更多 adds page 2, the sixteenth feedback
        rows.getView(rows.getCount() - 1, null, list).performClick();
        StandIn.idleUntilAnswered();
        // Exactly sixteen: the second page adds the one remaining feedback once.
        assertEquals(16, rows.getWrappedAdapter().getCount());
    }

    @Test
    public void anOwnersProjectWithMoreThanAPageOfNewsListsTheNextPageBelowTheFirst() {
        // neighbours() runs first and the news is seeded afterwards; the project opened next is
        // the screen that must page through it.
        Activity home = neighbours();
        StringBuilder news = new StringBuilder();
        for (int i = 1; i <= 16; i++) {
            // News items on1 to on16, titled 动态1 to 动态16, all tied to project orp1.
            news.append(i == 1 ? "" : ",").append("{\"rid\":\"on").append(i).append("\",\"communityid\":\"c1\",\"title\":\"动态")
                    .append(i).append("\",\"name\":\"动态").append(i).append("\",\"showtype\":\"0\",\"projectid\":\"orp1\",\"ownerId\":\"orp1\"}");
        }
        StandIn.seed("{\"ownerrecommend.news\":[" + news + "]}");
        Activity project = open(home, "王先生的家政公司");
        StandIn.idleUntil(() -> StandIn.texts(project).contains("0"));
        project.findViewById(R.id.house_go_more_tv).performClick();
        Activity all = StandIn.next(project);
        RecyclerView list = all.findViewById(R.id.house_purchasing_activity_or_message_rc);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        StandIn.idleUntil(() -> rows.getData().size() == 15);
        // Scrolling to the last row makes the list ask for the next page; the sixteenth item is
        // then added below the first fifteen.
        list.scrollToPosition(rows.getItemCount() - 1);
        StandIn.idleUntil(() -> rows.getData().size() == 16);
    }
}
