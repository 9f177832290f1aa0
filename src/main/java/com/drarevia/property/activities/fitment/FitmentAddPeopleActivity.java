/*
 * Adds a person to the application identified by the "rid" extra. Name and phone are typed in, and
 * a start date is picked from a date-only wheel dialog that writes into a TextView. The submit
 * button checks name and phone, then sends them with the start-date text and today's date through
 * FitmentDataModel. Success shows a toast and closes the screen; failure closes the loading view
 * and shows the error, leaving the form filled for another try.
 */
package com.drarevia.property.activities.fitment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.FitmentAddPeoplesEntity;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.network.GSonRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FitmentAddPeopleActivity extends XTActionBarActivity implements View.OnClickListener {
    public static final String TAG = "FitmentAddPeopleActivity";

    private EditText mFitmentAddNameTv;
    private EditText mFitmentLinkPhone;
    private TextView mFitmentSelectStartTimeTv;
    private Button mFitmentKnowBt;
    private FitmentDataModel mDataModel = new FitmentDataModel();
    private String complaintNum;
    private String rid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_fitment_add_people);
        // Read once here and sent with the request. getStringExtra yields null if the launcher put
        // no "rid".
        rid = getIntent().getStringExtra("rid");
        initView();
    }


    private void initData(String name, String phone, String time) {
        onShowLoadingView();
        Date date = new Date();
        // Today's date, formatted like the picked date (four-digit year, two-digit month and day,
        // separated by hyphens), is sent alongside it.
        String time2 = getTime(date, "yyyy-MM-dd");

        // The start time is whatever text the start-time view holds at submit; only name and phone
        // are checked in onClick.
        Request request = mDataModel.decorateaddpeopleapi(this, rid, name, phone, time, time2, new GSonRequest.Callback<FitmentAddPeoplesEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(FitmentAddPeoplesEntity response) {
                onLoadingComplete();
                Toast.makeText(FitmentAddPeopleActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                // Finishing returns to the launching screen. FitmentAddPeopleFragment, which
                // starts this activity, reloads its list in onResume, so the new person appears
                // there.
                finish();
            }
        });
        performRequest(request);
    }

    public void selectTime(TextView textView) {

        // Selecting a date overwrites the given view's text with the date in yyyy-MM-dd form.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                textView.setText(getTime(date, "yyyy-MM-dd"));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.red_F94F56))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.red_F94F56))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();


    }

    private String getTime(Date date, String pattern) {
        // A new formatter per call uses the device's default locale and is never shared between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fitment_select_start_time_tv:
                selectTime(mFitmentSelectStartTimeTv);
                break;
            case R.id.fitment_know_bt:
                // Name is checked first, so with both fields empty only the name prompt appears.
                // Text of spaces passes, since only zero length counts as empty.
                if (TextUtils.isEmpty(mFitmentAddNameTv.getText().toString())) {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(mFitmentLinkPhone.getText().toString())) {
                    Toast.makeText(this, "请输入电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                initData(mFitmentAddNameTv.getText().toString(), mFitmentLinkPhone.getText().toString(),
                        mFitmentSelectStartTimeTv.getText().toString());
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        getXTActionBar().setTitleText("新增人员");
        mFitmentAddNameTv = (EditText) findViewById(R.id.fitment_add_name_tv);
        mFitmentLinkPhone = (EditText) findViewById(R.id.fitment_link_phone);
        mFitmentSelectStartTimeTv = (TextView) findViewById(R.id.fitment_select_start_time_tv);


        mFitmentKnowBt = (Button) findViewById(R.id.fitment_know_bt);
        // Both clickable views share this activity's onClick, which dispatches on the view id.
        mFitmentKnowBt.setOnClickListener(this);
        mFitmentSelectStartTimeTv.setOnClickListener(this);
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
