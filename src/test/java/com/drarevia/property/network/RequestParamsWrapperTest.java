/*
 * Builds the form map with RequestParamsWrapper.getRequestParams and checks which session values
 * it takes from the application. With no user logged in, TOKEN and COMMUNITYID both fall back to
 * "1". Once a user is set and a community is saved in that user's preferences, those values are
 * used instead, and the request entity is serialised into RECDATA.
 */
package com.drarevia.property.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.PreferenceUtils;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.SmsValidatorRequestEntity;
import com.drarevia.property.utils.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The form every request posts: who asks, for which community, and the payload as JSON. */
@RunWith(RobolectricTestRunner.class)
public class RequestParamsWrapperTest {

    @Test
    public void nobodyLoggedInSendsTokenAndCommunityOneAndNoPayloadWhenThereIsNone() {
        DrareViaApplication app = DrareViaApplication.getInstance();
        Map<String, String> params = new RequestParamsWrapper<>(app).getRequestParams("loginapi");

        // With no user info set, "1" is sent as the token.
        assertEquals("1", params.get("TOKEN"));
        assertEquals("1", params.get("COMMUNITYID"));
        assertEquals("loginapi", params.get("METHOD"));
        assertEquals("android", params.get("CTYPE"));
        // SIGN is the MD5 of TOKEN followed by REQTIME, so the expected value must be built from
        // the REQTIME in the same map. For example, with token "1" and REQTIME t, it is md5("1" +
        // t).
        assertEquals(EncryptUtils.md5("1" + params.get("REQTIME")), params.get("SIGN"));
        // A wrapper built without an entity adds no RECDATA key at all, and no RID either.
        assertFalse(params.containsKey("RECDATA"));
        assertFalse(params.containsKey("RID"));
    }

    @Test
    public void aLoggedInUserSendsItsTokenTheSavedCommunityAndTheEntityAsJson() {
        DrareViaApplication app = DrareViaApplication.getInstance();
        app.setUserInfo(new com.google.gson.Gson().fromJson("{\"uid\":\"u9\",\"token\":\"t9\"}", UserInfoEntity.class));
        PreferenceUtils preferences = PreferenceUtils.getInstance(app);
        // The preference file is opened under uid u9 before setCurrentCommunity writes to it. The
        // wrapper then reads c2 for this user.
        preferences.openPreference("u9");
        preferences.setCurrentCommunity(new CommunityToken("c2", "翠湖花园", "0002", "", "Y"));

        Map<String, String> params = new RequestParamsWrapper<>(app, new SmsValidatorRequestEntity("138", "register"))
                .getRequestParams("smsvalidatorapi");

        // The logged-in user's token replaces the fallback "1", and it also changes SIGN.
        assertEquals("t9", params.get("TOKEN"));
        assertEquals("c2", params.get("COMMUNITYID"));
        assertEquals(EncryptUtils.md5("t9" + params.get("REQTIME")), params.get("SIGN"));
        // The exact string comparison depends on phone being written before type, with no other
        // fields in the entity.
        assertEquals("{\"phone\":\"138\",\"type\":\"register\"}", params.get("RECDATA"));
    }
}
