/*
 * A pick-one dialog that lists plate-number entries in a RecyclerView and hands the tapped one to
 * a caller. Callers pass the list with setData and a Callback with setCallback before the dialog
 * is first shown. onCreate inflates the layout, fills the adapter once from data and wires the
 * listeners. After that, a row tap records the choice, and Confirm passes it to the callback and
 * closes the dialog.
 */
package com.drarevia.property.activities.parking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevia.property.R;
import com.drarevia.property.adapters.CarNumListAdapter;
import com.drarevia.property.entities.QueryShareParkUserCarNumberResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectCarNumDialog extends Dialog {

    private Context mContext;

    private RecyclerView recyclerView;
    private Button btnCancel, btnConfirm;

    private CarNumListAdapter mAdapter;

    private List<QueryShareParkUserCarNumberResponse.PlateNumbersBean> data;

    private Callback callback;
    private TextView tvTitle;

    /**
     * Holds the last tapped plate. It stays null until a row is tapped, and Confirm will not
     * finish while it is null.
     */
    private QueryShareParkUserCarNumberResponse.PlateNumbersBean result;

    public SelectCarNumDialog( Context context ) {
        super( context, R.style.AppTheme_Dialogstyle );
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_car_num);
        initView();
        bindListener();
    }

    private void initView() {
        //titlebar
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);

        recyclerView = (RecyclerView) findViewById(R.id.rv_car_num);

        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);


        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with an empty list, so the parking_empty_view layout is what shows
        // when no plates were supplied.
        mAdapter = new CarNumListAdapter( new ArrayList<>(0));
        mAdapter.setEmptyView( R.layout.parking_empty_view , recyclerView );
        mAdapter.bindToRecyclerView( recyclerView );

        if ( data != null && !data.isEmpty() ) {
            mAdapter.setNewData( data );
        }
    }

    private void bindListener() {


        mAdapter.setOnItemClickListener( ( adapter, view, position ) -> {
            QueryShareParkUserCarNumberResponse.PlateNumbersBean bean = adapter.getItem( position );
            // A tap whose getItem returns null leaves any earlier choice in place; any other tap
            // overwrites it.
            if ( bean != null ) {
                result = bean;
            }
        } );

        btnCancel.setOnClickListener( v -> dismiss() );


        btnConfirm.setOnClickListener( v -> {
            // With no callback set, Confirm neither warns nor dismisses. With one set, a missing
            // selection shows a toast and keeps the dialog open.
            if (callback != null) {
                if ( result == null ) {
                    Toast.makeText( mContext ,"请选择车牌",Toast.LENGTH_SHORT ).show();
                } else {
                    callback.onSelect( result );
                    dismiss();
                }

            }
        } );
    }


    /**
     * data is read only in initView during onCreate, so this must be called before the first show
     * for the rows to appear.
     */
    public void setData( List<QueryShareParkUserCarNumberResponse.PlateNumbersBean> data ) {
        this.data = data;
    }

    public void setCallback( Callback callback ) {
        this.callback = callback;
    }

    public interface Callback {
        void onSelect( QueryShareParkUserCarNumberResponse.PlateNumbersBean carNumber);
    }


}
