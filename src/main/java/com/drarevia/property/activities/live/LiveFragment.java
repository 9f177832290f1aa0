/*
 * Hosts a tab bar for the live section: tab 0 shows LiveHotFragment in the child container, and
 * further tabs are built from a server module list, each opening an activity whose class name
 * comes from the module. The inflated view is cached, so initView and the first module request run
 * once, while each onResume after an onPause reloads the modules and reselects a page. The
 * application's showPage and host intent steer which tab opens, and onPause resets showPage to -1
 * so a stale request is not reused.
 */
package com.drarevia.property.activities.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.entities.LiveModulesResponse;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.ValidateUtil;

public class LiveFragment extends BaseFragment {

    private static final String TAG = LiveFragment.class.getSimpleName();
    private View rootView;
    private MainActivity mContext;
    /**
     * 顶部商品分类
     */
    private int[] mTypeTabs = {R.string.prompt_hot_sale};
    private TabLayout mTabLayout;

    /**
     * Stays true until the first onPause, so the first resume does not repeat the module request
     * that initView already sent.
     */
    private boolean isFirst = true;
    /**
     * Page restored on resume; only the hot tab sets it, to 0, so module tabs leave it unchanged.
     */
    private int page = 0;

    private LiveHotFragment hotFragment;
    private LiveCommFragment commFragment;
    private LiveShopFragment shopFragment;

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        super.onAttach(context);
        mContext = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live, container, false);
            initView();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Static flag shared by every instance, set to "1" whenever the first tab is selected; this
     * class never resets it.
     */
    public static String isLoad = "0";

    private void initView() {
        mTabLayout = (TabLayout) rootView.findViewById(R.id.tb_type);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                if (pos == 0) {
                    isLoad = "1";
                }
                jumpToPage(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                jumpToPage(pos);
            }
        });

        // Starts with only the fixed tabs from mTypeTabs, whose single entry is the hot tab at
        // index 0; module tabs are appended once the server responds.
        mTabLayout.removeAllTabs();
        for (int tab : mTypeTabs) {
            TabLayout.Tab tabLayout = mTabLayout.newTab();
            tabLayout.setText(getResources().getString(tab));
            mTabLayout.addTab(tabLayout);
        }
        // A showPage of -1 matches no tab, so jumpToPage(-1) runs and, finding no tab at -1, does
        // nothing.
        displayPage(DrareViaApplication.getInstance().getShowPage());
        requestModuleList();

    }

    private void requestModuleList() {
        Request request = new HomePageDataModel().obtainDynamicModuleListFromServer(getContext(),
                "life", new GSonRequest.Callback<LiveModulesResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mContext.showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(LiveModulesResponse entity) {
                        // Drops every tab after index 0 so repeated calls from onResume do not
                        // duplicate modules; with four tabs it removes indexes 3, 2, then 1.
                        while (mTabLayout.getTabCount() > 1) {
                            mTabLayout.removeTabAt(mTabLayout.getTabCount() - 1);
                        }
                        if (entity != null && !entity.getModules().isEmpty()) {
                            for (LiveModulesResponse.ModulesBean module : entity.getModules()) {
                                TabLayout.Tab tabLayout = mTabLayout.newTab();
                                tabLayout.setText(module.getModulename());
                                // The module is stored as the tab's tag so that jumpToPage can
                                // read its validation flag and class name.
                                tabLayout.setTag(module);
                                mTabLayout.addTab(tabLayout);
                            }
                        }
                        // A pending host intent picks a page once the tabs exist: "shopprod" opens
                        // index 1 and "ambitus" index 2, each clearing the intent afterwards;
                        // "grouppost" takes no action and leaves it set.
                        if (!TextUtils.isEmpty(DrareViaApplication.getInstance().getHostIntent())) {
                            String intent = DrareViaApplication.getInstance().getHostIntent();
                            switch (intent) {
                                case "shopprod":
                                    jumpToPage(1);
                                    DrareViaApplication.getInstance().setHostIntent("");
                                    break;
                                case "grouppost":
                                    break;
                                case "ambitus":
                                    jumpToPage(2);
                                    DrareViaApplication.getInstance().setHostIntent("");
                                    break;
                            }
                        }
                    }
                });
        mContext.performRequest(request);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isFirst == false) {
            requestModuleList();
            // A page set in the application since the last pause wins; otherwise the page saved by
            // jumpToPage is shown again.
            if (DrareViaApplication.getInstance().getShowPage() != -1) {
                page = DrareViaApplication.getInstance().getShowPage();
            }
            displayPage(page);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isFirst = false;
        // With showPage back at -1, the next resume falls back to the page field unless a new page
        // is set first.
        DrareViaApplication.getInstance().setShowPage(-1);
    }

    private void displayPage(int num) {
        // A tab missing before the module list arrives is not selected; only jumpToPage runs.
        // Selecting an existing tab runs jumpToPage through the listener.
        if (mTabLayout.getTabAt(num) != null) {
            mTabLayout.getTabAt(num).select();
        } else {
            jumpToPage(num);
        }
    }

    public void jumpToPage(int page) {
        if (page == 0) {
            this.page = 0;
            if (hotFragment == null) {
                hotFragment = new LiveHotFragment();
            }
            // Replacing only when the fragment is not already added keeps reselection of tab 0
            // from running another transaction.
            if (!hotFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().replace(R.id.content, hotFragment).commit();
            }
        } else {
            Class activityClazz = null;
            // 服务器获取信息
            try {
                TabLayout.Tab tab = mTabLayout.getTabAt(page);
                // Module tabs launch an activity instead of swapping the child fragment; a tab
                // without a module tag does nothing.
                if (tab != null && tab.getTag() instanceof LiveModulesResponse.ModulesBean) {
                    LiveModulesResponse.ModulesBean moduleBean = (LiveModulesResponse.ModulesBean) tab.getTag();
                    // 是否需要进行登陆拦截
                    if ("Y".equals(moduleBean.getIsvalidate())) {
                        if (ValidateUtil.validateUtil(getActivity())) {
                            return;
                        }
                    }
                    // 跳转到界面
                    activityClazz = Class.forName(mContext.getPackageName() + moduleBean.getClassname());
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), activityClazz);
                    startActivity(intent);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code OK with non-null data for request 1001 goes to commFragment, and only
        // when it is set; every other result goes to the default handling.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null && commFragment != null) {
            commFragment.setChange(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
