/*
 * Collects a star rating and a text comment for one recommended item and submits them with the
 * item's rid taken from the launching intent. getCallingIntent builds that intent, and onCreate
 * reads the rid back before the submit button is wired up. The click handler rejects a zero rating
 * or empty text with a toast, otherwise sends the request behind a progress dialog and closes the
 * screen only when the request succeeds.
 */
package com.drarevia.property.activities.recommendation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.request.SendCommentRequest;
import com.drarevia.property.models.recommend.ShopRecommendModel;
import com.drarevia.property.network.GSonRequest;

public class ShopRecommendCommentActivity extends XTActionBarActivity {
    public static final String TAG = "ShopRecommendCommentActivity";
    private RatingBar ratingBar;
    private EditText etContent;
    private Button btnCommit;

    private ShopRecommendModel mDataModel = new ShopRecommendModel();
    private String rid;

    /**
     * Puts the rid under "rid", the key onCreate reads back; other launchers must use the same
     * key.
     */
    public static Intent getCallingIntent(Context context, String rid){
        Intent intent = new Intent(context, ShopRecommendCommentActivity.class);
        intent.putExtra("rid", rid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_shop_recommend_comment);
        getXTActionBar().setTitleText("仁品推荐");

        rid = getIntent().getStringExtra("rid");

        initView();
        bindListener();
    }

    private void bindListener() {
        btnCommit.setOnClickListener(v -> {
            // The rating is truncated to an int, so 3.5 stars sends 3 and 0.5 counts as no rating.
            Integer score = (int)ratingBar.getRating();
            if(score == 0){
                showToast("请填写星级", Toast.LENGTH_SHORT);
                return;
            }

            // Trimmed first, so text made only of spaces is rejected as empty.
            String content = etContent.getText().toString().trim();
            if(TextUtils.isEmpty(content)){
                showToast("请填写描述", Toast.LENGTH_SHORT);
                return;
            }

            SendCommentRequest request = new SendCommentRequest();
            request.setRid(rid);
            request.setScontent(content);
            request.setScoring(String.valueOf(score));
            // The user id is always sent as "-1".
            request.setRuserid("-1");

            showProgressDialog(getString(R.string.gl_wait_msg), false);
            performRequest(mDataModel.sendRecommendComment(this, request, new GSonRequest.Callback<Object>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is removed on both paths so it never stays on screen.
                    removeProgressDialog();
                    showErrorMsg(error);
                }

                @Override
                public void onResponse(Object response) {
                    removeProgressDialog();
                    // Closes only on success; on error the screen stays open with the entered
                    // rating and text so the user can retry.
                    finish();
                }
            }));

        });
    }

    private void initView() {
        ratingBar = (RatingBar) findViewById(R.id.rb_score);
        etContent = (EditText) findViewById(R.id.et_content);
        btnCommit = (Button) findViewById(R.id.action_request);
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
