/*
 * Shows a place's name, address and coordinate text from the intent extras. A button builds a geo:
 * URI from the coordinates and hands it to whatever app handles it. Missing coordinates and a
 * missing map app are both reported with a toast instead of a crash.
 */
package com.drarevia.property.activities.convenience;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;

/**
 * 位置页：显示地点名称、地址和坐标，按钮把 geo: 地址交给系统中的地图应用。
 * extras: "latLng"（"纬度,经度"）、"name"、"address"。
 */
public class BaiduMapActivity extends XTActionBarActivity {
    private static final String TAG = BaiduMapActivity.class.getSimpleName();

    private String latLng;
    private String name;
    private String address;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_map_location);
        latLng = getIntent().getStringExtra("latLng");
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");

        getXTActionBar().setTitleText("位置");

        ((TextView) findViewById(R.id.map_name_text)).setText(name);
        ((TextView) findViewById(R.id.map_address_text)).setText(address);
        ((TextView) findViewById(R.id.map_latlng_text)).setText(latLng);
        findViewById(R.id.map_open_btn).setOnClickListener(v -> openMap());
    }

    /**
     * geo:纬度,经度?q=纬度,经度(名称)
     */
    private void openMap() {
        if (TextUtils.isEmpty(latLng)) {
            showToast("没有相关地址，请电话咨询！", Toast.LENGTH_LONG);
            return;
        }
        // Spaces are removed so the coordinates fit in a URI. For example, "12.5, 45.25" becomes
        // "12.5,45.25".
        String point = latLng.replace(" ", "");
        // The name is URI-encoded inside parentheses. For example, a name "A B" yields "(A%20B)",
        // and an empty name adds no label.
        String label = TextUtils.isEmpty(name) ? "" : "(" + Uri.encode(name) + ")";
        // Continuing the example, the URI is "geo:12.5,45.25?q=12.5,45.25(A%20B)".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + label));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("未找到地图应用", Toast.LENGTH_SHORT);
        }
    }
}
