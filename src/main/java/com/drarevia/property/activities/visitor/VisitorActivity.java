/*
 * Builds a visitor registration form for the current user's houses and submits it to the server to
 * get a visitor code. The house, visit reason and visit time are each chosen in
 * VisitorSelectionActivity, which is opened with a "type" extra and a request code.
 * onActivityResult copies the returned values into fields and views. On submit, validator checks
 * the name, the reason and the time in that order, then attemptPostData posts the form through
 * VisitorDataModel and, on success, opens VisitorShareActivity with the returned code, content,
 * rid and url. The houseId, houseName, sex, date, hour and minute fields carry the choices from
 * selection to submission.
 */
package com.drarevia.property.activities.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.VisitorGetTowEntity;
import com.drarevia.property.entities.request.VisitorGetTowRequestEntity;
import com.drarevia.property.models.visitor.VisitorDataModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VisitorActivity extends XTActionBarActivity implements View.OnClickListener, Drillable {

    private static final String TAG = VisitorActivity.class.getSimpleName();

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * UI
     */
    private EditText mVisName;
    private TextView mHouseName;
    private TextView mCheckMen;
    private TextView mCheckWom;
    private TextView mVisitingReason;
    private TextView mVisitingTime;
    private TextView mGetTwo;
    /**
     * Data
     */
    private boolean mPostStatus = false;
    /**
     * Request codes that let onActivityResult tell apart the three selections, which all open the
     * same activity.
     */
    private static final int HOUSE_NAME = 0;
    private static final int VISITING_REASON = 1;
    private static final int VISITING_TIME = 2;
    private List<UserInfoEntity.Houses> houses = new ArrayList<>();
    private String houseName;
    private String houseId;
    private String sex = "male";
    /**
     * These three hold the raw values of the last time pick and are sent to the server as they
     * are. A pick rejected for being in the past still overwrites them, but it clears the time
     * view, so validator blocks submission until a valid time is chosen.
     */
    private String date = "";
    private String hour = "";
    private String minute = "";
    private UserInfoEntity userInfoEntity;
    private VisitorDataModel mDataModel = new VisitorDataModel();

    @Override
    public Intent makeDrillIntent(String rid, String source) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_visitor);
        // getCurrentUser must return a user with a houses list here. With no houses, houseId and
        // houseName stay null, and null is what gets posted and shown.
        userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();
        houses = userInfoEntity.getHouses();
        if (houses.size() != 0) {
            houseId = houses.get(0).getHouseid();
            houseName = houses.get(0).getHousename();
        }
        initActionBar();
        initView();
        uiAction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_name:
                // With one house the row does nothing, and the first house picked in onCreate is
                // kept.
                if (houses.size() > 1) {
                    Intent houseIntent = new Intent(VisitorActivity.this
                            , VisitorSelectionActivity.class);
                    houseIntent.putExtra("type", "house");
                    startActivityForResult(houseIntent, HOUSE_NAME);
                }
                break;
            case R.id.visiting_reason:
                Intent reasonIntent = new Intent(VisitorActivity.this,
                        VisitorSelectionActivity.class);
                reasonIntent.putExtra("type", "reason");
                startActivityForResult(reasonIntent, VISITING_REASON);
                break;
            case R.id.visiting_time:
                Intent timeIntent = new Intent(VisitorActivity.this
                        , VisitorSelectionActivity.class);
                timeIntent.putExtra("type", "time");
                startActivityForResult(timeIntent, VISITING_TIME);
                break;
            case R.id.man:
                // Each sex option switches both icons, so exactly one of them shows as checked.
                sex = "male";
                mCheckMen.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .ic_visitor_boy_check, 0, 0, 0);
                mCheckWom.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .ic_visitor_girl_oncheck, 0, 0, 0);
                break;
            case R.id.women:
                sex = "female";
                mCheckMen.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .ic_visitor_boy_oncheck, 0, 0, 0);
                mCheckWom.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .ic_visitor_girl_check, 0, 0, 0);
                break;
            case R.id.get_tow:
                validator();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned intent is applied. A selection that returns
        // no data leaves the form unchanged.
        if (requestCode == HOUSE_NAME) {
            if (data != null) {
                houseName = data.getStringExtra("houseName");
                houseId = data.getStringExtra("houseId");
                mHouseName.setText(houseName);
            }
        } else if (requestCode == VISITING_REASON) {
            if (data != null) {
                String reason = data.getStringExtra("reasonType");
                mVisitingReason.setText(reason);
            }
        } else if (requestCode == VISITING_TIME) {
            if (data != null) {
                // A pick for today is compared with the current wall-clock hour and minute. For
                // example, at 14:30 a pick of 14:20 has the same hour and an earlier minute, so it
                // is rejected and the view is cleared. A pick of 14:30 is accepted, and 15:05 is
                // accepted on the hour test alone.
                Calendar calendar = Calendar.getInstance();
                int curHour = calendar.get(Calendar.HOUR_OF_DAY);
                int curMinute = calendar.get(Calendar.MINUTE);
                date = data.getStringExtra("date");
                hour = data.getStringExtra("hour");
                minute = data.getStringExtra("minute");
                // Integer.parseInt throws NumberFormatException if the hour or minute extra is
                // missing or not numeric.
                int selHour = Integer.parseInt(hour);
                int selMinute = Integer.parseInt(minute);
                if ("today".equals(date)) {
                    if (selHour < curHour) {
                        Toast.makeText(VisitorActivity.this, "请选择大于当前时间的到访时间",
                                Toast.LENGTH_SHORT).show();
                        mVisitingTime.setText("");
                    } else if (selHour == curHour) {
                        if (selMinute < curMinute) {
                            Toast.makeText(VisitorActivity.this, "请选择大于当前时间的到访时间",
                                    Toast.LENGTH_SHORT).show();
                            mVisitingTime.setText("");
                        } else {
                            mVisitingTime.setText("今天" + hour + "时" + minute + "分");
                        }
                    } else {
                        mVisitingTime.setText("今天" + hour + "时" + minute + "分");
                    }
                } else {
                    mVisitingTime.setText("明天" + hour + "时" + minute + "分");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the first empty field, in the order name, reason, time, gets an error and the focus.
     * The errors from the previous attempt are cleared first, so fixed fields do not keep a stale
     * message.
     */
    private void validator() {
        // Reset errors.
        mVisName.setError(null);
        mVisitingReason.setError(null);
        mVisitingTime.setError(null);

        // Store values at the time of the submit attempt.
        String visitor = mVisName.getText().toString();
        String visitingReason = mVisitingReason.getText().toString();
        String visTime = mVisitingTime.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(visitor)) {
            mVisName.setError("请填写来访人姓名");
            focusView = mVisName;
            cancel = true;
        } else if (TextUtils.isEmpty(visitingReason)) {
            mVisitingReason.setError("请选择访客到访事由");
            focusView = mVisitingReason;
            cancel = true;
        } else if (TextUtils.isEmpty(visTime)) {
            mVisitingTime.setError("请选择到访时间");
            focusView = mVisitingTime;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            if (!mPostStatus) {
                attemptPostData();
            }
        }
    }

    /**
     * 提交来访人
     */
    private void attemptPostData() {

        // The dialog is removed in both the error and the success callback, so it never outlives
        // the request.
        showProgressDialog("请稍等...");

        VisitorGetTowRequestEntity entity = new VisitorGetTowRequestEntity();
        entity.setName(mVisName.getText().toString());
        // houseId is the first house from onCreate unless a different one was picked. It must stay
        // in step with houseName, which is passed on to the share screen.
        entity.setEstateid(houseId);
        entity.setSex(sex);
        // The reason is posted as the displayed text returned by the selection screen, not as a
        // separate code.
        entity.setVisitreason(mVisitingReason.getText().toString());
        entity.setDate(date);
        entity.setHour(hour);
        entity.setMinute(minute);
        performRequest(mDataModel.attemptTwoApi(this, entity, new GSonRequest
                .Callback<VisitorGetTowEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(VisitorGetTowEntity response) {
                removeProgressDialog();
                // A null response only closes the dialog, and the user stays on the form.
                if (response != null) {
                    Intent intent = new Intent(VisitorActivity.this, VisitorShareActivity.class);
                    intent.putExtra("code", response.getVisitcode());
                    // The name and reason are read from the views when the response arrives, not
                    // from values saved when the form was submitted.
                    intent.putExtra("name", mVisName.getText().toString());
                    intent.putExtra("sex", sex);
                    intent.putExtra("house", houseName);
                    intent.putExtra("time", "");
                    intent.putExtra("reason", mVisitingReason.getText().toString());
                    intent.putExtra("content", response.getContent());
                    intent.putExtra("rid", response.getRid());
                    intent.putExtra("url", response.getUrl());
                    intent.putExtra("type", "");
                    startActivity(intent);
                }
            }
        }));
    }

    private void uiAction() {
        // Shows the male icon as checked to match the default sex value.
        mCheckMen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visitor_boy_check, 0, 0,
                0);
        // Shows the default house chosen in onCreate before any selection is made.
        mHouseName.setText(houseName);
        mHouseName.setOnClickListener(this);
        mCheckMen.setOnClickListener(this);
        mCheckWom.setOnClickListener(this);
        mVisitingReason.setOnClickListener(this);
        mVisitingTime.setOnClickListener(this);
        mGetTwo.setOnClickListener(this);
    }

    private void initView() {
        mVisName = (EditText) findViewById(R.id.visitor_name);
        mHouseName = (TextView) findViewById(R.id.house_name);
        mCheckMen = (TextView) findViewById(R.id.man);
        mCheckWom = (TextView) findViewById(R.id.women);
        mVisitingReason = (TextView) findViewById(R.id.visiting_reason);
        mVisitingTime = (TextView) findViewById(R.id.visiting_time);
        mGetTwo = (TextView) findViewById(R.id.get_tow);

        mVisName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Swallow the enter key; IME actions arrive without a key event
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initActionBar() {
        // Adds a history icon to the right of the action bar that opens VisitorHistoryActivity.
        getXTActionBar().setTitleText("访客");
        ImageView view = new ImageView(this);
        view.setImageResource(R.drawable.ic_history);
        getXTActionBar().addRightView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisitorActivity.this, VisitorHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

}
