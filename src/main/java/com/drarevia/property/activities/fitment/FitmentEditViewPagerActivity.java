/*
 * Shows the editable details of one fitment application as four swipeable tabs. onCreate takes the
 * application id rid from the intent, and getDate requests that application's details. Only when
 * the response arrives does setupUI build the tabs, so the pager stays empty until then, and also
 * after an error. The first two tabs receive the whole response entity, while the last two receive
 * only rid. A right action bar button opens the review feedback screen for the same rid.
 */
package com.drarevia.property.activities.fitment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.FitmentEditFragmentPagerAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.FitmentApplyforEntity;
import com.drarevia.property.entities.FitmentDetailsEditListResponseEntity;
import com.drarevia.property.models.fitment.FitmentDataModel;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;
import java.util.List;

public class FitmentEditViewPagerActivity extends XTActionBarActivity implements Drillable {

    public static final String TAG = FitmentEditViewPagerActivity.class.getSimpleName();


    private TabLayout mIdTabLayout;
    private ViewPager mFitmentViewPager;
    private FitmentEditFragmentPagerAdapter mPagerAdapter;
    private FitmentApplyforEntity fitmentApplyforEntity = new FitmentApplyforEntity();
    private FitmentDetailsEditListResponseEntity detailsEditListResponseEntity;
    private String rid = "";
    private FitmentDataModel mDataModel = new FitmentDataModel();
    /**
     * Tab shown first after setup; it stays 0 here.
     */
    private int index = 0;
    /**
     * Only its length is used, as the initial capacity of fragments.
     */
    private String[] tabStates = new String[] { "0", "1", "2", "3",  };
    /**
     * Tab titles, in the same order the fragments are added in setupUI.
     */
    private String[] tabNames = new String[] { "申请资料", "施工单位", "装修日志", "装修人员",  };
    private List<Fragment> fragments = new ArrayList<>(tabStates.length);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rid = getIntent().getStringExtra("rid");
        setXTContentView(R.layout.activity_fitment_construction_edit);
        initView();
        getDate();
        bindListener();
    }

    private void getDate() {
        performRequest(mDataModel.decorateapplydetailapi(this, rid,
                new GSonRequest.Callback<FitmentDetailsEditListResponseEntity>() {
                    // On failure the error is shown and no tabs are created.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(final FitmentDetailsEditListResponseEntity response) {
                        onLoadingComplete();
                        detailsEditListResponseEntity = response;
                        setupUI();
                    }
                }));
    }

    private void setupUI() {
        getXTActionBar().setTitleText("装修资料");
        TextView view  = new TextView(this);
        view.setText("审核反馈");
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.red_E24E53));
        getXTActionBar().addRightView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = FitmentReviewFeedbackActivity.makeIntent(FitmentEditViewPagerActivity.this, rid);
                startActivity(intent);
            }
        });
        fragments.add(FitmentConstructionTechnologyFragment.getInstanse().setResponseEntity(detailsEditListResponseEntity));

        fragments.add(FitmentConstructionOrganizationyFragment.getInstanse().setResponseEntity(detailsEditListResponseEntity));
        // FitmentLogFragment.getInstanse reuses its cached static instance if one exists. setRid
        // stores the id, which that fragment copies into every request it makes.
        fragments.add(FitmentLogFragment.getInstanse().setRid(rid));
        fragments.add(FitmentAddPeopleFragment.getInstanse().setRid(rid));

        // The adapter receives fragments and tabNames as parallel lists, so their order must
        // agree.
        final FitmentEditFragmentPagerAdapter pagerAdapter = new FitmentEditFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabNames);
        mPagerAdapter = pagerAdapter;
        mFitmentViewPager.setAdapter(pagerAdapter);
        mFitmentViewPager.setCurrentItem(index);
        // Linking only after the adapter is set lets the tab layout create its tabs from the
        // adapter's pages.
        mIdTabLayout.setupWithViewPager(mFitmentViewPager);
        // Fixed mode gives each of the four tabs an equal share of the width instead of scrolling.
        mIdTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mIdTabLayout.setBackground(getResources().getDrawable(R.color.red_E24E53));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mIdTabLayout = (TabLayout) findViewById(R.id.id_tab_layout);
        mFitmentViewPager = (ViewPager) findViewById(R.id.fitment_view_pager);
    }

    private void bindListener() {
    }

    @Override
    public Intent makeDrillIntent(String id, String content) {
        return null;
    }

    @Override
    public String setTag() {
        return TAG;
    }

}
