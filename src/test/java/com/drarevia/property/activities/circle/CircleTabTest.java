/*
 * Checks three things about the circle tab of the main screen: its category headers load, a post
 * written on the post screen appears in the feed, and the home tab's neighbourhood-news module
 * switches to the circle tab. Each test registers and logs in the same user through StandIn,
 * binding a house by its code first when one is given. It then clicks through views and waits on
 * the texts shown.
 */
package com.drarevia.property.activities.circle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.entities.CategoryEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The circle tab of MainActivity: its categories and feed, posting, and reaching it from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class CircleTabTest {
    private static final String PHONE = "13800000031";
    private static final String PASSWORD = "abc123";

    /**
     * Kept so that setUp can grant permissions on the application.
     */
    private DrareViaApplication app;

    @Before
    public void setUp() {
        StandIn.fresh();
        app = DrareViaApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** An earlier session registered; the user logs in and, with a house code, binds that house. */
    private MainActivity logIn(String houseCode) {
        // Each test starts fresh, so the user is registered before logging in, with the same phone
        // and password for both.
        StandIn.register(PHONE, PASSWORD);
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        // A null code skips binding and leaves the user with no house. The home-tab test passes
        // null.
        if (houseCode != null) {
            StandIn.bindHouse(main, houseCode);
        }
        return main;
    }

    @Test
    public void aPostMadeWithThePostScreenShowsInTheFeed() {
        MainActivity main = logIn("A010100001");
        main.findViewById(R.id.main_tab_circle).performClick();
        // All four headers must show before the test posts, which means the categories have
        // loaded.
        StandIn.idleUntil(() -> StandIn.texts(main).containsAll(Arrays.asList("快讯", "闲置", "求助", "我的帖子")));

        main.findViewById(R.id.id_post_circle).performClick();
        Activity post = StandIn.next(main);
        assertTrue(post instanceof PostMessageActivity);
        ((EditText) post.findViewById(R.id.message_title)).setText("周末跳蚤市场");
        ((EditText) post.findViewById(R.id.message_title_text)).setText("周六上午在小区广场，欢迎大家来摆摊。");
        // Sending closes the post screen. Waiting on isFinishing keeps the feed check below from
        // running before the send is done.
        post.findViewById(R.id.action_request).performClick();
        StandIn.idleUntil(post::isFinishing);

        // Nothing is tapped to reload, so the feed has to show the new post on its own once the
        // post screen closes.
        StandIn.idleUntil(() -> StandIn.texts(main).contains("周末跳蚤市场"));
        assertTrue(StandIn.texts(main).contains("周六上午在小区广场，欢迎大家来摆摊。"));
    }

    @Test
    public void theNeighbourhoodNewsModuleOfTheHomeTabOpensTheCircleTab() {
        MainActivity main = logIn(null);
        StandIn.idleUntil(() -> StandIn.texts(main).contains("邻里快讯"));

        // The module is found by its name, not its position, so the test holds whatever order the
        // modules come in. Each match is clicked with the grid child at the same index.
        GridView modules = (GridView) main.findViewById(R.id.home_module_grid);
        ListAdapter adapter = modules.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("邻里快讯".equals(((CategoryEntity.Module) adapter.getItem(i)).getModulename())) {
                modules.performItemClick(modules.getChildAt(i), i, adapter.getItemId(i));
            }
        }

        StandIn.idleUntil(() -> StandIn.texts(main).containsAll(Arrays.asList("快讯", "闲置", "求助")));
        // The tab's radio button must also be checked, not only the circle content shown.
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_circle)).isChecked());
    }
}
