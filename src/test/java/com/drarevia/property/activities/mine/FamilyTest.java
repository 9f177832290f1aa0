/*
 * Robolectric tests of the my-family flows, driven through the screens with StandIn and checked
 * against the records of the StandInServer that StandIn.fresh() returns. One test binds the owner
 * to a house, reads a second code from the codes screen, binds a tenant with it, then has the
 * owner remove the tenant through UndoActivity. The other shows a nine-character code rejected and
 * a photo-based application stored as an unbound house. Screens started for a result are built by
 * hand with Robolectric from the captured intent, and their answers are fed back with
 * StandIn.returnResult or receiveResult.
 */
package com.drarevia.property.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.community.BindCommunityActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;

import standin.StandInServer;

/** Mine › my family: binding a house by code or by certificate photos, its members and its QR codes. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    private static final String OWNER = "13800000072";
    private static final String TENANT = "13800000073";
    private static final String PASSWORD = "abc123";

    /**
     * Kept from setUp so houses() can read the user records that the app's requests changed.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    /**
     * Opens the family screen from any logged-in main activity; the result is the activity the
     * mine_home tap started.
     */
    private static Activity myFamily(MainActivity main) {
        main.performClick(MainActivity.TAB_MINE);
        main.findViewById(R.id.mine_home).performClick();
        return StandIn.next(main);
    }

    /** The view with this id in the row showing the text. */
    private static View inRow(Activity activity, String text, int id) {
        // Climbs from the view showing the text through its parents until one contains id, so the
        // lookup stays inside that text's own row. The loop assumes such an ancestor exists.
        View v = StandIn.viewWithText(activity.getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /**
     * Scans the server's user records for the matching phone and returns that user's houses array.
     * An unknown phone ends the test with an AssertionError carrying the phone.
     */
    private JsonArray houses(String phone) {
        for (JsonObject user : server.records("users")) {
            if (phone.equals(user.get("phone").getAsString())) {
                return user.getAsJsonArray("houses");
            }
        }
        throw new AssertionError(phone);
    }

    @Test
    public void theOwnersFamilyCodeBindsATenantWhomTheOwnerCanRemove() {
        StandIn.register(OWNER, PASSWORD);
        StandIn.register(TENANT, PASSWORD);
        MainActivity owner = StandIn.logIn(OWNER, PASSWORD);
        StandIn.bindHouse(owner, "A010100001");

        Activity family = myFamily(owner);
        // The family list fills in asynchronously, so the test idles until the bound house's name
        // is on screen before tapping.
        StandIn.idleUntil(() -> StandIn.texts(family).contains("1栋1单元101室"));
        family.findViewById(R.id.group_layout_code1).performClick();
        Activity codes = StandIn.next(family);
        assertTrue(StandIn.texts(codes).contains("房产绑定码：A010100001"));
        assertNotNull(((ImageView) codes.findViewById(R.id.my_code)).getDrawable());
        // The other code's image is filled later than my_code, so it is awaited rather than
        // asserted at once.
        StandIn.idleUntil(() -> ((ImageView) codes.findViewById(R.id.other_code)).getDrawable() != null);
        codes.findViewById(R.id.right_over).performClick();
        // Strips the label prefix and keeps only the code. It must be ten characters and differ
        // from the owner's own binding code, so the tenant binds with the second code.
        String code = ((TextView) codes.findViewById(R.id.code_num)).getText().toString().replace("房产绑定码：", "");
        assertEquals(10, code.length());
        assertFalse(code.equals("A010100001"));

        StandIn.bindHouse(StandIn.logIn(TENANT, PASSWORD), code);
        // The tenant's first house carrying id h101 shows the second code binds to the owner's
        // house.
        assertEquals("h101", houses(TENANT).get(0).getAsJsonObject().get("houseid").getAsString());

        Activity again = myFamily(StandIn.logIn(OWNER, PASSWORD));
        StandIn.idleUntil(() -> StandIn.texts(again).contains("手机号码:" + TENANT));
        // inRow finds the type label inside the tenant's row, so the owner's row cannot satisfy
        // the check.
        assertEquals("(租户)", ((TextView) inRow(again, "手机号码:" + TENANT, R.id.family_type)).getText().toString());
        inRow(again, "手机号码:" + TENANT, R.id.view_paint).performClick();
        // The removal screen is started for a result; the test builds UndoActivity from that
        // intent by hand and later returns its result to the family screen.
        Intent toUndo = StandIn.startedForResult(again);
        Activity undo = Robolectric.buildActivity(UndoActivity.class, toUndo).setup().get();
        // The first tap has an empty reason and is refused with a toast; the second tap, after a
        // reason is typed, performs the removal.
        undo.findViewById(R.id.undo_action_sign_up).performClick();
        assertEquals("请输入移除原因", ShadowToast.getTextOfLatestToast());
        ((EditText) undo.findViewById(R.id.undo_edit)).setText("已搬走");
        undo.findViewById(R.id.undo_action_sign_up).performClick();
        // Removal is asynchronous, and the screen finishing marks that the server has answered.
        StandIn.idleUntil(undo::isFinishing);
        assertEquals("移除成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(houses(TENANT).toString().contains("h101"));

        // Once the result reaches the family screen, the test waits for the tenant's row to
        // disappear while the owner's stays.
        StandIn.returnResult(again, toUndo, undo);
        StandIn.idleUntil(() -> !StandIn.texts(again).contains("手机号码:" + TENANT));
        assertTrue(StandIn.texts(again).contains("手机号码:" + OWNER));
    }

    /** Answers the camera the screen opened with a picture written where it asked. */
    private static void takePhoto(Activity bind, int album) throws IOException {
        // Taps the first cell of the given album grid, then the camera entry of the picker that
        // opens, and captures the capture intent it started for a result.
        GridView grid = (GridView) bind.findViewById(album);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        bind.getWindow().getDecorView().findViewById(R.id.from_camera).performClick();
        Intent capture = StandIn.startedForResult(bind);
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A camera returns its picture only through the EXTRA_OUTPUT file, so a 40 by 30 PNG is
        // written there before the result is delivered.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // The null data intent matches a camera that saved to EXTRA_OUTPUT rather than returning
        // data.
        shadowOf(bind).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void aShortCodeIsRefusedAndCertificatePhotosApplyForAHouse() throws IOException {
        StandIn.register(OWNER, PASSWORD);
        Activity family = myFamily(StandIn.logIn(OWNER, PASSWORD));
        family.findViewById(R.id.add_family).performClick();
        // The bind screen is built from the intent family started for a result, so finishing it
        // returns to the family screen.
        Activity bind = Robolectric.buildActivity(BindCommunityActivity.class, StandIn.startedForResult(family)).setup().get();
        EditText code = (EditText) bind.findViewById(R.id.verification_code_edit);
        // Nine characters, one short of the ten-character codes used in the other test. The field
        // gets an error and the screen stays open.
        code.setText("A01010000");
        bind.findViewById(R.id.action_bind_community).performClick();
        assertNotNull(code.getError());
        assertFalse(bind.isFinishing());

        TabLayout tabs = (TabLayout) bind.findViewById(R.id.bind_tablayout);
        // Tab index 1 is the certificate form, which is filled with a house name plus one estate
        // photo and one ID-card photo.
        tabs.getTabAt(1).select();
        ((EditText) bind.findViewById(R.id.house_num)).setText("3栋302室");
        takePhoto(bind, R.id.estate_album_gv);
        takePhoto(bind, R.id.idcard_album_gv);
        bind.findViewById(R.id.action_bind_community).performClick();
        // The screen finishing marks that the application request has been answered.
        StandIn.idleUntil(bind::isFinishing);
        assertEquals("您的申请绑定已在审核中，请耐心等待！", ShadowToast.getTextOfLatestToast());

        // the applied-for house replaces the new user's community-only entry
        assertEquals(1, houses(OWNER).size());
        // Each takePhoto call leaves one entry in its photo array, and isbound N shows the house
        // is applied for but not yet bound.
        JsonObject pending = houses(OWNER).get(0).getAsJsonObject();
        assertEquals("3栋302室", pending.get("housename").getAsString());
        assertEquals("N", pending.get("isbound").getAsString());
        assertEquals(1, pending.getAsJsonArray("housecerphotos").size());
        assertEquals(1, pending.getAsJsonArray("idcardphotos").size());
    }
}
