/*
 * Shows a paged list of visitor history records fetched from the server, with pull-to-refresh at
 * the top and load-more paging at the bottom. Every fetch goes through requestRefreshData, whose
 * actionType ("first", "refresh" or "load") decides which progress UI is shown and ended. It also
 * decides whether the results replace or extend the shared visitorHistoryResponse list, which the
 * adapter displays directly. Tapping a record whose status is "0" opens VisitorShareActivity for a
 * result. Returning from it with data, or deleting a record from its row, reloads page one.
 */
package com.drarevia.property.activities.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.VisitorHistoryResponseEntity;
import com.drarevia.property.entities.request.DeleteRequestEntity;
import com.drarevia.property.entities.request.VisitorHistoryRequestEntity;
import com.drarevia.property.models.visitor.VisitorDataModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.views.loadmore.LoadMoreContainer;
import com.drarevia.property.views.loadmore.LoadMoreHandler;
import com.drarevia.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客历史
 */
public class VisitorHistoryActivity extends XTActionBarActivity implements Drillable {

    private static final String TAG = VisitorHistoryActivity.class.getSimpleName();

    /**
     * Builds the Volley requests for loading history and for deleting a visitor; each returned
     * Request only runs once it is passed to performRequest.
     */
    private VisitorDataModel mDataModel = new VisitorDataModel();

    private ListView mList;
    /**
     * Created lazily on the first non-empty response and wrapping the same list object as
     * visitorHistoryResponse, so later changes to that list only need notifyDataSetChanged.
     */
    private HistoryAdapter mAdapter;
    //刷新控件
    private PtrClassicFrameLayout mPtrFrameLayout;
    //分页控件
    private LoadMoreListViewContainer loadMoreListViewContainer;
    //访客历史的list集合
    private List<VisitorHistoryResponseEntity.VisitorHistoryResponse> visitorHistoryResponse = new ArrayList<>();
    //当前页
    private int currentPage = 2;
    //最大页
    private int MaxPage;

    @Override
    public Intent makeDrillIntent(String rid, String source) {
        // The returned Intent names no target class; it only carries the rid and source extras.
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
        // initView must run before the first request, because the response callbacks use
        // mPtrFrameLayout, loadMoreListViewContainer and mList, which are looked up there.
        initView();
        //默认请求的是第一页的数据
        requestRefreshData("first", "15", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code used when a history item opens VisitorShareActivity. The
        // list is reloaded from page one only when that screen returned a data Intent; a null
        // Intent leaves the current list untouched.
        if (requestCode == 1001) {
            if (data != null) {
                requestRefreshData("first", "15", 1);
            }
        }
    }

    /**
     * 访客历史接口
     * <p><br><b>参数说明</b>:
     *
     * @param actionType 执行的动作类型.
     * @param rownum     每页的条数.
     * @param pagenum    当前页号.
     */
    private void requestRefreshData(String actionType, String rownum, int pagenum) {

        // Only "first" shows the full-page loading view; "refresh" and "load" rely on the pull
        // header and the load-more footer as their progress indicators.
        if (actionType.equals("first")) {
            onShowLoadingView();
        }

        VisitorHistoryRequestEntity requestEntity = new VisitorHistoryRequestEntity();
        requestEntity.setActiontype(actionType);
        requestEntity.setRownum(rownum);
        requestEntity.setPagenum(String.valueOf(pagenum));

        final Request request = mDataModel.attemptHistory(this, requestEntity, new GSonRequest.Callback<VisitorHistoryResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed "first" load replaces the page with an error view whose retry repeats
                // the first-page request. The other action types keep the list on screen, show the
                // error message and end their own indicator.
                if (actionType.equals("first")) {
                    onLoadingComplete();
                    onShowErrorView(error, () -> requestRefreshData("first", "15", 1));
                } else {
                    showErrorMsg(error);
                    if (actionType.equals("load")) {
                        // hasMore stays true and currentPage is unchanged, so the next load-more
                        // asks for the same page again.
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    } else if (actionType.equals("refresh")) {
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            }

            @Override
            public void onResponse(VisitorHistoryResponseEntity response) {
                int allrownum = 0;
                int rownum1 = 0;
                // The pull frame is made visible on every successful response, including an empty
                // one.
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                if (actionType.equals("first")) {
                    onLoadingComplete();
                }
                if (response.getList()!=null && response.getList().size() > 0) {
                    int rownum = 15;
                    if (actionType.equals("load")) {
                        visitorHistoryResponse.addAll(response.getList());
                        // currentPage is the next page to request. For example, with allrownum 40
                        // and 15 rows per page, MaxPage is 3. Loading page 2 gives 2 < 3, so
                        // currentPage becomes 3 and paging continues. Loading page 3 gives 3 < 3
                        // as false, so currentPage stays 3 and the footer is told there is no more
                        // data.
                        if (currentPage < MaxPage) {
                            //正常加载
                            currentPage = currentPage + 1;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        // The page size is fixed at 15 here and must match the rownum string sent
                        // with every request, or MaxPage will not match the server's paging.
                        rownum1 = Integer.parseInt("" + rownum);
                        // If the server sends no total, allrownum stays 0. MaxPage then becomes 0
                        // and the footer reports no more pages.
                        if (response.getAllrownum() != null && !"".equals(response.getAllrownum())) {
                            allrownum = Integer.parseInt(response.getAllrownum());
                        }
                        // Ceiling division of total rows by page size. A total of 31 leaves
                        // remainder 1, giving 31 / 15 + 1 = 3 pages. A total of 30 leaves no
                        // remainder, giving exactly 2 pages.
                        if (allrownum % rownum1 > 0) {
                            MaxPage = allrownum / rownum1 + 1;
                        } else {
                            MaxPage = allrownum / rownum1;
                        }
                        // The list is cleared and refilled in place rather than reassigned,
                        // because the adapter holds a reference to this same list object.
                        visitorHistoryResponse.clear();
                        visitorHistoryResponse.addAll(response.getList());
                        mPtrFrameLayout.refreshComplete();
                        // Page one has just been loaded, so the next load-more asks for page 2.
                        currentPage = 2;
                        // More pages exist only when the total exceeds one page. A total of 15
                        // disables load-more, while a total of 16 enables it.
                        loadMoreListViewContainer.loadMoreFinish(false, allrownum > rownum1);
                    }

                    // The first non-empty response creates and attaches the adapter. Later
                    // responses only notify it, since it already reads the shared list.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new HistoryAdapter(visitorHistoryResponse, VisitorHistoryActivity.this);
                        mList.setAdapter(mAdapter);
                    }
                } else {
                    // An empty result on "first" shows the full-page empty view. On "load" it
                    // stops further paging. On "refresh" it clears the items already listed and
                    // ends the pull indicator.
                    if (actionType.equals("first")) {
                        onShowEmptyView(null);
                    } else if (actionType.equals("load")) {
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } else if (actionType.equals("refresh")) {
                        visitorHistoryResponse.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            }
        });
        // The request is only dispatched here; the callbacks above run later, when the response or
        // error arrives.
        performRequest(request);
    }

    /**
     * 初始化View.
     * <p><br><b>Method Name: </b>initView
     * <br><b>参数说明</b>:@param null 无.
     *
     * @return 无
     */
    private void initView() {
        mList = (ListView) findViewById(R.id.listView);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so it is an element of the shared
                // visitorHistoryResponse list. This local variable shadows that field inside the
                // listener.
                VisitorHistoryResponseEntity.VisitorHistoryResponse visitorHistoryResponse = (VisitorHistoryResponseEntity.VisitorHistoryResponse) parent.getItemAtPosition(position);
                // Only a record with status "0" opens the share screen. Any other status shows a
                // toast saying the QR code has expired and must be generated again.
                if (visitorHistoryResponse.getStatus().equals("0")) {
                    Intent mIntent = new Intent(VisitorHistoryActivity.this, VisitorShareActivity.class);
                    mIntent.putExtra("code", visitorHistoryResponse.getVisitcode());
                    mIntent.putExtra("name", visitorHistoryResponse.getName());
                    // "男" (male) maps to the "male" extra; any other value, including null, is
                    // sent as "female".
                    if ("男".equals(visitorHistoryResponse.getSex())) {
                        mIntent.putExtra("sex", "male");
                    } else {
                        mIntent.putExtra("sex", "female");
                    }
                    mIntent.putExtra("reason", visitorHistoryResponse.getVisitreason());
                    mIntent.putExtra("house", visitorHistoryResponse.getRoommumber());
                    mIntent.putExtra("time", visitorHistoryResponse.getVisitortime());
                    mIntent.putExtra("content", visitorHistoryResponse.getValidity());
                    mIntent.putExtra("rid", visitorHistoryResponse.getRid());
                    mIntent.putExtra("type", visitorHistoryResponse.getVisitorstatus());
                    mIntent.putExtra("stater", visitorHistoryResponse.getStatus());
                    // Started for a result so that onActivityResult can reload the list when the
                    // share screen returns data.
                    startActivityForResult(mIntent, 1001);
                } else {
                    Toast.makeText(VisitorHistoryActivity.this, "此二维码已失效，请重新生成", Toast.LENGTH_LONG).show();
                }
            }
        });

        initRefreshView();
    }

    /**
     * 设置刷新视图
     * <p><br><b>方法名称: </b>initRefreshView
     * <br><b>参数说明</b>:@param null 无.
     *
     * @return 无
     */
    private void initRefreshView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

        // use default footer
        loadMoreListViewContainer.useDefaultFooter();

        loadMoreListViewContainer.setShowLoadingForFirstPage(true);

        // Keeps the pull header showing for at least 1000 ms, even when the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always reloads page one as a "refresh", whether or not items are already
                // listed.
                if (visitorHistoryResponse.size() != 0) {
                    requestRefreshData("refresh", "15", 1);
                } else {
                    requestRefreshData("refresh", "15", 1);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down is allowed only when mList is scrolled to its top, so a pull does
                // not compete with normal list scrolling.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more runs only once the list holds items, so the footer cannot request page
                // currentPage before any page has arrived.
                if (visitorHistoryResponse.size() != 0) {
                    requestRefreshData("load", "15", currentPage);
                }
            }
        });
    }

    /**
     * 初始化ActionBar.
     * <p><br><b>Method Name: </b>initActionBar
     * <br><b>参数说明</b>:@param null 无.
     *
     * @return 无
     */
    private void initActionBar() {
        getXTActionBar().setTitleText("访客历史");
    }

    /**
     * 适配器(访客历史)
     *
     */
    private class HistoryAdapter extends AdapterBase<VisitorHistoryResponseEntity.VisitorHistoryResponse> {

        public HistoryAdapter(List<VisitorHistoryResponseEntity.VisitorHistoryResponse> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Every field below must be set for each position, so that no
            // values from a previously shown item remain.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_visitor_history_list_item, parent, false);
            }

            final VisitorHistoryResponseEntity.VisitorHistoryResponse entity = getItem(position);

            TextView name = (TextView) obtainViewFromViewHolder(convertView, R.id.name);

            TextView house = (TextView) obtainViewFromViewHolder(convertView, R.id.house);

            TextView reason = (TextView) obtainViewFromViewHolder(convertView, R.id.reason);

            TextView time = (TextView) obtainViewFromViewHolder(convertView, R.id.time);

            final TextView type = (TextView) obtainViewFromViewHolder(convertView, R.id.type);

            final TextView deleteButton = (TextView) obtainViewFromViewHolder(convertView, R.id.delete_button);

            final TextView relativeTime = (TextView) obtainViewFromViewHolder(convertView, R.id.relative_time);

            if (entity != null) {
                // The gender is shown as a suffix on the name: "(男)" for male and "(女)" for
                // anything else.
                if ("男".equals(entity.getSex())) {
                    name.setText(entity.getName().concat("(男)"));
                } else {
                    name.setText(entity.getName().concat("(女)"));
                }
                house.setText(entity.getRoommumber());
                reason.setText(entity.getVisitreason());
                type.setText(entity.getVisitorstatus());
                relativeTime.setText(entity.getValidity());
                if (TextUtils.isEmpty(entity.getVisitortime())) {
                    time.setText(entity.getVisitortime());
                } else {
                    time.setText(entity.getVisitortime());
                }
                // The delete button is offered only for records with status "0". The explicit GONE
                // in the else branch is needed because a recycled row may still be VISIBLE from
                // another item.
                if (entity.getStatus().equals("0")) {
                    deleteButton.setVisibility(View.VISIBLE);
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first listener only dismisses the prompt. The second shows a
                            // progress dialog and sends the delete request for this row's record.
                            showPromptDialog("提示", "确认取消此次访客吗？", "确认", "取消", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }, new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    showProgressDialog("请稍等...");
                                    DeleteRequestEntity entity1 = new DeleteRequestEntity();
                                    // The row's rid is sent as the visitor id to delete; entity is
                                    // captured as final from the getView call that bound this
                                    // button.
                                    entity1.setVisitorid(entity.getRid());
                                    final Request request = mDataModel.attemptMyVisitorDelete(VisitorHistoryActivity.this, entity1, new GSonRequest.Callback<Object>() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            removeProgressDialog();
                                            showErrorMsg(error);
                                        }

                                        @Override
                                        public void onResponse(Object response) {
                                            removeProgressDialog();
                                            // After a successful delete, the list reloads as
                                            // "first". This shows the full-page loading view,
                                            // replaces the list and resets currentPage to 2.
                                            requestRefreshData("first", "15", 1);
                                        }
                                    });
                                    performRequest(request);
                                    // The prompt closes as soon as the request is dispatched; the
                                    // progress dialog stays until either callback removes it.
                                    sweetAlertDialog.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

    }

}
