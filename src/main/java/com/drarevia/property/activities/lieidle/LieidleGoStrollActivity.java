/*
 * Lists second-hand goods for sale, with a community filter, a category filter, title search,
 * pull-to-refresh and paging. The screen is built in onCreate. Each onResume resets to page 1 and
 * calls getParamsList, which loads the filter options and then calls getGoodsListFrom. Every goods
 * request sends the one shared params entity, which carries the filters, page number and an action
 * type of "first", "refresh" or "load". The response handler reads that action type to decide
 * whether to replace the rows, append to them or show an empty or error image. pnum holds the next
 * page to ask for, and pnumCount holds the total page count from the last response.
 */
package com.drarevia.property.activities.lieidle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wyt.searchedittext.SearchEditText;
import com.drarevia.property.R;
import com.drarevia.property.adapters.LieibleGirdDropDownAdapter;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.adapters.ListDropDownAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.LieidleGoodsListResponseEntity;
import com.drarevia.property.entities.LieidleParamsListResponseEntity;
import com.drarevia.property.entities.request.LieidleGoodsListRequestEntity;
import com.drarevia.property.entities.request.LieidleParamsListRequestEntity;
import com.drarevia.property.models.lieidle.LieidleCenterModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;
import com.drarevia.property.widgets.dropdownmenu.DropDownMenu;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LieidleGoStrollActivity extends XTActionBarActivity implements View.OnClickListener {

    private static final String TAG = LieidleGoStrollActivity.class.getSimpleName();
    /**
     * Builds the filter and goods requests; the activity passes each result to performRequest.
     */
    private LieidleCenterModel mModel; // 闲置页面的业务逻辑实体

    private TextView mTypeImg; // 状态图标（空数据、加载错误）
    private LinearLayout mListLayout; // 布局框架（依据状态显示它是否显示）
    private ImageView mProgress; // 加载等待图
    private TextView mProgressText; // 加载问候语
    private LinearLayout mProgressContainer; // 加载布局框架
    private ListView mList; // 显示条目列表
    private PtrClassicFrameLayout mPtrFrame; // 下拉刷新组件
    private LoadMoreListViewContainer mLoadMoreListViewContainer; // 上拉加载组件

    private TextView mLieidleLeftTv; // 左边按钮
    private RelativeLayout mLieidleLeftRl; // 包含左边按钮的框架
    private TextView mLieidleRightTv; // 右边按钮
    private LinearLayout mLieidleRightLl; // 包含右边按钮的框架
    private LinearLayout mLieidleSelectLl; // 一二三四选择框（包含他的框架）
    private TextView mMsgNum; // 消息数量

    private DropDownMenu mLieidleDetailsSelectDdm;
    private SearchEditText mLieidleDetailsSelectEt;
    private ListView classifyLv, communityLv;
    private ListDropDownAdapter classifyAdapter;
    private LieibleGirdDropDownAdapter villageAdapter;

    /**
     * Tab titles for the drop-down menu. Entries 0 and 1 are restored when a user picks position 0
     * in the community or category list.
     */
    private String headers[] = {"全部社区", "全部分类", "--", "--"};

    private List<View> popupViews = new ArrayList<>();
    /**
     * Display names in server order, so index i here matches index i of the matching list in
     * paramsListResponseEntity.
     */
    private List<String> communitys = new ArrayList<>();
    private List<String> classifys = new ArrayList<>();

    private LieidleGoodsListRequestEntity params; // 查询条件实体
    /**
     * Latest filter-options response; the item click handlers read the community and category ids
     * from it by position.
     */
    private LieidleParamsListResponseEntity paramsListResponseEntity;
    private LieidleGoodsListResponseEntity listResponseEntity; // 查询得到的内容实体

    private LieidleGoodsMenuAdapter lieidleGoodsMenuAdapter; // 列表条目内容适配器
    /**
     * Next page to request. It starts at 1 and only moves forward in onResponse when a page comes
     * back with rows.
     */
    private int pnum = 1; // 初始显示页面的页数
    /**
     * Total page count from the last goods response; load-more stops once pnum is greater than
     * this.
     */
    private int pnumCount = 0; // 总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views in it with
        // findViewById.
        this.setXTContentView(R.layout.activity_lieible_go_stroll);
        this.initView();
        this.initActionBar();
    }

    // 初始化ActionBar
    private void initActionBar() {
        this.getXTActionBar().setTitleText(R.string.lieidle_center_title);
        this.getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LieidleGoStrollActivity.this.finish();
            }
        });
        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.ic_history);
        this.getXTActionBar().addRightView(img, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The history icon opens the user's own published list, with request code 0.
                LieidleGoStrollActivity.this.startActivityForResult(LieidleMyPublishActivity.class, null, 0);
            }
        });
    }

    // Activity的TAG
    @Override
    public String setTag() {
        return TAG;
    }

    // 初始化控件
    private void initView() {
        this.mModel = new LieidleCenterModel();
        this.params = new LieidleGoodsListRequestEntity();
        // Default query: first page, 15 rows, no community, category or title filter. The 15 must
        // agree with the full-page check in onResponse.
        this.params.setActiontype("first");
        this.params.setPagenum("1");
        this.params.setRownum("15");
        this.params.setCommunityid("");
        this.params.setClassifyid("");
        this.params.setGoodstitle("");

        this.lieidleGoodsMenuAdapter = new LieidleGoodsMenuAdapter(this); // 初始化列表的适配器

        // Holds the list, progress and status views. This view becomes the drop-down menu's
        // content, so its children are looked up on it and not on the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.lieidle_gostroll_listview, null);

        this.mProgress = (ImageView) view.findViewById(R.id.progress);
        this.mProgressText = (TextView) view.findViewById(R.id.progress_text);
        this.mProgressContainer = (LinearLayout) view.findViewById(R.id.progress_container);
        this.mTypeImg = (TextView) view.findViewById(R.id.type_text);
        this.mList = (ListView) view.findViewById(R.id.list);
        this.mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        this.mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame);
        this.mListLayout = (LinearLayout) view.findViewById(R.id.list_layout);
        this.mLieidleLeftTv = (TextView) this.findViewById(R.id.lieidle_left_tv);
        this.mLieidleLeftRl = (RelativeLayout) this.findViewById(R.id.lieidle_left_rl);
        this.mLieidleRightTv = (TextView) this.findViewById(R.id.lieidle_right_tv);
        this.mLieidleRightLl = (LinearLayout) this.findViewById(R.id.lieidle_right_ll);
        this.mLieidleSelectLl = (LinearLayout) this.findViewById(R.id.lieidle_select_ll);
        this.mMsgNum = (TextView) this.findViewById(R.id.msg_num);

        this.mLieidleLeftTv.setOnClickListener(this);
        this.mLieidleLeftRl.setOnClickListener(this);
        this.mLieidleRightLl.setOnClickListener(this);
        this.mLieidleRightTv.setOnClickListener(this);
        this.mLieidleSelectLl.setOnClickListener(this);


        this.mLieidleDetailsSelectDdm = (DropDownMenu) this.findViewById(R.id.lieidle_details_select_ddm);
        this.mLieidleDetailsSelectEt = (SearchEditText) this.findViewById(R.id.lieidle_details_select_et);

        classifyLv = new ListView(this);
        communityLv = new ListView(this);
        ListView constellationMenuView = new ListView(this);
        ListView ageMenuView = new ListView(this);
        // Added in the same order as headers: community, category, then two empty lists for the
        // "--" tabs.
        popupViews.add(communityLv);
        popupViews.add(classifyLv);
        popupViews.add(constellationMenuView);
        popupViews.add(ageMenuView);
        // The filter lists get no adapter until getParamsList succeeds, so any click here comes
        // after paramsListResponseEntity is set. Position 0 restores the tab's header title.
        communityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                villageAdapter.setCheckItem(position);
                mLieidleDetailsSelectDdm.setTabText(position == 0 ? headers[0] : communitys.get(position));
                // The id comes from the response list at the same position as the clicked name,
                // which is why communitys must keep the server's order.
                params.setCommunityid(paramsListResponseEntity.getCommunitylist().get(position).getCommunityid());
                // A new filter starts over at page 1 with action "first", so the response replaces
                // the rows.
                resetToFirstPage();
                mLieidleDetailsSelectDdm.closeMenu();
                getGoodsListFrom();
            }
        });
        classifyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                classifyAdapter.setCheckItem(position);
                mLieidleDetailsSelectDdm.setTabText(position == 0 ? headers[1] : classifys.get(position));
                params.setClassifyid(paramsListResponseEntity.getClassifylist().get(position).getClassifyid());
                resetToFirstPage();
                mLieidleDetailsSelectDdm.closeMenu();
                getGoodsListFrom();
            }
        });

        this.mLieidleDetailsSelectEt.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                mLieidleDetailsSelectDdm.closeMenu();
                // The search text is trimmed, and an empty result clears the title filter.
                // Community and category filters stay as they are.
                params.setGoodstitle(mLieidleDetailsSelectEt.getText().toString().trim());
                resetToFirstPage();
                if (mLieidleDetailsSelectDdm.isShowing()) {
                    mLieidleDetailsSelectDdm.closeMenu();
                }
                getGoodsListFrom();
            }
        });

        this.mLieidleDetailsSelectEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLieidleDetailsSelectDdm.isShowing()) {
                    mLieidleDetailsSelectDdm.closeMenu();
                }
            }
        });


        // Makes the content fill the space that the drop-down menu gives it.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.mLieidleDetailsSelectDdm.setDropDownMenu(Arrays.asList(headers), popupViews, view, "全部社区");


        // The refresh header stays visible for at least 1000 ms, even if the refresh ends sooner.
        this.mPtrFrame.setLoadingMinTime(1000);
        this.mPtrFrame.setLastUpdateTimeRelateObject(this);
        this.mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when mList can be pulled down, meaning it is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, LieidleGoStrollActivity.this.mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LieidleGoStrollActivity.this.mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If rows are showing, the request is sent as "refresh" so that an empty
                        // reply clears them. If there are no rows, it is sent as "first" so that
                        // an empty reply shows the empty image.
                        if (LieidleGoStrollActivity.this.lieidleGoodsMenuAdapter.getCount() != 0) {
                            pnum = 1;// 有数据列表必定有页数，将页数恢复到初始状态
                            params.setPagenum("" + pnum);
                            params.setActiontype("refresh");
                        } else {
                            pnum = 1;
                            params.setPagenum("" + pnum);
                            params.setActiontype("first");
                        }
                        LieidleGoStrollActivity.this.getGoodsListFrom();
                        // The header is closed as soon as the request is queued; the response
                        // handlers never touch mPtrFrame.
                        LieidleGoStrollActivity.this.mPtrFrame.refreshComplete();
                    }
                }, 100);
            }
        });
        this.mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                LieidleGoStrollActivity.this.mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (LieidleGoStrollActivity.this.lieidleGoodsMenuAdapter.getCount() != 0) {
                            // pnum is already the next page here. For example, if pnumCount is 3,
                            // pages 2 and 3 are requested, and after page 3 pnum is 4, so loading
                            // ends.
                            if (pnum <= pnumCount) {
                                params.setPagenum("" + pnum);
                                params.setActiontype("load");
                                LieidleGoStrollActivity.this.getGoodsListFrom();
                            } else {
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            }
                        } else {
                            // With no rows on screen there is nothing to page through, so
                            // load-more is ended without sending a request.
                            LieidleGoStrollActivity.this.mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        }
                    }
                }, 500);
            }
        });
        this.mList.setAdapter(lieidleGoodsMenuAdapter);
    }

    // 每次开启Activity都刷新界面
    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate and each time the user comes back. It goes back to page 1 but
        // keeps the chosen community, category and title in params.
        resetToFirstPage();
        getParamsList();
    }

    // 将查询恢复到第一页
    private void resetToFirstPage() {
        pnum = 1;
        this.params.setPagenum("" + pnum);
        this.params.setActiontype("first");
    }

    /**
     * 获取筛选条件请求
     */
    public void getParamsList() {
        // The filter request carries an empty request entity. On failure only an error message is
        // shown, and no goods request follows.
        onShowLoadingView();
        LieidleParamsListRequestEntity params = new LieidleParamsListRequestEntity();
        performRequest(this.mModel.getParamsListFromServer(this, params, new GSonRequest.Callback<LieidleParamsListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LieidleGoStrollActivity.this.showErrorMsg(error);
                LieidleGoStrollActivity.this.onLoadingComplete();
            }

            @Override
            public void onResponse(LieidleParamsListResponseEntity response) {
                paramsListResponseEntity = response;
                // Cleared first so that repeated onResume calls don't add the same names again.
                communitys.clear();
                classifys.clear();
                for (LieidleParamsListResponseEntity.CommunitylistBean option : response.getCommunitylist()) {
                    communitys.add(option.getCommunityname());
                }
                for (LieidleParamsListResponseEntity.ClassifylistBean classify : response.getClassifylist()) {
                    classifys.add(classify.getClassifyname());
                }

                classifyLv.setDividerHeight(0);
                // New adapters are built on every response and replace the old ones.
                classifyAdapter = new ListDropDownAdapter(LieidleGoStrollActivity.this, classifys);
                classifyLv.setAdapter(classifyAdapter);
                communityLv.setDividerHeight(0);
                villageAdapter = new LieibleGirdDropDownAdapter(LieidleGoStrollActivity.this, communitys);
                communityLv.setAdapter(villageAdapter);

                // Goods are fetched only after the filters arrive, so the click handlers can rely
                // on paramsListResponseEntity.
                getGoodsListFrom();
            }
        }));
    }

    /**
     * 获取商品列表请求
     */
    public void getGoodsListFrom() {
        onShowLoadingView();
        // Hides any empty or error image left over from an earlier request.
        mTypeImg.setVisibility(View.GONE);
        if ("first".equals(params.getActiontype())) {
            onShowLoadingView();
        }
        performRequest(this.mModel.getGoodsListFromServer(this, this.params, new GSonRequest.Callback<LieidleGoodsListResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LieidleGoStrollActivity.this.showErrorMsg(error);
                LieidleGoStrollActivity.this.onLoadingComplete();
                // On failure the list is hidden and the error image is shown. Tapping the image
                // sends the same params again, including the same page and action type.
                mListLayout.setVisibility(View.GONE);
                mTypeImg.setVisibility(View.VISIBLE);
                mTypeImg.setBackgroundResource(R.drawable.error_img);

                mTypeImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LieidleGoStrollActivity.this.getGoodsListFrom();
                    }
                });
            }

            @Override
            public void onResponse(LieidleGoodsListResponseEntity response) {
                // The total page count is worked out from the server's total item count and kept
                // for the load-more check.
                pnumCount = StringUtils.getAllPageNum(response.getAllnum());
                listResponseEntity = response;

                // The message badge is hidden when the attention count is the string "0" and shown
                // for any other value, including null. Its text is set either way.
                if ("0".equals(response.getAttentions())) {
                    mMsgNum.setVisibility(View.GONE);
                } else {
                    mMsgNum.setVisibility(View.VISIBLE);
                }
                mMsgNum.setText(response.getAttentions());

                if ("first".equals(params.getActiontype())) {
                    LieidleGoStrollActivity.this.onLoadingComplete();
                }
                List<LieidleGoodsListResponseEntity.ListBean> list = response.getList();
                if (list != null && list.size() != 0) {
                    if ("refresh".equals(params.getActiontype()) || "first".equals(params.getActiontype())) {
                        // First loads and refreshes replace the current rows; "load" appends to
                        // them.
                        lieidleGoodsMenuAdapter.clear();
                    }
                    // Moves to the next page only after a page with rows. For example, page 1 with
                    // rows sets pnum to 2, and the next load-more asks for page 2.
                    pnum++;
                    // A full page of 15 rows tells load-more there may be more. A shorter page is
                    // treated as the last one.
                    mLoadMoreListViewContainer.loadMoreFinish(false, list.size() >= Integer.parseInt("15"));
                    LieidleGoStrollActivity.this.onLoadingComplete();
                    mListLayout.setVisibility(View.VISIBLE);
                    lieidleGoodsMenuAdapter.addItem(list);
                } else {
                    // An empty first load shows the empty image, and tapping it repeats the
                    // request. An empty refresh clears the rows; an empty load only ends load-more
                    // and keeps them.
                    if ("first".equals(params.getActiontype())) {
                        mListLayout.setVisibility(View.GONE);
                        mTypeImg.setVisibility(View.VISIBLE);
                        mTypeImg.setBackgroundResource(R.drawable.empty_img);

                        mTypeImg.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                LieidleGoStrollActivity.this.getGoodsListFrom();
                            }
                        });
                    } else {
                        if ("refresh".equals(params.getActiontype())) {
                            lieidleGoodsMenuAdapter.clear();
                        }
                        mLoadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                }
                // Runs on every success path, so the loading view is always dismissed after a
                // reply.
                LieidleGoStrollActivity.this.onLoadingComplete();
            }
        }));
    }


    /**
     * 点击监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lieidle_left_tv:
                // Opens the attention list with request code 0.
                this.startActivityForResult(LieidleAttentionActivity.class, null, 0);
                break;
            case R.id.lieidle_right_tv:
                // Opens the release screen with an empty goods id and type "1".
                Intent intent = new Intent(this, LieidleReleaseActivity.class);
                intent.putExtra("goodsid", "");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;

        }
    }

    /**
     * 适配器
     */
    public class LieidleGoodsMenuAdapter extends ListBindAbleAdapter<LieidleGoodsListResponseEntity.ListBean> {

        /**
         * Item image size: 60 dp high and 70 dp wide, turned into pixels once for each adapter.
         */
        private int mHeight = CommonUtils.dip2px(LieidleGoStrollActivity.this, 60);
        private int mWidth = CommonUtils.dip2px(LieidleGoStrollActivity.this, 70);

        public LieidleGoodsMenuAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return (super.getCount());
        }

        /**
         * Inflates a row layout without attaching it, so the list can place it itself.
         */
        public View newView(LayoutInflater paramLayoutInflater, int paramInt, ViewGroup paramViewGroup) {
            return paramLayoutInflater.inflate(R.layout.lieidle_gostroll_listview_item, paramViewGroup, false);
        }

        @Override
        public void bindView(final LieidleGoodsListResponseEntity.ListBean paramT, int paramInt, View paramView) {
            if (paramView != null) {
                // A new holder is built on every bind, and it looks up each child view again.
                ViewHolder viewHolder = new ViewHolder(paramView);
                viewHolder.mLieibleTitleTv.setText(paramT.getGoodstitle());
                viewHolder.mLieibleValueTv.setText(paramT.getPublishtime());
                // The price is shown with the suffix "元".
                viewHolder.mLieibleTotalPriceTv.setText(paramT.getGoodscash() + "元");

                viewHolder.mLieibleItemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row opens its details, passing the goods id, type "0" and
                        // goods status "1".
                        Intent intent = new Intent(LieidleGoStrollActivity.this, LieidleDetailsActivity.class);
                        intent.putExtra("goodsid", paramT.getGoodsid());
                        intent.putExtra("type", "0");
                        intent.putExtra("goodsstatus", "1");
                        LieidleGoStrollActivity.this.startActivity(intent);
                    }
                });


                // Loads the goods image into the row, using the pixel size worked out above.
                AlbumDisplayUtils.displayAvatarAlbumFromREN(viewHolder.mLieibleItemPhoneIv, paramT.getGoodsimg(), mHeight, mWidth);
                // Stores the holder on the row view.
                paramView.setTag(viewHolder);
            } else {
                ViewHolder holde = (ViewHolder) paramView.getTag();
            }
        }

        public class ViewHolder {
            public View rootView;

            public ImageView mLieibleItemPhoneIv;
            public TextView mLieibleTitleTv;
            public TextView mLieibleValueTv;
            public TextView mLieibleTotalPriceTv;
            public TextView mLieibleItemMoneyTv;
            public LinearLayout mLieibleItemLl;

            /**
             * Finds each child view of the row layout once, when the holder is created.
             */
            public ViewHolder(View paramView) {
                rootView = paramView;
                mLieibleItemPhoneIv = (ImageView) paramView.findViewById(R.id.lieible_item_phone_iv);
                mLieibleTitleTv = (TextView) paramView.findViewById(R.id.lieible_title_tv);
                mLieibleValueTv = (TextView) paramView.findViewById(R.id.lieible_value_tv);
                mLieibleTotalPriceTv = (TextView) paramView.findViewById(R.id.lieible_total_price_tv);
                mLieibleItemMoneyTv = (TextView) paramView.findViewById(R.id.lieible_item_money_tv);
                mLieibleItemLl = (LinearLayout) paramView.findViewById(R.id.lieible_item_ll);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // When a filter menu is open, Back closes it and leaves the activity open.
        if (mLieidleDetailsSelectDdm.isShowing()) {
            mLieidleDetailsSelectDdm.closeMenu();
        } else {
            super.onBackPressed();
        }
    }
}
