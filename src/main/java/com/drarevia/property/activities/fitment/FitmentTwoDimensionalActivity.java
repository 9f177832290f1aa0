/*
 * Shows the QR code for the record identified by rid and lets the user change its effective date,
 * void it, or submit it. onCreate binds the views and requests the record. The response sets the
 * status label, the start and effective times and the name, then draws the QR code. Tapping the
 * effective time opens a date picker that rewrites that text. Both action buttons send the current
 * text with a status through subVoid, which closes the page on success.
 */
package com.drarevia.property.activities.fitment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.zxing.WriterException;
import com.drarevia.property.R;
import com.drarevia.property.activities.visitor.EncodingHandler;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.FitmentSubTwoDimensionalEntity;
import com.drarevia.property.entities.FitmentTwoDimensionalEntity;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.network.GSonRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 二维码  Activity
 */

public class FitmentTwoDimensionalActivity extends XTActionBarActivity implements View.OnClickListener {

    public static final String TAG = "FitmentTwoDimensionalActivity";
    private ImageView mFitmentAvatarIv, mMyCode;
    private TextView mFitmentTwodimensionalTypeTv, mFitmentStartTimeTv, mFitmentEffectiveTimeTv, mFitmentNameTv;
    private Button mFitmentBt, mFitmentKnowBt;
    private String rid;
    private Bitmap myCodeBitmap, otherCodeBitmap;
    private FitmentDataModel mDataModel = new FitmentDataModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_fitment_two_dimensional_code);
        rid = getIntent().getStringExtra("rid");
        initView();
        initData();
    }

    private void initData() {
        onShowLoadingView();
        performRequest(mDataModel.decorategetpeopleapi(this, rid, new GSonRequest.Callback<FitmentTwoDimensionalEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(FitmentTwoDimensionalEntity response) {
                onLoadingComplete();
                // Status "0" shows the voided label in yellow and "1" the normal label in blue;
                // any other value leaves the label's existing text and colour.
                switch (response.getStatus()) {
                    case "0":
                        mFitmentTwodimensionalTypeTv.setText("作废");
                        mFitmentTwodimensionalTypeTv.setTextColor(getResources().getColor(R.color.yellow_FFA727));
                        break;
                    case "1":
                        mFitmentTwodimensionalTypeTv.setText("正常");
                        mFitmentTwodimensionalTypeTv.setTextColor(getResources().getColor(R.color.blue_06B4FD));
                        break;
                    default:
                        break;
                }
                mFitmentStartTimeTv.setText("生成时间：" + response.getStarttime());
                // Stored without a prefix, unlike the start time: subVoid sends this text back,
                // trimmed, as the effective time, so any prefix would be sent as well.
                mFitmentEffectiveTimeTv.setText(response.getEndtime());
                mFitmentNameTv.setText(response.getName());
                // The code is drawn only when the response holds non-empty code text.
                showCode(response.getQrcode(), mMyCode);
            }
        }));
    }

    //作废 / 提交
    private void subVoid(boolean status) {
        // Both buttons send rid, the trimmed effective-time text and the pass's new status: "0"
        // (void) for the void button, "1" (valid) for submit. The page closes after success.
        onShowLoadingView();
        performRequest(mDataModel.decorategeteditpeopleapi(this, rid, mFitmentEffectiveTimeTv.getText().toString().trim(), status ? "0" : "1", new GSonRequest.Callback<FitmentSubTwoDimensionalEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(FitmentSubTwoDimensionalEntity response) {
                onLoadingComplete();
                // Status true means the void button. The toast uses the application context, so it
                // stays visible after finish closes this activity.
                if (status) {
                    Toast.makeText(getApplicationContext(), "作废成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        }));
    }

    /**
     * setType keeps only the year, month and day wheels, matching the yyyy-MM-dd pattern, so the
     * chosen date fills the view as a four-digit year, a two-digit month and a two-digit day. The
     * picker cannot be dismissed by tapping outside it, and its wheels wrap around.
     */
    public void selectTime(final TextView textView) {
        TimePickerView sevenPickerView = new TimePickerBuilder(FitmentTwoDimensionalActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                textView.setText(getTime(date, "yyyy-MM-dd"));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.red_E24D53))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.red_E24D53))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否需要弹出样式
                .build();
        sevenPickerView.show();
    }

    private String getTime(Date date, String dataType) {
        // A new formatter is made on each call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(dataType);
        return format.format(date);
    }


    @Override
    public void onClick(View v) {
        // The avatar, status, start-time and code views also send their clicks here but match no
        // case, so tapping them does nothing.
        switch (v.getId()) {
            case R.id.fitment_effective_time_tv://有效时间
                selectTime(mFitmentEffectiveTimeTv);
                break;
            case R.id.fitment_bt://作废提交
                subVoid(true);
                break;
            case R.id.fitment_know_bt://提交
                subVoid(false);

                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        getXTActionBar().setTitleText("二维码");

        mFitmentAvatarIv = (ImageView) findViewById(R.id.fitment_avatar_iv);
        mFitmentTwodimensionalTypeTv = (TextView) findViewById(R.id.fitment_twodimensional_type_tv);
        mFitmentStartTimeTv = (TextView) findViewById(R.id.fitment_start_time_tv);
        mFitmentEffectiveTimeTv = (TextView) findViewById(R.id.fitment_effective_time_tv);
        mFitmentBt = (Button) findViewById(R.id.fitment_bt);
        mMyCode = (ImageView) findViewById(R.id.my_code);
        mFitmentKnowBt = (Button) findViewById(R.id.fitment_know_bt);
        mFitmentNameTv = (TextView) findViewById(R.id.fitment_name_tv);
        mFitmentAvatarIv.setOnClickListener(this);
        mFitmentTwodimensionalTypeTv.setOnClickListener(this);
        mFitmentStartTimeTv.setOnClickListener(this);
        mFitmentEffectiveTimeTv.setOnClickListener(this);
        mFitmentBt.setOnClickListener(this);
        mMyCode.setOnClickListener(this);
        mFitmentKnowBt.setOnClickListener(this);


    }

    private void showCode(String qrcode, ImageView imageView) {
        // A null or empty code string leaves the image view as it was.
        if (!TextUtils.isEmpty(qrcode)) {
            Resources resources = this.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // The code side is 80% of the screen width, truncated: a 1080-pixel-wide screen gives
            // 864 pixels.
            int qrCodeSize = (int) (dm.widthPixels * 0.8f);
            try {
                otherCodeBitmap = EncodingHandler.createQRCode(qrcode, qrCodeSize);
                imageView.setImageBitmap(otherCodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public String setTag() {
        return TAG;
    }

}
