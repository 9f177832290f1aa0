/*
 * Hosts the app's five bottom tabs. A RadioGroup listener maps the checked button to a tab index,
 * and showTab swaps the matching Fragment into main_content. performClick lets tab content switch
 * tabs by clicking a button, which goes through that same listener. The current community is
 * copied into the application object on create and on every resume. Results of requests started by
 * the activity itself are passed on to every attached fragment.
 */
package com.drarevia.property.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.activities.butler.ButlerFragment;
import com.drarevia.property.activities.circle.CircleFragment;
import com.drarevia.property.activities.homepage.HomePageFragment;
import com.drarevia.property.activities.live.LiveFragment;
import com.drarevia.property.activities.mine.MineFragmentNew;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.CommunityToken;

import java.util.Arrays;
import java.util.List;

/**
 * 主页面：底部五个标签（首页、生活、管家、邻里、我的），当前标签的 Fragment 显示在 main_content 中。
 * 登录、注册和自动登录之后都进入这里。
 */
public class MainActivity extends XTActionBarActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Tab indices index both TAB_BUTTON_IDS and TAB_FRAGMENTS, so all three must stay in the same
     * order. HomePageFragment uses these constants to switch tabs from its module grid.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_LIFE = 1;
    public static final int TAB_BUTLER = 2;
    public static final int TAB_CIRCLE = 3;
    public static final int TAB_MINE = 4;

    /**
     * 底部标签按钮，下标即标签下标
     */
    private static final int[] TAB_BUTTON_IDS = {R.id.main_tab_home, R.id.main_tab_life,
            R.id.main_tab_butler, R.id.main_tab_circle, R.id.main_tab_mine};

    /**
     * 各标签显示的 Fragment，下标即标签下标
     */
    private static final List<Class<? extends Fragment>> TAB_FRAGMENTS = Arrays.asList(
            HomePageFragment.class,
            LiveFragment.class,
            ButlerFragment.class,
            CircleFragment.class,
            MineFragmentNew.class);

    /**
     * -1 means no tab shown yet. It makes the first showTab pass the duplicate check and hand
     * turnToFragment a null previous fragment.
     */
    private int mCurrentTab = -1;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_main);
        hideXTActionBar();

        DrareViaApplication.getInstance().initEMChat();
        syncCurrentCommunity();

        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        // The listener scans the button ids for the checked one. An id not in the table shows
        // nothing.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_BUTTON_IDS.length; i++) {
                if (TAB_BUTTON_IDS[i] == checkedId) {
                    showTab(i);
                }
            }
        });
        // This must follow setOnCheckedChangeListener. Checking the home button fires the
        // listener, and that shows tab 0 on start.
        tabGroup.check(TAB_BUTTON_IDS[TAB_HOME]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 其他页面（选择小区等）可能换了当前小区
        syncCurrentCommunity();
    }

    /**
     * 切换到第 index 个标签，与点击底部该标签相同
     */
    public void performClick(int index) {
        // index must be 0 to 4. The click checks the button, and the RadioGroup listener then
        // calls showTab.
        findViewById(TAB_BUTTON_IDS[index]).performClick();
    }

    private void showTab(int index) {
        // RadioGroup.check 会对同一个按钮回调两次
        if (index == mCurrentTab) {
            return;
        }
        // Only the Fragment classes of the old and new tab are passed to turnToFragment, along
        // with main_content as the container.
        Class<? extends Fragment> last = mCurrentTab < 0 ? null : TAB_FRAGMENTS.get(mCurrentTab);
        turnToFragment(last, TAB_FRAGMENTS.get(index), R.id.main_content, null);
        // 立即执行，紧接着再切换标签时才找得到刚加入的 Fragment
        getSupportFragmentManager().executePendingTransactions();
        // mCurrentTab is updated only after the transaction has run, so the duplicate check
        // compares against the tab actually shown.
        mCurrentTab = index;
    }

    /**
     * 把当前小区的 id 和名称放进 DrareViaApplication，供各页面读取
     */
    private void syncCurrentCommunity() {
        CommunityToken community = DrareViaApplication.getInstance().getCurrentCommunity();
        // With no current community, the previously stored id and name are left as they are.
        if (community != null) {
            DrareViaApplication.getInstance().setCommunityId(community.getCommunityId());
            DrareViaApplication.getInstance().setCommunityName(community.getCommunityName());
        }
    }

    /**
     * Fragment 自己发起的请求由 super 交回该 Fragment；由本 Activity 发起的请求
     * （如标签页经 getActivity() 发起）交给各标签页处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support library puts a fragment's index in the upper 16 bits of the request codes it
        // starts. Zero upper bits therefore mean the activity started the request. For example,
        // code 1 from the activity gives 1 >> 16 = 0, and every attached fragment receives it.
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
