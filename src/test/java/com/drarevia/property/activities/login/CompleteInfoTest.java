/*
 * Checks the profile-completion gate that a user without a bound house meets when trying to post
 * to the circle, and checks the crop screen on its own. The first test goes through the gate
 * dialog, the empty-nickname check, a camera capture and crop for the avatar, and the final save.
 * It then reads the user record back from the server and tries posting again. The second test
 * builds the crop screen straight from buildParams and takes storage away before confirming.
 */
package com.drarevia.property.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.circle.PostMessageActivity;
import com.drarevia.property.activities.common.CropImageActivity;
import com.drarevia.property.utils.CommonUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.StandInServer;

/** After sign-up, the bound-house gate leads to completing the profile, after which the gated screen opens. */
@RunWith(RobolectricTestRunner.class)
public class CompleteInfoTest {
    private static final String PHONE = "13800000075";
    private static final String PASSWORD = "abc123";

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    @Test
    public void aNewUserCompletesTheProfileWithACroppedAvatarAndAHouseCodeAndThenMayPost() throws IOException {
        // The camera and crop steps write their files to external storage, so storage is marked
        // mounted for this test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandIn.register(PHONE, PASSWORD);
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        main.performClick(MainActivity.TAB_CIRCLE);
        main.findViewById(R.id.id_post_circle).performClick();
        // The confirm button belongs to the SweetAlert library's layout, so its id comes from that
        // library's R class.
        StandIn.dialogWith("去认证").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Activity complete = StandIn.next(main);
        assertTrue(complete instanceof CompleteInfoActivity);

        complete.findViewById(R.id.action_request).performClick();
        // Saving with an empty nickname puts an error on the field and leaves the server's
        // nickname empty.
        assertNotNull(((EditText) complete.findViewById(R.id.nickname_edit)).getError());
        assertEquals("", server.records("users").get(0).get("nickname").getAsString());

        complete.findViewById(R.id.user_avatar_iv).performClick();
        complete.getWindow().getDecorView().findViewById(R.id.from_camera).performClick();
        // The camera intent names its output file in EXTRA_OUTPUT, and the test writes a 120x90
        // PNG there itself before answering RESULT_OK.
        Intent camera = StandIn.startedForResult(complete);
        try (FileOutputStream photo = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        }
        shadowOf(complete).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera result makes the screen start the crop for a result, and the crop screen is
        // built by hand from that intent.
        Intent toCrop = StandIn.startedForResult(complete);
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.confirm).performClick();
        // Saving happens after the click returns, so the test waits for the crop screen to finish.
        StandIn.idleUntil(crop::isFinishing);
        BitmapFactory.Options saved = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the saved file's size is read, not its pixels.
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("crop_bitmap"), saved);
        // The saved avatar is square, 75dp converted to pixels for the screen density, even though
        // the source was 120x90.
        assertEquals(CommonUtils.dip2px(crop, 75), saved.outWidth);
        assertEquals(CommonUtils.dip2px(crop, 75), saved.outHeight);
        // returnResult hands the crop's result intent back to the completion screen as the answer
        // to toCrop.
        StandIn.returnResult(complete, toCrop, crop);

        ((EditText) complete.findViewById(R.id.nickname_edit)).setText("小美");
        ((EditText) complete.findViewById(R.id.name_edit)).setText("李美");
        complete.findViewById(R.id.female_sex_rb).performClick();
        ((EditText) complete.findViewById(R.id.verification_code_edit)).setText("A020200002");
        // With every field filled in, saving closes the screen once the server has answered.
        complete.findViewById(R.id.action_request).performClick();
        StandIn.idleUntil(complete::isFinishing);

        JsonObject user = server.records("users").get(0);
        assertEquals("小美", user.get("nickname").getAsString());
        assertEquals("李美", user.get("name").getAsString());
        assertEquals("female", user.get("sex").getAsString());
        assertTrue(user.get("headphoto").getAsString().length() > 0);
        // The verification code entered links the user to house h202, the first entry in their
        // houses.
        assertEquals("h202", user.getAsJsonArray("houses").get(0).getAsJsonObject().get("houseid").getAsString());

        // Now that the profile is complete, the same post button opens the post screen directly.
        main.findViewById(R.id.id_post_circle).performClick();
        assertTrue(StandIn.next(main) instanceof PostMessageActivity);
    }

    @Test
    public void aCropThatCannotBeSavedSaysSoAndStaysOpen() throws IOException {
        // The source image is a temp file, so it can still be read after storage is marked
        // unmounted.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent toCrop = new Intent(DrareViaApplication.getInstance(), CropImageActivity.class)
                .putExtras(CropImageActivity.buildParams(Uri.fromFile(photo), 75, 75));
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        // Storage is unmounted only after setup, so the image loads and only the save meets the
        // missing card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        crop.findViewById(R.id.confirm).performClick();
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The no-sdcard toast is shown, and the crop screen stays open for another try.
        assertEquals("未检测到sdcard，请先插入sdcard", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
    }
}
