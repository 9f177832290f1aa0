/*
 * Drives the shared-parking screens through their UI under Robolectric and checks both what the
 * screens show and what the StandInServer stores afterwards. setUp runs before each test, so every
 * test starts with a fresh server, a newly registered and logged-in account and the needed
 * permissions granted. A test seeds records, mostly built by publish(), then binds a house and
 * opens the tile through overview() or toPark(). It follows each screen reached with StandIn.next,
 * waits for loads with StandIn.idleUntil, and asserts toast texts, row texts and stored fields.
 * The helpers below the tests walk view trees to gather row texts, turn date-picker wheels and
 * bring a screen back to the front.
 */
package com.drarevia.property.activities.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** Shared parking (home tile 共享车位, drill 1041): overview, publishing, records and tenants, plates and rent, parking. */
@RunWith(RobolectricTestRunner.class)
public class ShareParkingTest {
    private static final String PHONE = "13800000172";
    private static final String PASSWORD = "abc123";
    /**
     * Fixed once when the class loads; every seeded date and every expected date or weekday label
     * is derived from it, so seeds and assertions agree within a run.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Replaced in each setUp; the records read from it in the tests include whatever the screens
     * wrote during that test.
     */
    private StandInServer server;
    private MainActivity main;
    /**
     * The logged-in account's id; seeds use it to make a publish, tenancy or plate belong to this
     * user instead of the other user u9.
     */
    private String uid;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        // Granted on the application shadow before login, so permission checks made by the screens
        // succeed without any prompt in the click sequence.
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        StandIn.register(PHONE, PASSWORD);
        // Read right after registering, on a fresh server, so the first users record is taken to
        // be this account.
        uid = server.records("users").get(0).get("uid").getAsString();
        main = StandIn.logIn(PHONE, PASSWORD);
    }

    @Test
    public void theOverviewShowsTodaysTotalsTheAreasTheDaysAndMySpaces() {
        // Expected counts exclude state 2 (the state a cancel stores, per the cancel test): today
        // has p1 open, p2 parked and p4 cancelled, giving 2 published and 1 available. Tomorrow
        // has only p3, giving 1 and 1.
        StandIn.seed("{\"sharepublishes\":[" + publish("p1", "u9", "a1", "B2-020", TODAY, "8", "0") + ","
                + publish("p2", "u9", "a2", "D-07", TODAY, "6", "1") + "," + publish("p3", uid, "a1", "B2-018", TODAY.plusDays(1), "10", "0")
                + "," + publish("p4", "u9", "a1", "B2-021", TODAY, "9", "2") + "]}");
        Activity overview = overview("A030300003");
        // Waiting for the summary line first makes sure the loaded data is on screen before any
        // row is read.
        StandIn.idleUntil(() -> StandIn.texts(overview).contains("今日发布2个，可用1个"));
        assertEquals("阳光小区", text(overview, R.id.tv_build_name));
        // Area a1 counts only p1 for today, since p3 is tomorrow and p4 is cancelled, so 1
        // published and 1 free. Area a2 has only the parked p2, so 1 and 0.
        assertEquals(Arrays.asList("阳光小区地下车库", "1", "1"), rowTexts(overview, R.id.rv_place, 0));
        assertEquals(Arrays.asList("阳光小区地面车位", "1", "0"), rowTexts(overview, R.id.rv_place, 1));
        assertEquals(Arrays.asList(TODAY.toString(), week(TODAY), "2", "1"), rowTexts(overview, R.id.rv_day, 0));
        assertEquals(Arrays.asList(TODAY.plusDays(1).toString(), week(TODAY.plusDays(1)), "1", "1"), rowTexts(overview, R.id.rv_day, 1));
        // containsAll is used because the row also holds other texts, such as the area and the
        // date.
        assertTrue(rowTexts(overview, R.id.rv_parking, 0).containsAll(Arrays.asList("B2-018", "12:00 ~ 18:00", "10")));
        // Only p3 is owned by uid, so it is the single row among the user's spaces.
        assertEquals(1, ((RecyclerView) overview.findViewById(R.id.rv_parking)).getAdapter().getItemCount());
    }

    @Test
    public void aSpacePublishedWithItsDateTimeAndPriceHeadsMyRecords() {
        // No seed here, so the records screen opens empty and shows its error view with the
        // go-publish button.
        Activity overview = overview("A030300003");
        overview.findViewById(R.id.tv_publish).performClick();
        Activity records = StandIn.next(overview);
        StandIn.idleUntil(() -> records.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        records.findViewById(R.id.btn_go_publish).performClick();
        Activity publish = StandIn.next(records);
        RecyclerView spaces = publish.findViewById(R.id.re_shared_parking_list);
        // The publish screen lists two spaces of the account from the server; the test waits until
        // both are bound before selecting.
        StandIn.idleUntil(() -> spaces.getAdapter() != null && spaces.getAdapter().getItemCount() == 2);
        // Pressing publish after each step shows that validation runs in order: space first, then
        // date, then amount.
        click(publish, "发布");
        assertEquals("请选择车位", ShadowToast.getTextOfLatestToast());

        // Position 1 is the second space, stored below as parkingid op2 and shown in the records
        // as D-06.
        row(spaces, 1).findViewById(R.id.tv_title).performClick();
        click(publish, "发布");
        assertEquals("请选择共享日期", ShadowToast.getTextOfLatestToast());
        row(publish.findViewById(R.id.rv_date), 2).performClick();
        row(publish.findViewById(R.id.rv_week), 1).performClick();
        click(publish, "发布");
        assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
        // Tapping a preset amount row also fills the amount field, here with 10.
        row(publish.findViewById(R.id.rv_money), 1).performClick();
        assertEquals("10", ((EditText) publish.findViewById(R.id.et_money)).getText().toString());
        click(publish, "发布");
        // The publish screen finishes once the server accepts the publish.
        StandIn.idleUntil(publish::isFinishing);

        // The new publish takes tomorrow's date from the picked date row and the fixed 12:00–18:00
        // slot.
        JsonObject made = server.records("sharepublishes").get(0);
        assertEquals("op2", made.get("parkingid").getAsString());
        assertEquals(TODAY.plusDays(1).toString(), made.get("startdate").getAsString());
        assertEquals("12:00", made.get("starttime").getAsString());
        assertEquals("18:00", made.get("endtime").getAsString());
        // Pausing and resuming the records screen makes it reload, which is how it picks up the
        // new publish.
        resume(records);
        StandIn.idleUntil(() -> StandIn.texts(records).contains("D-06"));
        // The row shows the slot, the usage as 0/10 against the amount 10, and a cancel action.
        assertTrue(StandIn.texts(records).containsAll(Arrays.asList(TODAY.plusDays(1).toString(), "12:00 ~ 18:00", "0/10", "取消")));
        assertFalse(StandIn.texts(records).contains("暂无发布记录"));
    }

    @Test
    public void anOpenPublishIsCancelledAndTheParkedTenantIsRemindedAndComplainedOf() {
        // Both publishes belong to the user: p1 is open and can be cancelled, and p2 is parked by
        // tenant u95 and can be reminded.
        StandIn.seed("{\"sharepublishes\":[" + publish("p1", uid, "a1", "B2-018", TODAY, "10", "0") + ","
                + publish("p2", uid, "a2", "D-06", TODAY, "6", "1") + "]}");
        Activity overview = overview("A030300003");
        overview.findViewById(R.id.tv_publish).performClick();
        Activity records = StandIn.next(overview);
        StandIn.idleUntil(() -> StandIn.texts(records).contains("提醒"));
        // the screen loads its records twice (create and resume): the later answer must not undo the cancel
        StandIn.idleUntilAnswered();
        // Reading this only after every answer has arrived means the second load cannot overwrite
        // what the following steps change.
        assertTrue(StandIn.texts(records).contains("已临停"));

        // Only the open publish p1 offers a cancel action, and the confirm dialog titled 删除发布 must
        // be accepted.
        StandIn.viewWithText(records.getWindow().getDecorView(), "取消").performClick();
        StandIn.dialogWith("删除发布").findViewById(R.id.tv_confirm).performClick();
        StandIn.idleUntil(() -> StandIn.texts(records).contains("已取消"));
        // A cancel stores state 2 on p1, the first publishes record.
        assertEquals("2", server.records("sharepublishes").get(0).get("state").getAsString());

        StandIn.viewWithText(records.getWindow().getDecorView(), "提醒").performClick();
        Activity remind = StandIn.next(records);
        EditText message = remind.findViewById(R.id.tv_carnumber);
        // The reminder text is prefilled from the parked publish p2: plate, berth, date and slot.
        assertEquals("[苏A12345共享车位D-06," + TODAY + " 12:00 ~ 18:00]临停时间快到了，请及时挪车。", message.getText().toString());
        remind.findViewById(R.id.tv_determine).performClick();
        StandIn.idleUntil(remind::isFinishing);
        assertEquals("提醒成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.records("parkingreminds").get(0);
        // The reminder goes to rentuserid u95, the tenant that publish() gives every state-1 seed.
        assertEquals("u95", sent.get("userid").getAsString());
        assertEquals(message.getText().toString(), sent.get("content").getAsString());

        // The second tap on 提醒 opens the screen with the complaint button; confirming its warning
        // dialog writes a blacklist entry.
        StandIn.viewWithText(records.getWindow().getDecorView(), "提醒").performClick();
        Activity complain = StandIn.next(records);
        complain.findViewById(R.id.tv_complaint).performClick();
        StandIn.dialogWith("提交黑名单投诉后，租用人30天内，无法使用共享车位，确定投诉吗").findViewById(R.id.tv_confirm).performClick();
        StandIn.idleUntil(complain::isFinishing);
        // The complaint is stored against the tenant u95.
        assertEquals("u95", server.records("parkingblacklist").get(0).get("rentuserid").getAsString());
    }

    @Test
    public void platesAreAddedAndDeletedAndASpaceIsRentedOutForAPeriod() {
        Activity overview = overview("A030300003");
        overview.findViewById(R.id.tv_mine).performClick();
        Activity mine = StandIn.next(overview);
        StandIn.idleUntil(() -> StandIn.texts(mine).contains("D-06"));
        assertEquals("阳光小区", text(mine, R.id.tv_name));
        // The count is shown padded with spaces, so the expected text keeps them.
        assertEquals(" 0 ", text(mine, R.id.tv_provide_num));

        // An empty plate gives a toast and leaves the dialog open, so it is dismissed before the
        // next add.
        addPlate(mine, "");
        assertEquals("请填写完整车牌号", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        addPlate(mine, "苏A12345");
        StandIn.idleUntil(() -> StandIn.texts(mine).contains("苏A12345"));
        addPlate(mine, "苏B67890");
        StandIn.idleUntil(() -> StandIn.texts(mine).contains("苏B67890"));
        // Plates are stored under house h303, the house bound through A030300003.
        assertEquals("h303", server.records("parkingplates").get(0).get("houseid").getAsString());
        // Row 0 is the first plate added, 苏A12345; after the deletion is confirmed one plate
        // record remains.
        row(mine.findViewById(R.id.rv_record_car), 0).findViewById(R.id.im_delete).performClick();
        StandIn.dialogWith("您确定删除备案车辆吗？").findViewById(R.id.tv_confirm).performClick();
        StandIn.idleUntil(() -> !StandIn.texts(mine).contains("苏A12345"));
        assertEquals(1, server.records("parkingplates").size());

        // The first space row opens the rent screen, which shows the community, house and berth
        // B2-018.
        row(mine.findViewById(R.id.rv_parking_list), 0).performClick();
        Activity rent = StandIn.next(mine);
        assertTrue(StandIn.texts(rent).containsAll(Arrays.asList("阳光小区", "3栋3单元303室", "B2-018")));
        click(rent, "确定");
        // Rent validation order: house number first, then the date range, then end before start.
        assertEquals("请填写房号", ShadowToast.getTextOfLatestToast());
        ((EditText) rent.findViewById(R.id.et_build)).setText("5");
        ((EditText) rent.findViewById(R.id.et_house)).setText("502");
        click(rent, "确定");
        assertEquals("请选择时间区间", ShadowToast.getTextOfLatestToast());
        pickDate(rent, R.id.tv_start_date, TODAY.plusDays(3));
        // An end date of today+1 against a start of today+3 is refused with a toast.
        pickDate(rent, R.id.tv_end_date, TODAY.plusDays(1));
        assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
        pickDate(rent, R.id.tv_end_date, TODAY.plusDays(20));
        click(rent, "确定");
        StandIn.idleUntil(rent::isFinishing);

        JsonObject space = server.records("ownedparkings").get(0);
        // The renter's house is stored as building-house, so building 5 and house 502 become
        // 5-502.
        assertEquals("5-502", space.get("rentEstateCode").getAsString());
        resume(mine);
        // After resuming, the space row shows the rent period as 出租start至end followed by the house
        // code.
        StandIn.idleUntil(() -> StandIn.texts(mine).contains("出租" + TODAY.plusDays(3) + "至" + TODAY.plusDays(20) + "(5-502)"));
    }

    @Test
    public void myTemporaryParkingIsStoppedAndTheSpaceOpensAgain() {
        // The user is the tenant of p7, a state-1 publish owned by u9, with one ongoing tenancy.
        StandIn.seed("{\"sharepublishes\":[" + publish("p7", "u9", "a1", "B2-020", TODAY, "8", "1") + "],\"parkingtenants\":[{\"rid\":\"p7\","
                + "\"userid\":\"" + uid + "\",\"carnumber\":\"苏A12345\",\"startdate\":\"" + TODAY + "\",\"week\":\"" + week(TODAY) + "\","
                + "\"areaname\":\"阳光小区地下车库\",\"berthnumber\":\"B2-020\",\"starttime\":\"12:00\",\"endtime\":\"18:00\","
                + "\"money\":\"8\",\"isfinish\":\"0\",\"state\":\"1\"}]}");
        Activity overview = overview("A010100001");
        // the stop dialog's terms come from the community's config, stored when the overview gets it
        StandIn.idleUntilAnswered();
        overview.findViewById(R.id.tv_mine).performClick();
        Activity mine = StandIn.next(overview);
        // The rent total, padded with spaces, equals the tenancy's money of 8 once loaded.
        StandIn.idleUntil(() -> " 8 ".equals(text(mine, R.id.tv_rent_money)));
        mine.findViewById(R.id.lv_parking_record_stop).performClick();
        Activity stops = StandIn.next(mine);
        StandIn.idleUntil(() -> StandIn.texts(stops).contains("苏A12345"));
        StandIn.viewWithText(stops.getWindow().getDecorView(), "取消").performClick();
        // The stop confirmation text comes from the community config loaded by the overview.
        StandIn.dialogWith("开始前2小时内终止将按租金20%比例扣除确定终止吗？").findViewById(R.id.tv_confirm).performClick();
        StandIn.idleUntil(() -> StandIn.texts(stops).contains("已取消"));
        // Stopping sets the tenancy state to 0 and reopens the publish with state 0, so the space
        // can be taken again.
        assertEquals("0", server.records("parkingtenants").get(0).get("state").getAsString());
        assertEquals("0", server.records("sharepublishes").get(0).get("state").getAsString());
    }

    @Test
    public void aSpaceFoundByTheFilterIsTakenWithOneOfMyPlates() {
        // Three open publishes: p1 today at 8, p2 today at 15, and p3 two days out at 5, plus one
        // plate of the user's.
        StandIn.seed("{\"sharepublishes\":[" + publish("p1", "u9", "a1", "B2-020", TODAY, "8", "0") + ","
                + publish("p2", "u9", "a2", "D-07", TODAY, "15", "0") + "," + publish("p3", "u9", "a1", "B2-021", TODAY.plusDays(2), "5", "0")
                + "],\"parkingplates\":[{\"rid\":\"c1\",\"userid\":\"" + uid + "\",\"houseid\":\"h101\",\"carnumber\":\"苏A12345\"}]}");
        Activity park = toPark();
        StandIn.idleUntil(() -> StandIn.texts(park).containsAll(Arrays.asList("D-07", "B2-021")));

        park.findViewById(R.id.tv_filter).performClick();
        // The filter is started for a result; the test builds it from that intent and later hands
        // its result back through returnResult.
        Intent toFilter = StandIn.startedForResult(park);
        Activity filter = Robolectric.buildActivity(ShareParkingFilterActivity.class, toFilter).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(filter).contains("阳光小区地面车位"));
        click(filter, "查找");
        // Searching without a date is refused before any other filter is checked.
        assertEquals("请选择共享日期", ShadowToast.getTextOfLatestToast());
        row(filter.findViewById(R.id.rv_week), 0).performClick();
        row(filter.findViewById(R.id.rv_date), 0).performClick();
        // With this week, date and money row, D-07 (same day, money 15) and B2-021 (another day)
        // drop out, leaving B2-020 at 8.
        row(filter.findViewById(R.id.rv_money), 2).performClick();
        click(filter, "查找");
        StandIn.idleUntil(filter::isFinishing);
        StandIn.returnResult(park, toFilter, filter);
        StandIn.idleUntil(() -> !StandIn.texts(park).contains("D-07"));
        assertTrue(StandIn.texts(park).containsAll(Arrays.asList(TODAY.toString(), "B2-020")));
        assertFalse(StandIn.texts(park).contains("B2-021"));

        // The tap goes to the row that holds the text, because the row is what handles the click.
        rowOf(StandIn.viewWithText(park.getWindow().getDecorView(), "B2-020")).performClick();
        View toll = StandIn.dialogWith("阳光小区地下车库 - B2-020").getWindow().getDecorView();
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog()).containsAll(Arrays.asList("8 元", "苏A12345", "12:00 ~ 18:00")));
        toll.findViewById(R.id.tv_confirm).performClick();
        // Confirming without picking a plate is refused with a toast.
        assertEquals("请选择车牌", ShadowToast.getTextOfLatestToast());
        rowOf(StandIn.viewWithText(toll, "苏A12345")).performClick();
        toll.findViewById(R.id.tv_confirm).performClick();
        // After success the taken space leaves the list.
        StandIn.idleUntil(() -> "停车成功".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.idleUntil(() -> !StandIn.texts(park).contains("B2-020"));

        JsonObject taken = server.records("sharepublishes").get(0);
        // Taking a space sets the publish state to 1, records the plate and renter, and adds a
        // tenancy pointing at p1.
        assertEquals("1", taken.get("state").getAsString());
        assertEquals("苏A12345", taken.get("carnumber").getAsString());
        assertEquals(uid, taken.get("rentuserid").getAsString());
        assertEquals("p1", server.records("parkingtenants").get(0).get("rid").getAsString());
    }

    @Test
    public void aTenantTheOwnerComplainedOfCannotParkInTheOwnersSpaces() {
        // The blacklist entry says u9, the owner of p1, has complained of this user, tied to an
        // earlier publish p0.
        StandIn.seed("{\"sharepublishes\":[" + publish("p1", "u9", "a1", "B2-020", TODAY, "8", "0") + "],"
                + "\"parkingblacklist\":[{\"userid\":\"u9\",\"rentuserid\":\"" + uid + "\",\"publishid\":\"p0\"}],"
                + "\"parkingplates\":[{\"rid\":\"c1\",\"userid\":\"" + uid + "\",\"houseid\":\"h101\",\"carnumber\":\"苏A12345\"}]}");
        Activity park = toPark();
        StandIn.idleUntil(() -> StandIn.texts(park).contains("B2-020"));
        rowOf(StandIn.viewWithText(park.getWindow().getDecorView(), "B2-020")).performClick();
        View toll = StandIn.dialogWith("阳光小区地下车库 - B2-020").getWindow().getDecorView();
        rowOf(StandIn.viewWithText(toll, "苏A12345")).performClick();
        toll.findViewById(R.id.tv_confirm).performClick();
        // The server refuses the parking, so the publish stays open and no tenancy is written.
        StandIn.idleUntil(() -> "您已被车位主人投诉，暂不能停车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", server.records("sharepublishes").get(0).get("state").getAsString());
        assertTrue(server.records("parkingtenants").isEmpty());
    }

    @Test
    public void anOvernightSlotAfterAPickedStartDateEndsOnTheNextDay() {
        Activity park = toPark();
        park.findViewById(R.id.tv_filter).performClick();
        // The filter is built from the started intent; no result is needed since only its own
        // fields are checked.
        Activity filter = Robolectric.buildActivity(ShareParkingFilterActivity.class, StandIn.startedForResult(park)).setup().get();
        pickDate(filter, R.id.tv_start_date, TODAY.plusDays(3));
        // After picking start today+3, date row 4 is expected to set the end to the following day,
        // today+4.
        row(filter.findViewById(R.id.rv_date), 4).performClick();
        assertEquals(TODAY.plusDays(4).toString(), text(filter, R.id.tv_end_date));
    }

    /** Binds the house and opens the shared-parking tile of the home tab. */
    private Activity overview(String houseCode) {
        // The house must be bound first; the tile's screens load data for that house.
        StandIn.bindHouse(main, houseCode);
        StandIn.homeModule(main, "共享车位");
        return StandIn.next(main);
    }

    private Activity toPark() {
        // Uses house A010100001, the same house as in the stop test and the filter tests.
        Activity overview = overview("A010100001");
        overview.findViewById(R.id.tv_parking).performClick();
        return StandIn.next(overview);
    }

    private void addPlate(Activity mine, String plate) {
        mine.findViewById(R.id.im_addCar).performClick();
        // The dialog is found by the bound house's address, which it shows as its title.
        View dialog = StandIn.dialogWith("阳光小区3栋3单元303室").getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_licenseplate)).setText(plate);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /** A publish of the seed; a parked one (state 1) has the tenant u95 and his plate. */
    private static String publish(String rid, String userid, String areaid, String berth, LocalDate date, String money, String state) {
        // Every seed gets fixed times 12:00–18:00 and equal start and end dates, which the
        // asserted slot texts depend on.
        String tenant = "1".equals(state) ? "\"carnumber\":\"苏A12345\",\"phone\":\"13900000095\",\"rentuserid\":\"u95\",\"isremind\":\"1\","
                : "\"isremind\":\"0\",";
        return "{\"rid\":\"" + rid + "\",\"userid\":\"" + userid + "\",\"communityid\":\"c1\",\"areaid\":\"" + areaid + "\","
                + "\"areaname\":\"" + ("a1".equals(areaid) ? "阳光小区地下车库" : "阳光小区地面车位") + "\",\"estatecode\":\"3栋3单元303室\","
                + "\"berthnumber\":\"" + berth + "\",\"startdate\":\"" + date + "\",\"enddate\":\"" + date + "\",\"week\":\"" + week(date)
                + "\",\"starttime\":\"12:00\",\"endtime\":\"18:00\",\"money\":\"" + money + "\",\"usermoney\":\"0\"," + tenant
                + "\"state\":\"" + state + "\"}";
    }

    private static String week(LocalDate date) {
        // getValue() runs from 1 for Monday to 7 for Sunday, so subtracting 1 indexes the array,
        // for example Sunday 7 to index 6, 周日.
        return new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"}[date.getDayOfWeek().getValue() - 1];
    }

    /** The row at this adapter position, once the list has laid it out. */
    private static View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the test
        // idles until it is not.
        StandIn.idleUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list row that holds this view. */
    private static View rowOf(View view) {
        // Climbs parent by parent until the view's parent is the RecyclerView, returning that
        // direct child as the row.
        return view.getParent() instanceof RecyclerView ? view : rowOf((View) view.getParent());
    }

    private static List<String> rowTexts(Activity activity, int list, int position) {
        List<String> texts = new ArrayList<>();
        collect(row(activity.findViewById(list), position), texts);
        return texts;
    }

    private static void collect(View view, List<String> out) {
        // Only visible TextViews with text count; EditText is a TextView, so field contents are
        // gathered as well, in depth-first order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The screen comes back to the front, as after the one opened from it closes. */
    private static void resume(Activity activity) {
        // Pause then resume replays the lifecycle of returning to a screen, so any reload in
        // onResume runs.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, String text) {
        StandIn.viewWithText(activity.getWindow().getDecorView(), text).performClick();
    }

    /** Opens the date picker of the view, turns its wheels to the date and confirms. */
    private static void pickDate(Activity activity, int view, LocalDate date) {
        activity.findViewById(view).performClick();
        // The picker is taken as the latest popup window shown by the application.
        PopupWindow picker = shadowOf(DrareViaApplication.getInstance()).getLatestPopupWindow();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(picker.getContentView(), wheels);
        // The wheels are assumed to come in depth-first order as year, month and day.
        wheels.get(0).setValue(date.getYear());
        wheels.get(1).setValue(date.getMonthValue());
        wheels.get(2).setValue(date.getDayOfMonth());
        StandIn.viewWithText(picker.getContentView(), "确定").performClick();
    }

    private static void wheels(View view, List<NumberPicker> out) {
        // Collects every NumberPicker in depth-first order; the picker's own children are not
        // searched.
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
