/*
 * Drives the home tab of MainActivity under Robolectric against the StandInServer that setUp gets
 * from StandIn.fresh(). The first test logs in and opens the community list for a result from the
 * change-community button. It picks the second row and routes the list's result back to main, then
 * checks that the modules, the notice text and the shown name follow the new community. The second
 * test seeds a community carrying ad fields and waits for an AdvertisingDialog after login. It
 * taps the ad image and checks that a notice detail opens and that a counters record appears on
 * the server.
 */
package com.drarevia.property.activities.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.community.CommunityNoticeDetailActivity;
import com.drarevia.property.dialog.AdvertisingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The home tab's community: switching it, and the popup its server sends. */
@RunWith(RobolectricTestRunner.class)
public class HomeCommunityTest {
    private static final String PHONE = "13800000077";
    private static final String PASSWORD = "abc123";

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        // Granted on the application's shadow before any activity is built, so permission checks
        // made later by the app find them held.
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        StandIn.register(PHONE, PASSWORD);
    }

    @Test
    public void theChosenCommunitysModulesAndMessagesShowOnTheHomeTab() {
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        // Waiting for 投诉建议 first makes the later assertFalse mean something: it shows the module
        // set changed rather than never loaded.
        StandIn.idleUntil(() -> StandIn.texts(main).contains("投诉建议"));

        main.findViewById(R.id.home_change_community).performClick();
        // The click starts the list for a result; the intent is captured so the list can be built
        // from it and its result handed back to main against that same intent.
        Intent toList = StandIn.startedForResult(main);
        Activity list = Robolectric.buildActivity(CommunityListActivity.class, toList).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(list).contains("翠湖花园"));
        ListView communities = (ListView) list.findViewById(R.id.community_listView);
        // Clicks the second row; the asserts below expect it to be 翠湖花园.
        communities.performItemClick(communities.getChildAt(1), 1, 1);
        // Picking a row closes the list at once, before returnResult delivers what it set.
        assertTrue(list.isFinishing());
        StandIn.returnResult(main, toList, list);

        StandIn.idleUntil(() -> StandIn.texts(main).contains("访客登记"));
        assertFalse(StandIn.texts(main).contains("投诉建议"));
        StandIn.idleUntil(() -> StandIn.texts(main).contains("翠湖花园物业服务中心电话 4000000002。"));
        assertEquals("翠湖花园", ((TextView) main.findViewById(R.id.home_community_name)).getText().toString());
    }

    @Test
    public void theCommunitysPopupOpensWhatItAdvertisesAndIsCounted() {
        // The ad fields (photo, drill flag, type, kind, id) sit on the community record itself;
        // the only seeded community carries them.
        StandIn.seed("{\"communities\":[{\"communityid\":\"c1\",\"communityname\":\"阳光小区\",\"communitycode\":\"0001\","
                + "\"communityprefix\":\"Y\",\"adrid\":\"ad1\",\"adphoto\":\"ad/water.png\",\"adisdrill\":\"Y\","
                + "\"adtype\":\"1001\",\"adkind\":\"1\",\"adid\":\"n1\"}]}");
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AdvertisingDialog);
        Dialog popup = ShadowDialog.getLatestDialog();

        popup.findViewById(R.id.iv_ad_img).performClick();
        // The dialog dismisses itself on the tap, before the next screen is taken.
        assertFalse(popup.isShowing());
        Activity notice = StandIn.next(main);
        assertTrue(notice instanceof CommunityNoticeDetailActivity);
        StandIn.idleUntil(() -> StandIn.texts(notice).contains("关于小区停水的通知"));
        // The view count reaches the server after the notice opens, so the records are polled
        // rather than asserted once.
        StandIn.idleUntil(() -> server.records("counters").toString().contains("advertiseviewsapi"));
    }
}
