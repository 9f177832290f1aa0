/*
 * Searches convenience shops by the text from the "findtext" extra and lists them with
 * pull-to-refresh and paged load-more. Every fetch goes through requestRefreshData, and its
 * actionType ("first", "refresh" or "load") decides how the response and any failure are handled.
 * "first" drives the activity's loading, error and empty views, "refresh" replaces the rows and
 * closes the pull header, and "load" appends rows and updates the footer. The list
 * mConvenienceResponseEntity backs the adapter, while currentPage and MaxPage track paging.
 * MaxPage is computed only from "first" or "refresh" responses, and load-more waits until the list
 * has rows, so a load always follows one of those.
 */
package com.drarevia.property.activities.convenience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarevia.property.R;
import com.drarevia.property.api.API;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.ConvenienceResponseEntity;
import com.drarevia.property.entities.request.ConvenienceMainRequestEntity;
import com.drarevia.property.models.convenience.ConvenienceModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.CommonUtils;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ConvenienceFindActivity extends XTActionBarActivity {

    private static final String TAG = ConvenienceFindActivity.class.getSimpleName();
    /**
     * Intent extra key under which the tapped row's position is sent to the detail screen, as a
     * string.
     */
    public static final String EXTRA_POSITION = "change";
    private ListView mShopsList;
    /**
     * Search text set in onCreate from the "findtext" extra and reused by every later request.
     */
    private String findName = "";
    /**
     * Type filter sent with refresh, load and empty-view reload requests; it is never reassigned
     * in this class, so it stays "-1".
     */
    private String findType = "-1";
    /**
     * Next page to request on load-more. Page 1 comes from the first or refresh load, so it starts
     * at 2 and is reset to 2 after each of those.
     */
    private int currentPage = 2;
    /**
     * Total page count, derived from the server's total row count at 15 rows per page; it caps
     * currentPage.
     */
    private int MaxPage;
    private ConvenienceModel mDataModel = new ConvenienceModel();
    private ConvenienceAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFrameLayout;
    /**
     * Rows shown by the adapter, which is built on this same list, so the list is changed in place
     * and never reassigned.
     */
    private List<ConvenienceResponseEntity.ConvenienceResponse> mConvenienceResponseEntity = new ArrayList<>();
    private LoadMoreListViewContainer loadMoreListViewContainer;

    @Override
    public String setTag() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_convenience_find);
        findName = getIntent().getStringExtra("findtext");
        initActionBar();
        initView();
        // Initial load asks for page 1 of 15 rows with no type filter; "first" routes results and
        // failures to the full-screen loading, error and empty views.
        requestRefreshData("-1", findName, "first", "15", 1);
    }

    /**
     * Builds the request entity, gets the request from the model and passes it to performRequest.
     * Every caller passes "15" as the row count, matching the hard-coded 15 used to compute
     * MaxPage.
     */
    private void requestRefreshData(String typeId, String name, final String actionType, String rowNum, int pageNum) {
        ConvenienceMainRequestEntity requestEntity = new ConvenienceMainRequestEntity();
        requestEntity.setTypeid(typeId);
        requestEntity.setName(name);
        requestEntity.setActiontype(actionType);
        requestEntity.setPagenum(String.valueOf(pageNum));
        requestEntity.setRownum(rowNum);
        performRequest(
                mDataModel.attemptConvenience(this, requestEntity, new GSonRequest.Callback<ConvenienceResponseEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the first load replaces the screen with an error view, and its
                        // reload repeats that first request.
                        if (actionType.equals("first")) {
                            onLoadingComplete();
                            onShowErrorView(error, new OnReloadListener() {
                                @Override
                                public void onReload() {
                                    requestRefreshData("-1", findName, "first", "15", 1);
                                }
                            });
                        } else {
                            // Failures after the first load keep the current list, show a message
                            // and release the pull header or footer so the user can retry.
                            showErrorMsg(error);
                            if (actionType.equals("load")) {
                                loadMoreListViewContainer.loadMoreFinish(false, true);
                            } else if (actionType.equals("refresh")) {
                                mPtrFrameLayout.refreshComplete();
                            }
                        }
                    }

                    @Override
                    public void onResponse(ConvenienceResponseEntity dataEntity) {
                        if (actionType.equals("first")) {
                            onLoadingComplete();
                        }
                        // An empty page is handled below, separately for each action; only an
                        // empty refresh clears rows already shown.
                        if (dataEntity.getList().size() != 0) {
                            if (actionType.equals("load")) {
                                mConvenienceResponseEntity.addAll(dataEntity.getList());
                                // Example: with MaxPage 3, loading page 2 moves currentPage to 3
                                // and keeps load-more on. Loading page 3 finds 3 not below 3, so
                                // the footer is given false and load-more stops.
                                if (currentPage < MaxPage) {
                                    currentPage++;
                                    loadMoreListViewContainer.loadMoreFinish(false, true);
                                } else {
                                    currentPage = MaxPage;
                                    loadMoreListViewContainer.loadMoreFinish(false, false);
                                }

                            } else {
                                // Ceiling division of total rows by page size: 40 rows give 40 /
                                // 15 = 2 with remainder 10, so MaxPage is 3, while 30 rows give
                                // exactly 2.
                                int allRowNum = Integer.valueOf(dataEntity.getAllrownum());
                                int rowNum = Integer.valueOf("15");
                                if (allRowNum % rowNum > 0) {
                                    MaxPage = (allRowNum / rowNum) + 1;
                                } else {
                                    MaxPage = (allRowNum / rowNum) + 0;
                                }
                                // First and refresh both put page 1 in place of the old rows and
                                // close the pull header. They reset currentPage so the next load
                                // asks for page 2.
                                mConvenienceResponseEntity.clear();
                                mConvenienceResponseEntity.addAll(dataEntity.getList());
                                mPtrFrameLayout.refreshComplete();
                                currentPage = 2;
                                loadMoreListViewContainer.loadMoreFinish(false, true);
                            }

                            // The adapter is created on the first response that has rows and wraps
                            // the shared list, so later responses only need a notify.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter = new ConvenienceAdapter(ConvenienceFindActivity.this, R.layout.view_convenience_item, mConvenienceResponseEntity);
                                mShopsList.setAdapter(mAdapter);
                            }


                        } else {
                            // An empty "refresh" clears the previous rows, since none are left.
                            if (actionType.equals("first")) {
                                // With no rows on the first load, the empty view offers a reload
                                // that repeats the same first request.
                                onShowEmptyView(new OnReloadListener() {
                                    @Override
                                    public void onReload() {
                                        requestRefreshData(findType, findName, "first", "15", 1);
                                    }
                                });
                            } else if (actionType.equals("load")) {
                                // An empty page ends load-more, even if currentPage is still below
                                // MaxPage.
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            } else if (actionType.equals("refresh")) {
                                mConvenienceResponseEntity.clear();
                                // The adapter may not exist yet if no earlier response had rows.
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                mPtrFrameLayout.refreshComplete();
                            }
                        }
                    }
                }));
    }

    private void initView() {
        mShopsList = (ListView) findViewById(R.id.listView);
        initRefreshView();

        // Opens the detail screen for the tapped shop with its rid and row position, using request
        // code 8001.
        mShopsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConvenienceResponseEntity.ConvenienceResponse item = (ConvenienceResponseEntity.ConvenienceResponse) parent
                        .getItemAtPosition(position);
                String rid = item.getRid();
                Intent intent = new Intent(ConvenienceFindActivity.this, ConvenienceDetailActivity.class);
                intent.putExtra("rid", rid);
                intent.putExtra(ConvenienceFindActivity.EXTRA_POSITION, position + "");
                startActivityForResult(intent, 8001);
            }
        });
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the refresh header visible for at least 1000 ms, even when the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mConvenienceResponseEntity.size() != 0) {
                    requestRefreshData(findType, findName, "refresh", "15", 1);
                } else {
                    requestRefreshData(findType, findName, "refresh", "15", 1);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list itself is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mShopsList, header);
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more is ignored until a first or refresh load has filled the list, which
                // also means MaxPage has been set.
                if (mConvenienceResponseEntity.size() != 0) {
                    requestRefreshData(findType, findName, "load", "15", currentPage);
                }
            }
        });
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_convenience);
    }

    /**
     * Renders each shop row, caching a ViewHolder in the row view's tag so recycled rows skip the
     * findViewById lookups.
     */
    private static class ConvenienceAdapter extends ArrayAdapter<ConvenienceResponseEntity.ConvenienceResponse> {

        private static class ViewHolder {
            TextView name;
            TextView address;
            RatingBar stars;
            TextView msg;
            ImageView shopImg;
            TextView tvActivityFlag;// 包含tip
            TextView tvActivity;

            public ViewHolder(View convertView) {
                name = (TextView) convertView.findViewById(R.id.shop_name);
                address = (TextView) convertView.findViewById(R.id.address_text);
                stars = (RatingBar) convertView.findViewById(R.id.ratingBar);
                msg = (TextView) convertView.findViewById(R.id.msg_text);
                shopImg = (ImageView) convertView.findViewById(R.id.shop_photo);
                tvActivityFlag = (TextView) convertView.findViewById(R.id.id_activity_icon);
                tvActivity = (TextView) convertView.findViewById(R.id.tv_activity);
            }
        }

        private LayoutInflater inflater;
        private int res;
        private final int width;
        private final int height;

        public ConvenienceAdapter(Context context, int textViewResourceId, List<ConvenienceResponseEntity.ConvenienceResponse> objects) {
            super(context, textViewResourceId, objects);
            this.inflater = LayoutInflater.from(context);
            this.res = textViewResourceId;
            width = CommonUtils.dip2px(context, 305);
            height = CommonUtils.dip2px(context, 138);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when the ListView has no view to recycle, and its holder
            // is then stored on the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(res, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ConvenienceResponseEntity.ConvenienceResponse item = getItem(position);

            if (item != null) {

                holder.name.setText(item.getTitle());
                // Rating falls back to 5 when the score is empty or "0"; for example "3.5" shows
                // 3.5 stars, while "" or "0" shows 5.
                float score = 5;
                if (!TextUtils.isEmpty(item.getScore()) && !"0".equals(item.getScore())) {
                    score = Float.parseFloat(item.getScore());
                }
                holder.stars.setRating(score);
                // Stars are display-only, so the user cannot change the rating.
                holder.stars.setIsIndicator(true);
                // The summary text reuses the same score value, so a missing score reads as 5 here
                // too.
                holder.msg.setText(score + "分" + " | " + item.getCommentnum() + "人评价");
                // The activity flag is shown only when isactivity is exactly "1".
                holder.tvActivityFlag.setVisibility("1".equals(item.getIsactivity()) ? View.VISIBLE : View.GONE);

                String activityTitle = item.getActivitytitle();
                holder.tvActivity.setVisibility(!TextUtils.isEmpty(activityTitle) ? View.VISIBLE : View.GONE);
                holder.tvActivity.setText(activityTitle);

                String addressName = item.getAreaname();
                holder.address.setVisibility(TextUtils.isEmpty(addressName) ? View.GONE : View.VISIBLE);
                holder.address.setText("[" + addressName + "]");
                // Without a photo path the default shop image is set and the method returns early.
                // Setting it also replaces any image left on a recycled row.
                if (TextUtils.isEmpty(item.getPhoto())) {
                    holder.shopImg.setImageResource(R.drawable.default_shop_img);
                    return convertView;
                }

                // Photo paths are joined to the OSS base URL before the image loader fetches them
                // into the row.
                ImageLoader.getInstance().displayImage(API.API_OSS_BASE_URL + item.getPhoto(), holder.shopImg);
            }
            return convertView;
        }
    }
}
