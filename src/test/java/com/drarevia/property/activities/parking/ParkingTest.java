/*
 * Covers the online parking-space purchase reached from the home tile 在线选车位: the notice, the list
 * of the user's houses, collecting spaces, choosing one on a keypad, and uploading photo proofs.
 * setUp registers and logs in a user. lot() binds a house and walks through the notice to the
 * house list, and choose() goes one screen further, to the chooser. The keypad is driven by
 * type(), which maps each character to a button, and photos are supplied by pick() as a gallery
 * result. Server records for collections, selections and spaces are read back to check what each
 * step stored, and server.fail arranges refusals.
 */
package com.drarevia.property.activities.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.entities.ShowCheckEntity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** Online parking-space purchase (home tile 在线选车位, drill 1026): houses, collected spaces, choosing, proofs. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {
    private static final String PHONE = "13800000171";
    private static final String PASSWORD = "abc123";
    /**
     * Indexed by digit, so KEYS[3] is the button for 3. type() reads it as KEYS[c - '0'].
     */
    private static final int[] KEYS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5,
            R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

    private StandInServer server;
    /**
     * Logged in during setUp. The home tile and the house binding are both reached through it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        StandIn.register(PHONE, PASSWORD);
        main = StandIn.logIn(PHONE, PASSWORD);
    }

    @Test
    public void theNoticeLeadsToMyHousesWhereASpaceIsCollectedAndTheRestIsShown() {
        // without a bound house the tile asks for one
        StandIn.homeModule(main, "在线选车位");
        // Before a house is bound, the tile shows only this dialog. Dismissing it and calling
        // lot() binds a house and opens the list.
        StandIn.dialogWith("您还未认证房产，认证后才能使用该功能").dismiss();
        Activity lot = lot();
        // The list screen shows its heading, a count of 3 and the time window for choosing.
        assertTrue(StandIn.texts(lot).containsAll(Arrays.asList("以下房产可在线选购车位", "3", "2030-06-01 09:00-17:00")));

        lot.findViewById(R.id.tv_add_collect).performClick();
        // With nothing collected, the collection dialog shows an empty message. Its own add button
        // takes the space number typed into it.
        View collection = StandIn.dialogWith("暂无收藏的车位").getWindow().getDecorView();
        EditText number = collection.findViewById(R.id.et_car_number);
        number.setText("9-999");
        collection.findViewById(R.id.tv_add_collect).performClick();
        // An unknown number is refused with a toast. A known one is saved and then shown in the
        // dialog together with its house.
        StandIn.idleUntil(() -> "该车位号不存在！".equals(ShadowToast.getTextOfLatestToast()));
        number.setText("1-002");
        collection.findViewById(R.id.tv_add_collect).performClick();
        StandIn.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.idleUntil(() -> StandIn.viewWithText(collection, "1-002") != null);
        assertEquals("(房号: 阳光小区3栋3单元303室)", ((TextView) collection.findViewById(R.id.tv_room_number)).getText().toString());
        assertEquals("1-002", server.records("parkingcollections").get(0).get("parkingname").getAsString());
        ShadowDialog.getLatestDialog().dismiss();

        lot.findViewById(R.id.tv_look).performClick();
        // The remaining spaces are read through the adapter's items, in the order the adapter
        // holds them.
        Activity rest = StandIn.next(lot);
        ListView spaces = rest.findViewById(R.id.house_list);
        StandIn.idleUntil(() -> spaces.getAdapter() != null);
        List<String> free = new ArrayList<>();
        for (int i = 0; i < spaces.getAdapter().getCount(); i++) {
            free.add(((ShowCheckEntity.ShowList) spaces.getAdapter().getItem(i)).getParkingname());
        }
        assertEquals(Arrays.asList("1-001", "1-002", "2-001"), free);
    }

    @Test
    public void aSpaceTypedOnTheKeypadIsConfirmedAndChosenForTheHouse() {
        Activity chose = choose();
        StandIn.idleUntil(() -> StandIn.texts(chose).contains("B2区"));
        assertEquals("房号: 阳光小区3栋3单元303室", text(chose, R.id.house_num));
        chose.findViewById(R.id.submit).performClick();
        // Submitting with an empty number is refused locally with a toast.
        assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());

        // a sold space is refused with the server's message
        type(chose, "1-0033");
        chose.findViewById(R.id.btn_del).performClick();
        assertEquals("1-003", text(chose, R.id.num));
        chose.findViewById(R.id.submit).performClick();
        // 1-003 is answered as sold, with the server's message.
        StandIn.idleUntil(() -> "该车位已售出，请重新选择".equals(ShadowToast.getTextOfLatestToast()));

        // the collected space is picked from my collection
        StandIn.seed("{\"parkingcollections\":[{\"rowid\":\"r1\",\"userid\":\"" + uid() + "\",\"spaceid\":\"ps2\","
                + "\"areaname\":\"B1区\",\"parkingname\":\"1-002\"}]}");
        // The collection is seeded directly, using the uid from uid(). Choosing from the
        // my-collection dialog fills 1-002 into the number field.
        chose.findViewById(R.id.tv_my_collect).performClick();
        View mine = StandIn.dialogWith("1-002").getWindow().getDecorView();
        mine.findViewById(R.id.tv_chose).performClick();
        assertEquals("1-002", text(chose, R.id.num));

        chose.findViewById(R.id.submit).performClick();
        // Confirming shows the area and number once more, since the choice cannot be changed.
        // After the success dialog the chooser finishes, and a further dialog asks the buyer to
        // sign within seven days.
        StandIn.dialogWith("B1区 1-002，确认后不能更改").findViewById(R.id.tv_confirm).performClick();
        StandIn.dialogWith("选择成功！").findViewById(R.id.btn_confirm).performClick();
        assertTrue(chose.isFinishing());
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog()).contains("请于7日内到物业服务中心签订车位购买协议"));
        // The selection ties the bound house h303 to space ps2, and the second seeded space record
        // becomes status 1.
        JsonObject chosen = server.records("parkingselections").get(0);
        assertEquals("h303", chosen.get("estateid").getAsString());
        assertEquals("ps2", chosen.get("rid").getAsString());
        assertEquals("1", server.records("parkingspaces").get(1).get("status").getAsString());
    }

    @Test
    public void theServersRefusalsClearTheNumberOrCloseTheScreen() {
        Activity chose = choose();
        StandIn.idleUntil(() -> StandIn.texts(chose).contains("B2区"));
        // taken by someone else meanwhile: the number is cleared and the areas reloaded
        server.fail("parkingselect", "parkingselectapi", "9306", "该车位已售出，请重新选择", true);
        // server.fail makes the select call answer 9306. After confirming, the number field is
        // emptied while the chooser stays open.
        type(chose, "2-001");
        chose.findViewById(R.id.submit).performClick();
        StandIn.dialogWith("B2区 2-001，确认后不能更改").findViewById(R.id.tv_confirm).performClick();
        StandIn.idleUntil(() -> "".equals(text(chose, R.id.num)));
        assertTrue(!chose.isFinishing());

        // the house has chosen since: the screen closes
        StandIn.seed("{\"parkingselections\":[{\"estateid\":\"h303\",\"rid\":\"ps4\",\"parkingname\":\"2-001\"}]}");
        // A selection for h303 now exists on the server, so the next confirm closes the chooser
        // with a toast saying the house has already chosen.
        type(chose, "1-001");
        chose.findViewById(R.id.submit).performClick();
        StandIn.dialogWith("B1区 1-001，确认后不能更改").findViewById(R.id.tv_confirm).performClick();
        StandIn.idleUntil(chose::isFinishing);
        assertEquals("该房产已选过车位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void proofsOfTheChosenSpaceAreUploadedUpToFive() throws Exception {
        // Seeding a selection for h303 before lot() runs makes the house list show the space as
        // chosen and offer the upload.
        StandIn.seed("{\"parkingselections\":[{\"estateid\":\"h303\",\"rid\":\"ps2\",\"parkingname\":\"1-002\"}]}");
        Activity lot = lot();
        assertEquals("已选车位", text(lot, R.id.tv_chose));
        lot.findViewById(R.id.tv_upload).performClick();
        Activity upload = StandIn.next(lot);
        upload.findViewById(R.id.btn_commit).performClick();
        // Submitting with no photo is refused locally.
        assertEquals("请上传照片凭证", ShadowToast.getTextOfLatestToast());

        ListView photos = upload.findViewById(R.id.lv_photo);
        // Five picked photos fill five rows. A further tap on the add button is refused with the
        // five-photo limit.
        pick(upload, 5);
        StandIn.idleUntil(() -> photos.getAdapter().getCount() == 5);
        upload.findViewById(R.id.iv_upload).performClick();
        assertEquals("最多可以上传5张", ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.btn_commit).performClick();
        StandIn.dialogWith("凭证已提交，物业审核后通知您").findViewById(R.id.btn_confirm).performClick();
        assertTrue(upload.isFinishing());
        JsonObject chosen = server.records("parkingselections").get(0);
        // All five photos were uploaded and stored on the selection, each path starting with
        // parking/.
        assertEquals(5, chosen.getAsJsonArray("photos").size());
        assertTrue(chosen.getAsJsonArray("photos").get(0).getAsString().startsWith("parking/"));
    }

    @Test
    public void proofsAreNotSubmittedWhenAPhotoFailsToUpload() throws Exception {
        StandIn.seed("{\"parkingselections\":[{\"estateid\":\"h303\",\"rid\":\"ps2\",\"parkingname\":\"1-002\"}]}");
        Activity lot = lot();
        lot.findViewById(R.id.tv_upload).performClick();
        Activity upload = StandIn.next(lot);
        ListView photos = upload.findViewById(R.id.lv_photo);
        // Two picks show as three rows, whereas five picks showed as five, so the list carries one
        // extra row while it is under the limit.
        List<String> picked = pick(upload, 2);
        StandIn.idleUntil(() -> photos.getAdapter().getCount() == 3);
        // Deleting the first picked file after it was listed makes its upload fail.
        new File(picked.get(0)).delete();

        upload.findViewById(R.id.btn_commit).performClick();
        StandIn.idleUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // Waits for outstanding server calls to be answered before checking that no photos were
        // stored and that the screen stayed open.
        StandIn.idleUntilAnswered();
        assertFalse(server.records("parkingselections").get(0).has("photos"));
        assertFalse(upload.isFinishing());
    }

    @Test
    public void aTapOnTheAreaPhotoBeforeTheSpacesLoadedOpensNothing() {
        // The chooser's space request fails with this message, so the area photo has no spaces
        // behind it.
        server.fail("parkingselect", "checkparkingapi", "9999", "系统繁忙", true);
        Activity chose = choose();
        StandIn.idleUntil(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // A bare ACTION_UP at 0,0 on the area photo, and no activity is started in answer.
        chose.findViewById(R.id.web_img).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertNull(shadowOf(chose).getNextStartedActivity());
    }

    /** Binds the house that may choose and opens the list of my houses from the notice. */
    private Activity lot() {
        // Binds the house by that code. The later checks expect it to appear as h303,
        // 阳光小区3栋3单元303室.
        StandIn.bindHouse(main, "A030300003");
        StandIn.homeModule(main, "在线选车位");
        Activity read = StandIn.next(main);
        // layout_yes becomes visible once the notice has loaded. The notice web view is then
        // checked to have been given HTML that refers to the notice image.
        StandIn.idleUntil(() -> read.findViewById(R.id.layout_yes).getVisibility() == View.VISIBLE);
        WebView notice = read.findViewById(R.id.web_img);
        assertTrue(shadowOf(notice).getLastLoadDataWithBaseURL().data.contains("/parking/notice.png"));
        read.findViewById(R.id.btn_enter).performClick();
        Activity lot = StandIn.next(read);
        // The house grid gets its adapter only when the houses have arrived.
        StandIn.idleUntil(() -> ((GridView) lot.findViewById(R.id.house_list)).getAdapter() != null);
        return lot;
    }

    private Activity choose() {
        Activity lot = lot();
        lot.findViewById(R.id.tv_chose).performClick();
        return StandIn.next(lot);
    }

    private List<String> pick(Activity upload, int count) throws Exception {
        upload.findViewById(R.id.iv_upload).performClick();
        // The upload menu's gallery choice starts a picker for a result. pick answers it directly
        // with receiveResult, so no picker screen runs.
        StandIn.viewWithText(upload.getWindow().getDecorView(), "从相册选择").performClick();
        Intent gallery = StandIn.startedForResult(upload);
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each path is a new photo file from StandIn.photoFile, so the caller can delete one
            // to make its upload fail.
            File photo = StandIn.photoFile();
            picked.add(photo.getPath());
        }
        // The paths travel under the extra the upload screen reads for several picked photos.
        shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", picked));
        return picked;
    }

    private static void type(Activity chose, String number) {
        for (char c : number.toCharArray()) {
            // A dash presses btn_ and a digit presses its KEYS entry. Any other character indexes
            // outside KEYS and throws.
            chose.findViewById(c == '-' ? R.id.btn_ : KEYS[c - '0']).performClick();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String uid() {
        // The first users record is the user registered in setUp.
        return server.records("users").get(0).get("uid").getAsString();
    }
}
