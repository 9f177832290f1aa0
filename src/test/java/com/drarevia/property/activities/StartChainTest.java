/*
 * Drives the app's opening screens under Robolectric the way a user would: each test builds the
 * launcher, clicks a button by id and takes the activity that click started from StandIn.next,
 * then types into EditTexts and presses the next button. setUp gets a new StandInServer from
 * StandIn.fresh() and grants the screens' runtime permissions before any activity exists. Tests
 * that need an existing account first call registered(), which goes through the app's own sms and
 * register models and reads back the code the server last issued for the phone. Results are
 * checked through the started activity's class, field text and errors, toasts, and a null next
 * started activity when a screen must stay put.
 */
package com.drarevia.property.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.homepage.AdvertisementActivity;
import com.drarevia.property.activities.homepage.GuideActivity;
import com.drarevia.property.activities.login.LoginActivity;
import com.drarevia.property.activities.login.PwdFindFinishActivity;
import com.drarevia.property.activities.login.PwdFindValidateActivity;
import com.drarevia.property.activities.login.RegisterActivity;
import com.drarevia.property.common.PreferenceUtils;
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
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The program's start: launcher, splash, login, register and password reset, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * One number for every test here; the register flows use it, and the server's lastSmsCode is
     * looked up by it.
     */
    private static final String PHONE = "13800000002";

    /**
     * Set in each setUp; the tests read the sms code it issued through lastSmsCode.
     */
    private StandInServer server;
    private DrareViaApplication app;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        app = DrareViaApplication.getInstance();
        // Granted before the launcher is built, so any permission check a screen makes at start
        // finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /**
     * setup() takes the launcher through create, start and resume, so its buttons can be clicked
     * at once.
     */
    private Activity launcher() {
        return Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
    }

    /**
     * Sets the text directly, with no key events; the id must name an EditText or the cast throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers through the app's own model, as an earlier session would have. */
    private UserInfoEntity registered(String password) {
        // The sms must go out first: the register entity below carries the code the server issued
        // for PHONE, and lastSmsCode has nothing to return before it.
        StandIn.Result<Object> sms = new StandIn.Result<>();
        StandIn.send(new SmsRequestModel().attemptSendSms(app, new SmsValidatorRequestEntity(PHONE, "register"), sms), sms);
        RegisterFinishRequestEntity entity = new RegisterFinishRequestEntity();
        entity.setPhone(PHONE);
        // The password is sent as the uppercase MD5 hex of the plain one; the later tests then
        // sign in through the screens with the plain password, so the two forms must agree.
        entity.setPwd(EncryptUtils.md5Str(password).toUpperCase());
        entity.setVcode(server.lastSmsCode(PHONE));
        StandIn.Result<UserInfoEntity> user = new StandIn.Result<>();
        StandIn.send(new LoginDataModel().attemptRegister(app, entity, user), user);
        // The returned user is not used by any caller here; what matters is that the account now
        // exists on the server.
        return user.response;
    }

    /** The screen counts down once the server has sent the sms code. */
    private static void smsSent(Activity activity) {
        // idleUntil keeps the looper running until the button text contains 秒; waiting here keeps
        // callers from reading lastSmsCode before the server has answered.
        StandIn.idleUntil(() -> ((TextView) activity.findViewById(R.id.action_request_sms_code)).getText().toString().contains("秒"));
    }

    /**
     * Returns the same screen it was given, so a caller can hand it straight to StandIn.next to
     * get what the sign-in started.
     */
    private Activity logIn(Activity login, String password) {
        type(login, R.id.phone_edit, PHONE);
        type(login, R.id.password_edit, password);
        login.findViewById(R.id.action_sign_in).performClick();
        return login;
    }

    @Test
    public void skipReachesTheSplashAndThenLoginWithTheLastPhone() {
        // The last login name is written to the global preferences before the launcher is built,
        // so the login screen can read it when it opens.
        PreferenceUtils preferences = PreferenceUtils.getInstance(app);
        preferences.openGlobalPreference();
        preferences.setGlobalLastLoginUserName("13800000009");

        Activity launcher = launcher();
        launcher.findViewById(R.id.skip_btn).performClick();
        // Skip leads first to the splash, and the splash in turn starts the next screen, so
        // StandIn.next is chained twice.
        Activity splash = StandIn.next(launcher);
        assertTrue(splash instanceof GuideActivity);
        Activity login = StandIn.next(splash);
        assertTrue(login instanceof LoginActivity);
        // The prefilled number is the one saved above, not PHONE, which shows it comes from the
        // preference.
        assertEquals("13800000009", ((EditText) login.findViewById(R.id.phone_edit)).getText().toString());
    }

    @Test
    public void newUserRegistersWithTheSmsCodeAndLandsOnTheHomeTab() {
        Activity launcher = launcher();
        launcher.findViewById(R.id.to_register_btn).performClick();
        Activity register = StandIn.next(launcher);
        assertTrue(register instanceof RegisterActivity);

        type(register, R.id.phone_edit, PHONE);
        // The code may only be typed after smsSent, since until then the server has issued none
        // for this phone.
        register.findViewById(R.id.action_request_sms_code).performClick();
        smsSent(register);
        type(register, R.id.sms_code_edit, server.lastSmsCode(PHONE));
        type(register, R.id.password_edit, "abc123");
        register.findViewById(R.id.action_sign_up).performClick();

        // A successful sign-up opens MainActivity directly, with no login screen between.
        Activity main = StandIn.next(register);
        assertTrue(main instanceof MainActivity);
        // The home tab fills in after its own request; waiting for one tile's text first keeps the
        // containsAll check below from running on an empty tab.
        StandIn.idleUntil(() -> StandIn.texts(main).contains("报事报修"));
        assertTrue(StandIn.texts(main).containsAll(java.util.Arrays.asList("阳光小区", "投诉建议", "社区公告")));
    }

    @Test
    public void savedUserIsSignedBackInByTheSplash() {
        // Only the account is made here; no login screen is used, so the splash must sign the
        // saved user in by itself.
        registered("abc123");

        Activity launcher = launcher();
        launcher.findViewById(R.id.skip_btn).performClick();
        Activity splash = StandIn.next(launcher);
        // The same skip path as the first test, but with an account present the splash leads to
        // MainActivity instead of LoginActivity.
        assertTrue(StandIn.next(splash) instanceof MainActivity);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        registered("abc123");
        Activity launcher = launcher();
        launcher.findViewById(R.id.to_login_btn).performClick();
        Activity login = StandIn.next(launcher);

        // Cleared so the wait below can only end on a toast raised by this login attempt.
        ShadowToast.reset();
        logIn(login, "wrong1");
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // No activity started means the login screen stayed open after the refusal.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
        registered("abc123");
        Activity launcher = launcher();
        launcher.findViewById(R.id.to_login_btn).performClick();
        Activity login = StandIn.next(launcher);
        login.findViewById(R.id.action_forgot_password).performClick();
        Activity validate = StandIn.next(login);
        assertTrue(validate instanceof PwdFindValidateActivity);

        type(validate, R.id.phone_edit, PHONE);
        validate.findViewById(R.id.action_request_sms_code).performClick();
        smsSent(validate);
        type(validate, R.id.sms_code_edit, server.lastSmsCode(PHONE));
        // On this screen action_sign_up sends the typed code for checking; only a matching code
        // moves on to PwdFindFinishActivity.
        validate.findViewById(R.id.action_sign_up).performClick();
        Activity finish = StandIn.next(validate);
        assertTrue(finish instanceof PwdFindFinishActivity);

        // Both fields get the same value; the finish screen takes the new password from these two.
        type(finish, R.id.password_edit, "new456");
        type(finish, R.id.re_password_edit, "new456");
        finish.findViewById(R.id.action_sign_up).performClick();
        // After the reset the app returns to LoginActivity rather than signing in by itself.
        Activity loginAgain = StandIn.next(finish);
        assertTrue(loginAgain instanceof LoginActivity);

        // Signing in with the new password reaches MainActivity, which shows the reset took effect
        // on the server.
        assertTrue(StandIn.next(logIn(loginAgain, "new456")) instanceof MainActivity);
    }

    @Test
    public void emptyPhoneIsRefusedWithTheScreensOwnMessage() {
        Activity launcher = launcher();
        launcher.findViewById(R.id.to_login_btn).performClick();
        Activity login = StandIn.next(launcher);
        // The phone field is left empty on purpose; only the password is filled in.
        type(login, R.id.password_edit, "abc123");
        login.findViewById(R.id.action_sign_in).performClick();
        // The refusal shows as an error on the phone field, not as a toast, so the wait polls
        // getError.
        StandIn.idleUntil(() -> ((EditText) login.findViewById(R.id.phone_edit)).getError() != null);

        // Compared with the app's own string resource, so the test follows that text if it
        // changes.
        assertEquals(app.getString(R.string.prompt_username), ((EditText) login.findViewById(R.id.phone_edit)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
