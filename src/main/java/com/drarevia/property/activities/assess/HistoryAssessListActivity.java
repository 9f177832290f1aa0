/*
 * Shows past assessments on two swipeable pages whose tabs come from TITLES. A
 * FragmentPagerAdapter builds the community-assessment list for page 0 and the person-assessment
 * list for page 1. TabLayout mirrors the pager.
 */
package com.drarevia.property.activities.assess;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;

/**
 * 历史评价：社区评价和人员评价两页，各由一个列表 Fragment 显示。
 */
public class HistoryAssessListActivity extends XTActionBarActivity {
    private static final String TAG = HistoryAssessListActivity.class.getSimpleName();

    private static final String[] TITLES = {"社区评价", "人员评价"};

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_history_assess_list);
        getXTActionBar().setTitleText("历史评价");

        ViewPager pager = (ViewPager) findViewById(R.id.history_assess_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gets the person list, which is created with two empty
                // arguments. The adapter calls getItem only when no fragment for that position is
                // already held by the fragment manager.
                return position == 0 ? HistoryAssessListFragment.newInstance()
                        : HistiryAssessPersonListFragment.newInstance("", "");
            }

            @Override
            public int getCount() {
                // The page count follows TITLES, so adding a page means adding both a title and a
                // getItem branch.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabs = (TabLayout) findViewById(R.id.history_assess_tabs);
        // setupWithViewPager builds one tab per page, using getPageTitle for the labels, and keeps
        // the tab selection and pager position in sync.
        tabs.setupWithViewPager(pager);
    }
}
