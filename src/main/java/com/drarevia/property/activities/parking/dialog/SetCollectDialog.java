/*
 * A full-screen dialog for managing a paged list of collected parking spaces. It shows entries
 * from the collect-list request, takes a typed space number to add, and offers a delete action on
 * each row. Adds and deletes are not sent from here: they go out through Callback, and the host
 * then updates the list with addData, removeData or setData. fetchCollect loads pages of LOADNUM
 * rows through HomeModel and the host activity's performRequest, with the type "first", "refresh"
 * or "load" choosing the loading UI and whether results replace or extend responseList.
 * responseList, currentPage and MaxPage are shared by the refresh handler, the load-more handler
 * and the adapter.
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

public class SetCollectDialog extends Dialog {

    private XTActionBarActivity mContext;
    private HomeModel mDataModel = new HomeModel();

    /**
     * The page size is sent as a string and parsed back to 15 when MaxPage is computed.
     */
    public static final String LOADNUM = "15";
    /**
     * The total page count, set only by a successful non-empty response whose type is not "load".
     * It stays 0 until then.
     */
    private int MaxPage;

    private TextView tvTitle;
    private TextView tvRoomNumber;
    private EditText etCarNumber;
    private TextView tvAddCollect;
    private ImageView ivClose;
    private ListView mList;
    private RelativeLayout rlEmpty;

    /**
     * The backing list is shared with MySetCollectAdapter and mutated in place, never reassigned,
     * so the adapter always sees the current rows.
     */
    private List<SetCollectResponse.SetCollectItem> responseList = new ArrayList<>();
    private Callback callback;

    private MySetCollectAdapter mAdapter;

    private PtrClassicFrameLayout mPtrFrameLayout;
    /**
     * 加载更多
     */
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * 当前页
     */
    private int currentPage = 1;


    public SetCollectDialog( XTActionBarActivity context ) {
        super( context, R.style.CollectDialogStyle );
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sizes the window to the whole display before the content is set, so the dialog covers
        // the screen.
        params.height = display.getHeight();
        params.width = display.getWidth();
        getWindow().setAttributes( params );
        setContentView( R.layout.dialog_set_collect );
        initView();
        initData();
    }

    private void initView() {
        //titlebar
        tvTitle = (TextView) findViewById( R.id.tv_dialog_title );

        etCarNumber = (EditText) findViewById( R.id.et_car_number );
        tvAddCollect = (TextView) findViewById( R.id.tv_add_collect );
        tvRoomNumber = (TextView) findViewById( R.id.tv_room_number );
        rlEmpty = (RelativeLayout) findViewById( R.id.rl_empty );
        ivClose = (ImageView) findViewById( R.id.iv_close );

        ivClose.setOnClickListener( new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } );

        tvAddCollect.setOnClickListener( new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = etCarNumber.getEditableText().toString();
                if ( TextUtils.isEmpty( number ) ) {
                    mContext.showToast( "请输入车位号", Toast.LENGTH_SHORT );
                } else {
                    if ( callback != null ) {
                        // The cap of 9 is checked against the rows this dialog currently holds.
                        // The add itself is left to the callback, and nothing happens here without
                        // one.
                        if ( responseList.size() >= 9 ) {
                            mContext.showToast( "车位最多可收藏9条！", Toast.LENGTH_SHORT );
                        } else {
                            callback.onAdd( number );
                        }
                    }
                }

            }
        } );

        /**
         * 初始化列表
         */
        mList = (ListView) findViewById(R.id.rv_parking);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

        //默认初始化
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // Keeps the refresh header visible for at least 1000 ms even when the request returns
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);



        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only while mList is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1, and the "refresh" type makes the response
                // replace responseList.
                fetchCollect("refresh", LOADNUM, 1);
            }
        });

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (responseList.size() != 0) {//第一次加载不加载更多
                    // currentPage was advanced by the last successful page, so this requests the
                    // page after it.
                    fetchCollect("load", LOADNUM, currentPage);
                }
            }
        });
    }

    /**
     * Overloads Dialog.setTitle for a String and fills the room-number label instead. That view
     * exists only after onCreate, so call this after show().
     */
    public void setTitle( String roomNumber ) {
        tvRoomNumber.setText( "(房号: " +  roomNumber + ")" );
    }

    public void initData() {
    }

    /**
     * Mirrors the first-page branch of fetchCollect for data the host fetched itself: it replaces
     * the rows, ends any refresh and sets currentPage to 2. isHaveMore decides whether load-more
     * stays enabled. MaxPage is left unchanged.
     */
    public void setData( List<SetCollectResponse.SetCollectItem> responseList, boolean isHaveMore ) {
        rlEmpty.setVisibility( View.GONE );
        mList.setVisibility( View.VISIBLE );
        this.responseList.clear();
        this.responseList.addAll( responseList );
        mPtrFrameLayout.refreshComplete();
        currentPage = 2;
        loadMoreListViewContainer.loadMoreFinish(false, isHaveMore);

        // The adapter is created with the first data and reused afterwards, since it already holds
        // responseList.
        if ( mAdapter != null ) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MySetCollectAdapter( this.responseList, mContext );
            mList.setAdapter( mAdapter );
        }

    }

    public void setEmptyData() {
        rlEmpty.setVisibility( View.VISIBLE );
        mList.setVisibility( View.GONE );
    }

    /**
     * Inserts at the top, so the new entry is numbered 1. mAdapter must already exist, meaning
     * setData or a non-empty fetch has run first.
     */
    public void addData( SetCollectResponse.SetCollectItem collectItem ) {
        responseList.add( 0, collectItem );
        mAdapter.notifyDataSetChanged();
    }

    public void addAllData( List<SetCollectResponse.SetCollectItem> list ) {
        responseList.addAll( list );
        if ( mAdapter != null ) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * position is the list index passed to onDelete. The same adapter precondition as addData
     * applies.
     */
    public void removeData( int position ) {
        responseList.remove( position );
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reports more pages as available, so load-more can be triggered again.
     */
    public void loadMoreFinish() {
        loadMoreListViewContainer.loadMoreFinish( false, true);
    }

    public void refreshFinish( boolean haveMore ) {
        mPtrFrameLayout.refreshComplete();
        loadMoreListViewContainer.loadMoreFinish( false, haveMore);
    }

    public void clearEditText() {
        etCarNumber.setText( "" );
    }

    public class MySetCollectAdapter extends AdapterBase<SetCollectResponse.SetCollectItem> {
        public MySetCollectAdapter(List<SetCollectResponse.SetCollectItem> dataList, Context context) {
            super(dataList, context);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder = null;
            if ( convertView == null ) {
                convertView = LayoutInflater.from( getContext() ).inflate( R.layout.list_item_set_collect, null );
                holder = new MyHolder();
                holder.tvNumber = (TextView) convertView.findViewById( R.id.tv_number );
                holder.tvRoomBuilding = (TextView) convertView.findViewById( R.id.tv_room_building );
                holder.tvCarNumber = (TextView) convertView.findViewById( R.id.tv_car_number );
                holder.tvSoldState = (TextView) convertView.findViewById( R.id.tv_sold_state );
                holder.tvDelete = (TextView) convertView.findViewById( R.id.tv_delete );
                convertView.setTag( holder );
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            final SetCollectResponse.SetCollectItem item = getItem(position);
            if ( item != null ) {
                // The row number is the item's 1-based index in responseList; for example, the
                // third row shows 3.
                holder.tvNumber.setText( String.valueOf( responseList.indexOf( item )  + 1) );
                holder.tvRoomBuilding.setText( item.getAreaname() );
                holder.tvCarNumber.setText( item.getParkingname() );

                // Status "1" shows tvSoldState and switches all three texts to collect_statue_1.
                // Any other value, null included, hides the label but keeps its space and uses
                // collect_statue_0. Both branches set every colour because a recycled row keeps
                // the previous row's styling.
                if ( "1".equals( item.getStatus() ) ) {
                    holder.tvSoldState.setVisibility( View.VISIBLE );
                    holder.tvNumber.setTextColor( ContextCompat.getColor( mContext,R.color.collect_statue_1 ) );
                    holder.tvRoomBuilding.setTextColor( ContextCompat.getColor( mContext,R.color.collect_statue_1 ) );
                    holder.tvCarNumber.setTextColor( ContextCompat.getColor( mContext,R.color.collect_statue_1 ) );
                } else {
                    holder.tvSoldState.setVisibility( View.INVISIBLE );
                    holder.tvNumber.setTextColor( ContextCompat.getColor( mContext,R.color.collect_statue_0 ) );
                    holder.tvRoomBuilding.setTextColor( ContextCompat.getColor( mContext,R.color.collect_statue_0 ) );
                    holder.tvCarNumber.setTextColor( ContextCompat.getColor( mContext,R.color.collect_statue_0 ) );
                }

                // A fresh listener is bound on each getView, so delete uses this row's rowid and
                // position, not those of the row the view was recycled from.
                holder.tvDelete.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ( callback != null ) {
                            callback.onDelete( item.getRowid(), position );
                        }
                    }
                } );
            }

            return convertView;
        }

        private class MyHolder {
            public TextView tvNumber;
            public TextView tvRoomBuilding;
            public TextView tvCarNumber;
            public TextView tvSoldState;
            public TextView tvDelete;
        }
    }

    public interface Callback {
        void onAdd( String carNumber);
        void onDelete( String rowid, int position );
        void onSelect( String carNumber );
    }

    public void setCallback( Callback callback ) {
        this.callback = callback;
    }





    public void fetchCollect( final String type, String loadNum, int mPage ) {
        // Only the "first" type drives the activity's full loading view. Refresh and load rely on
        // the pull header and the load-more footer.
        if (type.equals("first")) {
            mContext.onShowLoadingView();
        }
        String page = "" + mPage;
        Request req = mDataModel.doCollectList(mContext, page, loadNum, new GSonRequest.Callback<SetCollectResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (type.equals("first")) {
                    mContext.onLoadingComplete();
                }

                mContext.showErrorMsg(error);
                // A failed page load finishes the footer with more pages still reported, so the
                // user can retry. A failed refresh just closes the header.
                if (type.equals("load")) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                } else if (type.equals("refresh")) {
                    mPtrFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onResponse(SetCollectResponse response) {
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                if (type.equals("first")) {
                    mContext.onLoadingComplete();
                }

                // A null or empty list counts as no data. Otherwise the rows are shown and merged
                // according to type.
                if (response.getList() != null && response.getList().size() != 0) {
                    rlEmpty.setVisibility( View.GONE );
                    mList.setVisibility( View.VISIBLE );
                    if ( type.equals( "load" ) ) {
                        responseList.addAll( response.getList() );
                        // Example with MaxPage 3: loading page 2 moves currentPage to 3 and keeps
                        // load-more on. Loading page 3 finds 3 < 3 false, leaves currentPage at 3
                        // and turns load-more off.
                        if ( currentPage < MaxPage ) {
                            currentPage++;
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        } else {
                            currentPage = MaxPage;
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        // 刷新 ，初次加载
                        int count = 0;
                        // MaxPage is the total row count divided by the page size, rounded up. For
                        // example, 31 rows give 2 remainder 1, so 3 pages, and 30 rows give
                        // exactly 2. A null or empty allrownum counts as 0.
                        int rowNum = Integer.parseInt( LOADNUM );
                        if (response.getAllrownum() != null && !"".equals(response.getAllrownum())) {
                            count = Integer.parseInt( response.getAllrownum() );
                        }
                        if (count % rowNum > 0) {
                            MaxPage = count / rowNum + 1;
                        } else {
                            MaxPage = count / rowNum;
                        }
                        // Refresh and first load replace the rows rather than append them, and
                        // currentPage becomes 2 because page 1 is now shown.
                        responseList.clear();
                        responseList.addAll( response.getList() );
                        mPtrFrameLayout.refreshComplete();
                        currentPage = 2;
                        // Load-more stays on only when the total exceeds one page, so 15 rows or
                        // fewer turn it off.
                        if (count <= rowNum) {
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        } else {
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        }
                    }

                    if ( mAdapter != null ){
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new MySetCollectAdapter( responseList, mContext );
                        mList.setAdapter( mAdapter );
                    }

                } else {
                    // An empty "first" response changes nothing, an empty "load" turns load-more
                    // off, and an empty "refresh" swaps the list for the empty view. In each of
                    // these cases responseList keeps its old rows.
                    if ( !type.equals( "first" ) ){
                        if ( type.equals( "load" ) ) {
                            loadMoreListViewContainer.loadMoreFinish(false,
                                    false);
                        } else if ( type.equals( "refresh" ) ) {
                            setEmptyData();
                            mPtrFrameLayout.refreshComplete();
                        }
                    }

                }
            }
        });
        mContext.performRequest(req);
    }
}
