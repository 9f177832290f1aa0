/*
 * Checks the service assessment module through its screens: setUp registers a user on a new
 * StandInServer, and assessScreen logs in, opens the module's tile and waits until the community
 * and a staff row have loaded. Evaluations are written on the community and staff screens opened
 * from there, then read back on the history screen reached through the action bar's right view,
 * while server.records shows what was stored. Helpers find a row by its shown text and climb the
 * view tree to that row's buttons. server.fail makes one history request fail so a test can check
 * what stays on screen after the error.
 */
package com.drarevia.property.activities.assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import standin.StandInServer;

/** Service assessment (home module 服务评价): the community and its staff, tips and past evaluations. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAssessTest {
    private static final String PHONE = "13800000034";
    private static final String PASSWORD = "abc123";

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        // Registration comes after fresh, so the account exists on the server this test then reads
        // and fails.
        StandIn.register(PHONE, PASSWORD);
    }

    /** From login, the home tab's 服务评价 tile: the community's page and its repair staff. */
    private static ServiceAssessActivity assessScreen() {
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        StandIn.openModule(main, "服务评价");
        ServiceAssessActivity assess = (ServiceAssessActivity) StandIn.next(main);
        // Both names must be shown before returning, since rateStaff looks up the staff row by its
        // text and would find nothing on a half-loaded screen.
        StandIn.idleUntil(() -> StandIn.texts(assess).containsAll(Arrays.asList("阳光小区", "张师傅")));
        return assess;
    }

    /** Opens the praise or complaint screen of the staff member shown under this name. */
    private static Activity rateStaff(Activity assess, String name, int button) {
        // Starts at the view showing the name and climbs parent by parent until one contains the
        // button id, which is the row with that staff member's praise and complaint buttons; if no
        // ancestor has it, getParent at the top returns something that is not a View and the cast
        // throws.
        View row = StandIn.viewWithText(assess.getWindow().getDecorView(), name);
        while (row.findViewById(button) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(button).performClick();
        return StandIn.next(assess);
    }

    /**
     * Types the content and submits, then waits for the screen to finish, which is taken as the
     * sign that the server accepted the evaluation.
     */
    private static void submit(Activity screen, String content) {
        ((EditText) screen.findViewById(R.id.content_et)).setText(content);
        screen.findViewById(R.id.submit_btn).performClick();
        StandIn.idleUntil(screen::isFinishing);
    }

    @Test
    public void theCommunityAndAStaffMemberEvaluatedShowInThePastEvaluations() {
        ServiceAssessActivity assess = assessScreen();

        assess.findViewById(R.id.service_assess_ll).performClick();
        Activity community = StandIn.next(assess);
        // Submitting with no rating set is refused on the screen itself with a toast, and the
        // screen stays open.
        community.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写评价星级", ShadowToast.getTextOfLatestToast());
        assertFalse(community.isFinishing());
        ((RatingBar) community.findViewById(R.id.score_rb)).setRating(4);
        submit(community, "保洁很干净，门岗也很负责。");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // Praise and complaint for the same staff member are two separate entries; each opens its
        // own screen from the same row.
        submit(rateStaff(assess, "张师傅", R.id.praise_button_iv), "水管修得又快又好。");
        submit(rateStaff(assess, "张师傅", R.id.bad_button_iv), "约好的时间迟到了一小时。");

        // The action bar's right view opens the history screen.
        StandIn.actionBarRightView(assess).performClick();
        Activity history = StandIn.next(assess);
        StandIn.idleUntil(() -> StandIn.texts(history).containsAll(Arrays.asList("保洁很干净，门岗也很负责。",
                "水管修得又快又好。", "约好的时间迟到了一小时。")));
        // Besides the three texts, the community evaluation row also shows the community's name.
        assertTrue(StandIn.texts(history).contains("阳光小区"));
        assertEquals("4", server.records("communityevaluations").get(0).get("score").getAsString());
    }

    @Test
    public void aTipForAPraisedStaffMemberGoesToThePayChannelAndTheOrderStaysUnpaid() {
        ServiceAssessActivity assess = assessScreen();

        Activity praise = rateStaff(assess, "张师傅", R.id.praise_button_iv);
        ((CheckBox) praise.findViewById(R.id.bounty_cb)).setChecked(true);
        ((EditText) praise.findViewById(R.id.bounty_money_et)).setText("5");
        ((EditText) praise.findViewById(R.id.content_et)).setText("半夜来修水管，辛苦了。");
        praise.findViewById(R.id.submit_btn).performClick();
        Activity bounty = StandIn.next(praise);
        assertTrue(bounty instanceof AssessBountyActivity);
        // The amount typed above, 5, and the staff member's name appear together in one label.
        assertTrue(StandIn.texts(bounty).contains("给张师傅打赏5元"));

        bounty.findViewById(R.id.pay_for).performClick();
        // Payment goes ahead only after the confirm button in the dialog is pressed.
        StandIn.viewWithText(StandIn.dialogWith("是否确认支付？").getWindow().getDecorView(), "确认").performClick();
        // The wait ends on the pay channel's error toast; the checks below run only once payment
        // has failed.
        StandIn.idleUntil(() -> "支付宝未知异常,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));

        // After the failure nothing else is started, the stored order keeps paystatus 01 with
        // paytype alipay, and the praise was still stored, with evaluationtype 1.
        assertNull(shadowOf(bounty).getNextStartedActivity());
        JsonObject order = server.records("bountyorders").get(0);
        assertEquals("01", order.get("paystatus").getAsString());
        assertEquals("alipay", order.get("paytype").getAsString());
        assertEquals("1", server.records("staffevaluations").get(0).get("evaluationtype").getAsString());
    }

    @Test
    public void aPageOfPastEvaluationsThatFailsToLoadLeavesTheRowsShown() {
        ServiceAssessActivity assess = assessScreen();
        // The first user record's uid owns the seeded rows, so the history screens list them as
        // this user's own.
        String uid = server.records("users").get(0).get("uid").getAsString();
        StringBuilder staff = new StringBuilder();
        StringBuilder community = new StringBuilder();
        // Sixteen rows of each kind are built, enough that the lists offer a further page behind
        // their footer.
        for (int i = 1; i <= 16; i++) {
            // No comma before the first object keeps the JSON array valid: i = 1 gives "", and i =
            // 2 to 16 give ",".
            String comma = i == 1 ? "" : ",";
            staff.append(comma).append("{\"evaluationid\":\"e").append(i).append("\",\"userid\":\"").append(uid)
                    .append("\",\"staffname\":\"张师傅\",\"evaluationtype\":\"1\",\"content\":\"第").append(i).append("条评价\"}");
            community.append(comma).append("{\"userid\":\"").append(uid).append("\",\"communityscore\":\"4\",\"evaluationdesc\":\"小区第").append(i).append("条\"}");
        }
        // Both arrays are seeded in one call, before the history screen is opened, so its first
        // load already sees them.
        StandIn.seed("{\"staffevaluations\":[" + staff + "],\"communityevaluations\":[" + community + "]}");
        StandIn.actionBarRightView(assess).performClick();
        Activity history = StandIn.next(assess);
        StandIn.idleUntil(() -> StandIn.texts(history).containsAll(Arrays.asList("第1条评价", "小区第1条")));

        // each tab's next page fails once
        for (Fragment fragment : ((FragmentActivity) history).getSupportFragmentManager().getFragments()) {
            // Each tab is a fragment with its own list; the loop runs once per fragment, so each
            // kind's next page is asked for once.
            ListView list = fragment.getView().findViewById(R.id.list);
            // The failing API is chosen by fragment type, staff history for the person list and
            // community history otherwise, answering error 9999 with message 网络繁忙.
            server.fail("serviceevaluation", fragment instanceof HistiryAssessPersonListFragment
                    ? "staffevaluationhistoryapi" : "communityevaluationhistoryapi", "9999", "网络繁忙", true);
            // The adapter wraps the list with a footer; its last view is that footer, and clicking
            // it asks for the next page.
            HeaderViewListAdapter footer = (HeaderViewListAdapter) list.getAdapter();
            footer.getView(footer.getCount() - 1, null, list).performClick();
            // idleFor moves the main looper's clock 600 ms forward, so work posted with a delay
            // gets to run before waiting for the request's answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            StandIn.idleUntilAnswered();
        }
        // The first page's rows are still shown after both failed page loads, and the last toast
        // carries the server's message.
        assertTrue(StandIn.texts(history).containsAll(Arrays.asList("第1条评价", "小区第1条")));
        assertEquals("网络繁忙", ShadowToast.getTextOfLatestToast());
    }
}
