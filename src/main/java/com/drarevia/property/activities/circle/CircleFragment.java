/*
 * Shows a community's circle posts as a paged list, with a tab per category and extra tabs that
 * open other screens. On view creation, initialize() asks for the categories, and obtainTypeData()
 * turns them into tabs. The first tab added becomes selected, and its listener starts the first
 * list load through obtainData(). Pull-to-refresh, load-more, a community change and a local
 * broadcast all rewrite the shared mRequestParams before calling obtainData(). mListGeneration
 * lets a newer first or refresh request discard older responses.
 */
package com.drarevia.property.activities.circle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.adapters.CircleListAdapter;
import com.drarevia.property.base.BaseFragment;
import com.drarevia.property.base.XTBaseActivity;
import com.drarevia.property.entities.CircleInfoEntity;
import com.drarevia.property.entities.CircleListEntity;
import com.drarevia.property.entities.CircleTagResponseEntity;
import com.drarevia.property.entities.request.CircleRequestEntity;
import com.drarevia.property.entities.request.CircleTypeRequestEntity;
import com.drarevia.property.models.circle.CircleModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.ValidateUtil;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseFragment {
    private Context mContext;
    private TabLayout   mTabLayout;
    private ImageView   mProgress;
    private LinearLayout    mProgressContainer;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private ListView        mCircleListView;
    private ImageView   img_postCircle;
    private TextView    mTypeImg;
    private TextView    tv_choose_community;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;


    /**
     * Shared, mutable request parameters. Every list request reads them when it is sent, so each
     * caller must set action type, page, community and type first.
     */
    private CircleRequestEntity     mRequestParams = new CircleRequestEntity();
    /**
     * Categories from the last non-empty type response; each item's position matches its tab's
     * position, and module tabs come after them. It is also passed to the post screen.
     */
    private ArrayList<CircleTagResponseEntity.CircleTagEntity> mTypeList = new ArrayList<>();
    private CircleModel mDataModel     = new CircleModel();

    private CircleListAdapter   mListAdapter;
    private Receiver            mReceiver;

    /**
     * 朋友圈实体
     */
    private List<CircleInfoEntity>  mCircleList = new ArrayList<>();

    /**
     * Next page number for load-more, since page 1 always comes from a first or refresh load. A
     * refresh resets it to 2 and each further load that has more pages raises it.
     */
    private int currentPage = 2;
    /**
     * Total page count, worked out from allrownum on every first or refresh response; 0 when that
     * count is missing.
     */
    private int MaxPage;
    /**
     * Raised by every non-load request; a response whose captured value no longer matches is
     * ignored.
     */
    private int mListGeneration;

    public String mTypeId       = "";
    public String mCommunityId  = "";


    /**
     * Arguments bundle is empty; callers can use it as the standard factory.
     */
    public static CircleFragment getInstance(){
        Bundle bundle = new Bundle();
        CircleFragment  fragment = new CircleFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private View rootView;

    private static final String TAG = "CircleFragment";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused. If it still has a parent from an earlier attach,
        // it is detached first, because a view cannot be added to two parents.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_circle, container, false);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs initialize() before initListener(), because the listeners need the views that
        // initialize() looks up.
        rootView = view;
        initialize();
        initListener();
    }

    /**
     * 初始化组件
     */
    private void initialize() {
        // The community id starts from the application and is replaced later only by a result from
        // the community picker.
        mCommunityId = DrareViaApplication.getInstance().getCommunityId();

        mTabLayout = (TabLayout) rootView.findViewById(R.id.tb_type);
        mProgressContainer = (LinearLayout) rootView.findViewById(R.id.progress_container);
        mProgress = (ImageView) rootView.findViewById(R.id.progress);
        mTypeImg = (TextView) rootView.findViewById(R.id.type_text);
        tv_choose_community = (TextView) rootView.findViewById(R.id.id_choose_community);
        img_postCircle = (ImageView) rootView.findViewById(R.id.id_post_circle);

        // Asynchronous; the callbacks touch mPtrFrameLayout and the list, which are assigned
        // further down in this method.
        obtainTypeData();

        if(mListAdapter == null) {
            mListAdapter = new CircleListAdapter(getActivity());
        }

        mCircleListView = (ListView) rootView.findViewById(R.id.listView);
        mCircleListView.setAdapter(mListAdapter);

        mPtrFrameLayout = (PtrClassicFrameLayout)rootView.findViewById(R.id.ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the refresh header visible for at least one second, even though refreshComplete()
        // is called just after the request is sent.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mCircleListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Sends a page-1 refresh and closes the header without waiting for the response;
                // the response then replaces the rows and resets paging.
                mPtrFrameLayout.postDelayed(()-> {
                    setRequestParams(mTypeId,mCommunityId,"refresh");
                    obtainData();
                    mPtrFrameLayout.refreshComplete();
                }, 100);

            }
        });
        mLoadMoreListViewContainer.setLoadMoreHandler((container)->{
            mLoadMoreListViewContainer.postDelayed(()-> {
                // With no rows yet there is nothing to append to, so load-more does not request.
                // The footer is reset at once, and a later response can close it.
                if(mCircleList.size() != 0){
                    mRequestParams.setActiontype("load");
                    mRequestParams.setPagenum(String.valueOf(currentPage));
                    mRequestParams.setCommunityid(mCommunityId);
                    mRequestParams.setTypeid(mTypeId);
                    obtainData();
                }
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            },500);
        });



    }

    private boolean isFirst = true;

    private void initListener() {
        // Clears earlier listeners so a recreated view with the reused root does not fire each tab
        // event twice.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                Object obj = tab.getTag();

                // String tags are category rids and module tags are ModulesBean, as set in
                // obtainTypeData().
                if (obj instanceof String) {
                    mTypeId = (String) tab.getTag();
                    if(!TextUtils.isEmpty(mTypeId)){
                        // A selected category starts a fresh page-1 "first" load, which shows the
                        // loading animation.
                        setRequestParams(mTypeId,mCommunityId,"first");
                        obtainData();
                    }
                    if(!mTypeList.isEmpty()){
                        mTypeList.get(pos).setIsSelect("1");
                    }
                } else if (obj instanceof CircleTagResponseEntity.ModulesBean) {
                    CircleTagResponseEntity.ModulesBean bean = (CircleTagResponseEntity.ModulesBean) obj;
                    // moduleOpened stops repeated openings of a module screen until onResume()
                    // resets it.
                    if (moduleOpened == 0) {
                        openModuleByPos(bean);
                        moduleOpened = 1;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(!mTypeList.isEmpty()){
                    int pos = tab.getPosition();
                    // Module tabs sit after the category tabs, so their positions are past the end
                    // of mTypeList and are skipped.
                    if(pos < mTypeList.size())
                        mTypeList.get(pos).setIsSelect("0");
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        img_postCircle.setOnClickListener((view -> {
            // When the check returns true the post screen is not opened.
            if(ValidateUtil.validateUtil(getActivity()))
                return;
            Intent i = new Intent(mContext, PostMessageActivity.class);
            i.putParcelableArrayListExtra("types", mTypeList);
            getActivity().startActivity(i);
        }));

        //获取不同的小区
        tv_choose_community.setOnClickListener((view -> {
            //选择不同小区
            startActivityForResult(new Intent(getActivity(),
                            CircleCommunityListActivity.class),
                    REQ_CODE_CHANGE_COMMUNITY);
        }));

    }

    /**
     * 0 - 未打开， 1 - 已打开
     */
    private int moduleOpened;
    /**
     * Modules marked "Y" must pass the same check as posting. The target class name is the app
     * package name joined directly to the module's classname; if no class matches, only an error
     * is logged.
     */
    private void openModuleByPos(CircleTagResponseEntity.ModulesBean bean) {
        if("Y".equals(bean.getIsvalidate()))
            if(ValidateUtil.validateUtil(getActivity())){
                return;
            }
        Class clazz;
        try {
            clazz = Class.forName(mContext.getPackageName() + bean.getClassname());
            Intent i = new Intent();
            i.setClass(getActivity(), clazz);
            startActivity(i);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Every call starts at page 1 with 15 rows. The row count must match the page size used for
     * MaxPage in obtainData().
     */
    private void setRequestParams(String typeID,String comunityId,String actionType) {
        mRequestParams.setTypeid(typeID);
        mRequestParams.setCommunityid(comunityId);
        mRequestParams.setActiontype(actionType);
        mRequestParams.setPagenum(String.valueOf(1));
        mRequestParams.setRownum("15");
    }

    /**
     * 获取朋友圈分类数据
     */
    private void obtainTypeData() {
        /**
         * 如果返回数据为空：时：tabLayout隐藏，刷新控件也隐藏
         * 如果首次请求数据错误 异常：刷新控件隐藏，显示错误图片
         */
        CircleTypeRequestEntity requestParams = new CircleTypeRequestEntity();
        // Categories depend on the community, so a community change reloads them.
        requestParams.setCommunityid(mCommunityId);

        Request request = mDataModel.attemptCircleType(getActivity(), requestParams, new GSonRequest.Callback<CircleTagResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error image appears only before any refresh or load-more has been sent, so a
                // later type-request failure leaves the list visible. Tapping the image retries.
                if(mRequestParams.getActiontype() == null || "first".equals(mRequestParams.getActiontype())){
                    mPtrFrameLayout.setVisibility(View.GONE);
                    mTypeImg.setVisibility(View.VISIBLE);
                    mTypeImg.setBackgroundResource(R.drawable.error_img);
                    mTypeImg.setOnClickListener(view->{
                        obtainTypeData();
                    });
                }
            }

            @Override
            public void onResponse(CircleTagResponseEntity response) {
                if (response != null) {
                    List<CircleTagResponseEntity.CircleTagEntity> typeEntities = response.getList();
                    // With no categories, both the tabs and the list are hidden and the empty
                    // image is shown.
                    if (typeEntities == null || typeEntities.isEmpty()) {
                        mTabLayout.setVisibility(View.GONE);
                        mPtrFrameLayout.setVisibility(View.GONE);
                        mTypeImg.setVisibility(View.VISIBLE);
                        mTypeImg.setBackgroundResource(R.drawable.empty_img);
                        return;
                    }
                    mTypeList.clear();
                    mTypeList.addAll(typeEntities);
                    mTabLayout.setVisibility(View.VISIBLE);
                    // Removing and re-adding the tabs makes the first added category tab selected
                    // again, and so a type reload also reloads the list.
                    mTabLayout.removeAllTabs();
                    for (CircleTagResponseEntity.CircleTagEntity typeEntity : typeEntities) {
                        TabLayout.Tab tab = mTabLayout.newTab();
                        tab.setText(typeEntity.getValue());
                        // The tag holds the category rid, which onTabSelected sends as the type
                        // id.
                        tab.setTag(typeEntity.getRid());
                        mTabLayout.addTab(tab);
                    }

                    List<CircleTagResponseEntity.ModulesBean> modules = response.getModulelist();
                    if (modules != null && !modules.isEmpty()) {
                        TabLayout.Tab tab;
                        for (CircleTagResponseEntity.ModulesBean module : modules) {
                            tab = mTabLayout.newTab();
                            tab.setText(module.getModulename());
                            // The module bean itself is the tag, so selecting this tab opens a
                            // screen and loads no list.
                            tab.setTag(module);
                            mTabLayout.addTab(tab);
                        }
                    }
                }
            }
        });

        ((XTBaseActivity) getActivity()).performRequest(request);
    }

    /**
     * 获取朋友圈数据列表
     */
    private void obtainData() {
        mTypeImg.setVisibility(View.GONE);

        // Captured when the request is sent, so the success path branches on the action it was
        // sent with.
        final String actionType = mRequestParams.getActiontype();
        if(!"load".equals(actionType)){
            // A load-more keeps the generation, so it is dropped if a first or refresh request
            // starts before it returns. A refresh in turn drops any older first or refresh
            // request.
            mListGeneration++;
        }
        final int generation = mListGeneration;

        // Only a first load shows the full-screen animation; refresh and load-more use their own
        // indicators.
        if("first".equals(mRequestParams.getActiontype())){
            onShowLoadingView();
        }

        Request request = mDataModel.attemptCircleList(mContext, mRequestParams, new GSonRequest.Callback<CircleListEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(generation != mListGeneration)
                    return;
                onLoadingComplete();
                // The error image appears only when the current action is first. Tapping it
                // resends the current parameters.
                if("first".equals(mRequestParams.getActiontype())){
                    mPtrFrameLayout.setVisibility(View.GONE);
                    mTypeImg.setVisibility(View.VISIBLE);
                    mTypeImg.setBackgroundResource(R.drawable.error_img);
                    mTypeImg.setOnClickListener(view->{
                          obtainData();
                    });
                }
            }

            @Override
            public void onResponse(CircleListEntity response) {
                if(generation != mListGeneration)
                    return;
                onLoadingComplete();
                mPtrFrameLayout.setVisibility(View.VISIBLE);

                if(response.getList() != null && response.getList().size() != 0)
                {   //有数据的话
                    if("load".equals(actionType))
                    {   //是否为加载更多

                           mCircleList.addAll(response.getList());   //将更多的数据添加进去
                            // Example with MaxPage 3: a load of page 2 raises currentPage to 3 and
                            // keeps the footer open. A load of page 3 fails the test, sets
                            // currentPage to 3 and tells the footer there is nothing more.
                            if(currentPage < MaxPage){
                                currentPage++;
                                mLoadMoreListViewContainer.loadMoreFinish(false, true);
                            }else{
                                currentPage = MaxPage;
                                mLoadMoreListViewContainer.loadMoreFinish(false,false);

                            }

                    }
                    else{  //如果是下拉刷新，就进行下拉刷新
                        // Both stay 0 when allrownum is missing, which sends MaxPage to 0.
                        int allcount = 0;
                        int pagesize = 0;

                        if(null != response.getAllrownum() && !"".equals(response.getAllrownum())){
                            allcount = Integer.parseInt(response.getAllrownum());  //获得总条数
                            // This must equal the row count "15" sent in setRequestParams, or
                            // MaxPage will not match the pages the server returns. When allrownum
                            // is null or empty, pagesize stays 0, MaxPage becomes 0 and load-more
                            // reports no further pages. A non-numeric allrownum throws
                            // NumberFormatException.
                            pagesize = Integer.parseInt("15");
                        }

                        if(pagesize == 0){
                            MaxPage = 0;
                        }
                        else if(allcount % pagesize > 0){
                            MaxPage = allcount / pagesize + 1;
                        }
                        else{
                            MaxPage = allcount / pagesize ;
                        }


                        mCircleList.clear();  //先清楚原有的所有的留言结构
                        mCircleList.addAll(response.getList());  //将得到的数据进行集合类的赋值

                        mPtrFrameLayout.refreshComplete();  //完成刷新操作

                        currentPage = 2;  //将当前的页数重置为2
                        // More pages exist only when the total is above one page. For 12 rows, 12
                        // > 15 is false, so the footer closes; for 32 it stays open.
                        mLoadMoreListViewContainer.loadMoreFinish(false, allcount > pagesize);
                    }

                    // The adapter is refilled from the whole of mCircleList each time, so after a
                    // load-more it holds the appended list too.
                    mListAdapter.clear();  //然后将所有的数据进行重新绘制
                    mListAdapter.addItem(mCircleList);
                }
                else{
                    // An empty first load shows the empty image, and tapping it retries. An empty
                    // refresh clears the rows; both it and load-more close load-more.
                    if("first".equals(mRequestParams.getActiontype())) {
                        mPtrFrameLayout.setVisibility(View.GONE);
                        mTypeImg.setVisibility(View.VISIBLE);
                        mTypeImg.setBackgroundResource(R.drawable.empty_img);
                        //重新连接
                        mTypeImg.setOnClickListener(view -> {
                            obtainData();
                        });
                    }else{
                        if("refresh".equals(actionType)){
                            mCircleList.clear();
                            mListAdapter.clear();
                        }
                        mLoadMoreListViewContainer.loadMoreFinish(false,false);
                    }
                }
            }
        });
        ((XTBaseActivity) mContext).performRequest(request);
    }

    //请求获得选择小区的码值
    private final static int REQ_CODE_CHANGE_COMMUNITY = 16;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==REQ_CODE_CHANGE_COMMUNITY){
            //获取小区变化之后的ID，更新数据
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The picked community comes back as "rid". Types and list are both reloaded with
                // first-load parameters.
                mCommunityId = data.getStringExtra("rid");
                setRequestParams(mTypeId,mCommunityId,"first");
                obtainTypeData();
                obtainData();

            }
        }

    }

    /**
     * 关闭加载动画
     */
    private void onLoadingComplete() {
        mProgressContainer.setVisibility(View.GONE);
        // The progress image's background must be an AnimationDrawable, or this cast fails.
        AnimationDrawable ab = (AnimationDrawable) mProgress.getBackground();
        if (ab.isRunning()) {
            ab.stop();
        }
    }

    /**
     * 显示加载动画
     */
    private void onShowLoadingView() {
        mProgressContainer.setVisibility(View.VISIBLE);
        AnimationDrawable ab = (AnimationDrawable) mProgress.getBackground();
        if (!ab.isRunning()) {
            ab.start();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // isFirst turns false at the first pause, so categories are reloaded on each later resume,
        // not on the first one. The module gate is reset there as well.
        if (!isFirst) {
            moduleOpened = 0;
            obtainTypeData();
        }
        // Records an analytics event each time the screen resumes.
        MobclickAgent.onEvent(getActivity(), "circle");

        if(mReceiver == null){
            mReceiver = new Receiver(CircleFragment.this);
        }
        // One receiver instance handles all three actions. It is registered on every resume and
        // removed in onPause().
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(mReceiver, new IntentFilter("update_praise_num_for_home"));
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(mReceiver, new IntentFilter("update_comment_num_for_list"));
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(mReceiver, new IntentFilter("send_home_page_upload_data"));
    }

    @Override
    public void onPause() {
        super.onPause();
        isFirst = false;
        if(mReceiver != null){
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mReceiver != null){
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }
    }

    private static class Receiver extends BroadcastReceiver {
        /**
         * Held weakly so the receiver does not keep the fragment alive.
         */
        private WeakReference<CircleFragment>  mFragment;

        public Receiver(CircleFragment fragment){
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("BroadcastReceiver",action);
            if("update_praise_num_for_home".equals(action)){
                String isZan = intent.getStringExtra("ARGS_STATUS");
                String newNum = intent.getStringExtra("ARGS_NUM");
                // The default of -1 marks a missing position, and such broadcasts are ignored. The
                // position indexes the adapter's current rows.
                int position = intent.getIntExtra("ARGS_POSITION",-1);
                if(position >= 0) {
                    CircleFragment f = mFragment.get();
                    CircleInfoEntity entity = f.mListAdapter.getItem(position);
                    entity.setIspraise(isZan);
                    entity.setPraisenum(newNum);
                    // The item in the adapter is changed in place, and notifyDataSetChanged()
                    // redraws the row with its new status and count.
                    f.mListAdapter.notifyDataSetChanged();
                }
            }else if("update_comment_num_for_list".equals(action)){
                String commentAmt = intent.getStringExtra("ARGS_NUM");
                int position = intent.getIntExtra("ARGS_POSITION",-1);
                if(position >= 0) {
                    CircleFragment f = mFragment.get();
                    CircleInfoEntity entity = f.mListAdapter.getItem(position);
                    entity.setCmmtnum(commentAmt);
                    f.mListAdapter.notifyDataSetChanged();
                }
            }else if("send_home_page_upload_data".equals(action)){
                //刷新数据
                CircleFragment f = mFragment.get();
                // A post upload clears the shown rows and reloads page 1 as a first load, with the
                // current type and community.
                f.mListAdapter.clear();
                f.mRequestParams.setRownum("15");
                f.mRequestParams.setActiontype("first");
                f.mRequestParams.setPagenum(String.valueOf(1));
                f.mRequestParams.setTypeid(f.mTypeId);
                f.mRequestParams.setCommunityid(f.mCommunityId);
                f.obtainData();
            }
        }
    }
}
