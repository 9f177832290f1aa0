/*
 * Shows the current user's own published listings in a paged list, with pull-to-refresh,
 * load-more, deletion and opening of single items. A single request entity, params, carries the
 * page number and an action type ("first", "refresh" or "load"). Every loader sets these two
 * values before calling obtainData. The response callback reads the same action type to decide
 * whether to clear the adapter, show the loading view, or show an empty or error image. pnum holds
 * the next page to request and pnumCount the total page count from the last response. onResume
 * reloads from page 1 whenever the screen comes back, and the inner adapter sends deletes and
 * opens details through the activity's model and request queue.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mylhyl.circledialog.CircleDialog;
import com.drarevia.property.R;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.LieidleMyPublishListResponseEntity;
import com.drarevia.property.entities.request.LieidleDeleteRequestEntity;
import com.drarevia.property.entities.request.LieidleMyPublishListRequestEntity;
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

public class LieidleMyPublishActivity extends XTActionBarActivity {
    private static final String TAG = LieidleMyPublishActivity.class.getSimpleName();
    private      LinearLayout                  mProgressContainer;
    private      ImageView                     mProgress;
    private      TextView                      mTypeImg;
    private      LinearLayout                  mListLayout;
    private      ListView                      mList;
    private      LieidleCenterModel            mModel;
    /**
     * Shared request state, changed by pull-to-refresh, load-more and onResume. obtainData's
     * callback reads the action type when the response arrives, not when the request was sent, so
     * a setter call made in between changes how that response is handled.
     */
    private      LieidleMyPublishListRequestEntity params;
    private      RentalMyPublishAdapter        adapter;
    private      LoadMoreListViewContainer     mLoadMoreListViewContainer;
    private      PtrClassicFrameLayout         mPtrFrame;
    /**
     * One entity is reused for every delete; its goodsid is overwritten each time a deletion is
     * confirmed.
     */
    private      LieidleDeleteRequestEntity        lieidleDeleteRequestEntity;
    /**
     * Next page to request, starting at 1. It is reset to 1 by refresh and onResume and
     * incremented only when a response carries a non-empty list, so after the first page arrives
     * it is 2.
     */
    private int pnum    = 1;
    /**
     * Total page count computed from the last response's allnum. It stays 0 until a response
     * arrives, so load-more sends nothing before then.
     */
    private int pnumCount = 0;


    /**
     * The content view must be set before initView, because initView looks up its views by id. No
     * data is fetched here; the first request comes from onResume, which the platform calls after
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_lieidle_my_publish);
        initActionBar();
        initView();
    }

    /**
     * Sets the title and makes the left action-bar button close this screen.
     */
    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.lieidle_mypublish_title);
        getXTActionBar().setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * The adapter is created first because the refresh and load-more handlers read
     * adapter.getCount(). initialize() also runs before any handler can fire, since those handlers
     * write into params.
     */
    private void initView() {
        adapter = new RentalMyPublishAdapter(this);

        mProgressContainer = (LinearLayout) findViewById(R.id.progress_container);
        mProgress = (ImageView) findViewById(R.id.progress);
        mTypeImg = (TextView) findViewById(R.id.type_text);
        mListLayout = (LinearLayout) findViewById(R.id.list_layout);
        mList = (ListView) findViewById(R.id.list);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        initialize();
        // the following are default settings
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // update take some time, need to be set a minimum
        mPtrFrame.setLoadingMinTime(1000);
        mPtrFrame.setLastUpdateTimeRelateObject(this);


        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when mList is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {

                // Both branches reset pnum to 1. "refresh" is chosen when rows exist, so the
                // response replaces them and the list stays visible. "first" is chosen when the
                // list is empty, so the loading view shows and an empty result turns into the
                // empty-state image.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {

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
                        // The header is closed right after the request is dispatched, not when the
                        // response arrives; the 1000 ms minimum set above controls how long it
                        // stays visible.
                        mPtrFrame.refreshComplete();
                    }
                }, 100);


            }

        });
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A page is requested only when the list already has rows and pnum does
                        // not exceed pnumCount. For example, with pnumCount 3 and pages 1 and 2
                        // loaded, pnum is 3 and page 3 is requested; after that pnum is 4, the
                        // footer is marked as having no more data and the method returns. With an
                        // empty adapter nothing is sent.
                        if (adapter.getCount() != 0) {

                            if (pnum <= pnumCount) {
                                params.setPagenum("" + pnum);
                                params.setActiontype("load");
                                obtainData();
                            } else {
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                                return;
                            }
                        }
                        // The footer is finished at once with hasMore true; the loadMoreFinish
                        // call in obtainData's response then sets the real value.
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                }, 500);
            }
        });

        mList.setAdapter(adapter);
    }

    /**
     * Builds the model and the two request entities and sets the default query: action type
     * "first", page 1, 15 rows per page. The full-page check in obtainData parses its own literal
     * 15, so both values must change together.
     */
    private void initialize() {
        mModel = new LieidleCenterModel();
        params = new LieidleMyPublishListRequestEntity();
        lieidleDeleteRequestEntity = new LieidleDeleteRequestEntity();
        params.setActiontype("first");

        params.setPagenum("1");

        params.setRownum("15");
    }

    /**
     * Sends the list request described by params and updates the list and placeholders from the
     * result. The empty or error image is hidden before each attempt.
     */
    private void obtainData() {
        mTypeImg.setVisibility(View.GONE);
        if ("first".equals(params.getActiontype())) {
            onShowLoadingView();
        }

        Request r = mModel.getMyPublishListFromServer(this, params,
                new GSonRequest.Callback<LieidleMyPublishListResponseEntity>() {

                    @Override
                    public void onResponse(LieidleMyPublishListResponseEntity response) {
                        // pnumCount is refreshed on every successful response, including empty
                        // ones.
                        pnumCount = StringUtils.getAllPageNum(response.getAllnum());
                        if ("first".equals(params.getActiontype())) {
                            onLoadingComplete();
                        }
                        final List<LieidleMyPublishListResponseEntity.ListBean> data = response.getList();

                        // Only "refresh" and "first" clear the adapter, so "load" appends. hasMore
                        // is true only for a full page: 15 items give true and 9 give false.
                        if (null != data && data.size() != 0) {
                            if ("refresh".equals(params.getActiontype())
                                    || "first".equals(params.getActiontype())) {
                                adapter.clear();
                            }
                            pnum++;
                            mLoadMoreListViewContainer.loadMoreFinish(false, data.size() >= Integer.parseInt("15"));
                            onLoadingComplete();
                            mListLayout.setVisibility(View.VISIBLE);
                            adapter.addItem(data);
                        } else {
                            if ("first".equals(params.getActiontype())) {
                                mListLayout.setVisibility(View.GONE);
                                mTypeImg.setVisibility(View.VISIBLE);
                                mTypeImg.setBackgroundResource(R.drawable.lieidle_publish_null);
                                mTypeImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        obtainData();
                                    }
                                });
                            } else {
                                if ("refresh".equals(params.getActiontype())) {
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            }
                        }
                    }

                    // Any failure, whatever the action type, hides the list, even if rows were
                    // loaded before, and shows the error image. Tapping the image retries with the
                    // current params.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadingComplete();
                        mListLayout.setVisibility(View.GONE);
                        mTypeImg.setVisibility(View.VISIBLE);
                        mTypeImg.setBackgroundResource(R.drawable.error_img);
                        mTypeImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                obtainData();
                            }
                        });
                    }
                });
        performRequest(r);
    }

    @Override
    protected void onResume() {
        // This runs on every return to the screen, for example after LieidleDetailsActivity, and
        // reloads the list from page 1.
        pnum = 1;
        params.setPagenum("" + pnum);
        // The action type is chosen the same way as for pull-to-refresh, so rows already shown are
        // replaced instead of having page 1 appended again.
        params.setActiontype(adapter.getCount() != 0 ? "refresh" : "first");
        obtainData();
        super.onResume();
    }

    /**
     * Binds one ListBean per row and wires each row's delete button and detail navigation back to
     * the activity.
     */
    private class RentalMyPublishAdapter extends ListBindAbleAdapter<LieidleMyPublishListResponseEntity.ListBean> {
        /**
         * Thumbnail size is 60 dp high and 70 dp wide, converted to pixels once for each adapter.
         */
        private int mHeight = CommonUtils.dip2px(LieidleMyPublishActivity.this, 60);
        private int     mWidth  = CommonUtils.dip2px(LieidleMyPublishActivity.this, 70);

        public RentalMyPublishAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            // attachToRoot is false because the ListView attaches the returned row itself.
            return inflater.inflate(R.layout.lieidle_publis_hused_goods_item, container, false);
        }

        @Override
        public void bindView(final LieidleMyPublishListResponseEntity.ListBean item, int position, View view) {
                ViewHolder holder;
                if (view != null) {
                    holder = new ViewHolder(view);
                    AlbumDisplayUtils.displayAvatarAlbumFromREN(holder.mLieibleItemPhoneIv, item.getGoodsimg(),
                            mHeight, mWidth);
                    holder.mLieibleTitleTv.setText(item.getGoodstitle());
                    holder.mLieibleValueTv.setText(item.getPublishtime());
                    holder.mLieibleTotalPriceTv.setText(item.getGoodscash()+"元");
                    // The confirmation dialog cannot be dismissed by tapping outside it or by
                    // going back, and only its positive button sends a delete.
                    holder.mLieiblePublishDeleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new CircleDialog.Builder(LieidleMyPublishActivity.this).setCanceledOnTouchOutside(false)
                                    .setCancelable(false)
                                    .setTitle("删除")
                                    .setText("您确定要删除吗？")
                                    .setNegative("取消", null)
                                    .setPositive("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The loading view covers the screen while the delete
                                            // runs. On success the item is removed from the
                                            // adapter and the list redraws without fetching again;
                                            // pnum and pnumCount are left as they were. On failure
                                            // the error is shown and the loading view is removed.
                                            onShowLoadingView();
                                            lieidleDeleteRequestEntity.setGoodsid(item.getGoodsid());
                                            Request r = mModel.getDeleteFromServer(LieidleMyPublishActivity.this, lieidleDeleteRequestEntity, new GSonRequest.Callback<Object>() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    showErrorMsg(error);
                                                    onLoadingComplete();
                                                }

                                                @Override
                                                public void onResponse(Object response) {
                                                    Toast.makeText(LieidleMyPublishActivity.this, "成功删除", Toast.LENGTH_SHORT).show();
                                                    removeItem(item);
                                                    notifyDataSetChanged();
                                                    onLoadingComplete();
                                                }
                                            });
                                            performRequest(r);
                                        }
                                    }).show();
                        }
                    });
                    // A row tap opens LieidleDetailsActivity with goodsid, type "1" and
                    // goodsstatus. Returning from it goes through onResume, which reloads the
                    // list.
                    holder.mLieibleItemLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(LieidleMyPublishActivity.this, LieidleDetailsActivity.class);
                            intent.putExtra("goodsid", item.getGoodsid());
                            intent.putExtra("type", "1");
                            intent.putExtra("goodsstatus", item.getGoodsstatus());
                            startActivity(intent);
                        }
                    });
                    // Status "0" is the only value that shows the delete button; "1" and "2" hide
                    // it. Status "2" is then split by offreason into three label texts and colour
                    // sets. Any other status or offreason leaves the label and the delete button
                    // untouched.
                    switch (item.getGoodsstatus()) {
                        case "0":
                            holder.mLieiblePublishDeleteTv.setVisibility(View.VISIBLE);
                            holder.mLieibleItemTypeTv.setText("待提交");
                            holder.mLieibleItemTypeTv.setBackground(getResources().getDrawable(R.color.white));
                            holder.mLieibleItemTypeTv.setTextColor(getResources().getColor(R.color.red_C24D53));
                            break;
                        case "1":
                            holder.mLieiblePublishDeleteTv.setVisibility(View.GONE);
                            holder.mLieibleItemTypeTv.setText("已发布");
                            holder.mLieibleItemTypeTv.setBackground(getResources().getDrawable(R.color.white));
                            holder.mLieibleItemTypeTv.setTextColor(getResources().getColor(R.color.red_C24D53));
                            break;
                        case "2":
                            holder.mLieiblePublishDeleteTv.setVisibility(View.GONE);
                            switch (item.getOffreason()) {
                                case "0":
                                    holder.mLieibleItemTypeTv.setText("已卖下架");
                                    holder.mLieibleItemTypeTv.setBackground(getResources().getDrawable(R.color.green_DCF8EC));
                                    holder.mLieibleItemTypeTv.setTextColor(getResources().getColor(R.color.green_24C77F));
                                    break;
                                case "1":
                                    holder.mLieibleItemTypeTv.setText("不卖下架");
                                    holder.mLieibleItemTypeTv.setBackground(getResources().getDrawable(R.color.red_fef1df));
                                    holder.mLieibleItemTypeTv.setTextColor(getResources().getColor(R.color.orange_fla742));
                                    break;
                                case "2":
                                    holder.mLieibleItemTypeTv.setText("到期下架");
                                    holder.mLieibleItemTypeTv.setBackground(getResources().getDrawable(R.color.gray));
                                    holder.mLieibleItemTypeTv.setTextColor(getResources().getColor(R.color.gray_858585));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    // The holder is stored as the tag so that the else branch above can read it
                    // back.
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

        }

        /**
         * Looks up each child view of a row by id once, in its constructor, and keeps the
         * references.
         */
        public class ViewHolder {
            public final View rootView;
            public final ImageView mLieibleItemPhoneIv;
            public final TextView  mLieibleTitleTv;
            public final TextView mLieiblePublishDeleteTv;
            public final TextView  mLieibleTotalPriceTv;
            public final TextView mLieibleValueTv;
            public final TextView mLieibleItemTypeTv;
            public final RelativeLayout mLieibleItemTypeRl;
            public final LinearLayout mLieibleItemLl;


            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.mLieibleItemPhoneIv = (ImageView) rootView.findViewById(R.id.lieible_item_phone_iv);
                this.mLieibleTitleTv = (TextView) rootView.findViewById(R.id.lieible_title_tv);
                this.mLieiblePublishDeleteTv = (TextView) rootView.findViewById(R.id.lieible_publish_delete_tv);
                this.mLieibleValueTv = (TextView) rootView.findViewById(R.id.lieible_value_tv);
                this.mLieibleTotalPriceTv = (TextView) rootView.findViewById(R.id.lieible_total_price_tv);
                this.mLieibleItemTypeTv = (TextView) rootView.findViewById(R.id.lieible_item_type_tv);
                this.mLieibleItemTypeRl = (RelativeLayout) rootView.findViewById(R.id.lieible_item_type_rl);
                this.mLieibleItemLl = (LinearLayout) rootView.findViewById(R.id.lieible_item_ll);

            }
        }

    }
}
