/*
 * Lets the user send either a feedback message or a cooperation request, tagged with the app
 * version, the OS name and the screen resolution, through MinePageDataModel.sendOpinion. Feedback
 * is preselected, and the type sent is "0" for feedback or "1" for cooperation. A counter tracks
 * the typed length. The action bar's history icon opens OpinionListActivity, and the cooperation
 * row opens the cooperation web page.
 */
package com.drarevia.property.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.activities.common.CommonWebViewActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.request.OpinionRequestEntity;
import com.drarevia.property.models.mine.MinePageDataModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.RequestParamsWrapper;
import com.drarevia.property.utils.CommonUtils;

public class OpinionActivity extends XTActionBarActivity {

    public static final String TAG = OpinionActivity.class.getSimpleName();

    private TextView mTextView;

    private EditText mEditText;

    private RadioButton mOpinionFeedBackRb;
    private RadioButton mOpinionCooperationRb;
    private RelativeLayout mOpinionCooperationGoTv;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_opinion_layout);

        initActionBar();
        initView();
        initData();
    }

    private void initData() {
        findViewById(R.id.action_request).setOnClickListener(v -> {
            String str = mEditText.getText().toString();
            // Empty content only shows a toast and sends nothing.
            if (TextUtils.isEmpty(str)) {
                showToast("请填写反馈意见!", Toast.LENGTH_SHORT);
            } else {
                showProgressDialog();
                MinePageDataModel model = new MinePageDataModel();
                OpinionRequestEntity requestEntity = new OpinionRequestEntity();
                requestEntity.setContent(str);
                requestEntity.setVersion(CommonUtils.getVersionName(this));
                // The resolution is sent as width*height from the default display, e.g. 1080 by
                // 1920 is sent as "1080*1920".
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                requestEntity.setClientos("Android");
                requestEntity.setResolution(width + "*" + height);
                // The type comes from the radio buttons. If both report checked, the second
                // assignment wins, and if neither does, setType is not called.
                if (mOpinionFeedBackRb.isChecked()) {
                    requestEntity.setType("0");
                }
                if (mOpinionCooperationRb.isChecked()) {
                    requestEntity.setType("1");
                }
                performRequest(model.sendOpinion(new RequestParamsWrapper<>(this,
                                requestEntity),
                        new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                            // On failure only the progress dialog is dismissed, so the text stays
                            // in place for another attempt.
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                removeProgressDialog();
                            }

                            @Override
                            public void onResponse(BaseResponseWrapper.EmptyEntity emptyEntity) {
                                removeProgressDialog();
                                // Once the user confirms the success dialog, the activity closes.
                                showAlertDialog("提交成功", "感谢您的反馈意见", "确定", dialog -> finish());
                            }

                        }));
            }
        });
    }

    private void initView() {
        mEditText = findViewById(R.id.content_edit);
        mTextView = findViewById(R.id.write_num_text);
        mOpinionFeedBackRb = findViewById(R.id.opinion_feed_back_rb);
        mOpinionCooperationRb = findViewById(R.id.opinion_cooperation_rb);

        mOpinionCooperationGoTv = findViewById(R.id.opinion_cooperation_go_tv);
        mOpinionCooperationGoTv.setOnClickListener(v -> startActivity(CommonWebViewActivity.makeIntent(this,
                API.PLATFORM_COOPERATION,
                getString(R.string.str_cooperation))));

        // Selects feedback as the default type before the user can submit.
        mOpinionFeedBackRb.setChecked(true);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length out of 500, e.g. 12 characters display "12/500"; this
                // listener only displays the count and does not limit input.
                mTextView.setText(String.format("%s/500", charSequence.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    private void initActionBar() {
        getXTActionBar().setTitleText("联系我们");
        ImageView right = new ImageView(this);
        right.setImageResource(R.drawable.ic_history);
        // The history icon opens the list of previously sent opinions.
        getXTActionBar().addRightView(right, v -> startActivity(new Intent(OpinionActivity.this, OpinionListActivity.class)));
    }

}
