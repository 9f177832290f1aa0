/*
 * Shows the user's followed second-hand goods as a list fetched in pages of 15 rows, with
 * pull-to-refresh at the top and load-more at the bottom. Every fetch goes through obtainData,
 * which sends the shared params entity. Its actiontype ("first", "refresh" or "load") tells the
 * response handler whether to replace, clear or append rows, and whether to drive the full-screen
 * loading and placeholder views. pnum holds the next page to ask for and pnumCount the total page
 * count from the last response; load-more sends a request only while pnum does not exceed
 * pnumCount. Tapping a row opens the details screen for a result, and a matching result removes
 * that row locally.
 */
package com.drarevia.property.activities.lieidle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.drarevia.property.entities.LieidleMyAttentListResponseEntity;
import com.drarevia.property.entities.RentalMyattentionResponseEntity;
import com.drarevia.property.entities.request.LieidleMyAttentListRequestEntity;
import com.drarevia.property.models.lieidle.LieidleCenterModel;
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

public class LieidleAttentionActivity extends XTActionBarActivity {

    private static final String TAG = LieidleAttentionActivity.class.getSimpleName();
    private LieidleCenterModel mModel;
    private LieidleMyAttentListRequestEntity params;
    /**
     * Next page number to request: starts at 1, is reset to 1 by pull-to-refresh, and goes up by
     * one after each response that brings rows.
     */
    private int pnum =1;
    /**
     * Total page count from the last response's allnum via StringUtils.getAllPageNum; it stays 0
     * until a response arrives, so load-more sends nothing before then.
     */
    private int pnumCount = 0;
    private LieidleAttentionAdapter adapter;
    private RentalMyattentionResponseEntity myattentionResponseEntity;
    private static final int REQUEST_DETAILS = 0;
    /**
     * Row last tapped, kept so onActivityResult can match the returned goods id against it and
     * remove that row.
     */
    private LieidleMyAttentListResponseEntity.ListBean clickListItem;
    private ImageView mProgress;
    private LinearLayout mProgressContainer;
    private TextView mTypeImg;
    private LinearLayout mListLayout;
    private ListView mList;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Thumbnail size in pixels (60dp high, 70dp wide) passed to the image loader in bindView; both
     * are set in onCreate after initView has already started the first request.
     */
    private int mHeight;
    private int mWidth;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_rental_attention);
        adapter = new LieidleAttentionAdapter(this);
        mModel = new LieidleCenterModel();
        params = new LieidleMyAttentListRequestEntity();
        // The first request uses "first" so obtainData shows the full loading view and an empty
        // result shows the placeholder image; rownum 15 matches the full-page test in onResponse.
        params.setActiontype("first");
        params.setPagenum("1");
        params.setRownum("15");
        initView();
        initActionBar();
        mHeight = CommonUtils.dip2px(this,60);
        mWidth = CommonUtils.dip2px(this,70);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.rental_attention_title);
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    @Override public String setTag() {
        return TAG;
    }

    private void initView() {
        mProgressContainer = (LinearLayout) findViewById(R.id.progress_container);
        mProgress = (ImageView) findViewById(R.id.progress);
        mTypeImg = (TextView) findViewById(R.id.type_text);
        mListLayout = (LinearLayout) findViewById(R.id.list_layout);
        mList = (ListView) findViewById(R.id.list);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mList.setAdapter(adapter);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the pull-down header visible for at least one second, because refreshComplete is
        // called right after the request is sent.
        mPtrFrame.setLoadingMinTime(1000);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                    View header) {
                // A refresh may start only when the list itself can't scroll further up, so
                // pulling down inside a scrolled list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override public void onRefreshBegin(final PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override public void run() {
                        // A list that already has rows refreshes in place. An empty one is
                        // reloaded as "first", so it gets the full loading view and, if it is
                        // still empty, the placeholder.
                        if (adapter.getCount() != 0) {
                            pnum = 1;
                            params.setPagenum("" + pnum);
                            params.setActiontype("refresh");
                        } else {
                            pnum = 1;
                            params.setPagenum("" + pnum);
                            params.setActiontype("first");
                        }
                        obtainData();
                        // Closes the header as soon as the request is queued, not when its
                        // response arrives.
                        mPtrFrame.refreshComplete();
                    }
                }, 100);
            }
        });
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                //load  more data
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override public void run() {
                        // Nothing is requested while the list is empty. With pnumCount 3, pages 2
                        // and 3 are fetched, and once pnum reaches 4 the footer is set to no more
                        // data.
                        if (adapter.getCount() != 0) {
                            if (pnum <= pnumCount) {
                                params.setPagenum("" + pnum);
                                params.setActiontype("load");
                                obtainData();
                            } else {
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            }
                        }
                        // Runs on every path. When a request was sent, the response handler's own
                        // loadMoreFinish call then sets the final footer state.
                        mLoadMoreListViewContainer.loadMoreFinish(false,
                                adapter.getCount() != 0 && pnum <= pnumCount);
                    }
                }, 500);
            }
        });
        obtainData();
    }

    private void obtainData() {
        // Hides any error or placeholder image left by an earlier response before the new request
        // goes out.
        mTypeImg.setVisibility(View.GONE);
        // Only a first load covers the screen with the loading view; refresh and load keep the
        // list visible.
        if ("first".equals(params.getActiontype())) {
            onShowLoadingView();
        }
        performRequest(mModel.getMyAttentListFromServer(LieidleAttentionActivity.this, params,
                new GSonRequest.Callback<LieidleMyAttentListResponseEntity>() {
                    @Override public void onErrorResponse(VolleyError error) {
                        // Any failed request, a load-more included, hides the list. The error
                        // image then re-runs obtainData with unchanged params, so the same page
                        // and actiontype are requested again.
                        onLoadingComplete();
                        mListLayout.setVisibility(View.GONE);
                        mTypeImg.setVisibility(View.VISIBLE);
                        mTypeImg.setBackgroundResource(R.drawable.error_img);
                        mTypeImg.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                obtainData();
                            }
                        });
                    }
                    @Override public void onResponse(LieidleMyAttentListResponseEntity response) {
                        //设置总页数参数
                        pnumCount = StringUtils.getAllPageNum("" + response.getAllnum());
                        if ("first".equals(params.getActiontype())) {
                            // Ends the loading view that obtainData started for a first load.
                            onLoadingComplete();
                        }
                        final List<LieidleMyAttentListResponseEntity.ListBean> mFollowListItems =
                                response.getList();
                        // An empty page on a load leaves the existing rows as they are, one on a
                        // refresh clears them. Only "first" replaces them with the empty placeholder.
                        if (mFollowListItems == null || mFollowListItems.size() == 0) {
                            if ("first".equals(params.getActiontype())) {
                                mListLayout.setVisibility(View.GONE);
                                mTypeImg.setVisibility(View.VISIBLE);
                                mTypeImg.setBackgroundResource(R.drawable.lieidle_attention_null);
                                mTypeImg.setOnClickListener(new View.OnClickListener() {
                                    @Override public void onClick(View view) {
                                        obtainData();
                                    }
                                });
                            } else {
                                if ("refresh".equals(params.getActiontype())) {
                                    adapter.clear();
                                }
                                //停止加载更多动画
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            }
                        } else {
                            // Refresh and first replace the existing rows; load appends after
                            // them.
                            if ("refresh".equals(params.getActiontype()) || "first".equals(
                                    params.getActiontype())) {
                                adapter.clear();
                            }
                            if (mFollowListItems != null && mFollowListItems.size() >= 0) {
                                // Moves on to the next page; an empty or failed response leaves
                                // pnum unchanged.
                                pnum++;
                            }
                            // A full page of 15 rows reports that more data may follow. A short
                            // page, say 9 rows, reports none, even when pnumCount is higher.
                            mLoadMoreListViewContainer.loadMoreFinish(false,
                                    mFollowListItems.size() >= Integer.parseInt("15"));
                            onLoadingComplete();
                            mListLayout.setVisibility(View.VISIBLE);
                            adapter.addItem(mFollowListItems);
                        }
                    }
                }));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the details screen started from a row click. The row is dropped without a
        // refetch only when the returned Goodsid equals clickListItem's id and isType is "N".
        if (requestCode == REQUEST_DETAILS) {
            if (data != null) {
                Bundle extras = data.getExtras();
                String goodsId = extras.getString("Goodsid");
                String isType = extras.getString("isType");
                if (goodsId != null && clickListItem != null) {
                    if (isType != null && "N".equals(isType) && goodsId.equals(
                            clickListItem.getGoodsid())) {
                        adapter.removeItem(clickListItem);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Binds each followed item to a row and opens the details screen when the row is tapped.
     */
    private class LieidleAttentionAdapter extends
            ListBindAbleAdapter<LieidleMyAttentListResponseEntity.ListBean> {
        private Context context;

        public LieidleAttentionAdapter(Context context) {
            super(context);
            this.context = context;
        }

        private View mView;
        private ViewHolder viewHolder;

        @Override public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            mView = inflater.inflate(R.layout.lieidle_attention_goods_item, container, false);
            viewHolder = new ViewHolder(mView);
            return mView;
        }

        @Override public void bindView(
                final LieidleMyAttentListResponseEntity.ListBean item, int position, View view) {
            // The holder is rebuilt from the row passed in on every bind, so a recycled row always
            // uses its own views rather than the holder created in newView.
            viewHolder = new ViewHolder(view);
            AlbumDisplayUtils.displayAvatarAlbumFromREN(viewHolder.mLieibleItemPhoneIv,item.getGoodsimg(),mHeight,mWidth);
            viewHolder.mLieibleTitleTv.setText(item.getGoodstitle());
            viewHolder.mLieibleValueTv.setText(item.getPublishtime());
            // The amount is shown as returned, with the yuan sign appended.
            viewHolder.mLieibleTotalPriceTv.setText(item.getGoodscash() + "元");
            viewHolder.mLieibleItemLl.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    Intent intent = new Intent(LieidleAttentionActivity.this, LieidleDetailsActivity.class);
                    intent.putExtra("goodsid", item.getGoodsid());
                    intent.putExtra("type", "0");
                    intent.putExtra("goodsstatus", "1");
                    // Recorded before launching so that the result handler knows which row the
                    // details screen refers to.
                    clickListItem = item;
                    startActivityForResult(intent, REQUEST_DETAILS);
                }
            });
        }

        public class ViewHolder {
            public View rootView;
            public ImageView mLieibleItemPhoneIv;
            public TextView mLieibleTitleTv;
            public TextView mLieiblePublishDeleteTv;
            public TextView mLieibleValueTv;
            public TextView mLieibleTotalPriceTv;
            public TextView mLieibleItemMoneyTv;
            public LinearLayout mLieibleItemLl;

            /**
             * Looks up each child view of one row by id.
             */
            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.mLieibleItemPhoneIv = (ImageView) rootView.findViewById(
                        R.id.lieible_item_phone_iv);
                this.mLieibleTitleTv = (TextView) rootView.findViewById(R.id.lieible_title_tv);
                this.mLieiblePublishDeleteTv =
                        (TextView) rootView.findViewById(R.id.lieible_publish_delete_tv);
                this.mLieibleValueTv = (TextView) rootView.findViewById(R.id.lieible_value_tv);
                this.mLieibleTotalPriceTv =
                        (TextView) rootView.findViewById(R.id.lieible_total_price_tv);
                this.mLieibleItemMoneyTv =
                        (TextView) rootView.findViewById(R.id.lieible_item_money_tv);
                this.mLieibleItemLl = (LinearLayout) rootView.findViewById(R.id.lieible_item_ll);
            }
        }
    }
}
