/*
 * Lets the user pick one value: a house, a visit reason, or a visit date and time. It hands that
 * value back to the caller through setResult and then finishes. The "type" intent extra decides
 * which of the three panels initView shows. onCreate builds the house list before initView because
 * the adapter is constructed over that list. uiAction then wires the list and buttons, so it must
 * run after initView. Each confirm path puts its own extras on the result: houseName/houseId,
 * reasonType, or date/hour/minute.
 */
package com.drarevia.property.activities.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.UserInfoEntity.Houses;
import com.drarevia.property.views.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements OnClickListener so one onClick handles the close button, the four reason options and
 * both confirm buttons.
 */
public class VisitorSelectionActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = VisitorSelectionActivity.class.getSimpleName();

    /**
     * Read from the "type" extra. "house", "reason" and "time" each select a panel, and any other
     * value, including null, gets the house panel.
     */
    private String type = "";
    /**
     * Optional "house_id" extra. When it is non-empty and type is not "house", the list shows just
     * that one house.
     */
    private String house_id = "";
    /**
     * Scratch name for the house_id lookup in onCreate; it stays "" if no owned house matches.
     */
    private String house_name = "";
    /**
     * Preset to the first list entry in onCreate and overwritten on item tap; it stays null when
     * the list is empty.
     */
    private String houseId;
    private String houseName;
    UserInfoEntity.Houses house;
    /**
     * Starts as an empty list so the non-"house" branches can add to it; in the "house" branch it
     * is replaced by the user's own house list.
     */
    private List<UserInfoEntity.Houses> houses = new ArrayList<>();
    // 房号
    private TextView mTitle;
    private TextView mClosed; // 关闭
    private ListView mHouseList;
    private RelativeLayout mHouseLayout;

    // 原因
    private LinearLayout mReasonLayout;
    private TextView mFriend; // 朋友，显示文字
    private TextView mRelative; // 亲戚
    private TextView mDelivery; // 送货
    private TextView mOther; // 其他
    /**
     * Holds the tapped option's label text. It stays null until a reason is tapped, and the reason
     * confirm button checks for that.
     */
    private String ReasonText; // 原因类型
    private TextView mReasonOK;

    // 时间
    private RelativeLayout mTimeLayout;
    private WheelView mWheelView;
    private WheelView mHourWheelView;
    private WheelView mMinutesWheelView;
    private TextView mTimeOK;

    private HouseAdapter mHouseAdapter;
    private UserInfoEntity userInfoEntity;

    private RelativeLayout mTitleLayout;

    //判断时间
    private String date = "today";
    /**
     * Starts at "12", which is HOURS[12], and 12 is also the index passed to setSeletion on the
     * hour wheel.
     */
    private String hours = "12";
    private String minutes = "00";

    /**
     * Two day labels. The date listener maps wheel indices to "today"/"tomorrow" instead of
     * returning these texts.
     */
    private static final String[] DAYS = new String[]{"今天", "明天"};
    private static final String[] HOURS = new String[]{
            "00", "01", "02", "03", "04", "05", "06",
            "07", "08", "09", "10", "11", "12",
            "13", "14", "15", "16", "17", "18", "19",
            "20", "21", "22", "23"
    };

    /**
     * Minutes come in ten-minute steps, so the returned "minute" extra is always one of these six
     * strings.
     */
    private static final String[] MINUTES = new String[]{
            "00", "10", "20", "30", "40", "50"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_selection);
        // Every house listed comes from this user's house list, whichever branch below runs.
        userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();
        type = getIntent().getStringExtra("type");
        house_id = getIntent().getStringExtra("house_id");

        // In "house" mode every house the user has is listed, across communities.
        if ("house".equals(type)) {
            houses = userInfoEntity.getHouses();
        } else {
            // With an explicit house_id the list holds one entry: that id plus the name of the
            // matching owned house, found by a linear scan. Example: house_id "A" with no owned
            // house "A" yields one entry with id "A" and name "".
            if (house_id != null && house_id.length() > 0) {
                // This local shadows the house field; the field is only set by the list click
                // listener.
                Houses house = new Houses();
                for (int i = 0; i < userInfoEntity.getHouses().size(); i++) {
                    if (userInfoEntity.getHouses().get(i).getHouseid().equals(house_id)) {
                        house_name = userInfoEntity.getHouses().get(i).getHousename();
                        break;
                    }
                }
                house.setHouseid(house_id);
                house.setHousename(house_name);
                houses.add(house);
            } else {
                // Without house_id, only houses whose community id equals the current community's
                // id are copied, into new Houses objects that carry just id and name.
                CommunityToken communityToken = DrareViaApplication.getInstance().getCurrentCommunity();
                for (int i = 0; i < userInfoEntity.getHouses().size(); i++) {
                    if (communityToken.getCommunityId().equals(userInfoEntity.getHouses().get(i).getCommunityid())) {
                        Houses house = new Houses();
                        house.setHouseid(userInfoEntity.getHouses().get(i).getHouseid());
                        house.setHousename(userInfoEntity.getHouses().get(i).getHousename());
                        houses.add(house);
                    }
                }
            }
        }
        // On an empty list houseId and houseName stay null.
        if (houses.size() != 0) {
            houseId = houses.get(0).getHouseid();
            houseName = houses.get(0).getHousename();
        }
        initView();
        uiAction();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;
            // Each reason case stores its own label and gives only the tapped option the selected
            // checkbox drawable, so the four behave as a single-choice group. Tapping the same
            // option again keeps it selected.
            case R.id.friend: // 朋友
                ReasonText = mFriend.getText().toString();
                mFriend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_selected_integral, 0, 0, 0);
                mRelative.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_normal_integral, 0, 0, 0);
                mDelivery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_normal_integral, 0, 0, 0);
                mOther.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_normal_integral, 0, 0, 0);
                break;
            case R.id.relative:
                ReasonText = mRelative.getText().toString();
                mFriend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_normal_integral, 0, 0, 0);
                mRelative.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_selected_integral, 0, 0, 0);
                mDelivery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_normal_integral, 0, 0, 0);
                mOther.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_normal_integral, 0, 0, 0);
                break;
            case R.id.delivery:
                ReasonText = mDelivery.getText().toString();
                mFriend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_normal_integral, 0, 0, 0);
                mRelative.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_normal_integral, 0, 0, 0);
                mDelivery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_selected_integral, 0, 0, 0);
                mOther.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_normal_integral, 0, 0, 0);
                break;
            case R.id.other:
                ReasonText = mOther.getText().toString();
                mFriend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_normal_integral, 0, 0, 0);
                mRelative.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_normal_integral, 0, 0, 0);
                mDelivery.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_normal_integral, 0, 0, 0);
                mOther.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_selected_integral, 0, 0, 0);
                break;
            case R.id.yes:
                // Confirming before any reason was tapped only shows a toast and keeps the
                // activity open.
                if (ReasonText != null && !"".equals(ReasonText)) {
                    intent = new Intent();
                    intent.putExtra("reasonType", ReasonText);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(this, "去选择来访原因", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ok: // 时间确认按钮
                // date, hours and minutes start as "today", "12" and "00", so confirming without
                // touching the wheels returns today at 12:00.
                if ("".equals(date)) {
                    Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
                } else if ("".equals(hours)) {
                    Toast.makeText(this, "请选择时间段", Toast.LENGTH_SHORT).show();
                } else if ("".equals(minutes)) {
                    Toast.makeText(this, "请选择时间段", Toast.LENGTH_SHORT).show();
                } else {
                    // The extras carry the raw strings; a visit tomorrow at 09:30 returns
                    // "tomorrow", "09" and "30".
                    intent = new Intent();
                    intent.putExtra("date", date);
                    intent.putExtra("hour", hours);
                    intent.putExtra("minute", minutes);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    private void uiAction() {
        mHouseList.setAdapter(mHouseAdapter);
        // Tapping a house returns it at once; this panel has no separate confirm step.
        mHouseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's Houses entry, so the cast matches what
                // HouseAdapter holds.
                house = (Houses) parent.getItemAtPosition(position);
                if (house != null) {
                    houseName = house.getHousename();
                    houseId = house.getHouseid();
                    Intent intent = new Intent();
                    intent.putExtra("houseName", houseName);
                    intent.putExtra("houseId", houseId);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        // Both confirm buttons share onClick, and their ids (yes, ok) decide which result is
        // built.
        mClosed.setOnClickListener(this);
        mFriend.setOnClickListener(this);
        mRelative.setOnClickListener(this);
        mDelivery.setOnClickListener(this);
        mOther.setOnClickListener(this);
        mReasonOK.setOnClickListener(this);
        mTimeOK.setOnClickListener(this);
    }

    private void initView() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mTitle = (TextView) findViewById(R.id.edit_input);
        mClosed = (TextView) findViewById(R.id.close_btn);
        mHouseList = (ListView) findViewById(R.id.house_listView);
        mHouseLayout = (RelativeLayout) findViewById(R.id.house_layout);
        mHouseList.setDividerHeight(0);

        mReasonLayout = (LinearLayout) findViewById(R.id.reason_layout);
        mFriend = (TextView) findViewById(R.id.friend);
        mRelative = (TextView) findViewById(R.id.relative);
        mDelivery = (TextView) findViewById(R.id.delivery);
        mOther = (TextView) findViewById(R.id.other);

        mReasonOK = (TextView) findViewById(R.id.yes);

        mTimeLayout = (RelativeLayout) findViewById(R.id.time_layout);
        mWheelView = (WheelView) findViewById(R.id.wheelView);
        mHourWheelView = (WheelView) findViewById(R.id.wheelViewHour);
        mMinutesWheelView = (WheelView) findViewById(R.id.wheelViewMinutes);
        mTimeOK = (TextView) findViewById(R.id.ok);

        // The adapter wraps the houses list built in onCreate, which is why onCreate fills that
        // list before calling initView.
        mHouseAdapter = new HouseAdapter(this, R.layout.view_maintenance_fee_house_list_item, houses);

        //设置时间
        mWheelView.setOffset(1);
        mWheelView.setItems(Arrays.asList(DAYS));

        // Until the user scrolls a wheel its listener does not fire, so the field default is what
        // gets returned.
        mWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                // Index 1 is taken as the first day label and 2 as the second. Any other index
                // leaves date unchanged.
                if (selectedIndex == 1) {
                    date = "today";
                } else if (selectedIndex == 2) {
                    date = "tomorrow";
                }

            }
        });

        mHourWheelView.setOffset(1);
        mHourWheelView.setSeletion(12);
        mHourWheelView.setItems(Arrays.asList(HOURS));
        mHourWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                // The hour is stored as the wheel's item text, such as "07", not as an index.
                hours = item;
            }
        });

        mMinutesWheelView.setOffset(1);
        mMinutesWheelView.setItems(Arrays.asList(MINUTES));
        mMinutesWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                // Like hours, minutes keeps the text of the selected MINUTES entry.
                minutes = item;
            }
        });

        // Only one of the three panels is visible at a time, and the title text and background
        // follow the chosen panel.
        if ("house".equals(type)) {
            mHouseLayout.setVisibility(View.VISIBLE);
            mReasonLayout.setVisibility(View.GONE);
            mTimeLayout.setVisibility(View.GONE);
            mTitleLayout.setBackgroundResource(R.drawable.ic_visitor_house_title_bg);
            mTitle.setText("请选择房号");
        } else if ("reason".equals(type)) {
            mHouseLayout.setVisibility(View.GONE);
            mReasonLayout.setVisibility(View.VISIBLE);
            mTimeLayout.setVisibility(View.GONE);
            mTitleLayout.setBackgroundResource(R.drawable.ic_visitor_reason_title_bg);
            mTitle.setText("请选择原因");
        } else if ("time".equals(type)) {
            mHouseLayout.setVisibility(View.GONE);
            mReasonLayout.setVisibility(View.GONE);
            mTimeLayout.setVisibility(View.VISIBLE);
            mTitleLayout.setBackgroundResource(R.drawable.ic_visitor_time_title_bg);
            mTitle.setText("请选择时间");
        } else {
            // An unknown or missing type falls back to the house panel. In that case houses was
            // built by the non-"house" branch of onCreate, so it holds the house_id entry or the
            // community-filtered houses.
            mHouseLayout.setVisibility(View.VISIBLE);
            mReasonLayout.setVisibility(View.GONE);
            mTimeLayout.setVisibility(View.GONE);
            mTitleLayout.setBackgroundResource(R.drawable.ic_visitor_house_title_bg);
            mTitle.setText("请选择房号");
        }
    }

    /**
     * Renders each Houses entry as its name and reuses recycled rows through a ViewHolder kept in
     * the row tag.
     */
    private static class HouseAdapter extends ArrayAdapter<Houses> {
        private LayoutInflater inflater;
        private int res;

        public HouseAdapter(Context context, int resource, List<Houses> objects) {
            super(context, resource, objects);
            inflater = LayoutInflater.from(context);
            res = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent. The holder caches the name TextView so recycled rows
                // skip findViewById.
                convertView = inflater.inflate(res, null);
                holder.name = (TextView) convertView.findViewById(R.id.user_id);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            Houses house = getItem(position);
            // A null entry leaves the recycled row's previous text in place.
            if (house != null) {
                holder.name.setText(house.getHousename());
            }
            return convertView;
        }

        private static class ViewHolder {
            TextView name;
        }
    }
}
