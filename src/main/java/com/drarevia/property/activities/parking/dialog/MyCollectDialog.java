/*
 * Shows a full-screen dialog listing the user's saved parking spaces, with pull-to-refresh,
 * load-more paging and a field for adding a space number. fetchCollect requests one page through
 * HomeModel and the host activity, then merges the result into responseList, the list the inner
 * adapter is built over. The host can also push data directly with setData, addData, addAllData
 * and removeData, and is told about add and select taps through Callback. currentPage holds the
 * next page to request and MaxPage the page count from the last refresh or first load. Every
 * view-touching method depends on onCreate having run first.
 */
package com.drarevia.property.activities.parking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.SetCollectResponse;
import com.drarevia.property.models.home.HomeModel;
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

public class MyCollectDialog extends Dialog {

    /**
     * Page size sent with each request, and parsed as the divisor when MaxPage is derived.
     */
    public final static String LOADNUM = "15";//加载的每页数量

    private XTActionBarActivity mContext;
    private Callback callback;
    private HomeModel mDataModel = new HomeModel();
    private TextView tvTitle;
    private TextView tvAddCollect;
    private EditText etCarNumber;
    private TextView tvRoomNumber;
    private RelativeLayout rlEmpty;
    private ImageView ivClose;

    /*刷新控件*/
    private PtrClassicFrameLayout mPtrFrameLayout;
    /*刷新控件*/
    private LoadMoreListViewContainer loadMoreListViewContainer;

    private ListView mList;
    private MySetCollectAdapter mAdapter;
    /**
     * Total page count, set only by a "first" or "refresh" response; it stays 0 until one arrives.
     */
    private int MaxPage;//分页

    /**
     * 请求到的的数据
     */
    private List<SetCollectResponse.SetCollectItem> responseList = new ArrayList<>();

    //当前页数
    private int currentPage = 1;

    public MyCollectDialog(XTActionBarActivity context) {
        super(context, R.style.CollectDialogStyle);
        mContext = context;
    }

    /**
     * Sizes the window to the full display before inflating the layout, then binds the views;
     * initData is empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = d.getHeight(); // 高度设置为屏幕高度
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        getWindow().setAttributes(p);
        setContentView(R.layout.dialog_my_collect);

        initView();
        initData();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        etCarNumber = (EditText) findViewById(R.id.et_car_number);
        tvAddCollect = (TextView) findViewById(R.id.tv_add_collect);
        tvRoomNumber = (TextView) findViewById(R.id.tv_room_number);
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        // Add only validates that the text is non-empty and hands it to the callback; the list is
        // changed later through addData or a fetch.
        ivClose.setOnClickListener(v -> dismiss());
        tvAddCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String carNumber = etCarNumber.getEditableText().toString();
                if (TextUtils.isEmpty(carNumber)) {
                    mContext.showToast("请输入车位号", Toast.LENGTH_SHORT);
                    return;
                }
                if (callback != null) {
                    callback.onAdd(carNumber);
                }
            }
        });
        mList = (ListView) findViewById(R.id.rv_parking);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

        loadMoreListViewContainer.useDefaultFooter();
        //显示第一页
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);

        mPtrFrameLayout.setLoadingMinTime(1000);
        // Keys the header's last-update time to this dialog instance.
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list is scrolled to its top, so a downward swipe
                // mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always asks for page 1 and replaces the list.
                fetchCollect("refresh", LOADNUM, 1);
            }
        });

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more is ignored until the first page has filled responseList.
                if (responseList.size() == 0) {
                    return;
                }
                fetchCollect("load", LOADNUM, currentPage);
            }
        });
    }

    /**
     * Overloads Dialog.setTitle but writes the room number line, shown as "(房号: 101)" for "101";
     * it needs onCreate to have run so tvRoomNumber exists.
     */
    public void setTitle(String roomNumber) {
        tvRoomNumber.setText("(房号: " + roomNumber + ")");
    }

    /**
     * Replaces the list with a first page supplied by the caller: ends any refresh, sets the next
     * page to 2 and lets hasMore decide the load-more footer. MaxPage is left unchanged here, so a
     * later load compares against the value from the last fetch, or 0.
     */
    public void setData(List<SetCollectResponse.SetCollectItem> list, boolean hasMore) {
        rlEmpty.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
        responseList.clear();
        responseList.addAll(list);
        mPtrFrameLayout.refreshComplete();
        currentPage = 2;
        loadMoreListViewContainer.loadMoreFinish(false, hasMore);
        //更新UI
        if (mAdapter != null) {
            // The adapter is created once, on the first data, and then only notified.
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MySetCollectAdapter(responseList, mContext);
            mList.setAdapter(mAdapter);
        }
    }

    public void setEmptyData() {
        rlEmpty.setVisibility(View.VISIBLE);
        mList.setVisibility(View.GONE);
    }

    /**
     * Inserts the new item at the top; the adapter must already exist, created by setData or a
     * successful fetch.
     */
    public void addData(SetCollectResponse.SetCollectItem item) {
        responseList.add(0, item);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends a following page; unlike addData it tolerates a missing adapter.
     */
    public void addAllData(List<SetCollectResponse.SetCollectItem> list) {
        responseList.addAll(list);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * position indexes responseList, which is the same order the adapter shows.
     */
    public void removeData(int position) {
        responseList.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Ends the load-more spinner while still allowing another load.
     */
    public void loadMoreFinish() {
        loadMoreListViewContainer.loadMoreFinish(false, true);
    }

    /**
     * Ends both the refresh header and the load-more spinner, with hasMore deciding whether
     * load-more stays active.
     */
    public void refreshFinish(boolean hasMore) {
        mPtrFrameLayout.refreshComplete();
        loadMoreListViewContainer.loadMoreFinish(false, hasMore);
    }

    public void clearEditText() {
        etCarNumber.setText("");
    }

    public void initData() {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public interface Callback {
        void onSelect(String carNumber);

        void onAdd(String carNumber);

        void onDelete(String carNumberId, int position);
    }

    /**
     * Binds responseList rows, greying out status "1" items and making the others choosable.
     */
    public class MySetCollectAdapter extends AdapterBase<SetCollectResponse.SetCollectItem> {

        public MySetCollectAdapter(List<SetCollectResponse.SetCollectItem> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            MyHolder holder;
            final SetCollectResponse.SetCollectItem item;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_my_collect, null);
                holder = new MyHolder();
                holder.tvNumber = (TextView) view.findViewById(R.id.tv_number);
                holder.tvRoomBuilding = (TextView) view.findViewById(R.id.tv_room_building);
                holder.tvCarNumber = (TextView) view.findViewById(R.id.tv_car_number);
                holder.tvChose = (TextView) view.findViewById(R.id.tv_chose);
                holder.tvChoseGray = (TextView) view.findViewById(R.id.tv_chose_gray);

                view.setTag(holder);
            } else {
                holder = (MyHolder) view.getTag();
            }

            item = getItem(pos);
            if (item != null) {
                // The row number is the item's first position in responseList plus one, e.g. the
                // third item shows "3".
                holder.tvNumber.setText(String.valueOf(responseList.indexOf(item) + 1));
                holder.tvRoomBuilding.setText(item.getAreaname());
                holder.tvCarNumber.setText(item.getParkingname());
                // Status "1" swaps the choose button for its grey form, so that row cannot be
                // selected.
                if ("1".equals(item.getStatus())) {
                    holder.tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.collect_statue_1));
                    holder.tvRoomBuilding.setTextColor(ContextCompat.getColor(mContext, R.color.collect_statue_1));
                    holder.tvCarNumber.setTextColor(ContextCompat.getColor(mContext, R.color.collect_statue_1));
                    holder.tvChose.setVisibility(View.GONE);
                    holder.tvChoseGray.setVisibility(View.VISIBLE);
                } else {
                    holder.tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.collect_statue_0));
                    holder.tvRoomBuilding.setTextColor(ContextCompat.getColor(mContext, R.color.collect_statue_0));
                    holder.tvCarNumber.setTextColor(ContextCompat.getColor(mContext, R.color.collect_statue_0));
                    holder.tvChose.setVisibility(View.VISIBLE);
                    holder.tvChoseGray.setVisibility(View.GONE);
                }
                // The listener is set on every bind so a recycled row reports its current item,
                // not the one it was first made for.
                holder.tvChose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onSelect(item.getParkingname());
                        }
                    }
                });
            }
            return view;
        }

        private class MyHolder {
            public TextView tvNumber;
            public TextView tvRoomBuilding;
            public TextView tvCarNumber;
            public TextView tvChose;
            public TextView tvChoseGray;
        }
    }

    /** 请求收藏的车位列表
     * @param type 加载方式 load、 refresh、first
     * @param pagesize 单页加载信息条数
     * @param curpage 第几页
     */
    public void fetchCollect(final String type, String pagesize, int curpage) {
        //第一次加载展示加载页面
        if (type.equals("first")) {
            // Only the "first" type drives the activity's full-page loading view; "refresh" and
            // "load" use the list's own header and footer.
            mContext.onShowLoadingView();
        }

        final Request request = mDataModel.doCollectList(mContext, String.valueOf(curpage), pagesize, new GSonRequest.Callback<SetCollectResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (type.equals("first")) {
                    mContext.onLoadingComplete();
                }
                // On failure, only the indicator for the type that started the request is reset; a
                // load leaves load-more enabled so the user can retry.
                mContext.showErrorMsg(error);
                if (type.equals("load")) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                } else if (type.equals("refresh")) {
                    mPtrFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onResponse(final SetCollectResponse response) {
                // Shown on any success, since an empty result is handled by the empty view
                // instead.
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                if (type.equals("first")) {
                    mContext.onLoadingComplete();
                }
                if (response.getList() != null && response.getList().size() != 0) {

                    rlEmpty.setVisibility(View.GONE);
                    mList.setVisibility(View.VISIBLE);
                    //对返回的数据进行操作
                    if (type.equals("load")) {
                        responseList.addAll(response.getList());
                        //如果currentPage 小于 MaxPage 设置状态恢复初始化，否则设置不能加载
                        if (currentPage < MaxPage) {
                            currentPage = currentPage + 1;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        int allrownum = 0;
                        int limit = Integer.parseInt(LOADNUM);
                        // A missing or empty total counts as 0 rows, so MaxPage becomes 0 and
                        // load-more is turned off below.
                        if (response.getAllrownum() == null || "".equals(response.getAllrownum())) {
                            allrownum = 0;
                        } else {
                            allrownum = Integer.parseInt(response.getAllrownum());
                        }

                        // Rounds the page count up, e.g. 31 rows at 15 a page gives 31 / 15 = 2
                        // plus 1 = 3 pages, while 30 rows gives exactly 2.
                        if (allrownum % limit > 0) {
                            MaxPage = allrownum / limit + 1;  //分页算法
                        } else {
                            MaxPage = allrownum / limit;  //分页算法
                        }
                        responseList.clear();
                        responseList.addAll(response.getList());
                        mPtrFrameLayout.refreshComplete();
                        currentPage = 2;
                        // With at most one page of rows, e.g. 15 or fewer, there is nothing more
                        // to load.
                        if (allrownum <= limit) {
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        } else {
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        }
                    }
                    //更新UI
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new MySetCollectAdapter(responseList, mContext);
                        mList.setAdapter(mAdapter);
                    }
                } else if (!type.equals("first")) {
                    if (type.equals("load")) {//加载更多 不再显示加载更多
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } else if (type.equals("refresh")) {//下拉刷新  显示空缺省页
                        setEmptyData();
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            }
        });

        // The request runs only once the activity performs it; every callback above runs after
        // that.
        mContext.performRequest(request);
    }

}
