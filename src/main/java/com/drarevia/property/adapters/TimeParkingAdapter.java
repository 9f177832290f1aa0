/*
 * Renders dated groups of parking records: each row shows an optional date heading above a nested
 * vertical list of that group's records, built by ParkingAdapter. Taps inside the nested list go
 * to one of two listeners registered on this adapter. A photo tap passes only the record's area
 * id. A row tap passes the group's date text and the record's fields. Both handlers call these
 * listeners directly, so register both before rows can be tapped.
 */
package com.drarevia.property.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.ScreenShareResponses;

import java.util.List;

public class TimeParkingAdapter extends BaseQuickAdapter<ScreenShareResponses.ScreenParkingListBean, BaseViewHolder> {

    private IParkingClickListener clickListener;
    private IPhotoClickListener photoListener;

    public TimeParkingAdapter(List<ScreenShareResponses.ScreenParkingListBean> list) {
        super(R.layout.list_item_text_parking, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ScreenShareResponses.ScreenParkingListBean item) {
        // An empty date hides the heading with GONE so it takes no space. The text is also cleared
        // so a recycled row cannot keep an earlier date.
        if (item.getDatastr().isEmpty()) {
            helper.setText(R.id.text_id, "");
            helper.getView(R.id.text_id).setVisibility(View.GONE);
        } else {
            helper.setText(R.id.text_id, item.getDatastr());
            helper.getView(R.id.text_id).setVisibility(View.VISIBLE);
        }
        // The date is read back from the view, so it holds getDatastr() or an empty string. It is
        // captured as final for the click handler below.
        final String datestr = ((TextView) helper.getView(R.id.text_id)).getText().toString();
        final RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler_view);

        // A fresh nested adapter is created on every bind, so its click handlers close over this
        // row's item.
        final ParkingAdapter adapter = new ParkingAdapter(item.getList());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off so the inner list scrolls with the outer list rather than on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getList());

        adapter.setClickListener(new ParkingAdapter.IClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list that was handed to the nested adapter.
                ScreenShareResponses.ScreenParkingListBean.ReturnListBean bean = item.getList().get(position);
                photoListener.onItemClick(bean.getAreaid());
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ScreenShareResponses.ScreenParkingListBean.ReturnListBean bean = item.getList().get(position);
                String rid = bean.getRid();
                String areaid = bean.getAreaid();
                String money = bean.getMoney();
                String starttime = bean.getStarttime();
                String endtime = bean.getEndtime();
                String areaname = bean.getAreaname();
                String berthnumber = bean.getBerthnumber();
                // datestr is the group heading shown above the list, not a field of the record.
                clickListener.onItemClick(datestr, rid, areaid, money, starttime, endtime, areaname, berthnumber);
            }
        });
        adapter.notifyDataSetChanged();
    }

    public void setIParkingClickListener(IParkingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setIPhotoClickListener(IPhotoClickListener photoListener) {
        this.photoListener = photoListener;
    }

    public interface IParkingClickListener {
        void onItemClick(String datestr, String rid, String areaid, String money, String starttime,
                         String endtime, String areaname, String berthnumber);
    }

    public interface IPhotoClickListener {
        void onItemClick(String areaid);
    }
}
