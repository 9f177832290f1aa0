/*
 * Shows one community described by the launching intent and lets the user submit a star rating
 * with a written comment through AssessPageDataModel. The intent must carry extras; "id", "name",
 * "desc" and "photo" are read in initActionBar, which must run before initView because initView
 * displays those values. A submit is refused until the rating is at least one whole star and the
 * text is not empty. The activity finishes once the request answers, whether it succeeds or fails.
 */
package com.drarevia.property.activities.assess;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.request.AssessCommunityRequestEntity;
import com.drarevia.property.models.assess.AssessPageDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;

public class PropertyAssessActivity extends XTActionBarActivity implements View.OnClickListener {

    private static final String TAG = PropertyAssessActivity.class.getSimpleName();
    private TextView mCommunitynameTv;
    private TextView mEvaluationdescTv;
    private RatingBar mScoreRb;
    private EditText mContentEt;
    private Button mSubmitBtn;
    private String name;
    private String desc;
    private String photo;
    private int mWidth;
    private int mHeight;
    private String id;
    private String score;
    private ImageView mCommunityphotoIv;
    private AssessPageDataModel assessPageDataModel;
    /**
     * Lets the empty-comment toast appear only once; later taps with empty text return silently.
     */
    private boolean typeToast = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_property_assess);
        assessPageDataModel = new AssessPageDataModel();
        initActionBar();
        initView();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.service_assess_title);
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getExtras returns null when the intent has no extras, which would throw here, so callers
        // must supply them.
        id = getIntent().getExtras().getString("id");
        name = getIntent().getExtras().getString("name");
        desc = getIntent().getExtras().getString("desc");
        photo = getIntent().getExtras().getString("photo");

        // Same 60dp by 70dp photo size as the history list rows.
        mHeight = CommonUtils.dip2px(this, 60);
        mWidth = CommonUtils.dip2px(this, 70);
    }

    private void initView() {
        mCommunityphotoIv = (ImageView) findViewById(R.id.communityphoto_iv);
        mCommunitynameTv = (TextView) findViewById(R.id.communityname_tv);
        mEvaluationdescTv = (TextView) findViewById(R.id.evaluationdesc_tv);
        mScoreRb = (RatingBar) findViewById(R.id.score_rb);
        mContentEt = (EditText) findViewById(R.id.content_et);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);

        AlbumDisplayUtils.displayCommunityAlbumFromCDN(mCommunityphotoIv, photo, mHeight, mWidth);
        mCommunitynameTv.setText(name);
        mEvaluationdescTv.setText(desc);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_btn) {
            // The rating is truncated to whole stars: 3.5 becomes 3, and 0.5 becomes 0 and is
            // refused below.
            int rating = (int) mScoreRb.getRating();
            if (rating == 0) {
                showToast("请填写评价星级", Toast.LENGTH_SHORT);
                return;
            }
            if (TextUtils.isEmpty(mContentEt.getText())) {
                if (typeToast) {
                    Toast.makeText(this, "请留下您的意见或建议", Toast.LENGTH_SHORT).show();
                    typeToast = false;
                }
                return;
            }
            onShowLoadingView();
            AssessCommunityRequestEntity params = new AssessCommunityRequestEntity();
            params.setCommunityid(this.id);
            // The description sent is the one received in the intent; only the score and content
            // come from the user.
            params.setEvaluationdesc(this.desc);
            params.setContent(mContentEt.getText().toString());
            params.setScore(String.valueOf(rating));
            Request request = assessPageDataModel.getCommunityFromServer(this, params, new GSonRequest.Callback<Object>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed submit also closes the screen after the error is shown, so the user
                    // must reopen it to try again.
                    showErrorMsg(error);
                    onLoadingComplete();
                    finish();
                }

                @Override
                public void onResponse(Object o) {
                    onLoadingComplete();
                    Toast.makeText(PropertyAssessActivity.this, "评价成功", Toast.LENGTH_LONG).show();
                    finish();
                }

            });
            performRequest(request);
        }
    }


}
