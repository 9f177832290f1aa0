/*
 * Fetches a count through FitmentDataModel.complaintNum once on creation and keeps it in
 * complaintNum. A loading view is shown while the request runs; it is closed on either outcome,
 * and a failure also shows the error message. The extension layout is set, but initialize and
 * onClick do nothing.
 */
package com.drarevia.property.activities.fitment;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.FitmentAddApplyAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.ComplaintNumEntity;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.network.GSonRequest;

public class FitmentApplicationExtensionActivity extends XTActionBarActivity implements View.OnClickListener {
    public static final String TAG = "FitmentAddApplyActivity";

    private FitmentAddApplyAdapter addApplyAdapter;
    private FitmentDataModel mDataModel = new FitmentDataModel();
    /**
     * Count string from the response; null until the request succeeds.
     */
    private String complaintNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_fitment_application_extension);
        initialize();
        // Sent only on creation, not on resume, so returning to this screen does not refresh the
        // count.
        initData();
    }

    private void initData() {
        onShowLoadingView();
        Request request = mDataModel.complaintNum(this, new GSonRequest.Callback<ComplaintNumEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(ComplaintNumEntity response) {
                onLoadingComplete();
                // Overwrites the field only on success; a failed request leaves any earlier value
                // in place.
                complaintNum = response.getCount();
            }
        });
        performRequest(request);
    }


    @Override
    protected void onStop() {
        super.onStop();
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
