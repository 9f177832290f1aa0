/*
 * Covers the club from two entry points. From the home tab's club tile: the list of places, a
 * place's detail, the slot screen, and payment from the wallet. From the mine tab: a membership
 * card whose screen lists bookings, cancels one with a refund, changes the card password and
 * unbinds. setUp registers and logs in a fresh user. Server state is set by seeding JSON and
 * checked by reading records. Screens started for a result are built from the started intent, and
 * their results are returned by hand.
 */
package com.drarevia.property.activities.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.mine.CardPasswordActivity;
import com.drarevia.property.activities.mine.MyCardActivity;
import com.drarevia.property.activities.mine.WalletRechargeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import in.srain.cube.views.ptr.PtrFrameLayout;
import standin.StandInServer;

/** The club: browsing and booking a place from the home tab, and the membership card from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {
    private static final String PHONE = "13800000122";
    private static final String PASSWORD = "abc123";

    private StandInServer server;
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

    /** Sets a key of the user's record on the server (what an earlier session left there). */
    private void userHas(String key, String value) {
        // Index 0 is taken as this user, since setUp registers only one. The key is added or
        // replaced, and a users collection holding just this record is seeded back.
        JsonObject user = server.records("users").get(0);
        user.addProperty(key, value);
        JsonArray users = new JsonArray();
        users.add(user);
        JsonObject seed = new JsonObject();
        seed.add("users", users);
        StandIn.seed(seed.toString());
    }

    /** The row of the list showing this text. */
    private static View row(ListView list, String text) {
        // Waits until the text appears anywhere in the list, then finds which laid-out child holds
        // it. If no child matches, the AssertionError carries the text.
        StandIn.idleUntil(() -> StandIn.viewWithText(list, text) != null);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.viewWithText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    /** Home tab > club tile: the club screen, its places listed. */
    private Activity clubs() {
        StandIn.homeModule(main, "会所预订");
        Activity clubs = StandIn.next(main);
        // Waiting for this place shows that the list of places has loaded.
        StandIn.idleUntil(() -> StandIn.texts(clubs).contains("乒乓球室"));
        return clubs;
    }

    /** Books the place's first free slot of its first day from the club screen's list. */
    private Activity reserve(Activity clubs, int slot) {
        // Always books 羽毛球馆, with the slot index chosen by the caller. Waiting for three slots
        // ensures the times have loaded before the tap, which passes a null view and uses the
        // index as both position and id.
        row(clubs.findViewById(R.id.listView), "羽毛球馆").findViewById(R.id.jump_btn).performClick();
        Activity reservation = StandIn.next(clubs);
        ListView times = reservation.findViewById(R.id.time_list);
        StandIn.idleUntil(() -> times.getAdapter() != null && times.getAdapter().getCount() == 3);
        times.performItemClick(null, slot, slot);
        return reservation;
    }

    @Test
    public void aBookedSlotIsPaidFromTheWalletAndThenShowsAsTaken() {
        Activity clubs = clubs();
        assertTrue(StandIn.texts(clubs).containsAll(Arrays.asList("阳光会所", "羽毛球馆", "￥40/小时起")));

        row(clubs.findViewById(R.id.listView), "羽毛球馆").findViewById(R.id.item_root_layout).performClick();
        Activity detail = StandIn.next(clubs);
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("开放时间:09:00-21:00"));
        assertTrue(StandIn.texts(detail).containsAll(Arrays.asList("羽毛球馆", "￥40/小时", "标准羽毛球场地两片，提供球拍租借。")));

        // Slot 1 is already taken in the server data, so tapping it only shows the toast, and slot
        // 0 is chosen next.
        Activity reservation = reserve(clubs, 1);
        assertEquals("该时间段已被预订", ShadowToast.getTextOfLatestToast());
        ((ListView) reservation.findViewById(R.id.time_list)).performItemClick(null, 0, 0);
        reservation.findViewById(R.id.next_bottom).performClick();
        Intent toPost = StandIn.startedForResult(reservation);
        Activity post = Robolectric.buildActivity(PostReservationActivity.class, toPost).setup().get();
        assertTrue(StandIn.texts(post).containsAll(Arrays.asList("羽毛球馆", "周六 09:00-10:00")));

        // Drains the activities already recorded as started, so StandIn.next(post) below sees only
        // the one the pay button starts.
        while (shadowOf(post).getNextStartedActivity() != null) {
            // the screens started on the way here
        }
        // With no wallet money, paying opens the recharge screen and books nothing.
        post.findViewById(R.id.post).performClick();
        Activity recharge = StandIn.next(post);
        assertTrue(recharge instanceof WalletRechargeActivity);
        assertTrue(server.records("clubbookings").isEmpty());

        // Puts 100.00 in the wallet; paying ￥40 leaves 60.00, which is checked below.
        userHas("walletmoney", "100.00");
        post.findViewById(R.id.post).performClick();
        StandIn.dialogWith("预订成功，已从钱包支付￥40").findViewById(R.id.confirm_button).performClick();
        assertTrue(post.isFinishing());
        // The result sent back to the slot screen carries loading=1.
        assertEquals("1", shadowOf(post).getResultIntent().getStringExtra("loading"));
        assertEquals("60.00", server.records("users").get(0).get("walletmoney").getAsString());
        // The booking's booktime holds the day name.
        assertEquals("周六", server.records("clubbookings").get(0).get("booktime").getAsString());

        // Now that slot 0 is booked, tapping it shows the taken toast too.
        reserve(clubs, 0);
        assertEquals("该时间段已被预订", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theClubTitlePicksAnotherClubOfTheCommunity() {
        Activity clubs = clubs();
        StandIn.viewWithText(clubs.getWindow().getDecorView(), "阳光会所").performClick();
        Intent toPick = StandIn.startedForResult(clubs);
        Activity picker = Robolectric.buildActivity(ClubListActivity.class, toPick).setup().get();
        ListView list = picker.findViewById(R.id.list_club);
        // Picks the second club in the list, which is handed back to the club screen.
        list.performItemClick(null, 1, 1);
        StandIn.returnResult(clubs, toPick, picker);

        StandIn.idleUntil(() -> StandIn.texts(clubs).contains("游泳池"));
        assertTrue(StandIn.texts(clubs).contains("湖畔会所"));
        // The places switch to the other club's: its pool shows and the badminton hall is gone.
        assertFalse(StandIn.texts(clubs).contains("羽毛球馆"));
    }

    @Test
    public void aFurtherPageOfPlacesIsAddedBelowThePlacesShown() {
        StringBuilder places = new StringBuilder();
        // Sixteen bookable places, q1 to q16, all in club1.
        for (int i = 1; i <= 16; i++) {
            places.append(i == 1 ? "" : ",").append("{\"rid\":\"q").append(i).append("\",\"clubid\":\"club1\",\"name\":\"场地")
                    .append(i).append("\",\"opentime\":\"09:00-21:00\",\"rentprice\":\"30\",\"isbook\":\"1\"}");
        }
        StandIn.seed("{\"clubplaces\":[" + places + "]}");
        StandIn.homeModule(main, "会所预订");
        Activity clubs = StandIn.next(main);
        StandIn.idleUntil(() -> StandIn.texts(clubs).contains("场地1"));
        ((PtrFrameLayout) clubs.findViewById(R.id.ptr_frame)).autoRefresh(true, 0);
        StandIn.idleUntilAnswered();

        // the footer's 点击加载更多 fetches page 2, the sixteenth place
        ListView list = clubs.findViewById(R.id.listView);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The first page holds 15 of the 16 places. The footer is the last row of the header-aware
        // adapter, and tapping it loads the sixteenth.
        assertEquals(15, rows.getWrappedAdapter().getCount());
        rows.getView(rows.getCount() - 1, null, list).performClick();
        StandIn.idleUntilAnswered();
        assertEquals(16, rows.getWrappedAdapter().getCount());
    }

    @Test
    public void anUnselectedSlotLeavesNoGapInTheSlotsBooked() {
        // One day, 周日, with three free slots from 09:00 to 12:00.
        StandIn.seed("{\"clubplaces\":[{\"rid\":\"p4\",\"clubid\":\"club1\",\"name\":\"网球场\",\"placename\":\"网球场\","
                + "\"opentime\":\"09:00-21:00\",\"rentprice\":\"50\",\"isbook\":\"1\",\"datelist\":[{\"dateid\":\"d4\",\"datename\":\"周日\","
                + "\"datetype\":\"1\",\"timelist\":[{\"timeid\":\"t7\",\"timename\":\"09:00-10:00\",\"timestate\":\"1\",\"timeprice\":\"50\"},"
                + "{\"timeid\":\"t8\",\"timename\":\"10:00-11:00\",\"timestate\":\"1\",\"timeprice\":\"50\"},"
                + "{\"timeid\":\"t9\",\"timename\":\"11:00-12:00\",\"timestate\":\"1\",\"timeprice\":\"50\"}]}]}]}");
        StandIn.homeModule(main, "会所预订");
        Activity clubs = StandIn.next(main);
        row(clubs.findViewById(R.id.listView), "网球场").findViewById(R.id.jump_btn).performClick();
        Activity reservation = StandIn.next(clubs);
        ListView times = reservation.findViewById(R.id.time_list);
        StandIn.idleUntil(() -> times.getAdapter() != null && times.getAdapter().getCount() == 3);
        // 10:00 and 11:00, then 10:00 taken back: 09:00 is no neighbour of 11:00 and starts anew
        times.performItemClick(null, 1, 1);
        times.performItemClick(null, 2, 2);
        times.performItemClick(null, 1, 1);
        times.performItemClick(null, 0, 0);

        reservation.findViewById(R.id.next_bottom).performClick();
        Activity post = Robolectric.buildActivity(PostReservationActivity.class, StandIn.startedForResult(reservation)).setup().get();
        // The summary must read exactly 周日 09:00-10:00 as one text, so a range that stretched over
        // the released 10:00 slot would fail.
        assertTrue(StandIn.texts(post).containsAll(Arrays.asList("网球场", "周日 09:00-10:00")));
    }

    @Test
    public void aBoundCardShowsItsBookingsWhichCanBeCancelledAndItsPasswordChangedUntilUnbound() {
        // Drains what the login screen started for a result, so the next startedForResult returns
        // the intent opened by mine item 7.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // what the login screen started
        }
        // With no card bound, mine item 7 starts the card-binding screen for a result.
        StandIn.mineItem(main, 7);
        Intent toBind = StandIn.startedForResult(main);
        Activity bind = Robolectric.buildActivity(MemberRegistrationActivity.class, toBind).setup().get();
        ((EditText) bind.findViewById(R.id.user_name)).setText("王明");
        ((EditText) bind.findViewById(R.id.name)).setText("VIP0001");
        EditText password = bind.findViewById(R.id.password);
        password.setText("12345");
        bind.findViewById(R.id.post).performClick();
        // A five-digit password is refused with an error on the field, and six digits pass.
        assertEquals("输入的密码格式不正确", String.valueOf(password.getError()));
        password.setText("123456");
        bind.findViewById(R.id.post).performClick();
        StandIn.returnResult(main, toBind, bind);

        StandIn.idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // After binding, the main screen starts the card screen for a result with the card's club,
        // club1.
        Intent toCard = StandIn.startedForResult(main);
        assertEquals("club1", toCard.getStringExtra("clubid"));
        String uid = DrareViaApplication.getInstance().getCurrentUser().getUid();
        // A cancellable booking for this user at ￥40, seeded after binding.
        StandIn.seed("{\"clubbookings\":[{\"bookid\":\"bk1\",\"userid\":\"" + uid + "\",\"clubid\":\"club1\",\"rid\":\"p1\","
                + "\"name\":\"羽毛球馆\",\"rentprice\":\"40\",\"booktime\":\"周日\",\"timestr\":\"09:00-10:00\",\"status\":\"已预订\","
                + "\"iscancel\":\"1\",\"isinvoice\":\"0\",\"slots\":[{\"timeid\":\"t4\"}]}]}");
        Activity card = Robolectric.buildActivity(MyCardActivity.class, toCard).setup().get();
        // The card screen shows the number with a NO. prefix, the holder's name, the card grade
        // and the club.
        StandIn.idleUntil(() -> StandIn.texts(card).containsAll(Arrays.asList("NO.VIP0001", "王明", "金卡", "阳光会所")));

        row(card.findViewById(R.id.listView), "羽毛球馆").findViewById(R.id.cancel_btn).performClick();
        // Confirming removes the booking and refunds ￥40, so the wallet, which setUp left without
        // money, ends at 40.00.
        StandIn.dialogWith("取消后预订费用￥40将退回钱包，确定取消吗？").findViewById(R.id.confirm_button).performClick();
        StandIn.idleUntil(() -> server.records("clubbookings").isEmpty());
        assertEquals("40.00", server.records("users").get(0).get("walletmoney").getAsString());
        StandIn.idleUntil(() -> !StandIn.texts(card).contains("羽毛球馆"));

        // The 管理 menu reuses the photo chooser's ids: from_images changes the password and
        // from_camera unbinds.
        StandIn.viewWithText(card.getWindow().getDecorView(), "管理").performClick();
        card.getWindow().getDecorView().findViewById(R.id.from_images).performClick();
        Activity change = StandIn.next(card);
        assertTrue(change instanceof CardPasswordActivity);
        ((EditText) change.findViewById(R.id.old_password_edit)).setText("123456");
        ((EditText) change.findViewById(R.id.new_password_edit)).setText("112233");
        ((EditText) change.findViewById(R.id.confirm_password_edit)).setText("112233");
        change.findViewById(R.id.action_sign_up).performClick();
        StandIn.idleUntil(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server's card record now holds the new password.
        assertEquals("112233", server.records("clubcards").get(0).get("password").getAsString());

        StandIn.viewWithText(card.getWindow().getDecorView(), "管理").performClick();
        card.getWindow().getDecorView().findViewById(R.id.from_camera).performClick();
        StandIn.idleUntil(card::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // Unbinding drops userid from the card record but keeps the record itself.
        assertFalse(server.records("clubcards").get(0).has("userid"));
    }
}
