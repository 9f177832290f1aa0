/*
 * Shows the outcome of a maintenance-fee payment by querying the server for the order's pay
 * status, identified by the order id and order number passed in the launching intent. The query
 * starts once in onCreate and runs again whenever the user taps reload on the error view. A
 * non-null response selects an image, message and text colour by status code, then shows the order
 * number. The action bar's back button returns the launching intent with a refresh marker as a
 * RESULT_OK result.
 */
package com.drarevia.property.activities.maintenance_fee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.MaintenanceQueryResponseEntity;
import com.drarevia.property.entities.request.MaintenanceFeeQueryRequestEntity;
import com.drarevia.property.models.maintenance_fee.MaintenanceFeeQueryRresultsModel;
import com.drarevia.property.network.GSonRequest;

public class PayForResultsActivity extends XTActionBarActivity {
    private static final String TAG = PayForResultsActivity.class.getSimpleName();

    private ImageView mResultsImage;
    private TextView mResultsText;
    private TextView mOrderNum;

    /**
     * Last pay status from the server; stays empty until a non-null response arrives.
     */
    private String resultsType = "";
    private String orderNum;

    /**
     * The launching intent, kept so it can be handed back as the result when the user leaves.
     */
    private Intent lastIntent;
    private MaintenanceFeeQueryRresultsModel mQueryDataModel = new MaintenanceFeeQueryRresultsModel();

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_pay_for_results);
        // Read once here; the same value goes into every query, including retries, and into the
        // order-number label.
        orderNum=getIntent().getStringExtra("ordernum");
        lastIntent=this.getIntent();
        initActionBar();
        // initView must run before requestRefreshData so the result views exist by the time the
        // response callback writes to them.
        initView();
        requestRefreshData();
    }

    private void requestRefreshData() {
        MaintenanceFeeQueryRequestEntity entity = new MaintenanceFeeQueryRequestEntity();
        // The order id is read from the intent on every call, so a reload sends the same id as the
        // first attempt.
        entity.setOrderid(getIntent().getStringExtra("orderid"));
        entity.setOrderno(orderNum);
        PayForResultsActivity.this.performRequest(mQueryDataModel.MaintenanceFeeQueryModel(PayForResultsActivity.this, entity, new GSonRequest.Callback<MaintenanceQueryResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the content is replaced by the error view; its reload runs this whole
                // method again with a fresh request entity.
                onShowErrorView(error, new OnReloadListener() {
                    @Override
                    public void onReload() {
                        requestRefreshData();
                    }
                });
            }

            @Override
            public void onResponse(MaintenanceQueryResponseEntity response) {
                onLoadingComplete();
                // For a null response only the loading state ends, and the image, message and
                // order label keep their layout defaults.
                if (response != null) {
                    resultsType = response.getPaystatus();
                    // Each comparison puts the literal first, so a null pay status skips every
                    // branch without a NullPointerException and falls through to the server-error
                    // text.
                    if ("02".equals(resultsType)) {//订单支付成功
                        mResultsImage.setBackgroundResource(R.drawable.ic_payment_success);
                        mResultsText.setText(R.string.prompt_pay_for_success);
                        mResultsText.setTextColor(getResources().getColor(R.color.green));
                    } else if ("00".equals(resultsType)) {//订单支付未成功，稍后查看
                        mResultsImage.setBackgroundResource(R.drawable.ic_payment_failure);
                        mResultsText.setText(R.string.prompt_pay_for_null);
                        mResultsText.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else if ("01".equals(resultsType)) {//订单处理中，请稍后查看订单支付结果！
                        // Status "01" reuses the success image but takes the accent colour, so
                        // only "02" gets green text.
                        mResultsImage.setBackgroundResource(R.drawable.ic_payment_success);
                        mResultsText.setText("订单处理中,请稍后查看订单支付结果!");
                        mResultsText.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else if ("03".equals(resultsType)) {//支付未完成，稍后查看
                        mResultsImage.setBackgroundResource(R.drawable.ic_payment_failure);
                        mResultsText.setText("支付未完成");
                        mResultsText.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        mResultsImage.setBackgroundResource(R.drawable.ic_payment_failure);
                        mResultsText.setText("服务器异常,请稍后查看订单支付结果!");
                        mResultsText.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    // The order label is filled for every non-null response, whatever the status
                    // was.
                    mOrderNum.setText("订单号:" + orderNum);
                }
            }
        }));
    }

    private void initView(){
        this.mResultsImage = (ImageView) findViewById(R.id.results_type_img);
        this.mResultsText = (TextView) findViewById(R.id.results_type_text);
        this.mOrderNum = (TextView) findViewById(R.id.results_type_rid);
    }

    private void initActionBar(){
        getXTActionBar().setTitleText(R.string.activity_title_pay_for_results);
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "refresh" extra is added to the original intent and returned with RESULT_OK
                // before the activity finishes.
                lastIntent.putExtra("refresh", "refresh");
                PayForResultsActivity.this.setResult(RESULT_OK, lastIntent);
                PayForResultsActivity.this.finish();
            }
        });
    }
}
