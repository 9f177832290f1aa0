/*
 * Shows a staff member's photo, name and job from the intent extras and lets the user submit a
 * praise or a complaint about them, with an optional bounty amount when praising. onCreate reads
 * the extras, then initView binds the widgets, and initActionBar sets hints and the title and
 * calls praiseOrBad to fill the header. Tapping submit checks the input, builds an
 * AssessStaffValuationRequestEntity and sends it through requestAssessDataList. The response
 * either opens AssessBountyActivity or closes this page. A type extra of "OK" selects praise mode;
 * any other value, including a missing one, selects complaint mode.
 */
package com.drarevia.property.activities.assess;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.AssessStaffValuationResponseEntity;
import com.drarevia.property.entities.request.AssessStaffValuationRequestEntity;
import com.drarevia.property.models.assess.AssessPageDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.MoneyEditText;

public class PropertyPersonnelAssessActivity extends XTActionBarActivity implements View.OnClickListener {

    /**
     * 传递数据到悬赏页面的key
     */
    public static final String PAR_KEY = "LIST_BOUNTY";

    private static final String TAG = PropertyPersonnelAssessActivity.class.getSimpleName();

    private ImageView mPhotoIv;//头像

    private TextView mNameTv;//姓名

    private TextView mJobTv;//职位

    private ImageView mPraiseRoundIv;//好评/差评图标

    private TextView mTypeValueTv;//评价类型提示语

    private EditText mContentEt;//意见输入框

    private CheckBox mBountyCb;//悬赏checkbox

    private EditText mBountyMoneyEt;//悬赏金额

    private Button mSubmitBtn;//提交

    private LinearLayout mBountyLl;//悬赏提示

    /**
     * Compared only through "OK".equals(type), so a null value falls into the complaint branch
     * everywhere.
     */
    private String type;

    /**
     * Each flag lets its warning toast appear once. After the first empty submit it is false, and
     * later empty submits do nothing visible.
     */
    private boolean typeToast = true;//内容为空是否提示
    private boolean typeMoneyToast = true;//金额是否提示

    private String job;

    private String name;
    private String photo;
    private String id;

    /**
     * Avatar size in pixels, converted from 60dp high and 70dp wide, passed to the album loader in
     * praiseOrBad.
     */
    private int mHeight;
    private int mWidth;

    private AssessPageDataModel assessPageDataModel;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pan mode shifts the window so the focused input stays visible above the keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null; an intent started without extras makes these calls throw a
        // NullPointerException.
        type = getIntent().getExtras().getString("type");
        job = getIntent().getExtras().getString("job");
        name = getIntent().getExtras().getString("name");
        photo = getIntent().getExtras().getString("photo");
        id = getIntent().getExtras().getString("id");
        mHeight = CommonUtils.dip2px(PropertyPersonnelAssessActivity.this, 60);
        mWidth = CommonUtils.dip2px(PropertyPersonnelAssessActivity.this, 70);
        assessPageDataModel = new AssessPageDataModel();
        // The layout must be set before initView looks up widgets. initView must run before
        // initActionBar, which writes into mContentEt and the header views.
        setXTContentView(R.layout.activity_property_personnel_assess);
        initView();
        initActionBar();
    }

    private void initActionBar() {
        if ("OK".equals(type)) {
            mContentEt.setHint("你对他说些什么");
        } else {
            mContentEt.setHint("请留下您的意见或建议!");
        }
        getXTActionBar().setTitleText(R.string.service_assess_title);
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Re-arms both one-time warning toasts for this screen.
        typeToast = true;
        typeMoneyToast = true;

        praiseOrBad();

    }

    private void initView() {
        mPhotoIv = (ImageView) findViewById(R.id.photo_iv);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mPraiseRoundIv = (ImageView) findViewById(R.id.praise_round_iv);
        mTypeValueTv = (TextView) findViewById(R.id.type_value_tv);
        mContentEt = (EditText) findViewById(R.id.content_et);
        mBountyCb = (CheckBox) findViewById(R.id.bounty_cb);
        mBountyMoneyEt = (EditText) findViewById(R.id.bounty_money_et);
        mBountyLl = (LinearLayout) findViewById(R.id.bounty_ll);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mJobTv = (TextView) findViewById(R.id.job_tv);
        MoneyEditText.setPricePoint(mBountyMoneyEt);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                String content = "";
                // The entity is created even when validation fails and is then simply dropped.
                AssessStaffValuationRequestEntity entity = new AssessStaffValuationRequestEntity();
                content = mContentEt.getText().toString().trim();
                // Text is trimmed first, so whitespace-only input counts as empty and blocks
                // submission.
                if (TextUtils.isEmpty(content)) {
                    if (typeToast) {
                        typeToast = false;
                        if ("OK".equals(type)) {
                            Toast.makeText(PropertyPersonnelAssessActivity.this, "你对他说些什么", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PropertyPersonnelAssessActivity.this, "请留下您的意见或建议!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    String money = "";
                    entity.setStaffid(id);
                    entity.setContent(content);
                    // Praise sends evaluation type "1" with the typed bounty, or "" when the box
                    // is unchecked. A complaint sends "0" with an empty bounty.
                    if ("OK".equals(type)) {
                        entity.setEvaluationtype("1");
                        if (mBountyCb.isChecked()) {
                            money = mBountyMoneyEt.getText().toString().trim();
                            // A checked bounty box with an empty amount stops the submit here,
                            // before any loading view or request.
                            if (TextUtils.isEmpty(money)) {
                                if (typeMoneyToast) {
                                    typeMoneyToast = false;
                                    Toast.makeText(PropertyPersonnelAssessActivity.this, "金额不能为空", Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                        }
                        // Shown before the request is sent, so it appears whatever the server
                        // later answers.
                        Toast.makeText(PropertyPersonnelAssessActivity.this, "感谢您的评价.", Toast.LENGTH_SHORT).show();
                        entity.setBounty(money);
                    } else {
                        entity.setBounty("");
                        entity.setEvaluationtype("0");
                    }
                    // The loading view shown here is cleared by onLoadingComplete in both the
                    // error and the success callback.
                    onShowLoadingView();
                    requestAssessDataList(entity);
                }
                break;
        }
    }

    /**
     * Fills the header from the extras. Praise mode shows the praise icon and the bounty section;
     * complaint mode shows the other icon and removes the bounty section from the layout with
     * GONE.
     */
    public void praiseOrBad() {
        AlbumDisplayUtils.displayAvatarAlbumFromPRO(mPhotoIv, photo, mHeight, mWidth);
        mNameTv.setText(name);
        mJobTv.setText(job);
        if ("OK".equals(type)) {
            mPraiseRoundIv.setImageResource(R.drawable.praise_round_ic);
            mTypeValueTv.setText("谢谢您的鼓励");
            mBountyLl.setVisibility(View.VISIBLE);
        } else {
            mPraiseRoundIv.setImageResource(R.drawable.bad_round_ic);
            mTypeValueTv.setText("非常抱歉,给您带来困扰");
            mBountyLl.setVisibility(View.GONE);
        }
    }


    /**
     * 请求评价
     * @param  assessStaffValuationRequestEntity
     */
    public void requestAssessDataList( final AssessStaffValuationRequestEntity assessStaffValuationRequestEntity) {
        // The model builds the request and attaches this callback; nothing is sent until
        // performRequest below dispatches it.
        Request request = assessPageDataModel.getStaffValuationFromServer(this, assessStaffValuationRequestEntity, new GSonRequest.Callback<AssessStaffValuationResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(AssessStaffValuationResponseEntity response) {
                onLoadingComplete();
                // The checkbox is read when the response arrives. If it is checked and the
                // response is non-null, the response, amount and name go to AssessBountyActivity
                // and this page closes. A null response leaves the page open with no message.
                if(mBountyCb.isChecked()){
                    if(response!=null){
                        Intent intent = new Intent(PropertyPersonnelAssessActivity.this,AssessBountyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(PAR_KEY,response);
                        intent.putExtras(bundle);
                        // The amount comes from the request entity, so it is exactly the trimmed
                        // text that was sent to the server.
                        intent.putExtra("Money",assessStaffValuationRequestEntity.getBounty());
                        intent.putExtra("Name",name);
                        startActivity(intent);
                        finish();
                    }
                }else{
                    // Without a bounty, the page closes and a long success toast is shown.
                    PropertyPersonnelAssessActivity.this.finish();
                    Toast.makeText(PropertyPersonnelAssessActivity.this, "评价成功", Toast.LENGTH_LONG).show();
                }
            }
        });
        performRequest(request);
    }

}
