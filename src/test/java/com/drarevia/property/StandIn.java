package com.drarevia.property;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.community.BindCommunityActivity;
import com.drarevia.property.activities.homepage.AdvertisementActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Constants;
import com.drarevia.property.entities.CategoryEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.RegisterFinishRequestEntity;
import com.drarevia.property.entities.request.SmsValidatorRequestEntity;
import com.drarevia.property.models.common.SmsRequestModel;
import com.drarevia.property.models.login.LoginDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.EncryptUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;
import standin.Start;

/**
 * Test helper: the stand-in server (one per test JVM, on the port the manifest names) and a way to
 * run a request through the app's own Volley queue until its callback has run.
 */
public final class StandIn {
    private static StandInServer server;
    /** How many of the requests the app has sent in this test have not finished. */
    private static final AtomicInteger unanswered = new AtomicInteger();

    private StandIn() {
    }

    /**
     * The running server, emptied and seeded with the start command's seed file. The app's static
     * pay flags are set back as a new process starts them (the tests share one process).
     */
    public static synchronized StandInServer fresh() {
        if (server == null) {
            server = StandInServer.start();
        }
        Constants.IS_PAY_REFRESH = "1";
        Constants.cleanPayData();
        server.reset();
        server.seed("stubs/server/seed.json");
        unanswered.set(0);
        DrareViaApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                unanswered.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                unanswered.decrementAndGet();
            }
        });
        return server;
    }

    public static void seed(String json) {
        server.seed(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    /** Idles the main looper until the condition holds (Volley answers on the main looper). */
    public static void idleUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until every request the app has sent has been answered and its answer handled. */
    public static void idleUntilAnswered() {
        idleUntil(() -> unanswered.get() <= 0);
    }

    /** Waits until the activity has started another one, then starts that one as the system would. */
    public static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Robolectric also lists it among the starts for a result, where startedForResult() must not find it later
        ShadowActivity.IntentForResult same = shadowOf(from).peekNextStartedActivityForResult();
        if (same != null && same.intent == next[0]) {
            shadowOf(from).getNextStartedActivityForResult();
        }
        try {
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The latest intent the activity started for a result, once it has; taken off the list of
     * started activities too, so that next() waits for the screen started after it. Plain starts,
     * which Robolectric lists with request code -1, are passed over.
     */
    public static Intent startedForResult(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            while (started != null && started.requestCode < 0) {
                started = shadowOf(activity).getNextStartedActivityForResult();
            }
            return (next[0] = started == null ? null : started.intent) != null;
        });
        // Robolectric also lists it among the started activities, where next() must not find it later
        if (shadowOf(activity).peekNextStartedActivity() == next[0]) {
            shadowOf(activity).getNextStartedActivity();
        }
        return next[0];
    }

    /** Hands a finished screen's result back to the screen that started it. */
    public static void returnResult(Activity from, Intent request, Activity finished) {
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The view under root showing this text, or null. */
    public static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        Start.collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Waits for the showing dialog with this text. */
    public static Dialog dialogWith(String text) {
        idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && texts(dialog).contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Writes the text in the showing comment dialog (CommentDialog) and sends it. */
    public static void sendComment(String text) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.send_out) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_input)).setText(text);
        dialog.findViewById(R.id.send_out).performClick();
    }

    /** Registers the phone with the sms code through the app's own model, as an earlier session did. */
    public static void register(String phone, String password) {
        DrareViaApplication app = DrareViaApplication.getInstance();
        Result<Object> sms = new Result<>();
        send(new SmsRequestModel().attemptSendSms(app, new SmsValidatorRequestEntity(phone, "register"), sms), sms);
        RegisterFinishRequestEntity entity = new RegisterFinishRequestEntity();
        entity.setPhone(phone);
        entity.setPwd(EncryptUtils.md5Str(password).toUpperCase());
        entity.setVcode(server.lastSmsCode(phone));
        Result<UserInfoEntity> user = new Result<>();
        send(new LoginDataModel().attemptRegister(app, entity, user), user);
    }

    /** From the launcher, logs in on the login screen: the MainActivity that opens. */
    public static MainActivity logIn(String phone, String password) {
        Activity launcher = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        launcher.findViewById(R.id.to_login_btn).performClick();
        Activity login = next(launcher);
        ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.action_sign_in).performClick();
        return (MainActivity) next(login);
    }

    /** Binds the house of this code the way a user does: mine tab, my family, bind house. */
    public static void bindHouse(MainActivity main, String houseCode) {
        main.performClick(MainActivity.TAB_MINE);
        main.findViewById(R.id.mine_home).performClick();
        Activity family = next(main);
        // the family list's first answer marks the current community bound or not: wait for it
        idleUntil(() -> texts(family).contains("点此绑定房产")
                || ((ExpandableListView) family.findViewById(R.id.family_list)).getExpandableListAdapter() != null);
        family.findViewById(R.id.add_family).performClick();
        Intent toBind = startedForResult(family);
        Activity bind = Robolectric.buildActivity(BindCommunityActivity.class, toBind).setup().get();
        ((EditText) bind.findViewById(R.id.verification_code_edit)).setText(houseCode);
        bind.findViewById(R.id.action_bind_community).performClick();
        idleUntil(bind::isFinishing);
        returnResult(family, toBind, bind);
        // the family list reloads with the house; its answer must not reach a later test
        String house = null;
        for (com.google.gson.JsonObject code : server.records("housecodes")) {
            house = houseCode.equals(code.get("housevalidatecode").getAsString()) ? code.get("housename").getAsString() : house;
        }
        String bound = house;
        idleUntil(() -> texts(family).contains(bound));
        family.finish();
    }

    /** Taps the home tab's module tile with this name, once the server's modules have arrived. */
    public static void homeModule(MainActivity main, String name) {
        main.performClick(MainActivity.TAB_HOME);
        android.widget.GridView grid = main.findViewById(R.id.home_module_grid);
        int[] found = {-1};
        idleUntil(() -> {
            for (int i = 0; i < grid.getCount(); i++) {
                if (name.equals(((com.drarevia.property.entities.CategoryEntity.Module) grid.getItemAtPosition(i)).getModulename())) {
                    found[0] = i;
                }
            }
            return found[0] >= 0;
        });
        grid.performItemClick(null, found[0], found[0]);
    }

    /** Opens the mine tab and taps its grid item at this position (labels of R.array.mineItemName). */
    public static void mineItem(MainActivity main, int position) {
        main.performClick(MainActivity.TAB_MINE);
        android.support.v7.widget.RecyclerView grid = main.findViewById(R.id.rv_mine);
        String label = main.getResources().getStringArray(R.array.mineItemName)[position];
        idleUntil(() -> grid.getChildCount() > position);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (viewWithText(grid.getChildAt(i), label) != null) {
                grid.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Stands for the camera app: clicks, waits for the ACTION_IMAGE_CAPTURE request, writes a small
     * PNG where it asks (EXTRA_OUTPUT) and answers RESULT_OK. Android hands a file: address to the
     * media scanner first (target SDK below 30), which MediaScan stands for.
     */
    public static void takePhoto(Activity activity, View button) {
        Robolectric.setupContentProvider(MediaScan.class, "media");
        button.performClick();
        Intent camera = startedForResult(activity);
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The media provider's scan call: the file keeps its file: address. */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The visible texts of the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        Start.collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Collects what a request hands to its callback. */
    public static class Result<T> implements GSonRequest.Callback<T> {
        public T response;
        public VolleyError error;
        public boolean done;

        @Override
        public void onResponse(T response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            this.error = error;
            done = true;
        }
    }

    /** Sends the request through the application's queue and waits for the callback. */
    public static void send(Request<?> request, Result<?> result) {
        DrareViaApplication.getInstance().getRequestQueue().add(request);
        idleUntil(() -> result.done);
    }

    /** A small picture on the device, as the gallery or the camera would hand it over. */
    public static File photoFile() throws IOException {
        File file = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E86DE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The first view added to the right of the screen's action bar (e.g. a history icon). */
    public static View actionBarRightView(XTActionBarActivity activity) {
        ViewGroup bar = (ViewGroup) activity.getXTActionBar().getChildAt(0);
        return ((ViewGroup) bar.getChildAt(2)).getChildAt(0);
    }

    /** Taps the home tab's module tile with this name, once the tab shows it. */
    public static void openModule(MainActivity main, String name) {
        main.performClick(MainActivity.TAB_HOME);
        GridView modules = (GridView) main.findViewById(R.id.home_module_grid);
        idleUntil(() -> viewWithText(modules, name) != null);
        for (int i = 0; i < modules.getAdapter().getCount(); i++) {
            if (name.equals(((CategoryEntity.Module) modules.getAdapter().getItem(i)).getModulename())) {
                modules.performItemClick(modules.getChildAt(i), i, modules.getAdapter().getItemId(i));
                return;
            }
        }
    }

    /** Answers the screen's gallery pick with a photo on the device (a content address of the media store). */
    public static void pickPhoto(Activity screen) throws IOException {
        Intent pick = startedForResult(screen);
        android.net.Uri picked = android.net.Uri.parse("content://gallery/images/" + System.nanoTime());
        org.robolectric.fakes.RoboCursor cursor = new org.robolectric.fakes.RoboCursor();
        cursor.setColumnNames(java.util.Collections.singletonList(android.provider.MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{photoFile().getPath()}});
        shadowOf(screen.getContentResolver()).setCursor(picked, cursor);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Once the form's requests are answered (a field tapped before its options arrive may fail),
     * taps the field until its option picker lists this choice, then picks it.
     */
    public static void pick(View field, String choice) {
        idleUntilAnswered();
        idleUntil(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != null && shown.isShowing()) {
                List<android.widget.NumberPicker> wheels = new ArrayList<>();
                collect(shown.getWindow().getDecorView(), android.widget.NumberPicker.class, wheels);
                String[] options = wheels.isEmpty() ? null : wheels.get(0).getDisplayedValues();
                if (options != null && java.util.Arrays.asList(options).contains(choice)) {
                    return true;
                }
                shown.dismiss();
            }
            field.performClick();
            return false;
        });
        pickOption(choice);
    }

    /** In the showing option picker, turns the wheel to this choice and confirms it ("确定"). */
    public static void pickOption(String choice) {
        Dialog dialog = dialogWith("确定");
        List<android.widget.NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), android.widget.NumberPicker.class, wheels);
        wheels.get(0).setValue(java.util.Arrays.asList(wheels.get(0).getDisplayedValues()).indexOf(choice));
        viewWithText(dialog.getWindow().getDecorView(), "确定").performClick();
    }

    /** The views of this type under root, in layout order. */
    public static <T extends View> void collect(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
    }

    /** Waits until the screen shows no loading overlay (its spinner), which keeps taps off the screen while it loads. */
    public static void loaded(Activity screen) {
        idleUntil(() -> {
            List<android.widget.ProgressBar> spinners = new ArrayList<>();
            collect(screen.getWindow().getDecorView(), android.widget.ProgressBar.class, spinners);
            for (android.widget.ProgressBar spinner : spinners) {
                if (spinner.isShown()) {
                    return false;
                }
            }
            return true;
        });
    }
}
