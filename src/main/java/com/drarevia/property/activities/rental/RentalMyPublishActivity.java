/*
 * Shows the user's published rental listings in a paged list with pull-to-refresh and load-more,
 * and lets them open one or delete it after a confirm dialog. Each load writes a page number and
 * an actiontype ("first", "refresh" or "load") into params and calls obtainData. The response
 * handler reads that actiontype back to decide whether to clear the adapter, show the full-screen
 * loading, empty or error views, and how to finish the load-more footer. pnum holds the next page
 * to request, and pnumCount caps load-more.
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mylhyl.circledialog.CircleDialog;
import com.drarevia.property.R;
import com.drarevia.property.adapters.ListBindAbleAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.RentalMypublishResponseEntity;
import com.drarevia.property.entities.request.RentalMypublishDeleteRequestEntity;
import com.drarevia.property.entities.request.RentalMypublishRequestEntity;
import com.drarevia.property.models.rental.RentalCenterModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class RentalMyPublishActivity extends XTActionBarActivity {

    private static final String TAG = RentalMyPublishActivity.class.getSimpleName();

    private RentalCenterModel mModel;
    private RentalMyPublishAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;
    private ListView mList;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private LinearLayout mProgressContainer;
    private ImageView mProgress;
    private LinearLayout mListLayout;
    private TextView mTypeImg;

    /**
     * One request object is shared by every list load. Its pagenum and actiontype are overwritten
     * before each obtainData, and the callbacks read actiontype back from it, so a response is
     * handled according to the actiontype current when it arrives.
     */
    private RentalMypublishRequestEntity params;
    private RentalMypublishResponseEntity mypublishResponseEntity;
    /**
     * Reused for every delete; only its rentalid is overwritten per call.
     */
    private RentalMypublishDeleteRequestEntity mypublishDeleteRequestEntity;

    /**
     * Next 1-based page to request. It is reset to 1 by refresh and onResume, and incremented only
     * after a non-empty page arrives.
     */
    private int pnum = 1;

    /**
     * Total page count taken from the last response's allnum; it stays 0 until a response arrives.
     */
    private int pnumCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_rental_my_publish);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.rental_mypublish_title);
    }

    @Override
    public String setTag() {
        return TAG;
    }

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

        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // Keeps the refresh header visible for at least 1000 ms, even if the work finishes sooner.
        mPtrFrame.setLoadingMinTime(1000);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down starts a refresh only when mList is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // With rows already shown, "refresh" keeps them on screen until the
                        // response replaces them. With none, "first" brings up the full-screen
                        // loading view and, on an empty result, the empty image.
                        if (adapter.getCount() != 0) {
                            //刷新
                            pnum = 1;
                            params.setPagenum(pnum + "");
                            params.setActiontype("refresh");
                        } else {
                            //第一次发送网络请求
                            pnum = 1;
                            params.setPagenum(pnum + "");
                            params.setActiontype("first");
                        }
                        obtainData();
                        // Called right after obtainData returns, not from the response callback,
                        // so the header closes without waiting for the data.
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
                        // Load-more requests a page only when the list has rows; with an empty
                        // adapter it falls through to loadMoreFinish(false, true) without a
                        // request.
                        if (adapter.getCount() != 0) {
                            //加载更多
                            if (pnum <= pnumCount) {
                                params.setPagenum(pnum + "");
                                params.setActiontype("load");
                                obtainData();
                            } else {
                                //没有数据啦...
                                mLoadMoreListViewContainer.loadMoreFinish(false, false);
                                return;
                            }
                        }
                        // Reached after a load request is queued. The footer is first set to "more
                        // may follow", and the response later calls loadMoreFinish again with the
                        // real result.
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                }, 500);
            }
        });
        mList.setAdapter(adapter);
    }

    /**
     * Must run before onResume and the handlers touch params, mModel or the delete entity. Rownum
     * "15" is the page size that the full-page check in obtainData also assumes.
     */
    private void initialize() {
        mModel = new RentalCenterModel();
        params = new RentalMypublishRequestEntity();
        mypublishDeleteRequestEntity = new RentalMypublishDeleteRequestEntity();

        params.setActiontype("first");
        params.setPagenum("1");
        params.setRownum("15");

    }

    private void obtainData() {
        // Clears any earlier error or empty image before each request. The list layout becomes
        // visible again only when a non-empty page arrives.
        mTypeImg.setVisibility(View.GONE);
        // Only a "first" load covers the screen with the loading view; refresh and load rely on
        // the pull header and the footer.
        if ("first".equals(params.getActiontype())) {
            onShowLoadingView();
        }
        performRequest(mModel.getMypublishFromServer(this, params, new GSonRequest.Callback<RentalMypublishResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is hidden and the error image is shown. Tapping it calls
                // obtainData again with the same page and actiontype.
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
            public void onResponse(RentalMypublishResponseEntity response) {
                // Recomputed on every response, including empty ones, so load-more always compares
                // against the latest total.
                pnumCount = StringUtils.getAllPageNum(response.getAllnum());
                if ("first".equals(params.getActiontype())) {
                    onLoadingComplete();
                }
                List<RentalMypublishResponseEntity.ListBean> list = response.getList();
                // A null list counts the same as an empty one.
                if (list != null && list.size() != 0) {
                    // Page-1 loads replace the rows, while "load" appends to them.
                    if ("refresh".equals(params.getActiontype()) || "first".equals(params.getActiontype())) {
                        adapter.clear();
                    }
                    pnum++;
                    // A full page means more may follow. For example, 15 rows gives true and 7
                    // rows gives false; this only holds while it matches the rownum "15" in
                    // initialize.
                    mLoadMoreListViewContainer.loadMoreFinish(false, list.size() >= Integer.parseInt("15"));
                    onLoadingComplete();
                    mListLayout.setVisibility(View.VISIBLE);

                    adapter.addItem(list);

                } else {
                    // An empty first load shows the empty image, and tapping it retries the same
                    // request.
                    if ("first".equals(params.getActiontype())) {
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
                        // An empty refresh removes the old rows, while an empty load keeps them.
                        // Both mark the footer as having no more data.
                        if ("refresh".equals(params.getActiontype())) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                        mLoadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                }
            }
        }));
    }

    /**
     * Sends a delete for one listing under a blocking progress dialog. The item reference is
     * captured so the same row can be removed on success.
     */
    private void deleteMyPublish(final RentalMypublishResponseEntity.ListBean item) {
        showProgressDialog();

        mypublishDeleteRequestEntity.setRentalid(item.getPublishid());
        performRequest(mModel.getMypublishDeleteFromServer(this,
                mypublishDeleteRequestEntity, new GSonRequest.Callback<Object>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(Object response) {
                        removeProgressDialog();
                        showToast("成功删除", Toast.LENGTH_SHORT);
                        // On success only this row is removed locally; the list is not reloaded.
                        adapter.removeItem(item);

                    }

                }));
    }

    /**
     * Runs on every resume, including the one right after onCreate, so the initial load starts
     * here with actiontype "first". Later resumes reload the list from page 1.
     */
    @Override
    protected void onResume() {
        pnum = 1;
        params.setPagenum("" + pnum);
        // A non-empty list reloads as "refresh", so the rows stay on screen instead of the
        // full-screen loading view appearing.
        params.setActiontype(adapter.getCount() != 0 ? "refresh" : "first");
        obtainData();
        super.onResume();
    }

    private class RentalMyPublishAdapter extends ListBindAbleAdapter<RentalMypublishResponseEntity.ListBean> {

        public RentalMyPublishAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.rental_mypublish_item, container, false);
        }

        @Override
        public void bindView(final RentalMypublishResponseEntity.ListBean item, int position, View view) {

            // Each bind builds a fresh ViewHolder from the row, fills every field and stores the
            // holder as the view's tag.
            if (view != null) {
                ViewHolder holder = new ViewHolder(view);
                holder.mRentalPublishTitleTv.setText(item.getPublishtitle());
                holder.mRentalPublishPriceTv.setText(item.getPublishprice());
                holder.mRentalPublishTypeTv.setText(item.getPublishtype());
                holder.tvContactNum.setText(item.getContactNum());
                // TextUtils.isEmpty treats both null and "" as empty, so the label and value are
                // hidden together when there is no last contact time.
                holder.labelLastContactTime.setVisibility(TextUtils.isEmpty(item.getLastContactTime())?View.GONE:View.VISIBLE);
                holder.tvLastContactTime.setVisibility(TextUtils.isEmpty(item.getLastContactTime())?View.GONE:View.VISIBLE);
                holder.tvLastContactTime.setText(item.getLastContactTime());
                // Only publishstatus "0" shows the status label and the delete button; every other
                // value hides both.
                if ("0".equals(item.getPublishstatus())) {
                    holder.mRentalPublishStatusTv.setVisibility(View.VISIBLE);
                    holder.mRentalPublishDeleteTv.setVisibility(View.VISIBLE);
                } else {
                    holder.mRentalPublishStatusTv.setVisibility(View.GONE);
                    holder.mRentalPublishDeleteTv.setVisibility(View.GONE);
                }

                // Colors are set only for "rent" and "sell"; any other value leaves the view's
                // current colors. getRentalway() must not be null, because a switch on a null
                // String throws NullPointerException.
                switch (item.getRentalway()) {
                    case "rent":
                        holder.mRentalPublishTypeTv.setBackground(getResources().getDrawable(R.color.green_DCF8EC));
                        holder.mRentalPublishTypeTv.setTextColor(getResources().getColor(R.color.green_24C77F));
                        break;
                    case "sell":
                        holder.mRentalPublishTypeTv.setBackground(getResources().getDrawable(R.color.red_fef1df));
                        holder.mRentalPublishTypeTv.setTextColor(getResources().getColor(R.color.orange_fla742));
                        break;

                }

                holder.mRentalMypublishLl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), RentalMyPublishDetailActivity.class);
                        // The detail screen receives the listing id and its status as string
                        // extras.
                        intent.putExtra("publishid", item.getPublishid());
                        intent.putExtra("publishstatus", item.getPublishstatus());
                        startActivity(intent);
                    }
                });

                holder.mRentalPublishDeleteTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The dialog cannot be closed by touching outside it or by back, so only
                        // its two buttons end it. The negative button has no listener, and only
                        // the positive one triggers the delete.
                        new CircleDialog.Builder(RentalMyPublishActivity.this)
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .setTitle("删除")
                                .setText("您确定要删除吗？")
                                .setNegative("取消", null)
                                .setPositive("确定", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        deleteMyPublish(item);
                                    }
                                }).show();
                    }
                });
                view.setTag(holder);
            } else {
                ViewHolder holder = (ViewHolder) view.getTag();
            }

        }

        /**
         * Holds the row's child views, looked up once in the constructor by their ids in
         * rental_mypublish_item.
         */
        public class ViewHolder {
            public View rootView;
            public TextView mRentalPublishTitleTv;
            public TextView mRentalPublishPriceTv;
            public TextView mRentalPublishTypeTv;
            public TextView mRentalPublishStatusTv;
            public LinearLayout mRentalMypublishLl;
            public TextView mRentalPublishDeleteTv;
            public TextView tvContactNum;
            public TextView tvLastContactTime;
            public TextView labelLastContactTime;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.mRentalPublishTitleTv = (TextView) rootView.findViewById(R.id.rental_publish_title_tv);
                this.mRentalPublishPriceTv = (TextView) rootView.findViewById(R.id.rental_publish_price_tv);
                this.mRentalPublishTypeTv = (TextView) rootView.findViewById(R.id.rental_publish_type_tv);
                this.mRentalPublishStatusTv = (TextView) rootView.findViewById(R.id.rental_publish_status_tv);
                this.mRentalMypublishLl = (LinearLayout) rootView.findViewById(R.id.rental_mypublish_ll);
                this.mRentalPublishDeleteTv = (TextView) rootView.findViewById(R.id.rental_publish_delete_tv);
                this.tvContactNum = (TextView) rootView.findViewById(R.id.tv_contact_num);
                this.tvLastContactTime = (TextView) rootView.findViewById(R.id.tv_last_contact_time);
                this.labelLastContactTime = (TextView) rootView.findViewById(R.id.label_last_contact_time);
            }
        }
    }
}
