/*
 * Exercises the money screens of the mine tab's grid against the StandInServer: wallet (item 8),
 * points (9), coupons (10) and deductions (11). setUp registers and logs in one user and keeps
 * main and uid, which the tests use to open grid items and to seed records belonging to that user.
 * Wallet tests go through wallet(), which builds WalletDetailActivity from the intent main started
 * and keeps its controller, so a test can pause and resume it to make it reload. Results are
 * checked in screen texts, toasts, dialogs and the server's records.
 */
package com.drarevia.property.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.common.CommonWebViewActivity;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/** The wallet, points, deductions and coupons of the mine tab's grid, from login on. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private static final String PHONE = "13800000121";
    private static final String PASSWORD = "abc123";

    private StandInServer server;
    private MainActivity main;
    /**
     * The logged-in user's uid, read after login. Every seeded record puts it in userid so the
     * screens list that record.
     */
    private String uid;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        StandIn.register(PHONE, PASSWORD);
        main = StandIn.logIn(PHONE, PASSWORD);
        uid = DrareViaApplication.getInstance().getCurrentUser().getUid();
    }

    /** The wallet screen of grid item 8, once its balance has arrived. */
    private ActivityController<WalletDetailActivity> wallet() {
        StandIn.mineItem(main, 8);
        Intent[] next = new Intent[1];
        // A one-slot array holds the intent because a lambda may capture only effectively final
        // locals. The wait idles until main has started the next activity.
        StandIn.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // Built through a controller rather than StandIn.next, so the recharge test can pause and
        // resume it.
        ActivityController<WalletDetailActivity> wallet = Robolectric.buildActivity(WalletDetailActivity.class, next[0]).setup();
        // An empty balance text means the balance request has not answered yet.
        StandIn.idleUntil(() -> !text(wallet.get(), R.id.text_money).isEmpty());
        return wallet;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aScannedRechargeCodeGrowsTheWalletBalanceAndListsTheRecharge() {
        ActivityController<WalletDetailActivity> controller = wallet();
        Activity wallet = controller.get();
        // A new user starts with a balance of 0.00.
        assertEquals("0.00", text(wallet, R.id.text_money));

        wallet.findViewById(R.id.btn_charge).performClick();
        Activity recharge = StandIn.next(wallet);
        recharge.findViewById(R.id.open_QR_code).performClick();
        Intent toScan = StandIn.startedForResult(recharge);
        // The scanner is started for a result. It is built from the recorded intent, given a code
        // and confirmed, and its result is returned to the recharge screen, which fills the code
        // field.
        Activity scan = Robolectric.buildActivity(CaptureActivity.class, toScan).setup().get();
        setScannedText(scan, "RC20240001");
        StandIn.viewWithText(scan.getWindow().getDecorView(), "确定").performClick();
        StandIn.returnResult(recharge, toScan, scan);
        assertEquals("RC20240001", ((EditText) recharge.findViewById(R.id.verification_code_edit)).getText().toString());

        recharge.findViewById(R.id.action_bind_community).performClick();
        // Submitting the code credits 100.00 and reports it in an alert, whose positive button
        // closes the recharge screen.
        Dialog done = StandIn.dialogWith("充值成功，100.00元已存入钱包");
        ((android.app.AlertDialog) done).getButton(Dialog.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(recharge::isFinishing);

        // Pausing and resuming the wallet is what makes it fetch again. The balance goes from 0.00
        // to 100.00, and the ledger gains a +100.00 recharge row.
        controller.pause().resume();
        StandIn.idleUntil(() -> "100.00".equals(text(wallet, R.id.text_money)));
        List<String> texts = StandIn.texts(wallet);
        assertTrue(texts.contains("充值码充值"));
        assertTrue(texts.contains("+100.00"));
    }

    @Test
    public void aRechargeCodeTooShortIsRefusedOnTheScreen() {
        Activity wallet = wallet().get();
        wallet.findViewById(R.id.btn_charge).performClick();
        Activity recharge = StandIn.next(wallet);
        EditText code = recharge.findViewById(R.id.verification_code_edit);
        // Six characters, against the ten of the accepted code.
        code.setText("RC2024");
        recharge.findViewById(R.id.action_bind_community).performClick();

        // The code is refused on the field itself, and no recharge card on the server is marked
        // used, so nothing was redeemed.
        assertEquals("充值验证码格式不正确", String.valueOf(code.getError()));
        assertTrue(server.records("rechargecards").stream().noneMatch(card -> card.has("used")));
    }

    @Test
    public void aWechatRechargeMakesAnUnpaidOrderAndAsksForTheWechatApp() {
        Activity wallet = wallet().get();
        wallet.findViewById(R.id.btn_charge).performClick();
        Activity recharge = StandIn.next(wallet);
        // Choosing WeChat and submitting asks for a face value in a dialog instead of taking a
        // code.
        recharge.findViewById(R.id.pay_wechat_rb).performClick();
        recharge.findViewById(R.id.action_bind_community).performClick();
        Dialog faceValue = ShadowDialog.getLatestDialog();
        faceValue.findViewById(R.id.face_value_50).performClick();
        faceValue.findViewById(R.id.face_value_ok).performClick();

        // Without the WeChat app installed, the screen stops at a toast. Yet an order for 50.00
        // was already created with paystatus 01, and the balance stays 0.00.
        StandIn.idleUntil(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.records("rechargeorders").get(0);
        assertEquals("50.00", order.get("money").getAsString());
        assertEquals("wechatpay", order.get("paytype").getAsString());
        assertEquals("01", order.get("paystatus").getAsString());
        assertEquals("0.00", text(wallet, R.id.text_money));
    }

    @Test
    public void thePointsLedgerAndItsRulesAndTheDeductionsShowWhatTheServerHolds() {
        // Two ledger entries, a plus of 10.0 and a minus of 5, and two deductions, 30 unused and
        // 20 used, all for this user.
        StandIn.seed("{\"integrals\":[{\"rid\":\"i1\",\"userid\":\"" + uid + "\",\"type\":\"plus\",\"integralname\":\"每日签到\","
                + "\"integralvalue\":\"10.0\",\"integraldate\":\"2024-05-01\"},{\"rid\":\"i2\",\"userid\":\"" + uid + "\",\"type\":\"minus\","
                + "\"integralname\":\"积分抽奖\",\"integralvalue\":\"5\",\"integraldate\":\"2024-05-02\"}],"
                + "\"deducts\":[{\"userid\":\"" + uid + "\",\"estatename\":\"1栋1单元101室\",\"statusname\":\"未使用\",\"deductbalance\":\"30\","
                + "\"endtime\":\"2024-12-31\"},{\"userid\":\"" + uid + "\",\"estatename\":\"2栋1单元202室\",\"statusname\":\"已使用\","
                + "\"deductbalance\":\"20\",\"endtime\":\"2024-04-01\"}]}");
        StandIn.mineItem(main, 9);
        Activity points = StandIn.next(main);
        StandIn.idleUntil(() -> StandIn.texts(points).contains("每日签到"));
        // The plus value 10.0 is shown as +10 and the minus as -5.
        assertTrue(StandIn.texts(points).containsAll(java.util.Arrays.asList("+10", "积分抽奖", "-5")));
        StandIn.viewWithText(points.getWindow().getDecorView(), "规则").performClick();
        Intent rules = shadowOf(points).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page opens in the common web view, and its URL carries the user's uid.
        assertEquals("http://127.0.0.1:18765/web/generate/fixed/pointdesc.html?userid=" + uid,
                rules.getStringExtra(CommonWebViewActivity.EXTRA_URL));

        StandIn.mineItem(main, 11);
        Activity deductions = StandIn.next(main);
        StandIn.idleUntil(() -> StandIn.texts(deductions).contains("1栋1单元101室"));
        assertTrue(StandIn.texts(deductions).containsAll(java.util.Arrays.asList("+30", "截止时间：2024-12-31", "-20")));
        // The header shows 30, the unused deduction's balance, not the 50 that the sum of both
        // would give.
        assertEquals("30", text(deductions, R.id.text_money));
    }

    @Test
    public void myCouponsListTheUsersCouponsWithTheirState() {
        // One coupon with status 0 and one with status 2. The second is expected to read 已使用.
        StandIn.seed("{\"coupons\":[{\"userid\":\"" + uid + "\",\"name\":\"洁净洗衣\",\"title\":\"满50减10\",\"communityname\":\"阳光小区\","
                + "\"code\":\"Q001\",\"starttime\":\"2024-05-01\",\"endtime\":\"2024-06-01\",\"status\":\"0\"},{\"userid\":\"" + uid + "\","
                + "\"name\":\"鲜果超市\",\"title\":\"8折券\",\"communityname\":\"阳光小区\",\"code\":\"Q002\",\"starttime\":\"2024-01-01\","
                + "\"endtime\":\"2024-02-01\",\"status\":\"2\"}]}");
        StandIn.mineItem(main, 10);
        Activity coupons = StandIn.next(main);
        StandIn.idleUntil(() -> StandIn.texts(coupons).contains("满50减10"));
        // The community name and the code are shown joined by a space, and the validity period
        // runs from starttime to endtime.
        assertTrue(StandIn.texts(coupons).containsAll(java.util.Arrays.asList("阳光小区 Q001", "8折券", "已使用",
                "使用期限：2024-05-01至2024-06-01")));
    }

    @Test
    public void aUsedDeductionShowsWhenItWasUsed() {
        // Only a used deduction with a usetime, to check that the screen shows when it was used.
        StandIn.seed("{\"deducts\":[{\"userid\":\"" + uid + "\",\"estatename\":\"2栋1单元202室\",\"statusname\":\"已使用\","
                + "\"deductbalance\":\"20\",\"endtime\":\"2024-12-31\",\"usetime\":\"2024-04-01\"}]}");
        StandIn.mineItem(main, 11);
        Activity deductions = StandIn.next(main);
        StandIn.idleUntil(() -> StandIn.texts(deductions).contains("2栋1单元202室"));
        assertTrue(StandIn.texts(deductions).contains("使用时间：2024-04-01"));
    }

    /** The code the scanner screen hands back: its only text field. */
    private static void setScannedText(Activity scan, String text) {
        // Takes the first child of the content view and searches only its direct children. A field
        // nested deeper is not reached, and if there are several text fields, each one gets the
        // text.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof EditText) {
                ((EditText) root.getChildAt(i)).setText(text);
            }
        }
    }
}
