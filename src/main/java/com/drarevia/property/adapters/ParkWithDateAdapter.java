/*
 * Shows parking spaces grouped by start date. Each outer row displays the date and hosts an inner
 * RecyclerView driven by a ToParkAdapter over that date's return list. Child clicks in the inner
 * list become onPark calls carrying the clicked entry's publish id. The call goes to whichever
 * OnParkListener is set at the moment of the click.
 */
package com.drarevia.property.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.ScreenShareResponse;

import java.util.List;

public class ParkWithDateAdapter extends BaseQuickAdapter<ScreenShareResponse.ScreenParkingListBean, BaseViewHolder> {
    private OnParkListener listener;

    public ParkWithDateAdapter(List<ScreenShareResponse.ScreenParkingListBean> data) {
        super(R.layout.list_item_park_with_date, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenShareResponse.ScreenParkingListBean item) {
        helper.setText(R.id.tv_build_name, item.getStartDate());
        Log.i(TAG, "convert: "+item.getStartDate());
        // A new layout manager and a new inner adapter are created on every bind, so a recycled
        // row drops the previous date's list.
        RecyclerView recyclerView = helper.getView(R.id.rv_place);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ToParkAdapter adapter = new ToParkAdapter(item.getReturnList());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            ScreenShareResponse.ScreenParkingListBean.ReturnListBean bean = ((ToParkAdapter) adapter1).getItem(position);
            // These checks skip the call when the position no longer maps to an item or when no
            // listener has been set.
            if (bean != null && listener != null) {
                listener.onPark(bean.getPublishId());
            }
        });
    }

    public interface OnParkListener {
        void onPark(String id);
    }

    public void setOnParkListener(OnParkListener listener) {
        this.listener = listener;
    }
}
