/*
 * Lists parking spaces from a query response as radio buttons, where a click makes that row the
 * only checked one and passes the space's rid to a listener. The checked row is tracked by adapter
 * position in isCheck. Each click rewrites isCheck, and convert reads it back when
 * notifyDataSetChanged redraws all rows.
 */
package com.drarevia.property.adapters;

import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.QueryParkResponse;

import java.util.ArrayList;
import java.util.List;

public class ParkingSelectAdapters extends BaseQuickAdapter<QueryParkResponse.CqcwBean, BaseViewHolder> {
    public ItemOnClickInterface itemOnClickInterface;
    private int index = -1;
    //选中标志
    private ArrayList<Integer> isCheck = new ArrayList<>();


    public ParkingSelectAdapters(List<QueryParkResponse.CqcwBean> data) {
        super(R.layout.list_item_parking_space_chose, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryParkResponse.CqcwBean bean) {
        helper.setText(R.id.tv_title, bean.getCommunityname() + "  " + bean.getEstatecode() + "  " + bean.getBerthnumber());
        final RadioButton tv_title = helper.getView(R.id.tv_title);
        final String parkIds = bean.getRid();


        final int position = helper.getPosition();
        // The checked state comes from isCheck on every bind, so the button shows only the stored
        // position and not its earlier state.
        if (isCheck.contains(position)) {
            tv_title.setChecked(true);
        } else {
            tv_title.setChecked(false);
        }
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick: " + position);

                // Clicking an unchecked row clears isCheck first, so it holds one position at
                // most. The listener is called and all rows are redrawn whether or not the row was
                // already checked.
                if (isCheck.contains(position)) {
                    tv_title.setClickable(true);
                } else {
                    isCheck.clear();
                    isCheck.add(position);
                    tv_title.setClickable(false);
                }
                if (itemOnClickInterface != null) {
                    itemOnClickInterface.onItemClick(parkIds);
                }
                notifyDataSetChanged();
            }
        });

    }

    public void setItemOnClickInterface(ItemOnClickInterface itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }

    public interface ItemOnClickInterface {
        void onItemClick(String parkIds);
    }
}
