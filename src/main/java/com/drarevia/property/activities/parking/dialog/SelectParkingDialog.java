/*
 * Runs the same pick-one flow as the plate dialog, but for parking-space entries held by
 * ParkingSelectAdapter. setData and setCallback are expected before show. onCreate inflates the
 * layout, fills the adapter once from data and attaches the listeners. Tapping a row calls the
 * adapter's resetToSelect for that position and records the bean. Confirm passes the recorded bean
 * to the callback and dismisses, or shows a toast when nothing was chosen.
 */
package com.drarevia.property.activities.parking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarevia.property.R;
import com.drarevia.property.adapters.ParkingSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectParkingDialog extends Dialog {

    private Context mContext;

    private RecyclerView recyclerView;
    private Button btnCancel, btnConfirm;

    private ParkingSelectAdapter mAdapter;

    private List<ParkingSelectAdapter.ParkingBean> data;

    private Callback callback;
    private TextView tvTitle;

    /**
     * Holds the most recently tapped ParkingBean. A later tap replaces it, and nothing in this
     * class sets it back to null.
     */
    private ParkingSelectAdapter.ParkingBean result;

    public SelectParkingDialog(Context context) {
        super( context, R.style.AppTheme_Dialogstyle );
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_parking);
        initView();
        bindListener();
    }

    private void initView() {
        //titlebar
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);

        recyclerView = (RecyclerView) findViewById(R.id.rv_parking);

        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);


        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starting with an empty list makes the parking_empty_view layout show when data is null
        // or empty.
        mAdapter = new ParkingSelectAdapter( new ArrayList<>(0));
        mAdapter.setEmptyView( R.layout.parking_empty_view , recyclerView );
        mAdapter.bindToRecyclerView( recyclerView );

        if ( data != null && !data.isEmpty() ) {
            mAdapter.setNewData( data );
        }
    }

    private void bindListener() {


        mAdapter.setOnItemClickListener( new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // resetToSelect runs before the item is read, so the adapter is told about the tap
                // even when getItem returns null and result keeps its old value.
                mAdapter.resetToSelect( position );
                ParkingSelectAdapter.ParkingBean parkingBean = (ParkingSelectAdapter.ParkingBean) adapter.getItem( position );
                if ( parkingBean != null ) {
                    result = parkingBean;
                }
            }
        } );

        btnCancel.setOnClickListener( v -> dismiss() );


        btnConfirm.setOnClickListener( v -> {
            // With no callback set, the button does nothing, not even dismiss.
            if (callback != null) {
                if ( result == null ) {
                    Toast.makeText( mContext ,"请选择车位",Toast.LENGTH_SHORT ).show();
                } else {
                    callback.onSelect( result );
                    dismiss();
                }

            }
        } );
    }


    /**
     * Only read in onCreate, so set it before the first show.
     */
    public void setData( List<ParkingSelectAdapter.ParkingBean> data ) {
        this.data = data;
    }

    public void setCallback( Callback callback ) {
        this.callback = callback;
    }

    public interface Callback {
        void onSelect( ParkingSelectAdapter.ParkingBean bean );
    }
}
