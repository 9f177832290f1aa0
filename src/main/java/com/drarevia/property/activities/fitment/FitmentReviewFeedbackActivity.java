/*
 * Lists the review feedback for one decoration application, or shows an empty-state background
 * when there is none. rid comes from the intent that makeIntent builds. The list is requested in
 * onResume, so it reloads each time the page returns to the foreground, and each response replaces
 * the adapter.
 */
package com.drarevia.property.activities.fitment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.FitmentReviewFeedbackAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.FitmentReviewFeedbackListEntity;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.network.GSonRequest;

/**
 * 装修 审核反馈(Activity) 页面
 */

public class FitmentReviewFeedbackActivity extends XTActionBarActivity implements View.OnClickListener {

    public static final String TAG = "FitmentAddApplyActivity";

    /**
     * Empty-state view, given the empty_img background when no feedback exists.
     */
    private TextView mTypeImg;
    private ListView mFitmentList;
    private String  rid;

    private FitmentReviewFeedbackAdapter reviewFeedbackAdapter;
    private FitmentDataModel mDataModel = new FitmentDataModel();


    /**
     * Puts rid under the same "rid" key that onCreate reads.
     */
    public static Intent makeIntent(Context ctx, String rid) {
        Intent intent = new Intent(ctx, FitmentReviewFeedbackActivity.class);
        intent.putExtra("rid",rid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_fitment_review_feedback);
        rid = getIntent().getStringExtra("rid");
        initView();
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list after the user comes back from
        // another screen. Views are already bound, because onCreate always runs before the first
        // onResume.
        initData();

    }

    private void initData() {
        onShowLoadingView();
        performRequest(mDataModel.decoratefeedbackapi(this, rid, new GSonRequest.Callback<FitmentReviewFeedbackListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(FitmentReviewFeedbackListEntity response) {
                onLoadingComplete();
                // A fresh adapter for each response replaces the previous list instead of
                // appending to it.
                reviewFeedbackAdapter = new FitmentReviewFeedbackAdapter(FitmentReviewFeedbackActivity.this, 1, response.getList());
                mFitmentList.setAdapter(reviewFeedbackAdapter);
                // Null and empty lists both show the empty view and hide the list; otherwise the
                // reverse happens, so a later non-empty load restores the list.
                if (response.getList() == null || response.getList().size() == 0) {
                    mTypeImg.setVisibility(View.VISIBLE);
                    mTypeImg.setBackgroundResource(R.drawable.empty_img);
                    mFitmentList.setVisibility(View.GONE);
                } else {
                    mTypeImg.setVisibility(View.GONE);
                    mFitmentList.setVisibility(View.VISIBLE);
                }
            }
        }));
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        getXTActionBar().setTitleText("审核反馈");
        mFitmentList = (ListView) findViewById(R.id.fitment_list);
        mTypeImg = (TextView) findViewById(R.id.type_text);
    }

    private void initialize() {
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public String setTag() {
        return TAG;
    }

}
