/*
 * Shows a paged list of the user's followed rental listings, with pull-to-refresh, load-more and
 * tap-through to details. Every load goes through obtainData, which sends the shared params; each
 * trigger first sets the page number and an action type on those params. onResume starts a load
 * from page 1, and so do the pull handler and the retry taps. The load-more handler asks for the
 * next page. The response callback reads the action type to choose between replacing rows,
 * appending them or showing the empty image. It also updates pnum and pnumCount, which decide
 * whether load-more may run.
 */
package com.drarevia.property.activities.rental;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.RentalMyattentionResponseEntity;
import com.drarevia.property.entities.request.RentalMyattentionRequestEntity;
import com.drarevia.property.models.rental.RentalCenterModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 我的关注
 */

public class RentalAttentionActivity extends XTActionBarActivity {

    private static final String TAG = RentalAttentionActivity.class.getSimpleName();
    private LinearLayout mProgressContainer;
    /**
     * 加载中
     */
    private ImageView mProgress;
    /**
     * 无数据,无网络
     */
    private TextView mTypeImg;
    private LinearLayout mListLayout;
    private ListView mList;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * pnum is the next page to request: it is reset to 1 before a first load or refresh and goes
     * up by one after each non-empty page. pnumCount is the total page count taken from the latest
     * response, and load-more requests only while pnum <= pnumCount.
     */
    private int pnum = 1, pnumCount = 0;
    private RentalAttentionAdapter adapter;
    private RentalCenterModel mModel;
    private RentalMyattentionRequestEntity params;
    private RentalMyattentionResponseEntity myattentionResponseEntity;
    /**
     * ***图片尺寸***
     */
    private int mHeight, mWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_rental_attention);
        initView();
        initActionBar();
        // Thumbnail size in pixels: 60dp high and 70dp wide. These are set after initView, but
        // rows are bound only after data has been added to the adapter, so the values are ready by
        // then.
        mHeight = CommonUtils.dip2px(this, 60);
        mWidth = CommonUtils.dip2px(this, 70);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * 初始化标题
     */
    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.rental_attention_title);
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentalAttentionActivity.this.finish();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mProgressContainer = (LinearLayout) findViewById(R.id.progress_container);
        mProgress = (ImageView) findViewById(R.id.progress);
        mTypeImg = (TextView) findViewById(R.id.type_text);
        mListLayout = (LinearLayout) findViewById(R.id.list_layout);
        mList = (ListView) findViewById(R.id.list);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        // Must run before setAdapter, because it creates the adapter and the shared request params
        // that the handlers below read and change.
        initialize();
        mList.setAdapter(adapter);
        // 设置加载更多时的提示信息
        mLoadMoreListViewContainer.useDefaultFooter();
        // load more container
        /**
         * 需要设置只显示自定义的loadMoreView
         */
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // 控制最小加载时间，可不设置
        mPtrFrame.setLoadingMinTime(1000);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // A pull starts a refresh only when the list itself cannot scroll further up. The
                // check uses mList, not the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList,
                        header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a 100 ms delay the list restarts from page 1. The action type is "refresh"
                // if rows are showing and "first" if the list is empty, and "first" makes
                // obtainData show the full loading view.
                mPtrFrame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // here check list view, if it is empty. add refresh
                        if (adapter.getCount() != 0) {
                            pnum = 1;
                            params.setPagenum(pnum + "");
                            params.setActiontype("refresh");
                        } else {
                            pnum = 1;
                            params.setPagenum(pnum + "");
                            params.setActiontype("first");
                        }
                        // refreshComplete is called right after the request is started, so the
                        // pull header closes without waiting for the response callback.
                        obtainData();
                        // 下拉刷新完成
                        mPtrFrame.refreshComplete();
                    }
                }, 100);

            }

        });
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // 加载更多
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With an empty list nothing is requested and the footer is reset to allow
                        // more. Example: if pnumCount is 3 and page 3 has loaded, pnum is 4, so 4
                        // <= 3 fails and load-more ends with no more data.
                        if (adapter.getCount() != 0) {
                            if (pnum <= pnumCount) {
                                params.setPagenum(pnum + "");
                                params.setActiontype("load");
                                obtainData();
                            } else {
                                // 加载完成
                                mLoadMoreListViewContainer.loadMoreFinish(
                                        false, false);
                                return;
                            }
                        }
                        // Also reached after a load request has been started, so the footer is
                        // reset at once. The response callback may then call loadMoreFinish again
                        // with the real outcome.
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests again every time the screen becomes visible, including the first start. Later
        // resumes reload the list from page 1, as a refresh when rows are already shown.
        pnum = 1;
        params.setPagenum(pnum + "");
        params.setActiontype(adapter.getCount() != 0 ? "refresh" : "first");
        obtainData();
    }

    /**
     * 初始化加载数据
     */
    private void initialize() {
        adapter = new RentalAttentionAdapter(this);
        mModel = new RentalCenterModel();
        params = new RentalMyattentionRequestEntity();
        // Page size is fixed at 15. The response handler compares against the same 15 to decide
        // whether more pages remain, so both must change together.
        params.setActiontype("first");
        params.setPagenum("1");
        params.setRownum("15");
    }

    /**
     * 请求数据
     */
    private void obtainData() {
        // Hides any earlier error or empty image. Only a "first" request shows the full loading
        // view, because refresh and load-more have their own indicators.
        mTypeImg.setVisibility(View.GONE);
        if ("first".equals(params.getActiontype())) {
            onShowLoadingView();
        }

        performRequest(mModel.getMyattentionFromServer(this, params, new GSonRequest.Callback<RentalMyattentionResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is hidden and the error image becomes a retry button. The
                // retry repeats the request with the params as they stand, with the same page and
                // action type.
                onLoadingComplete();
                mListLayout.setVisibility(View.GONE);
                mTypeImg.setVisibility(View.VISIBLE);
                mTypeImg.setBackgroundResource(R.drawable.error_img);
                mTypeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        obtainData();
                    }
                });
            }

            @Override
            public void onResponse(RentalMyattentionResponseEntity rentalMyattentionResponseEntity) {
                // Recomputed from the total count on every successful response, so the load-more
                // limit follows the latest total from the server.
                pnumCount = StringUtils.getAllPageNum(rentalMyattentionResponseEntity.getAllnum());
                if ("first".equals(params.getActiontype())) {
                    onLoadingComplete();
                }
                List<RentalMyattentionResponseEntity.ListBean> listBeen = rentalMyattentionResponseEntity.getList();
                if (listBeen != null && listBeen.size() != 0) {
                    // A first load or a refresh replaces the shown rows, while a load-more appends
                    // to them.
                    if ("refresh".equals(params.getActiontype()) || "first".equals(params.getActiontype())) {
                        adapter.clear();
                    }
                    // pnum now points at the page after the one just received.
                    pnum = pnum + 1;
                    // More pages are reported only when a full page came back: 15 rows gives true
                    // and 7 rows gives false.
                    mLoadMoreListViewContainer.loadMoreFinish(false, listBeen.size() >= Integer.parseInt("15"));
                    onLoadingComplete();
                    mListLayout.setVisibility(View.VISIBLE);
                    adapter.addItem(listBeen);
                } else {
                    // An empty first page or refresh shows the empty image with tap-to-retry. An
                    // empty later page only ends load-more and keeps the items already shown.
                    if ("first".equals(params.getActiontype()) || "refresh".equals(params.getActiontype())) {
                        adapter.clear();
                        mListLayout.setVisibility(View.GONE);
                        mTypeImg.setVisibility(View.VISIBLE);
                        mTypeImg.setBackgroundResource(R.drawable.empty_img);
                        mTypeImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                obtainData();
                            }
                        });
                    } else {
                        mLoadMoreListViewContainer.loadMoreFinish(
                                false, false);
                    }
                }
            }
        }));
    }

    /**
     * 我的关注适配器
     */
    private class RentalAttentionAdapter extends
            ListBindAbleAdapter<RentalMyattentionResponseEntity.ListBean> {
        private View mView;
        private ViewHolder viewHolder;
        private Context context;

        public RentalAttentionAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View newView(LayoutInflater inflater, int position,
                            ViewGroup container) {
            mView = inflater.inflate(R.layout.rental_attention_item, container,
                    false);
            // The holder is kept in a field and replaced for each row made or bound.
            viewHolder = new ViewHolder(mView);
            return mView;
        }

        @Override
        public void bindView(final RentalMyattentionResponseEntity.ListBean item, int postion,
                             View view) {
            // A new holder is built on every bind by looking up the views in the given row, so the
            // holder made in newView is not reused here.
            viewHolder = new ViewHolder(view);
            AlbumDisplayUtils.displayAvatarAlbumFromREN(viewHolder.mRentalItemPhoneIv, item.getRentalimg(), mHeight, mWidth);
            viewHolder.mRentalTitleTv.setText(item.getRentaltitle());
            viewHolder.mRentalItemNameTv.setText(item.getCommunityname());
            // Without a total price, the total field is blanked and the rent is shown in red at
            // 16sp. With a total price, the rent is grey at 14sp and the total is shown followed
            // by a fixed unit suffix.
            if (TextUtils.isEmpty(item.getRentaltotalprice())) {
                //租金
                viewHolder.mRentalTotalPriceTv.setText("");
                viewHolder.mRentalItemMoneyTv.setTextColor(getResources().getColor(R.color.red_C24D53));
                viewHolder.mRentalItemMoneyTv.setTextSize(16);
            } else {
                //租金
                viewHolder.mRentalItemMoneyTv.setTextColor(getResources().getColor(R.color.gray_999999));
                viewHolder.mRentalItemMoneyTv.setTextSize(14);
                //总价
                viewHolder.mRentalTotalPriceTv.setText(item.getRentaltotalprice() + "/万  ");
            }
            // The rent text is formatted by StringUtils from the rental way and the price, in both
            // branches.
            viewHolder.mRentalItemMoneyTv.setText(StringUtils.getRental(item.getRentalway(), item.getRentalprice()));
            viewHolder.mRentalItemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for this row's rental id and passes a fixed title as
                    // an extra.
                    Intent i = new Intent(RentalAttentionActivity.this, RentalDetailsActivity.class);
                    i.putExtra("rentalid", item.getRentalid());
                    i.putExtra("title", "我的关注");
                    startActivity(i);
                }
            });
        }

        public class ViewHolder {
            public View rootView;
            public ImageView mRentalItemPhoneIv; // 头像
            public TextView mRentalTitleTv; // 租房标题
            public TextView mRentalItemNameTv; // 小区名称
            public TextView mRentalTotalPriceTv; // 总价
            public TextView mRentalItemMoneyTv; // 租金
            public LinearLayout mRentalItemLl; // 详情

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.mRentalItemPhoneIv = (ImageView) rootView
                        .findViewById(R.id.rental_item_phone_iv);
                this.mRentalTitleTv = (TextView) rootView
                        .findViewById(R.id.rental_title_tv);
                this.mRentalItemNameTv = (TextView) rootView
                        .findViewById(R.id.rental_item_name_tv);
                this.mRentalTotalPriceTv = (TextView) rootView
                        .findViewById(R.id.rental_total_price_tv);
                this.mRentalItemMoneyTv = (TextView) rootView
                        .findViewById(R.id.rental_item_money_tv);
                this.mRentalItemLl = (LinearLayout) rootView
                        .findViewById(R.id.rental_item_ll);
            }
        }
    }
}
