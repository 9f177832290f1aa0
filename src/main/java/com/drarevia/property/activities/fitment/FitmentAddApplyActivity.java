/*
 * Lists the user's fitment applications and routes each row to a follow-up screen chosen by its
 * status. The list is fetched through FitmentDataModel on every onResume, and the response is kept
 * in decorateListEntity. The tappable header and the "guide" action-bar button both read that
 * field for the notice and the guide, so before the first response arrives they do nothing, unless
 * the application-level tips flag is set. onCreate must call initView before initialize, because
 * initialize adds the header and item listener to mLuckyList, which initView assigns.
 */
package com.drarevia.property.activities.fitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.adapters.FitmentAddApplyAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.FitmentDecorateListEntity;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.widgets.FitmentAddApplyDialog;

public class FitmentAddApplyActivity extends XTActionBarActivity implements View.OnClickListener, Drillable {
    public static final String TAG = "FitmentAddApplyActivity";

    private ListView mLuckyList;
    private FitmentAddApplyAdapter addApplyAdapter;
    private FitmentDataModel mDataModel = new FitmentDataModel();
    /**
     * Latest list response. It is null until the first load succeeds and is replaced on every
     * resume.
     */
    private FitmentDecorateListEntity decorateListEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_fitment_add_apply);
        // Order matters: initView looks up mLuckyList, and initialize dereferences it immediately.
        initView();
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list whenever the user comes back,
        // for example from a screen started by a row tap.
        initData();
    }

    private void initData() {
        onShowLoadingView();
        Request request = mDataModel.decoratelistapi(this, new GSonRequest.Callback<FitmentDecorateListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading view is closed on both outcomes so it never stays up after a failed
                // request.
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(FitmentDecorateListEntity response) {
                onLoadingComplete();
                decorateListEntity = response;
                // A fresh adapter is built for each response. The item listener reads
                // addApplyAdapter at click time, so it always indexes the list currently shown.
                addApplyAdapter = new FitmentAddApplyAdapter(FitmentAddApplyActivity.this, 1, response.getList());

                mLuckyList.setAdapter(addApplyAdapter);
            }
        });
        performRequest(request);
    }

    private void initialize() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_fitment_add_header, null);
        // With the tips flag set, the notice dialog is skipped and the next screen opens directly.
        // Otherwise the dialog shows the server's notice and the header is ignored until data has
        // loaded.
        view.setOnClickListener(v -> {
            if (DrareViaApplication.getInstance().isTips()) {
                startActivity(new Intent(this, FitmentConstructionTechnologyActivity.class));
            } else if (decorateListEntity != null) {
                FitmentAddApplyDialog dialog = new FitmentAddApplyDialog(this, decorateListEntity.getNotice());
                dialog.setOnclickListener(() -> {
                    // The checkbox state becomes the new tips flag, so ticking it makes later
                    // header taps go straight to FitmentConstructionTechnologyActivity.
                    DrareViaApplication.getInstance().setTips(dialog.getmFitmentNoHintCb().isChecked());
                    startActivity(new Intent(this, FitmentConstructionTechnologyActivity.class));
                });
                dialog.show();
            }

        });


        // The header takes list position 0, which is why the item listener subtracts one before
        // asking the adapter.
        mLuckyList.addHeaderView(view);

        mLuckyList.setOnItemClickListener((parent, view1, position, id) -> {

            // position 0 is the header view
            FitmentDecorateListEntity.ListBean model = addApplyAdapter.getItem(position-1);
            // Routing by status: "00" and "01" open the organization edit screen, and "02" and
            // "03" open the view-pager screen with false and true respectively. For "04", the
            // arrears flag chooses between "0" (edit view pager) and "1" (payment screen); any
            // other status falls to the edit view pager. Example: status "04" with isarrears "1"
            // gives FitmentPayActivity.
            String status = model.getStatus();
            Intent intent = null;
            switch (status) {
                case "00":
                    intent = new Intent(FitmentAddApplyActivity.this, FitmentConstructionOrganizationyEditActivity.class);
                    break;
                case "01":
                    intent = new Intent(FitmentAddApplyActivity.this, FitmentConstructionOrganizationyEditActivity.class);
                    break;
                case "02":
                    intent = FitmentLookBuyViewPagerActivity.makeIntent(FitmentAddApplyActivity.this, false);
                    break;
                case "03":
                    intent = FitmentLookBuyViewPagerActivity.makeIntent(FitmentAddApplyActivity.this, true);
                    break;
                case "04":
                    switch (model.getIsarrears()) {
                        case "0":
                            intent = new Intent(FitmentAddApplyActivity.this, FitmentEditViewPagerActivity.class);
                            break;
                        case "1":
                            intent = new Intent(FitmentAddApplyActivity.this, FitmentPayActivity.class);
                            break;
                    }
                    break;
                default:
                    intent = new Intent(FitmentAddApplyActivity.this, FitmentEditViewPagerActivity.class);
                    break;
            }


            // Every destination receives the row's rid under the "rid" key.
            intent.putExtra("rid", model.getRid());
            startActivity(intent);
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        getXTActionBar().setTitleText("装修申请");
        getXTActionBar().addRightButtonWithText("装修指南", v -> {
            // Taps before the list has loaded are ignored, since the guide content comes from the
            // response.
            if (decorateListEntity == null) {
                return;
            }
            startActivity(FitmentGuidanceWebViewActivity.makeIntent(this,
                    decorateListEntity.getGuide()));
        });
        // The header and item listener are attached to this view in initialize, which relies on
        // this assignment having run.
        mLuckyList = (ListView) findViewById(R.id.Lucky_list);
    }


    @Override
    public Intent makeDrillIntent(String id, String param) {
        // The intent carries only extras, id as "rid" and param as "source", and no target
        // component.
        Intent intent = new Intent();
        intent.putExtra("rid", id);
        intent.putExtra("source", param);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
