/*
 * Shows a decoration application's details in two swipeable tabs and, depending on a boolean
 * extra, offers a button that moves on to purchase. onCreate reads the extras, binds the views,
 * then requests the details for rid. Only when that response arrives does setupUI build both
 * fragments from the same response entity, wire them to the ViewPager and TabLayout, and add an
 * action-bar link to the feedback page for the same rid. The purchase button opens the web page
 * with rid and closes this screen.
 */
package com.drarevia.property.activities.fitment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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

/**
 * 装修查看材料 Activity
 */

public class FitmentLookBuyViewPagerActivity extends XTActionBarActivity implements Drillable, View.OnClickListener {

    public static final String TAG = "FitmentEditViewPagerActivity";

    private static final String EXTRA_TYPE = "extra_look_type";
    private static final String EXTRA_HTML = "extra_look_htnl";


    private FitmentApplyforEntity fitmentApplyforEntity = new FitmentApplyforEntity();//请求实体

    /**
     * Overwritten in onCreate from the "rid" extra, so it is null rather than empty when the
     * caller set no such extra. It keys the detail request, the feedback page and the purchase
     * page.
     */
    private String rid = "";
    private FitmentDataModel mDataModel = new FitmentDataModel();//网络请求
    /**
     * Filled only by the detail response; setupUI hands this same instance to both fragments.
     */
    private FitmentDetailsEditListResponseEntity detailsEditListResponseEntity;//装修详情实体

    /**
     * Page selected when the pager is set up; nothing changes it, so the first tab opens.
     */
    private int index = 0;
    private FitmentEditFragmentPagerAdapter mPagerAdapter;
    /**
     * Only its length is used, to size the fragment list: two entries, matching the two tab names
     * and the two fragments setupUI adds.
     */
    private String[] tabStates = {"0",
            "1",
    };
    private String[] tabNames = {"申请资料",
            "施工单位",
    };
    private List<Fragment> fragments = new ArrayList<>(tabStates.length);


    private ViewPager mFitmentViewPager;
    private TabLayout mIdTabLayout;
    private Button mFitmentGobuyBt;

    /**
     * True, which is also the default when the extra is absent, shows the purchase button; false
     * hides it.
     */
    private boolean lookType;

    /**
     * Stores only the look type; callers add the "rid" extra themselves, since onCreate reads it
     * from the intent.
     */
    public static Intent makeIntent(Context ctx, boolean lookType) {
        Intent intent = new Intent(ctx, FitmentLookBuyViewPagerActivity.class);
        intent.putExtra(EXTRA_TYPE, lookType);
        return intent;
    }

    //获取装修详情信息
    private void getDate() {
        // The success callback runs setupUI, so the tabs and the feedback link appear only after a
        // successful load. On error the loading state ends, the error is shown and the pager stays
        // without an adapter.
        performRequest(mDataModel.decorateapplydetailapi(this, rid,
                new GSonRequest.Callback<FitmentDetailsEditListResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(FitmentDetailsEditListResponseEntity response) {
                        onLoadingComplete();
                        detailsEditListResponseEntity = response;
                        setupUI();
                    }
                }));
    }

    /**
     * Must run after initView, because it uses the pager and tab layout fields. Fragment order
     * fixes tab order: index 0 is the application-material fragment and index 1 the
     * construction-unit fragment, labelled by tabNames in the same order.
     */
    private void setupUI() {
        getXTActionBar().setTitleText("装修资料");
        TextView textView = new TextView(this);
        textView.setText("审核反馈");
        textView.setTextSize(15f);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.red_E24E53));
        getXTActionBar().addRightView(textView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentRmodel = FitmentReviewFeedbackActivity.makeIntent(FitmentLookBuyViewPagerActivity.this, rid);
                FitmentLookBuyViewPagerActivity.this.startActivity(intentRmodel);
            }
        });
        fragments.add(FitmentConstructionTechnologyFragment.getInstanse()
                .setResponseEntity(detailsEditListResponseEntity));
        fragments.add(FitmentConstructionOrganizationyFragment.getInstanse()
                .setResponseEntity(detailsEditListResponseEntity));

        mPagerAdapter = new FitmentEditFragmentPagerAdapter(getSupportFragmentManager(),
                fragments, tabNames);
        mFitmentViewPager.setAdapter(mPagerAdapter);
        mFitmentViewPager.setCurrentItem(index);
        // setupWithViewPager takes its tab titles from the adapter, so the adapter is set before
        // the tab layout is linked.
        mIdTabLayout.setupWithViewPager(mFitmentViewPager);
        mIdTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mIdTabLayout.setBackground(getResources().getDrawable(R.color.red_E24E53));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rid = getIntent().getStringExtra("rid");
        // Read before initView, which uses lookType to show or hide the purchase button; with the
        // calls reversed, the field's false default would always hide it.
        lookType = getIntent().getBooleanExtra(EXTRA_TYPE, true);
        setXTContentView(R.layout.activity_fitment_construction_lookbuy);
        initView();
        getDate();
        bindListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void bindListener() {

    }

    @Override
    public Intent makeDrillIntent(String name, String uri) {
        return null;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private void initView() {
        mIdTabLayout = (TabLayout) findViewById(R.id.id_tab_layout);
        mFitmentViewPager = (ViewPager) findViewById(R.id.fitment_view_pager);
        mFitmentGobuyBt = (Button) findViewById(R.id.fitment_gobuy_bt);
        mFitmentGobuyBt.setOnClickListener(this);

        if (lookType) {
            mFitmentGobuyBt.setVisibility(View.VISIBLE);
        } else {
            mFitmentGobuyBt.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fitment_gobuy_bt:
                //去购买
                Intent intent = FitmentWebViewActivity.makeIntent(this);
                intent.putExtra("rid", rid);
                startActivity(intent);
                // finish removes this screen, so leaving the web page returns to the screen that
                // opened this one.
                finish();
                break;
        }
    }
}
