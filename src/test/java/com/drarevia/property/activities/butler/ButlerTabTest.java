/*
 * Checks that the butler tab of the main screen shows the butler of the user's verified community
 * and, once its phone row is tapped, that community's phone numbers. Each test starts from fresh
 * state with the needed permissions granted and a seeded resident. It then logs in through the
 * launcher and login screens, clicks the tab, and waits on the texts shown rather than on fixed
 * delays.
 */
package com.drarevia.property.activities.butler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.homepage.AdvertisementActivity;
import com.drarevia.property.utils.EncryptUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Main›Butler: the butler tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ButlerTabTest {
    /**
     * Must match the phone in the seeded user, because loggedIn types this number to sign in.
     */
    private static final String PHONE = "13800000031";

    @Before
    public void setUp() {
        // Called before seeding, so the seed below goes into the state that this call returns.
        StandIn.fresh();
        // Granting these up front lets the screens' runtime permission checks pass without a
        // prompt.
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        // A resident whose house in 阳光小区 (c1) is verified
        StandIn.seed("{\"users\":[{\"uid\":\"u31\",\"phone\":\"" + PHONE + "\",\"pwd\":\""
                + EncryptUtils.md5Str("abc123").toUpperCase() + "\",\"nickname\":\"小林\",\"houses\":[{"
                + "\"communityid\":\"c1\",\"communityname\":\"阳光小区\",\"communitycode\":\"0001\","
                + "\"communitytel\":\"4000000001\",\"isbound\":\"Y\",\"houseid\":\"h101\",\"housename\":\"1栋1单元101室\"}]}]}");
    }

    /**
     * Follows the real login path: the launcher's login button, the login screen with the phone
     * and the plain password typed in, then sign-in. The seed stores abc123 as its upper-case MD5,
     * which is the form this login must accept.
     */
    private static Activity loggedIn() {
        // setup() takes the launcher through create, start and resume, so its views exist before
        // the click.
        Activity launcher = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        launcher.findViewById(R.id.to_login_btn).performClick();
        Activity login = StandIn.next(launcher);
        ((EditText) login.findViewById(R.id.phone_edit)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password_edit)).setText("abc123");
        login.findViewById(R.id.action_sign_in).performClick();
        // The screen that sign-in starts, which the test expects to be MainActivity.
        return StandIn.next(login);
    }

    @Test
    public void butlerTabShowsTheButlerOfMyCommunityAndItsPhone() {
        Activity main = loggedIn();
        // If login had failed, the next screen would not be MainActivity, so this check guards the
        // rest of the test.
        assertTrue(main instanceof MainActivity);

        main.findViewById(R.id.main_tab_butler).performClick();
        // the phone list is asked for once the butlers have come
        StandIn.idleUntil(() -> StandIn.texts(main).containsAll(Arrays.asList("姓名: 王建国", "职务: 客服管家", "物业服务中心", "4000000001")));
        // A butler name that must stay hidden, which shows the list is limited to the user's
        // community rather than showing every butler.
        assertFalse(StandIn.texts(main).contains("姓名: 李秀英"));

        // The phone row opens the list of numbers, and both numbers have to appear.
        main.findViewById(R.id.rl_butler_phone).performClick();
        StandIn.idleUntil(() -> StandIn.texts(main).containsAll(Arrays.asList("4000000101", "13900000101")));
    }
}
