/*
 * Binds parking entries to rows showing the area, berth number, time range and money. Taps on the
 * row's photo area are reported to an IClickListener with the row's adapter position.
 */
package com.drarevia.property.adapters;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.ScreenShareResponses;

import java.util.List;

public class ParkingAdapter extends BaseQuickAdapter<ScreenShareResponses.ScreenParkingListBean.ReturnListBean, BaseViewHolder> {

    private IClickListener clickListener;

    public interface IClickListener {
        /**
         * 点击
         */
        void onItemClick(int position);
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ParkingAdapter(List<ScreenShareResponses.ScreenParkingListBean.ReturnListBean> data) {
        super(R.layout.list_item_parking, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenShareResponses.ScreenParkingListBean.ReturnListBean item) {
        helper.setText(R.id.tv_area, item.getAreaname());
        helper.setText(R.id.tv_berthnumber, item.getBerthnumber());
        helper.setText(R.id.tv_time, item.getStarttime() + " ~ " + item.getEndtime());
        helper.setText(R.id.tv_money, item.getMoney());
        // Money longer than three characters is cut to its first three characters plus an
        // ellipsis: "1000" becomes "100…", while "100" is three bytes and stays unchanged. The
        // byte test uses the platform default charset, so non-ASCII text counts more bytes than
        // characters.
        if (item.getMoney().getBytes().length > 3 && item.getMoney().length() >= 3) {
            helper.setText(R.id.tv_money, item.getMoney().substring(0, 3) + "…");
        }
        LinearLayout view = helper.getView(R.id.lv_photo);
        // The handler reads helper.getPosition() at tap time, so it reports the row's current
        // position. clickListener must be set before any tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(helper.getPosition());
            }
        });
    }
}
