/*
 * Lists the user's club booking history in pages of 15, with pull-to-refresh and load-more on
 * scroll. Each fetch goes through requestRefreshData with an action type. "first", sent on
 * creation, drives the full-screen loading, error and empty views. "refresh" from the pull header
 * reloads page 1, and "load" from the list footer appends the page held in currentPage. All three
 * modes clear or append to the one list historyResponses, and tapping a row opens that club's
 * detail screen.
 */
package com.drarevia.property.activities.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.ClubHistoryResponseEntity;
import com.drarevia.property.entities.request.VisitorHistoryRequestEntity;
import com.drarevia.property.models.club.ClubDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ClubHistoryActivity extends XTActionBarActivity implements Drillable {
    private static final String TAG = ClubHistoryActivity.class.getSimpleName();

    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private ListView mList;
    private ClubDataModel mDataModel = new ClubDataModel();
    private ClubHistoryAdapter mAdapter;
    private List<ClubHistoryResponseEntity.ClubHistoryResponse> historyResponses = new ArrayList<>();
    /**
     * Next page number to request on load-more. Page 1 always comes from a first or refresh
     * request, so this resets to 2 after each of those.
     */
    private int currentPage = 2;
    /**
     * Total page count taken from the last first or refresh response; it is 0 when the server sent
     * no total.
     */
    private int MaxPage;

    @Override
    public Intent makeDrillIntent(String rid, String source) {
        Intent intent = new Intent();
        intent.putExtra("rid", rid);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_visitor_history);
        initActionBar();
        initView();
        // Starts with page 1 of 15 rows; the "first" type makes the loading, error and empty views
        // full-screen.
        requestRefreshData("first", "15", 1);
    }

    private void requestRefreshData(final String actionType, String rownum, int page) {
        if (actionType.equals("first")) {
            onShowLoadingView();
        }
        VisitorHistoryRequestEntity entity = new VisitorHistoryRequestEntity();
        entity.setActiontype(actionType);
        entity.setRownum(rownum);
        entity.setPagenum(String.valueOf(page));
        GSonRequest<ClubHistoryResponseEntity> attempt = mDataModel.attemptClubHistoryList(this, entity, new GSonRequest.Callback<ClubHistoryResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed first load shows a retryable error view. A failed load keeps the footer
                // able to load more, so the same page can be tried again, and a failed refresh
                // just closes the header.
                if (actionType.equals("first")) {
                    onLoadingComplete();
                    onShowErrorView(error, () -> requestRefreshData("first", "15", 1));
                } else {
                    showErrorMsg(error);
                    if (actionType.equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    } else if (actionType.equals("refresh")) {
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            }

            @Override
            public void onResponse(ClubHistoryResponseEntity response) {
                if (actionType.equals("first")) {
                    onLoadingComplete();
                }
                if (response.getList() != null && response.getList().size() > 0) {
                    if (actionType.equals("load")) {
                        historyResponses.addAll(response.getList());
                        // Example with MaxPage 3: loading page 2 moves currentPage to 3 and keeps
                        // more available. Loading page 3 then finds 3 < 3 false and stops the
                        // footer.
                        if (currentPage < MaxPage) {
                            currentPage++;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        // The page count is the total row count divided by 15, rounded up. 31 rows
                        // give 31 % 15 = 1, so 31 / 15 + 1 = 3 pages, while 30 rows give exactly
                        // 2. Without a total, rownum stays 0 and MaxPage becomes 0.
                        int allrownum = 0;
                        int rownum = 0;
                        if (response.getAllrownum() != null && !"".equals(response.getAllrownum())) {
                            allrownum = Integer.valueOf(response.getAllrownum());
                            rownum = Integer.valueOf("15");
                        }
                        if (rownum == 0) {
                            MaxPage = 0;
                        } else if (allrownum % rownum > 0) {
                            MaxPage = allrownum / rownum + 1;
                        } else {
                            MaxPage = allrownum / rownum;
                        }
                        // First and refresh results replace the whole list and reset paging to
                        // page 2.
                        historyResponses.clear();
                        historyResponses.addAll(response.getList());
                        mPtrFrameLayout.refreshComplete();
                        currentPage = 2;
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                    // The adapter is built once, on the first non-empty result; later results
                    // change historyResponses and only notify it.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new ClubHistoryAdapter(historyResponses, ClubHistoryActivity.this);
                        mList.setAdapter(mAdapter);
                    }
                } else {
                    // An empty "refresh" clears the existing rows and stops the header.
                    if (actionType.equals("first")) {
                        // An empty first load shows the empty view.
                        onShowEmptyView(null);
                    } else if (actionType.equals("load")) {
                        // An empty page means there is nothing more to load, so the footer stops
                        // offering more.
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } else if (actionType.equals("refresh")) {
                        historyResponses.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            }
        });
        performRequest(attempt);
    }

    private void initView() {
        mList = (ListView) findViewById(R.id.listView);
        mList.setDividerHeight(0);
        initRefreshView();
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row click opens the detail screen with that booking's club rid.
                ClubHistoryResponseEntity.ClubHistoryResponse item = (ClubHistoryResponseEntity.ClubHistoryResponse) parent.getItemAtPosition(position);
                Intent intent = new Intent(ClubHistoryActivity.this, ClubDetailActivity.class);
                intent.putExtra("rid", item.getRid());
                startActivity(intent);
            }
        });
    }

    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the pull header visible for at least 1000 ms, even when the reply comes back
        // faster.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both branches issue the same request, so a pull always reloads page 1 whether or
                // not rows exist.
                if (historyResponses.size() != 0) {
                    requestRefreshData("refresh", "15", 1);
                } else {
                    requestRefreshData("refresh", "15", 1);
                }
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more is ignored while the list is empty, so it never runs before a first
                // page has arrived.
                if (historyResponses.size() != 0) {
                    requestRefreshData("load", "15", currentPage);
                }
            }
        });
    }

    private void initActionBar() {
        getXTActionBar().setTitleText("预订历史");
    }

    /**
     * Row adapter for booking entries; it reuses convertView and looks up each child through
     * AdapterBase's view holder.
     */
    private static class ClubHistoryAdapter extends AdapterBase<ClubHistoryResponseEntity.ClubHistoryResponse> {

        public ClubHistoryAdapter(List<ClubHistoryResponseEntity.ClubHistoryResponse> data, Context context) {
            super(data, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_club_history_list_item, parent, false);
            }
            ClubHistoryResponseEntity.ClubHistoryResponse entity = getItem(position);
            TextView mTitle = obtainViewFromViewHolder(convertView, R.id.club_name);
            ImageView mImage = obtainViewFromViewHolder(convertView, R.id.club_photo);
            TextView mPriceText = obtainViewFromViewHolder(convertView, R.id.price_text);
            TextView mTimeText = obtainViewFromViewHolder(convertView, R.id.time_text);
            TextView mNum = obtainViewFromViewHolder(convertView, R.id.num);
            // A null item leaves a reused row showing its previous values.
            if (entity != null) {
                mTitle.setText(entity.getName());
                // The price goes into price_text, and the booking time plus time string into
                // time_text.
                mPriceText.setText("￥" + entity.getRentprice());
                mTimeText.setText(entity.getBooktime().concat(" ").concat(entity.getTimestr()));
                // The club photo is loaded through the shop-album CDN loader.
                AlbumDisplayUtils.displayShopAlbumFromCDN(mImage, entity.getPhoto());
            }
            return convertView;
        }
    }

}
