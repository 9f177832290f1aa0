/*
 * Drives LoginDataModel's register and login calls against the StandInServer that setUp gets from
 * StandIn.fresh(). Each test then checks two things: the parsed UserInfoEntity, and the session
 * that DrareViaApplication keeps afterwards. The register helper first requests an SMS code
 * through SmsRequestModel, reads that code back from the server, and registers with it. Every
 * login therefore needs an account made first, either by register or by a seed. Both helpers send
 * the password as the upper-cased MD5 of the plain text, so equal passwords compare equal on the
 * server.
 */
package com.drarevia.property.models.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.StandIn;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.LoginRequestEntity;
import com.drarevia.property.entities.request.RegisterFinishRequestEntity;
import com.drarevia.property.entities.request.SmsValidatorRequestEntity;
import com.drarevia.property.exception.ValidateException;
import com.drarevia.property.models.common.SmsRequestModel;
import com.drarevia.property.utils.EncryptUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginDataModelTest {
    /**
     * The SMS request, registration and login all look the user up by this phone.
     */
    private static final String PHONE = "13800000001";

    private StandInServer server;
    private DrareViaApplication app;
    /**
     * One model instance serves both helpers within a test, so any state it keeps carries from
     * register into login.
     */
    private final LoginDataModel model = new LoginDataModel();

    @Before
    public void setUp() {
        server = StandIn.fresh();
        app = DrareViaApplication.getInstance();
    }

    private UserInfoEntity register(String password) {
        StandIn.Result<Object> sms = new StandIn.Result<>();
        // Registration accepts only the last code stored for the phone, so the SMS code must be
        // requested first. The type register fails if a user with this phone already exists.
        StandIn.send(new SmsRequestModel().attemptSendSms(app, new SmsValidatorRequestEntity(PHONE, "register"), sms), sms);
        assertNull(sms.error);

        RegisterFinishRequestEntity entity = new RegisterFinishRequestEntity();
        entity.setPhone(PHONE);
        // This hash must be formed exactly as in login, because the server compares the stored pwd
        // string with the one sent at login for equality.
        entity.setPwd(EncryptUtils.md5Str(password).toUpperCase());
        // Sending an SMS removes any earlier codes for the phone, so lastSmsCode returns the code
        // just sent.
        entity.setVcode(server.lastSmsCode(PHONE));
        StandIn.Result<UserInfoEntity> registered = new StandIn.Result<>();
        StandIn.send(model.attemptRegister(app, entity, registered), registered);
        assertNull(registered.error);
        return registered.response;
    }

    private StandIn.Result<UserInfoEntity> login(String password) {
        StandIn.Result<UserInfoEntity> result = new StandIn.Result<>();
        LoginRequestEntity entity = new LoginRequestEntity(PHONE, EncryptUtils.md5Str(password).toUpperCase(), "device-1", PHONE, "1.0");
        StandIn.send(model.attemptLogin(app, entity, result), result);
        return result;
    }

    @Test
    public void newUserRegistersWithTheSmsCodeThenLogsIn() {
        UserInfoEntity registered = register("abc123");
        assertEquals(PHONE, registered.getPhone());
        // A new user gets a single house entry that names only the default community, with no
        // house of its own.
        assertEquals("阳光小区", registered.getHouses().get(0).getCommunityname());

        StandIn.Result<UserInfoEntity> result = login("abc123");
        assertNull(result.error);
        // Login issues a new token but keeps the uid, so the uid must match the one from
        // registration.
        assertEquals(registered.getUid(), result.response.getUid());
        assertEquals("c1", result.response.getHouses().get(0).getCommunityid());
        // the session the app keeps after login
        assertEquals(result.response.getToken(), app.getUserToken().getToken());
        assertEquals("c1", app.getCurrentCommunity().getCommunityId());
    }

    @Test
    public void wrongPasswordReachesTheCallbackAsTheServersMessage() {
        register("abc123");

        // The server rejects the login with error 1104 and its message. The model must pass that
        // to the callback as a ValidateException and leave the response null.
        StandIn.Result<UserInfoEntity> result = login("wrong1");
        assertTrue(result.error instanceof ValidateException);
        assertEquals("手机号或密码错误", ((ValidateException) result.error).getMsg());
        assertNull(result.response);
    }

    @Test
    public void aUserWithoutAnyHouseLogsInWithNoCurrentCommunity() {
        // signed up elsewhere; the owner has since removed them from the only house they had
        StandIn.seed("{\"users\":[{\"uid\":\"u72\",\"phone\":\"" + PHONE + "\",\"token\":\"t72\",\"pwd\":\""
                + EncryptUtils.md5Str("abc123").toUpperCase() + "\",\"houses\":[]}]}");

        StandIn.Result<UserInfoEntity> result = login("abc123");
        assertNull(result.error);
        assertEquals("u72", result.response.getUid());
        assertEquals(result.response.getToken(), app.getUserToken().getToken());
        // With an empty houses array there is no community to choose, so the app keeps the token
        // but sets no current community.
        assertNull(app.getCurrentCommunity());
    }
}
