/*
 * Tests the gift activities module under Robolectric on a tall display configuration. Most tests
 * call gifts(), which signs in a resident with a bound house, opens the module through StandIn and
 * waits for three titles. They then tap by visible text, follow started screens with StandIn.next,
 * and check the texts shown and the records the server stored. One test instead builds
 * KillExpandListAdapter directly from an entity parsed with Gson, with no server involved. gifts()
 * also sets the main field, which a test needs before using the Mine tab.
 */
package com.drarevia.property.activities.seckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.adapters.KillExpandListAdapter;
import com.drarevia.property.entities.KillEntity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/** The gift activities (seckill) from the home module: grab, sign in, comments, history and my gifts. A tall screen, so every activity is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SeckillTest {
    /**
     * Credentials used by gifts() to register and log in.
     */
    private static final String PHONE = "13800000115";
    private static final String PASSWORD = "abc123";

    private StandInServer server;
    /**
     * Null until gifts() runs.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    /** Logged in with a bound house, the gift activities opened. */
    private Activity gifts() {
        StandIn.register(PHONE, PASSWORD);
        main = StandIn.logIn(PHONE, PASSWORD);
        StandIn.bindHouse(main, "A010100001");
        StandIn.homeModule(main, "有礼活动");
        // StandIn.next returns the started screen without a type check, so the class is asserted
        // right after.
        Activity gifts = StandIn.next(main);
        assertTrue(gifts instanceof SeckillActivity);
        // The list loads asynchronously; the wait covers all three entries before a test taps one.
        StandIn.idleUntil(() -> StandIn.texts(gifts).containsAll(Arrays.asList("周末电影票秒杀", "连续签到领保温杯",
                "有礼活动上新啦")));
        return gifts;
    }

    /**
     * Clicks the view holding the text itself, with no climb to a parent, so that view must carry
     * the listener.
     */
    private static void tap(Activity activity, String text) {
        StandIn.viewWithText(activity.getWindow().getDecorView(), text).performClick();
    }

    /** The last view under root that reacts to clicks (the action bar's right button). */
    private static View lastClickable(View root) {
        // A depth-first walk where a later clickable descendant replaces an earlier match, so the
        // result is the last one in child order, and the root only when nothing under it is
        // clickable.
        View found = root.hasOnClickListeners() ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View inner = lastClickable(((ViewGroup) root).getChildAt(i));
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    @Test
    public void aGiftIsGrabbedAnotherSignedInForAndTheGiftListedAsMine() {
        Activity gifts = gifts();
        tap(gifts, "开 抢");
        // Confirming the success dialog dismisses it before the list's updated state is checked.
        StandIn.dialogWith("恭喜您抢到了电影票两张").findViewById(R.id.confirm_button).performClick();
        StandIn.idleUntil(() -> StandIn.texts(gifts).contains("已 抢"));
        // After the grab, the product row shows its lowered stock.
        assertTrue(StandIn.texts(gifts).contains("剩余2件"));

        tap(gifts, "参与签到");
        // Signing in updates the row's running day count.
        StandIn.idleUntil(() -> StandIn.texts(gifts).contains("累计1天"));

        // Position 5 of the Mine grid opens the resident's gift list.
        StandIn.mineItem(main, 5);
        Activity mine = StandIn.next(main);
        assertTrue(mine instanceof SeckillOfMyActivity);
        StandIn.idleUntil(() -> StandIn.texts(mine).containsAll(Arrays.asList("周末电影票秒杀", "电影票两张", "待领取")));
    }

    @Test
    public void aProductRowOfTheExpandableActivityListShowsTheProductAndItsGrabButton() {
        KillEntity.ActivityEntity activity = new Gson().fromJson("{\"activityid\":\"k1\",\"title\":\"周末电影票秒杀\","
                + "\"type\":\"0\",\"state\":\"1\",\"starttime\":\"开抢时间：2024-05-01 10:00:00\",\"endtime\":\"2099-12-31 23:59:59\","
                + "\"productlist\":[{\"pid\":\"kp1\",\"name\":\"电影票两张\",\"stocks\":\"3\",\"pic\":\"seckill/kp1.png\"}]}",
                KillEntity.ActivityEntity.class);
        // Built straight from the parsed entity, so the row renders without any server call.
        KillExpandListAdapter adapter = new KillExpandListAdapter(DrareViaApplication.getInstance(), Collections.singletonList(activity));
        List<String> tapped = new ArrayList<>();
        // Records each tap as activityid/pid, so the test can check exactly what the grab button
        // passes.
        adapter.setItemClickListener((v, product, activityid, group) -> tapped.add(activityid + "/" + product.getPid()));
        // A null convertView makes the adapter inflate a new row, and the FrameLayout gives it a
        // parent for layout parameters.
        View row = adapter.getChildView(0, 0, true, null, new FrameLayout(DrareViaApplication.getInstance()));

        assertEquals("电影票两张", ((TextView) row.findViewById(R.id.name_textview)).getText().toString());
        // stocks "3" is rendered as 剩余3件.
        assertEquals("剩余3件", ((TextView) row.findViewById(R.id.num_textview)).getText().toString());
        TextView grab = (TextView) row.findViewById(R.id.kill_textview);
        assertEquals("开 抢", grab.getText().toString());
        grab.performClick();
        assertEquals(Collections.singletonList("k1/kp1"), tapped);
    }

    @Test
    public void anActivityIsCommentedAndPastOnesAreListed() {
        Activity gifts = gifts();
        View row = StandIn.viewWithText(gifts.getWindow().getDecorView(), "周末电影票秒杀");
        // Climbs to the RecyclerView's direct child, the item view that holds the click listener.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = StandIn.next(gifts);
        // Waits for both the title and the comment list adapter, so the detail has finished
        // loading before commenting.
        StandIn.idleUntil(() -> "周末电影票秒杀".equals(((android.widget.TextView) detail.findViewById(R.id.title_tv)).getText().toString())
                && ((android.widget.ListView) detail.findViewById(R.id.listView)).getAdapter() != null);
        detail.findViewById(R.id.layout_comment).performClick();
        StandIn.sendComment("周六的场次还有吗");
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("周六的场次还有吗"));
        // The stored comment carries the activity id k1 as its rid.
        assertEquals("k1", server.records("seckillcomments").get(0).get("rid").getAsString());

        // The action bar's right button opens the past activities.
        lastClickable(((SeckillActivity) gifts).getXTActionBar()).performClick();
        Activity history = StandIn.next(gifts);
        assertTrue(history instanceof SeckillHistoryActivity);
        StandIn.idleUntil(() -> StandIn.texts(history).containsAll(Arrays.asList("春节福袋秒杀", "元宵灯笼报名")));
    }

    @Test
    public void anActivityWhoseCommentsFailedToLoadStillTakesAComment() {
        Activity gifts = gifts();
        View row = StandIn.viewWithText(gifts.getWindow().getDecorView(), "周末电影票秒杀");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Makes the comment list request fail before the detail opens, so the detail loads with an
        // error answer.
        server.fail("seckill", "seckillcommendlistapi", "9001", "评论加载失败", true);
        row.performClick();
        Activity detail = StandIn.next(gifts);
        StandIn.idleUntil(() -> "周末电影票秒杀".equals(((android.widget.TextView) detail.findViewById(R.id.title_tv)).getText().toString()));
        // Waits until the failed request has been answered, so the comment is sent after the error
        // has been handled.
        StandIn.idleUntilAnswered();
        detail.findViewById(R.id.layout_comment).performClick();
        StandIn.sendComment("几点开抢？");
        // Even after the failed load, the new comment is posted and shown.
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("几点开抢？"));
    }
}
