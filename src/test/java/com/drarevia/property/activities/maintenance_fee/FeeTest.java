/*
 * Drives property fee payment and the fee history screens against the StandIn server. payScreen
 * goes from the fees module through the name check and the arrears list, then adds a two-month
 * prepayment and reaches the pay screen. The first two tests pay from there: once on the normal
 * pay path, and once with standin.Paid turned on. The other two tests check a failed prepayment
 * request and a past payment's invoice, which the test uploads and seeds itself. Screens started
 * for a result are built with Robolectric from the captured intent, because started activities are
 * only recorded.
 */
package com.drarevia.property.activities.maintenance_fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.common.Constants;
import com.drarevia.property.activities.live.LivePayForResultsActivity;
import com.drarevia.property.activities.mine.EditInfoActivity;
import com.drarevia.property.activities.repair.RepairTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.StandInServer;

/** Home › 物业缴费 (MaintenanceFeeActivity) and Mine › 我的缴费: pay property fees, see the history and the e-invoice. */
@RunWith(RobolectricTestRunner.class)
public class FeeTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        // as in a fresh process: no pay result screen has been shown yet
        Constants.IS_PAY_REFRESH = "1";
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    /** Fees › the house's arrears › prepay two months › the pay screen, for the resident of house A010100001. */
    private Activity payScreen() {
        MainActivity main = RepairTest.residentWithHouse();
        Activity fees = RepairTest.openModule(main, "物业缴费", MaintenanceFeeActivity.class);
        // Once loaded, the module shows the 180.50 owed and the community's name.
        StandIn.idleUntil(() -> StandIn.texts(fees).contains("¥180.50"));
        assertTrue(StandIn.texts(fees).contains("阳光小区"));

        RepairTest.clickText(fees, "1栋1单元101室");
        // The first tap with no name entered is refused with an error on the name field.
        assertEquals("请输入您的姓名", ((EditText) fees.findViewById(R.id.user_name_text)).getError().toString());
        ((EditText) fees.findViewById(R.id.user_name_text)).setText("张明");
        RepairTest.clickText(fees, "1栋1单元101室");
        Intent toArrears = StandIn.startedForResult(fees);
        Activity arrears = Robolectric.buildActivity(PayForFeeActivity.class, toArrears).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(arrears).contains("2024年12月车位管理费"));
        assertTrue(StandIn.texts(arrears).contains("总计：¥ 180.50"));

        ((Spinner) arrears.findViewById(R.id.sp_choose_time)).setSelection(2, false);
        // Selection 2 adds two prepaid months, and the total grows from 180.50 to 421.50, so those
        // months add 241.00.
        StandIn.idleUntil(() -> StandIn.texts(arrears).contains("总计：¥ 421.50"));
        arrears.findViewById(R.id.affirm_text).performClick();
        // The pay screen is built from the intent that the arrears screen started for a result.
        Activity pay = Robolectric.buildActivity(MoneyPayActivity.class, StandIn.startedForResult(arrears)).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(pay).contains("总计：¥421.50"));
        // the pay channels come with the server's pay parameters
        StandIn.idleUntil(() -> pay.findViewById(R.id.pay_alipay_rb) != null);
        assertTrue(StandIn.texts(pay).contains("2024年12月物业费"));
        return pay;
    }

    @Test
    public void feesOfMyHouseWithTwoMonthsPrepaidArePaidAndAlipayLeavesThemUnpaid() {
        Activity pay = payScreen();
        pay.findViewById(R.id.pay_for).performClick();
        StandIn.dialogWith("是否确认支付？").findViewById(R.id.confirm_button).performClick();
        // The test waits for the server to record the order, since the screen itself shows no
        // change while payment fails.
        StandIn.idleUntil(() -> !server.records("orders").isEmpty());

        JsonObject order = server.records("orders").get(0);
        assertEquals("alipay", order.get("paytype").getAsString());
        assertEquals("421.50", order.get("totalamount").getAsString());
        // The order keeps owed items and prepaid items apart, with two of each for the two unpaid
        // items and the two prepaid months.
        assertEquals(2, order.getAsJsonArray("owedlist").size());
        assertEquals(2, order.getAsJsonArray("prelist").size());
        assertEquals("01", order.get("paystatus").getAsString());
        // When Alipay leaves the order unpaid, the pay screen stays open.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aFinishedFeeOrderOpensTheResultScreen() {
        Activity pay = payScreen();
        // a test alone may let the stand-in count orders as paid: the app then skips the pay SDK
        standin.Paid.on(server);
        pay.findViewById(R.id.pay_for).performClick();
        StandIn.dialogWith("是否确认支付？").findViewById(R.id.confirm_button).performClick();
        // A paid order replaces the pay screen with the result screen, which shows the 421.50
        // paid.
        Activity result = RepairTest.next(pay, LivePayForResultsActivity.class);
        StandIn.idleUntil(() -> StandIn.texts(result).contains("支付金额:￥421.50"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aPeriodWhosePrepaymentFailsLeavesOnlyTheArrears() {
        MainActivity main = RepairTest.residentWithHouse();
        Activity fees = RepairTest.openModule(main, "物业缴费", MaintenanceFeeActivity.class);
        StandIn.idleUntil(() -> StandIn.texts(fees).contains("¥180.50"));
        ((EditText) fees.findViewById(R.id.user_name_text)).setText("张明");
        RepairTest.clickText(fees, "1栋1单元101室");
        Activity arrears = Robolectric.buildActivity(PayForFeeActivity.class, StandIn.startedForResult(fees)).setup().get();
        StandIn.idleUntil(() -> StandIn.texts(arrears).contains("总计：¥ 180.50"));
        Spinner periods = (Spinner) arrears.findViewById(R.id.sp_choose_time);
        periods.setSelection(2, false);
        StandIn.idleUntil(() -> StandIn.texts(arrears).contains("总计：¥ 421.50"));

        // From here on, the server fails the property module's prepaylistapi call with code 9999.
        server.fail("property", "prepaylistapi", "9999", null, true);
        // Going back to selection 1 asks for a new prepayment list, and with that call failing the
        // total drops back to the arrears alone.
        periods.setSelection(1, false);
        // No new text appears to wait for, so the test waits until the request has been answered.
        StandIn.idleUntilAnswered();
        assertTrue(StandIn.texts(arrears).contains("总计：¥ 180.50"));
        // The prepayment list has no rows, so nothing from the earlier two-month list is left.
        assertEquals(0, ((ListView) arrears.findViewById(R.id.lv_list_prepayment)).getAdapter().getCount());
    }

    @Test
    public void myFeeHistoryShowsTheInvoiceWhichIsSavedAndMailed() throws IOException {
        MainActivity main = RepairTest.residentWithHouse();
        String uid = RepairTest.uid(server);
        // The image is uploaded first, so the seeded invoice has an image to load.
        putImage("bucket/invoice/inv1.png");
        // A paid history entry and its invoice are seeded together, linked by realid and rid inv1.
        RepairTest.seed("{'propertypayhistory':[{'userid':'" + uid + "','realid':'inv1','housename':'1栋1单元101室',"
                + "'ordertime':'2024-11-05 10:20:00','amount':'180.50','paytype':'alipay','status':'1',"
                + "'owedlist':[{'type':'901','content':'2024年10月物业费','cash':'120.50'}]}],"
                + "'invoices':[{'rid':'inv1','invoiceimgurl':'http://127.0.0.1:18765/cdn/invoice/inv1.png','isBill':'0'}]}");

        Activity history = RepairTest.mineItem(main, "我的缴费", MaintenanceFeeHistoryActivity.class);
        StandIn.idleUntil(() -> StandIn.texts(history).contains("¥180.50"));
        RepairTest.clickText(history, "已开票");
        InvoiceActivity invoice = RepairTest.next(history, InvoiceActivity.class);

        ImageView image = (ImageView) invoice.findViewById(R.id.invoice_iv);
        // The wait ends only on a drawable that did not come from resources, which means the
        // downloaded image is showing.
        StandIn.idleUntil(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == -1);
        invoice.findViewById(R.id.invoice_dowlond_bt).performClick();
        StandIn.dialogWith("保存成功");

        invoice.findViewById(R.id.invoice_send_bt).performClick();
        // With no mail on the user, sending fails, and confirming the dialog leads to the profile
        // edit screen.
        StandIn.dialogWith("发送失败").findViewById(R.id.confirm_button).performClick();
        RepairTest.next(invoice, EditInfoActivity.class);

        // The user record is given a mail and seeded back as a one-entry users array, so the
        // second send has somewhere to go.
        JsonObject user = server.records("users").get(0);
        user.addProperty("mail", "zhangming@example.com");
        JsonArray users = new JsonArray();
        users.add(user);
        JsonObject seed = new JsonObject();
        seed.add("users", users);
        StandIn.seed(seed.toString());
        invoice.findViewById(R.id.invoice_send_bt).performClick();
        StandIn.dialogWith("发送成功");
        // The sent-mail record names the user's mail and the invoice rid.
        assertEquals("zhangming@example.com", server.records("invoicemails").get(0).get("mail").getAsString());
        assertEquals("inv1", server.records("invoicemails").get(0).get("rid").getAsString());
    }

    /** The invoice image the tax office issued, put where the stand-in keeps files. */
    private static void putImage(String key) throws IOException {
        // The image is a 60x40 solid blue PNG, so the image view has real bytes to decode.
        Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The upload goes by HTTP PUT to the server's file store under the given key, and any
        // answer other than 200 fails the test.
        HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:18765/oss/" + key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(png.toByteArray());
        }
        assertEquals(HttpURLConnection.HTTP_OK, put.getResponseCode());
        put.disconnect();
    }
}
