/*
 * Drives the community notice screens against a seeded server: opening notices from the home
 * module, the home message strip and the butler tab, posting comments and replies, and checking
 * what persists on reopening. setUp resets the server and seeds one neighbour and that neighbour's
 * comment under notice n1. loggedIn then registers and logs in the test phone, optionally binding
 * a house. Each test chains the helpers: openNotice finds a list row by title and clicks it, send
 * types into the comment dialog and sends, and row climbs from a text to its clickable ancestor.
 */
package com.drarevia.property.activities.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.notice.MessageListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import standin.StandInServer;

/** Community notices (list, detail, comment and reply) and the message centre, reached from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private static final String PHONE = "13800000071";
    private static final String PASSWORD = "abc123";

    private StandInServer server;

    @Before
    public void setUp() {
        // fresh runs before seed, so the seeded comment is the only one on record; the butler test
        // relies on noticecomments holding exactly that one.
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        // A neighbour has already asked a question under the water notice
        StandIn.seed("{\"users\":[{\"uid\":\"u79\",\"phone\":\"13800000079\",\"nickname\":\"老张\"}],"
                + "\"noticecomments\":[{\"rid\":\"n1\",\"commentid\":\"k1\",\"suserid\":\"u79\",\"snickname\":\"老张\","
                + "\"sconent\":\"几点恢复供水？\",\"stime\":\"2024-06-01 10:00:00\"}]}");
    }

    private MainActivity loggedIn(String houseCode) {
        StandIn.register(PHONE, PASSWORD);
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        // Passing null skips binding, which the butler test uses to show that commenting needs a
        // house.
        if (houseCode != null) {
            StandIn.bindHouse(main, houseCode);
        }
        return main;
    }

    /** The notice list's row with this title, clicked; the detail screen it opens. */
    private static Activity openNotice(Activity list, String title) {
        StandIn.idleUntil(() -> StandIn.texts(list).contains(title));
        // The sticky-headers view wraps a plain ListView, and item clicks go to that inner list.
        ListView rows = ((StickyListHeadersListView) list.findViewById(R.id.community_notice_list)).getWrappedList();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (StandIn.viewWithText(rows.getChildAt(i), title) != null) {
                // getChildAt indexes visible children, so the adapter position is offset by the
                // first visible one, e.g. child 2 with first visible 5 is position 7; every
                // matching child is clicked, not only the first.
                rows.performItemClick(rows.getChildAt(i), rows.getFirstVisiblePosition() + i, 0);
            }
        }
        Activity detail = StandIn.next(list);
        // The detail counts as ready only once its texts show the title.
        StandIn.idleUntil(() -> StandIn.texts(detail).contains(title));
        return detail;
    }

    /** Writes and sends in the comment dialog the view opens. */
    private static void send(Activity detail, View opener, String text) {
        opener.performClick();
        FragmentManager fragments = ((FragmentActivity) detail).getSupportFragmentManager();
        // Runs the pending show transaction at once so findFragmentByTag can find the "comment"
        // dialog; otherwise the lookup gives null and getDialog throws.
        fragments.executePendingTransactions();
        Dialog dialog = ((DialogFragment) fragments.findFragmentByTag("comment")).getDialog();
        ((EditText) dialog.findViewById(R.id.edit_input)).setText(text);
        dialog.findViewById(R.id.send_out).performClick();
    }

    /** The clickable row around the text. */
    private static View row(Activity activity, String text) {
        View v = StandIn.viewWithText(activity.getWindow().getDecorView(), text);
        // The text has to sit inside a view with a click listener, since finding one is the loop's
        // only exit.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void theNoticeTileOpensTheNoticesAndACommentAndAReplyShowAfterReload() {
        MainActivity main = loggedIn("A010100001");
        StandIn.openModule(main, "社区公告");
        Activity list = StandIn.next(main);
        assertTrue(list instanceof CommunityNoticeActivity);
        StandIn.idleUntil(() -> StandIn.texts(list).contains("春节安全提示"));
        // The earlier wait proves the list has loaded, so this absence is not just a list that is
        // still empty.
        assertFalse(StandIn.texts(list).contains("绿化养护通知"));

        Activity detail = openNotice(list, "关于小区停水的通知");
        assertEquals("http://127.0.0.1:18765/web/generate/notice/n1.html",
                shadowOf((WebView) detail.findViewById(R.id.community_notice_web)).getLastLoadedUrl());
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("几点恢复供水？"));
        // The count before sending is the baseline: the comment adds one and the later reply
        // another, so the third open expects count + 2.
        int count = Integer.parseInt(((TextView) detail.findViewById(R.id.comments_num)).getText().toString());
        send(detail, detail.findViewById(R.id.layout_comment), "停水期间物业能送水吗？");
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("停水期间物业能送水吗？"));
        assertEquals(String.valueOf(count + 1), ((TextView) detail.findViewById(R.id.comments_num)).getText().toString());
        // Finishing drops back to the same list, so the next openNotice builds a new detail
        // screen, and the posted comment must show there too.
        detail.finish();

        Activity again = openNotice(list, "关于小区停水的通知");
        StandIn.idleUntil(() -> StandIn.texts(again).contains("停水期间物业能送水吗？"));
        assertEquals(String.valueOf(count + 1), ((TextView) again.findViewById(R.id.comments_num)).getText().toString());
        // Opening the dialog from the seeded comment's row makes the text a reply to 老张, shown as
        // "回复 老张: 12点恢复".
        send(again, row(again, "几点恢复供水？"), "12点恢复");
        StandIn.idleUntil(() -> StandIn.texts(again).contains("回复 老张: 12点恢复"));
        again.finish();

        Activity third = openNotice(list, "关于小区停水的通知");
        StandIn.idleUntil(() -> StandIn.texts(third).containsAll(Arrays.asList("回复 老张: 12点恢复", "停水期间物业能送水吗？")));
        assertEquals(String.valueOf(count + 2), ((TextView) third.findViewById(R.id.comments_num)).getText().toString());
    }

    @Test
    public void aMessageOfTheHomeStripListsItsTypeClearsItsUnreadAndOpensItsNotice() {
        MainActivity main = loggedIn(null);
        String content = "本周六 9:00-12:00 小区停水检修，请提前储水。";
        StandIn.idleUntil(() -> StandIn.texts(main).contains(content));
        row(main, content).performClick();
        Activity messages = StandIn.next(main);
        assertTrue(messages instanceof MessageListActivity);
        StandIn.idleUntil(() -> StandIn.texts(messages).contains("停水通知"));
        // Opening the message list marks one message read on the server: record 1 turns isread to
        // "1" while record 0 stays "0".
        StandIn.idleUntil(() -> "1".equals(server.records("messages").get(1).get("isread").getAsString()));
        assertEquals("0", server.records("messages").get(0).get("isread").getAsString());

        ListView rows = (ListView) messages.findViewById(R.id.message_list);
        // Clicks the first row at adapter position 0, which must open the water notice with its
        // seeded comment.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity notice = StandIn.next(messages);
        assertTrue(notice instanceof CommunityNoticeDetailActivity);
        StandIn.idleUntil(() -> StandIn.texts(notice).containsAll(Arrays.asList("关于小区停水的通知", "几点恢复供水？")));
    }

    @Test
    public void theButlerTabsNoticeEntryListsTheNoticesAndCommentingNeedsABoundHouse() {
        MainActivity main = loggedIn(null);
        // rl_butler_notice is looked up only after switching MainActivity to the butler tab.
        main.performClick(MainActivity.TAB_BUTLER);
        main.findViewById(R.id.rl_butler_notice).performClick();
        Activity detail = openNotice(StandIn.next(main), "关于小区停水的通知");

        send(detail, detail.findViewById(R.id.layout_comment), "有人在吗？");
        // With no bound house, sending brings up a dialog offering 去认证, and the server still holds
        // only the seeded comment.
        StandIn.dialogWith("去认证");
        assertEquals(1, server.records("noticecomments").size());
    }
}
