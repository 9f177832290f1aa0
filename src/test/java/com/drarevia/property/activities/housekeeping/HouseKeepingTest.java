package com.drarevia.property.activities.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Housekeeping (home module 居家服务): booking a service, paying for it, managing my services. */
@RunWith(RobolectricTestRunner.class)
public class HouseKeepingTest {
    private static final String PHONE = "13800000051";
    private static final String PASSWORD = "abc123";

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.fresh();
        // the login screen asks for these first
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        StandIn.register(PHONE, PASSWORD);
    }

    /** Waits for the row (of a RecyclerView or a list) showing this text and clicks it. */
    private static void clickRow(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.viewWithText(root, text) != null);
        View row = StandIn.viewWithText(root, text);
        while (!(row.getParent() instanceof RecyclerView) && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aServiceChosenByTypeAndShopIsBookedAndItsHeldOrderOpensThePayScreen() {
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        StandIn.bindHouse(main, "A010100001");
        StandIn.openModule(main, "居家服务");
        Activity home = StandIn.next(main);
        StandIn.idleUntil(() -> StandIn.texts(home).containsAll(java.util.Arrays.asList("清洁保洁", "居家养护", "家居养护")));

        clickRow(home, "清洁保洁");
        StandIn.idleUntil(() -> !StandIn.texts(home).contains("家居养护"));
        clickRow(home, "深度保洁");
        Activity shops = StandIn.next(home);
        StandIn.idleUntil(() -> StandIn.texts(shops).contains("油烟机滤网清洗"));
        clickRow(shops, "新居深度清洁");
        Activity detail = StandIn.next(shops);
        StandIn.idleUntil(() -> StandIn.texts(detail).contains("打扫得很干净，师傅很细心。"));
        assertEquals("评价1", text(detail, R.id.comments_num));
        assertEquals("新客九折", text(detail, R.id.discount_desc));

        detail.findViewById(R.id.order_bottom).performClick();
        Activity form = StandIn.next(detail);
        StandIn.idleUntil(() -> "89.5".equals(text(form, R.id.depth_area)));
        assertEquals("￥537.00", text(form, R.id.little_money));
        assertEquals("￥483.30", text(form, R.id.all_money_text));
        ((EditText) form.findViewById(R.id.user_name_text)).setText("李先生");
        form.findViewById(R.id.afternoon_image).performClick();
        form.findViewById(R.id.pay_for).performClick();

        StandIn.idleUntil(form::isFinishing);
        Activity pay = StandIn.next(form);
        assertTrue(pay.getClass().getName(), pay instanceof HouseKeepingPayActivity);
        assertEquals("1栋1单元101室", text(pay, R.id.user_house_text));
        assertEquals("¥537.00", text(pay, R.id.little_money));
        assertEquals("¥483.30", text(pay, R.id.all_money_text));
        JsonObject order = server.records("householdorders").get(0);
        assertEquals("hs3", order.get("serviceid").getAsString());
        assertEquals("pm", order.get("amorpm").getAsString());
        assertEquals("01", order.get("paystatus").getAsString());
    }
}
