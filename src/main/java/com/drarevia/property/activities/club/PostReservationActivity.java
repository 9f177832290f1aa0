/*
 * Shows a confirmation screen for a club booking and submits it. onCreate reads the club id,
 * reservation id, date, display name, selected time slots and membership flag from the launch
 * extras. It merges the slots into one displayed time range and collects their ids, then calls
 * initView, which depends on those fields being set. initView fills the texts, starts the VIP-info
 * request and wires the post button. A successful post returns RESULT_OK with "loading" set to "1"
 * and finishes the screen.
 */
package com.drarevia.property.activities.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.mine.WalletRechargeActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.ClubDataListResponseEntity;
import com.drarevia.property.entities.ClubPostResponseEntity;
import com.drarevia.property.entities.ClubVipInfoResponseEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.ClubIdRequestEntity;
import com.drarevia.property.entities.request.ClubPostRequestEntity;
import com.drarevia.property.entities.request.Times;
import com.drarevia.property.exception.ValidateException;
import com.drarevia.property.models.club.ClubDataModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;
import java.util.List;

public class PostReservationActivity extends XTActionBarActivity {

    private static final String TAG = PostReservationActivity.class.getSimpleName();

    private ClubDataModel mDataModel;

    private TextView mName;
    private TextView mTiem;
    private EditText mUserName;
    private TextView mCardNum;
    private TextView mPostBtn;
    private TextView mToWalletBtn;
    private LinearLayout layoutCardNum;
    private LinearLayout layoutUserName;

    private String rid;
    private String clubId;
    private String dataID;
    private String data, name;

    /**
     * Selected slots passed in by the caller under "times"; the first and last entries bound the
     * displayed range.
     */
    private ArrayList<ClubDataListResponseEntity.ClubDataListTime> times = new ArrayList<ClubDataListResponseEntity.ClubDataListTime>();
    private String time = "";
    private String before = "";
    private String end = "";
    private String[] beforTime, endTime;
    private String[] beforeHour, endHour;
    /**
     * One Times per selected slot, in the order received; sent as the request's timelist.
     */
    private List<Times> timeIDs = new ArrayList<>();

    private UserInfoEntity currentUser;

    /**
     * When true, the wallet-recharge link is hidden.
     */
    private boolean isClubMember;

    public PostReservationActivity() {
        mDataModel = new ClubDataModel();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_club_post_reservation);
        Bundle extras = getIntent().getExtras();
        // Launch extras replace any saved state, so all keys below are read from the intent when
        // it carries extras.
        if (extras != null) {
            savedInstanceState = extras;
        }
        if (savedInstanceState != null) {
            rid = savedInstanceState.getString("rid");
            clubId = savedInstanceState.getString("clubid");
            dataID = savedInstanceState.getString("dataID");
            data = savedInstanceState.getString("data");
            times = savedInstanceState.getParcelableArrayList("times");
            name = savedInstanceState.getString("name");
            isClubMember = savedInstanceState.getBoolean("isClubMember");
        }

        currentUser = DrareViaApplication.getInstance().getCurrentUser();

        // A single slot is shown under its own name, unchanged.
        if (times.size() == 1) {
            time = times.get(0).getTimename();
            Times t = new Times();
            t.setTimeid(times.get(0).getTimeid());
            timeIDs.add(t);
        } else if (times.size() > 1) {
            String time1 = times.get(0).getTimename();
            String time2 = times.get(times.size() - 1).getTimename();
            if (time1.contains("-")) {
                beforTime = time1.split("-");
            }
            if (time2.contains("-")) {
                endTime = time2.split("-");
            }

            before = String.valueOf(beforTime[0]);
            end = String.valueOf(endTime[0]);

            if (before.contains(":")) {
                beforeHour = before.split(":");
            }
            if (end.contains(":")) {
                endHour = end.split(":");
            }

            // Compares the start hours so the earlier start leads. For first "09:00-10:00" and
            // last "11:00-12:00", 9 is not greater than 11, giving "09:00-12:00". For first
            // "14:00-15:00" and last "10:00-11:00", the result is "10:00-15:00".
            if (Integer.valueOf(beforeHour[0]) > Integer.valueOf(endHour[0])) {
                time = endTime[0].concat("-").concat(beforTime[1]);
            } else {
                time = beforTime[0].concat("-").concat(endTime[1]);
            }
            // Every slot id is sent, not only the two that bound the displayed range.
            for (int i = 0; i < times.size(); i++) {
                Times t = new Times();
                t.setTimeid(times.get(i).getTimeid());
                timeIDs.add(t);
            }
        }

        initActionBar();
        initView();
    }

    private void initView() {
        mName = (TextView) findViewById(R.id.name);
        mTiem = (TextView) findViewById(R.id.time);
        mUserName = (EditText) findViewById(R.id.user_name);
        mCardNum = (TextView) findViewById(R.id.card_num);
        mPostBtn = (TextView) findViewById(R.id.post);
        mToWalletBtn = (TextView) findViewById(R.id.tv_to_wallet);
        layoutCardNum = (LinearLayout) findViewById(R.id.layout_card_num);
        layoutUserName = (LinearLayout) findViewById(R.id.layout_user_name);

        // Runs asynchronously; the texts set below do not wait for its answer.
        requestVipInfo();

        mName.setText(name);
        mTiem.setText(data.concat(" ").concat(time));

        mToWalletBtn.setVisibility(isClubMember ? View.GONE : View.VISIBLE);
        mToWalletBtn.setOnClickListener(v -> startActivity(WalletRechargeActivity.class, null));

        // Builds the post from the club id, the reservation id and all collected slot ids; the
        // progress dialog is removed in both callbacks.
        mPostBtn.setOnClickListener(v -> {
            showProgressDialog("请稍等...");
            ClubPostRequestEntity entity = new ClubPostRequestEntity();
            entity.setClubid(clubId);
            entity.setRid(rid);
            entity.setTimelist(timeIDs);

            performRequest(mDataModel.attemptPost(this, entity, new GSonRequest.Callback<ClubPostResponseEntity>() {

                @Override
                public void onResponse(ClubPostResponseEntity response) {
                    removeProgressDialog();
                    String message = response.getMessage();

                    // Only confirming the alert returns the result to the caller and closes this
                    // screen.
                    showAlertDialog("提示", message, "确定", (dialog) -> {
                        dialog.dismiss();
                        Intent data = new Intent();
                        data.putExtra("loading", "1");
                        setResult(RESULT_OK, data);
                        finish();
                    });

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    removeProgressDialog();
                    if (error instanceof ValidateException) {
                        // Error code "2001" opens wallet recharge, and the error message is still
                        // shown afterwards.
                        if ("2001".equals(((ValidateException) error).getCode())) {
                            startActivity(WalletRechargeActivity.class, null);
                        }
                    }
                    showErrorMsg(error);
                }
            }));
        });
    }

    /**
     * Fetches the member status for clubId and, for VIP members, fills the card-number and name
     * rows.
     */
    private void requestVipInfo() {
        ClubIdRequestEntity entity = new ClubIdRequestEntity();
        entity.setClubid(clubId);

        performRequest(mDataModel.attemptClubVipInfo(this, entity, new GSonRequest.Callback<ClubVipInfoResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError e) {
                showErrorMsg(e);
            }

            @Override
            public void onResponse(ClubVipInfoResponseEntity entity) {
                // Only isvip "1" reveals the card and name rows; otherwise they keep the
                // visibility set by the layout.
                if ("1".equals(entity.getIsvip())) {
                    layoutCardNum.setVisibility(View.VISIBLE);
                    layoutUserName.setVisibility(View.VISIBLE);

                    mCardNum.setText(String.format("NO.%s", entity.getCardno()));
                    mUserName.setText(entity.getName());
                    // Places the cursor after the prefilled name.
                    mUserName.setSelection(entity.getName().length());
                    mUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Consumes the Enter key so the field does not act on it; other editor
                            // actions pass through.
                            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        }));

    }

    private void initActionBar() {
        getXTActionBar().setTitleText("预订");
    }
}
