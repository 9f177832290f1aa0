/*
 * Robolectric tests of the mine tab that start at the advertisement screen and log in through the
 * login screen itself. They drive profile edits, skins, settings, account deletion, avatar upload
 * and the feedback history, checking results on screen, in Config and in the StandInServer user
 * records. Each test calls mineTab(), which registers and seeds the user, builds MainActivity from
 * the intent login started, and waits for the profile to show. Child screens opened for a result
 * are built by hand from the captured intent and answered with StandIn.returnResult.
 * mainController lets a test pause and resume MainActivity around such a round trip.
 */
package com.drarevia.property.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.homepage.AdvertisementActivity;
import com.drarevia.property.activities.login.LoginActivity;
import com.drarevia.property.common.Config;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import standin.StandInServer;

/** MainActivity's mine tab and the jobs it starts, from login on, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private static final String PHONE = "13800000041";
    private static final String PASSWORD = "abc123";
    private static final String NICKNAME = "阿明";

    /**
     * Returned by StandIn.fresh() in setUp; tests read and rewrite its user and feedback records
     * and inject failures through it.
     */
    private StandInServer server;
    private DrareViaApplication app;
    /**
     * Assigned only by mineTab; tests that pause and resume MainActivity must call mineTab first.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        app = DrareViaApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** A user registered through the app's model who set a nickname in an earlier session. */
    private void registered() {
        StandIn.register(PHONE, PASSWORD);
        // get(0) relies on register having created the only user record after the fresh reset.
        JsonObject record = server.records("users").get(0);
        record.addProperty("nickname", NICKNAME);
        JsonArray users = new JsonArray();
        users.add(record);
        JsonObject seed = new JsonObject();
        seed.add("users", users);
        // Seeds a users list holding the edited record, so the profile the app later loads carries
        // the nickname without any edit in this session.
        StandIn.seed(seed.toString());
    }

    /** Logs in on the login screen and opens the mine tab once the server's profile is shown. */
    private MainActivity mineTab() {
        registered();
        // Starting from the advertisement screen, not MainActivity directly, makes login run
        // exactly as a user reaches it.
        Activity launcher = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        launcher.findViewById(R.id.to_login_btn).performClick();
        Activity login = StandIn.next(launcher);
        ((EditText) login.findViewById(R.id.phone_edit)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password_edit)).setText(PASSWORD);
        login.findViewById(R.id.action_sign_in).performClick();
        // A one-element array lets the lambda store the started intent, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // Login answers asynchronously, so the test idles until the login screen has started its
        // next activity.
        StandIn.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        mainController = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        MainActivity main = mainController.get();

        main.findViewById(R.id.main_tab_mine).performClick();
        // Waits until the tab shows the points text, so callers see the loaded profile rather than
        // the empty layout.
        StandIn.idleUntil(() -> StandIn.texts(main).contains("0积分"));
        return main;
    }

    /** The last view under root that reacts to clicks (an action bar's right button). */
    private static View lastClickable(View root) {
        // Depth-first search where each later match overwrites an earlier one. The result is the
        // last clickable view in layout order, and the root counts only when nothing below it is
        // clickable.
        View found = root.hasOnClickListeners() ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View inner = lastClickable(((ViewGroup) root).getChildAt(i));
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }

    private String userField(String key) {
        // Reads the first user record; a key the record lacks gives null, otherwise the value as a
        // string.
        JsonElement value = server.records("users").get(0).get(key);
        return value == null ? null : value.getAsString();
    }

    @Test
    public void mineTabShowsTheNicknameAndTheGrid() {
        MainActivity main = mineTab();

        List<String> texts = StandIn.texts(main);
        assertTrue(texts.contains(NICKNAME));
        // Every label in the mineItemName array must be on screen, so adding or renaming a grid
        // item changes what this asserts.
        assertTrue(texts.containsAll(Arrays.asList(app.getResources().getStringArray(R.array.mineItemName))));
    }

    @Test
    public void aChangedNicknameShowsInTheMineHeader() {
        MainActivity main = mineTab();
        main.findViewById(R.id.mine_edit).performClick();
        Intent toEdit = StandIn.startedForResult(main);
        // Main is paused while the edit screen is in front and resumed afterwards, so the header
        // is checked after a round trip like a real one.
        mainController.pause();
        Activity edit = Robolectric.buildActivity(EditInfoActivity.class, toEdit).setup().get();
        assertTrue(StandIn.texts(edit).contains(NICKNAME));

        edit.findViewById(R.id.edit_nick_name_layout).performClick();
        Intent toSetting = StandIn.startedForResult(edit);
        Activity setting = Robolectric.buildActivity(EditSettingActivity.class, toSetting).setup().get();
        ((EditText) setting.findViewById(R.id.update_other_text)).setText("小红");
        // The save action is found by its text, because the test locates it only through the
        // visible label.
        StandIn.viewWithText(setting.getWindow().getDecorView(), "保存").performClick();
        StandIn.idleUntil(setting::isFinishing);
        // Returns the setting screen's result to the edit screen, which must then show the new
        // nickname that the server record also holds.
        StandIn.returnResult(edit, toSetting, setting);
        assertTrue(StandIn.texts(edit).contains("小红"));
        assertEquals("小红", userField("nickname"));

        // The edit screen is finished before its result goes back to main. Main is then resumed
        // and awaited until the new nickname has replaced the old one in the header.
        edit.finish();
        StandIn.returnResult(main, toEdit, edit);
        mainController.resume();
        StandIn.idleUntil(() -> StandIn.texts(main).contains("小红"));
        assertFalse(StandIn.texts(main).contains(NICKNAME));
    }

    @Test
    public void theShownSexSavedAsIsReachesTheServerAsItsValue() {
        MainActivity main = mineTab();
        main.findViewById(R.id.mine_edit).performClick();
        Intent toEdit = StandIn.startedForResult(main);
        Activity edit = Robolectric.buildActivity(EditInfoActivity.class, toEdit).setup().get();
        edit.findViewById(R.id.edit_sex_layout).performClick();
        Intent toSetting = StandIn.startedForResult(edit);
        Activity setting = Robolectric.buildActivity(EditSettingActivity.class, toSetting).setup().get();
        // Saving without touching the choice sends whatever sex the screen showed, and the server
        // record must then hold female.
        StandIn.viewWithText(setting.getWindow().getDecorView(), "保存").performClick();
        StandIn.idleUntil(setting::isFinishing);
        assertEquals("female", userField("sex"));
    }

    @Test
    public void aChosenSkinBecomesTheHeaderBackground() {
        MainActivity main = mineTab();
        View header = main.findViewById(R.id.layout_mine_top);
        // The old bitmap is kept because sameAs compares pixels, so the check fails if the new
        // skin draws the same image.
        Bitmap before = ((BitmapDrawable) header.getBackground()).getBitmap();

        header.performLongClick();
        main.getWindow().getDecorView().findViewById(R.id.change_skin_btn).performClick();
        Intent toSkin = StandIn.startedForResult(main);
        Activity skin = Robolectric.buildActivity(SkinPreviewActivity.class, toSkin).setup().get();
        // Grid index 3 is compared with entry 3 of skin_array below, so the grid's item order must
        // follow that array. Tapping an item must finish the skin screen.
        shadowOf((GridView) skin.findViewById(R.id.skin_gridView)).performItemClick(3);
        assertTrue(skin.isFinishing());
        StandIn.returnResult(main, toSkin, skin);

        String chosen = app.getResources().getStringArray(R.array.skin_array)[3];
        // The skin choice is stored in Config opened with the current user's uid.
        assertEquals(chosen, Config.openConfig(app, app.getCurrentUser().getUid()).getSkinName());
        Bitmap after = ((BitmapDrawable) header.getBackground()).getBitmap();
        assertFalse(after.sameAs(before));
    }

    @Test
    public void settingsAreAdjustedAndLogoutReturnsToLoginWithThePhone() {
        MainActivity main = mineTab();
        main.findViewById(R.id.setting_img).performClick();
        Activity settings = StandIn.next(main);
        assertTrue(settings instanceof SettingsActivity);

        settings.findViewById(R.id.push_setting_checkbox).performClick();
        // Tapping the push checkbox must reach the server as ispush N and the local Config as not
        // receiving messages.
        StandIn.idleUntil(() -> "N".equals(userField("ispush")));
        assertFalse(Config.openConfig(app, app.getCurrentUser().getUid()).isReceiveMessage());

        // Clearing toasts first keeps an earlier toast from satisfying the wait below.
        ShadowToast.reset();
        settings.findViewById(R.id.check_version_btn).performClick();
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.logout_btn).performClick();
        StandIn.dialogWith(app.getString(R.string.prompt_logout_str)).findViewById(R.id.confirm_button).performClick();
        // Confirming logout must open the login screen with the phone already filled in.
        Activity login = StandIn.next(settings);
        assertTrue(login instanceof LoginActivity);
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.phone_edit)).getText().toString());
    }

    @Test
    public void aFailedAccountDeletionSaysSoAndKeepsTheUserSignedIn() {
        MainActivity main = mineTab();
        main.findViewById(R.id.setting_img).performClick();
        Activity settings = StandIn.next(main);
        // The account-cancel call in the setting group answers with code 9999 and a busy message.
        // The retry below succeeds, so this failure holds for the first call only.
        server.fail("setting", "usercancelapi", "9999", "系统繁忙", true);

        settings.findViewById(R.id.logout_account_btn).performClick();
        StandIn.dialogWith(app.getString(R.string.prompt_logout_account_str)).findViewById(R.id.confirm_button).performClick();
        StandIn.idleUntil(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // No screen was started, the current user is unchanged and the record remains, so a failed
        // deletion leaves the session intact.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(PHONE, app.getCurrentUser().getPhone());
        assertEquals(1, server.records("users").size());

        settings.findViewById(R.id.logout_account_btn).performClick();
        StandIn.dialogWith(app.getString(R.string.prompt_logout_account_str)).findViewById(R.id.confirm_button).performClick();
        // The retry succeeds: login opens and the server holds no user records.
        assertTrue(StandIn.next(settings) instanceof LoginActivity);
        assertEquals(0, server.records("users").size());
    }

    @Test
    public void anAvatarThatCannotBeUploadedSaysSoAndFreesTheScreen() throws Exception {
        // External storage must report mounted before the avatar flow starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = mineTab();
        main.findViewById(R.id.mine_edit).performClick();
        Activity edit = Robolectric.buildActivity(EditInfoActivity.class, StandIn.startedForResult(main)).setup().get();
        edit.findViewById(R.id.edit_head_photo_layout).performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.viewWithText(root, "从手机相册选取") != null);
        View item = StandIn.viewWithText(root, "从手机相册选取");
        // The option's text can sit in a child of the clickable row, so the walk climbs to the
        // first ancestor with a click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent pick = StandIn.startedForResult(edit);
        // Answers the gallery pick with the uri of StandIn.photoFile(); the screen then starts the
        // cropper for a result.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(StandIn.photoFile())));
        Intent toCrop = StandIn.startedForResult(edit);
        // the cropper answers, but its picture is gone before it is sent
        shadowOf(edit).receiveResult(toCrop, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri",
                (Uri) toCrop.getParcelableExtra("com.yalantis.ucrop.OutputUri")));

        // Waits for the upload-failure toast, then checks that the latest dialog is no longer
        // showing and the server's headphoto is still empty.
        StandIn.idleUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", userField("headphoto"));
    }

    @Test
    public void sentFeedbackShowsInTheFeedbackHistory() {
        MainActivity main = mineTab();
        main.findViewById(R.id.mine_feedback).performClick();
        Activity opinion = StandIn.next(main);
        ((EditText) opinion.findViewById(R.id.content_edit)).setText("楼道灯不亮了");
        opinion.findViewById(R.id.action_request).performClick();
        // Confirming the thank-you dialog must close the feedback screen.
        StandIn.dialogWith("感谢您的反馈意见").findViewById(R.id.confirm_button).performClick();
        assertTrue(opinion.isFinishing());

        main.findViewById(R.id.mine_feedback).performClick();
        Activity again = StandIn.next(main);
        // The history screen opens from the action bar's right button, located as the bar's last
        // clickable view.
        lastClickable(((OpinionActivity) again).getXTActionBar()).performClick();
        Activity history = StandIn.next(again);
        assertTrue(history instanceof OpinionListActivity);
        StandIn.idleUntil(() -> StandIn.texts(history).contains("楼道灯不亮了"));
        assertTrue(StandIn.texts(history).contains("反馈"));
    }

    @Test
    public void theFeedbackHistoryPulledBeforeItsListArrivesStillShowsTheFeedback() {
        mineTab();
        // Seeds one feedback owned by the logged-in user, using the uid taken from the server's
        // record.
        StandIn.seed("{\"feedbacks\":[{\"userid\":\"" + userField("uid") + "\",\"content\":\"楼道灯不亮了\",\"type\":\"0\","
                + "\"ctime\":\"2024-05-01 10:00:00\"}]}");
        Activity history;
        // a slow server: it answers only once the user has pulled
        synchronized (server) {
            // The screen's first load and the forced pull both start while this test holds the
            // server's monitor, so they overlap. The list must still show the feedback once the
            // block is left and the answers arrive.
            history = Robolectric.buildActivity(OpinionListActivity.class).setup().get();
            ((PtrFrameLayout) history.findViewById(R.id.ptr_frame)).autoRefresh(true, 0);
        }
        StandIn.idleUntil(() -> StandIn.texts(history).contains("楼道灯不亮了"));
    }

    @Test
    public void feedbackPastTheFirstPageIsListedWhenTheHistoryIsScrolledDown() {
        mineTab();
        StringBuilder feedbacks = new StringBuilder();
        // Builds sixteen records joined by commas; only the first has no leading comma, so the
        // array stays valid JSON.
        for (int i = 1; i <= 16; i++) {
            feedbacks.append(i == 1 ? "" : ",").append("{\"userid\":\"").append(userField("uid")).append("\",\"content\":\"反馈")
                    .append(i).append("\",\"type\":\"0\",\"ctime\":\"2024-05-01 10:00:00\"}");
        }
        StandIn.seed("{\"feedbacks\":[" + feedbacks + "]}");
        Activity history = Robolectric.buildActivity(OpinionListActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.opinion_list_rv);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first load stops at 15 rows, so one record of the 16 is still on the server.
        StandIn.idleUntil(() -> rows.getData().size() == 15);
        // Scrolling to the last position must load the next page, which brings the list to all 16
        // rows.
        list.scrollToPosition(rows.getItemCount() - 1);
        StandIn.idleUntil(() -> rows.getData().size() == 16);
    }
}
