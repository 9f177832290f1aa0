/*
 * Checks the main screen's life tab. The tall screen qualifier lets every seeded row be laid out,
 * so lookups by child index match adapter positions. The user is created through the SMS and
 * register models, then logs in through the launcher and login screens. lifeTab switches to the
 * tab and waits for the hot-sale list, and tapPageTab waits for the server's module tabs and
 * clicks one by title. Tests check which products, activities and shops appear and which are left
 * out, and that each page tab opens its own activity.
 */
package com.drarevia.property.activities.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.convenience.ConvenienceMainActivity;
import com.drarevia.property.activities.homepage.AdvertisementActivity;
import com.drarevia.property.entities.CategoryEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.RegisterFinishRequestEntity;
import com.drarevia.property.entities.request.SmsValidatorRequestEntity;
import com.drarevia.property.models.common.SmsRequestModel;
import com.drarevia.property.models.login.LoginDataModel;
import com.drarevia.property.utils.EncryptUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.StandInServer;

/**
 * MainActivity's life tab (index 1): hot-sale page and the server's module tabs, for the user's community.
 * A tall screen, so every seeded row of a page is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LiveTabTest {
    private static final String PHONE = "13800000031";
    private static final String PASSWORD = "abc123";

    private StandInServer server;
    private DrareViaApplication app;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        app = DrareViaApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** Registers (the stand-in gives the new user a house in the first community), then logs in on the login screen. */
    private MainActivity loggedIn() {
        StandIn.Result<Object> sms = new StandIn.Result<>();
        StandIn.send(new SmsRequestModel().attemptSendSms(app, new SmsValidatorRequestEntity(PHONE, "register"), sms), sms);
        RegisterFinishRequestEntity entity = new RegisterFinishRequestEntity();
        entity.setPhone(PHONE);
        // The password is sent as the upper-cased result of EncryptUtils.md5Str.
        entity.setPwd(EncryptUtils.md5Str(PASSWORD).toUpperCase());
        // Registration needs the SMS code the server recorded for this phone, so the SMS request
        // is sent first.
        entity.setVcode(server.lastSmsCode(PHONE));
        StandIn.Result<UserInfoEntity> user = new StandIn.Result<>();
        StandIn.send(new LoginDataModel().attemptRegister(app, entity, user), user);

        // Login goes through the launcher and login screens, so the test ends on the MainActivity
        // that the login screen starts.
        Activity launcher = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        launcher.findViewById(R.id.to_login_btn).performClick();
        Activity login = StandIn.next(launcher);
        ((EditText) login.findViewById(R.id.phone_edit)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password_edit)).setText(PASSWORD);
        login.findViewById(R.id.action_sign_in).performClick();
        return (MainActivity) StandIn.next(login);
    }

    private static MainActivity lifeTab(MainActivity main) {
        main.findViewById(R.id.main_tab_life).performClick();
        // Waits for a hot-sale product as the sign that the tab's content has loaded.
        StandIn.idleUntil(() -> StandIn.texts(main).contains("有机大米 5kg"));
        return main;
    }

    /** Taps the life tab's page tab with this title, once the server's modules have arrived. */
    private static void tapPageTab(MainActivity main, String title) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tb_type);
        // More than one tab means the server's module tabs have been added beside the first one.
        StandIn.idleUntil(() -> tabs.getTabCount() > 1);
        // The TabLayout's first child is the strip holding one view per tab, in the same order as
        // getTabAt, so index i clicks tab i.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                strip.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void lifeTabShowsTheCommunitysHotSaleProductsAndItsModuleTabs() {
        MainActivity main = lifeTab(loggedIn());
        StandIn.idleUntil(() -> StandIn.texts(main).contains("社区商业"));

        assertTrue(StandIn.texts(main).containsAll(Arrays.asList("热销", "有机大米 5kg", "¥59.90", "鲜榨橙汁 1L",
                "社区活动", "商业活动", "社区商业")));
        // A product that must not appear in this community's hot-sale list.
        assertFalse(StandIn.texts(main).contains("土鸡蛋 30枚"));
    }

    @Test
    public void tappingAHotSaleProductOpensItsDetail() {
        MainActivity main = lifeTab(loggedIn());
        ListView list = (ListView) main.findViewById(R.id.content).findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);

        Activity detail = StandIn.next(main);
        assertTrue(detail instanceof LiveHotDetailActivity);
        // The first row opens its detail with rid sp1 in the intent.
        assertEquals("sp1", detail.getIntent().getStringExtra("rid"));
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("有机大米 5kg"));
    }

    @Test
    public void businessActivityTabListsTheCommunitysMerchantActivities() {
        MainActivity main = lifeTab(loggedIn());
        tapPageTab(main, "商业活动");

        Activity shop = StandIn.next(main);
        assertTrue(shop instanceof LiveShopActivity);
        StandIn.idleUntil(() -> StandIn.texts(shop).contains("面包店开业八折"));
        assertTrue(StandIn.texts(shop).containsAll(Arrays.asList("商业活动", "中心商业街", "洗衣满百减二十",
                "麦香面包 [中心商业街]")));
        // A merchant activity that must not be listed for this community.
        assertFalse(StandIn.texts(shop).contains("花店母亲节预订"));
    }

    @Test
    public void communityActivityTabListsTheCommunitysActivities() {
        MainActivity main = lifeTab(loggedIn());
        tapPageTab(main, "社区活动");

        Activity activities = StandIn.next(main);
        assertTrue(activities instanceof LiveCommActivity);
        StandIn.idleUntil(() -> StandIn.texts(activities).contains("亲子手工课"));
        assertTrue(StandIn.texts(activities).contains("社区义诊"));
        // A community activity that must not be listed for this community.
        assertFalse(StandIn.texts(activities).contains("湖边健步走"));
    }

    @Test
    public void communityBusinessTabShowsTheAreasShops() {
        MainActivity main = lifeTab(loggedIn());
        tapPageTab(main, "社区商业");

        Activity convenience = StandIn.next(main);
        assertTrue(convenience instanceof ConvenienceMainActivity);
        StandIn.idleUntil(() -> StandIn.texts(convenience).contains("麦香面包"));
        assertTrue(StandIn.texts(convenience).containsAll(Arrays.asList("社区商业", "中心商业街", "餐饮美食",
                "洁净洗衣")));
        // A shop that must not be listed for this area.
        assertFalse(StandIn.texts(convenience).contains("湖畔花店"));
    }

    @Test
    public void homeModuleDrilling1016ShowsTheLifeTabsHotPage() {
        MainActivity main = loggedIn();
        GridView grid = (GridView) main.findViewById(R.id.home_module_grid);
        StandIn.idleUntil(() -> StandIn.texts(main).contains("社区商城"));
        // Scans the grid's adapter items for the module by name; because every row is laid out on
        // the tall screen, getChildAt(i) is the view at position i.
        for (int i = 0; i < grid.getCount(); i++) {
            if ("社区商城".equals(((CategoryEntity.Module) grid.getItemAtPosition(i)).getModulename())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }

        StandIn.idleUntil(() -> StandIn.texts(main).contains("有机大米 5kg"));
        // This module opens no new screen; it switches the main screen to the life tab and shows
        // the hot-sale list there.
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_life)).isChecked());
        assertTrue(StandIn.texts(main).contains("鲜榨橙汁 1L"));
    }
}
