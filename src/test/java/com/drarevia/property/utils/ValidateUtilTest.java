/*
 * Calls ValidateUtil.validateUtil on a plain activity while user u1's current community carries an
 * isbound flag of "Y" or "N". With "Y" the call returns false and shows no dialog. With "N" it
 * returns true and shows a SweetAlert dialog. Confirming that dialog starts a screen chosen by the
 * action-complete flag saved in Config for u1.
 */
package com.drarevia.property.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.community.BindCommunityActivity;
import com.drarevia.property.activities.login.CompleteInfoActivity;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.Config;
import com.google.gson.Gson;
import com.drarevia.property.entities.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The gate before actions that need a house the user has proven to be theirs. */
@RunWith(RobolectricTestRunner.class)
public class ValidateUtilTest {
    private Activity activity;
    private DrareViaApplication app;

    @Before
    public void setUp() {
        app = DrareViaApplication.getInstance();
        // Sets user u1, the uid under which the test opens Config to change the action-complete
        // flag.
        app.setUserInfo(new Gson().fromJson("{\"uid\":\"u1\",\"token\":\"t1\"}", UserInfoEntity.class));
        activity = Robolectric.setupActivity(Activity.class);
    }

    private void community(String isBound) {
        // Only the last argument varies; it is the bound flag that the gate reads.
        app.setCurrentCommunity(new CommunityToken("c1", "阳光小区", "0001", "", isBound));
    }

    private String confirmedScreen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking confirm starts the next screen. Idling the main looper lets the click's work
        // run before the started intent is read from the activity.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aBoundHouseLetsTheActionGoOn() {
        community("Y");
        // false tells the caller it may go on with the action.
        assertFalse(ValidateUtil.validateUtil(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutABoundHouseTheActionStopsAndTheUserIsSentToProveOne() {
        community("N");
        // With the action-complete flag set, confirming leads to CompleteInfoActivity. With the
        // flag cleared, it leads to BindCommunityActivity.
        Config.openConfig(app, "u1").setActionComplete(true);
        assertTrue(ValidateUtil.validateUtil(activity));
        assertEquals(CompleteInfoActivity.class.getName(), confirmedScreen());

        Config.openConfig(app, "u1").setActionComplete(false);
        // The second call shows a new dialog, and confirmedScreen clicks the latest one.
        assertTrue(ValidateUtil.validateUtil(activity));
        assertEquals(BindCommunityActivity.class.getName(), confirmedScreen());
    }
}
