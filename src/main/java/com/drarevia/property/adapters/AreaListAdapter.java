/*
 * Lists the priced cleaning areas for FloorWaxActivity and lets the user tick several of them.
 * Selection lives in the activity's areaRidList and running total, not in the adapter: each bind
 * reads the rid list to draw the tick, and each tap updates that list, adjusts the money and calls
 * upsetUI. The item whose isall is "1" is not offered as a choice; binding it pushes its name,
 * cost and rid to the activity as the whole-house option and leaves its row blank.
 */
package com.drarevia.property.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.activities.housekeeping.FloorWaxActivity;
import com.drarevia.property.entities.HouseKeepingOrderResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 清洁地板
 */

public class AreaListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this list and may pass null, in which case getCount returns 0 and
     * no rows are built.
     */
    private List<HouseKeepingOrderResponseEntity.SelectAreaItem> areaList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * isChoose lives in the holder but is reset on every bind from the activity's selected rids.
     */
    public class ViewHolder {
        private TextView name;
        private TextView money;
        private ImageView imageView;
        private LinearLayout linearLayout;
        private Boolean isChoose = false;
    }
    private FloorWaxActivity mct;
    private Boolean mIsSelect = false;

    public AreaListAdapter(FloorWaxActivity context, List<HouseKeepingOrderResponseEntity.SelectAreaItem> list, Boolean selectbool) {
        mct = context;
        areaList = list;
        mInflater = LayoutInflater.from(context);
        mIsSelect = selectbool;
    }

    @Override
    public int getCount() {
        if(areaList != null){
            return areaList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return areaList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so layout params on the row's root are not applied.
            convertView = mInflater.inflate(R.layout.area_list_item, null);

            viewHolder.name = (TextView)convertView.findViewById(R.id.area_item_name);
            viewHolder.money = (TextView)convertView.findViewById(R.id.area_item_money);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.area_item_image);
            // The unselected icon is set when a row is first inflated. Area rows reset their icon
            // on every bind.
            if (mIsSelect) {
                viewHolder.imageView.setImageResource(R.drawable.ic_order_unchoose);
            }
            viewHolder.linearLayout = (LinearLayout)convertView.findViewById(R.id.linear_area);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This final copy is needed because the anonymous click listener cannot capture
        // viewHolder, which is reassigned above.
        final ViewHolder holder = viewHolder;

        HouseKeepingOrderResponseEntity.SelectAreaItem areaItem = (HouseKeepingOrderResponseEntity.SelectAreaItem) getItem(position);
            // getIsall must be non-null text. This branch runs on every bind of that row, so
            // setItemUI is called again each time the list rebinds it.
            if(areaItem.getIsall().equals("1")){
                mct.setAreaName(areaItem.getAreaname());
                mct.setAreaMoney(areaItem.getCost());
                mct.setAllRid(areaItem.getRid());
                mct.setItemUI();
                viewHolder.name.setText("");
                viewHolder.money.setText("");
                // Clearing the listener matters on a reused row that last showed a selectable
                // area.
                viewHolder.linearLayout.setOnClickListener(null);
            } else {
                viewHolder.name.setText(areaItem.getAreaname());
                viewHolder.money.setText("¥" + areaItem.getCost());
                // Reading the tick from areaRidList stops a recycled row from keeping a previous
                // area's tick.
                holder.isChoose = mct.areaRidList.contains(areaItem.getRid());
                holder.imageView.setImageResource(holder.isChoose ? R.drawable.ic_order_choose : R.drawable.ic_order_unchoose);

                // A new listener on each bind captures this row's item and holder. The cost must
                // parse as a number, or Double.parseDouble throws. Example: from a total of 0,
                // tapping areas costing "30" and "20" gives 50, and tapping the first again gives
                // 20.
                viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(holder.isChoose){
                            holder.imageView.setImageResource(R.drawable.ic_order_unchoose);
                            holder.isChoose = false;
                            mct.setMoney(mct.getMoney() - Double.parseDouble(areaItem.getCost()));
                            mct.areaRidList.remove(areaItem.getRid());
                        } else {
                            holder.imageView.setImageResource(R.drawable.ic_order_choose);
                            holder.isChoose = true;
                            // Choosing any single area zeroes the whole-house price and marks that
                            // option unchosen before this area's cost is added.
                            mct.setAllItemMoney(0.0);
                            mct.setMoney(mct.getMoney() + Double.parseDouble(areaItem.getCost()));
                            mct.setAllItemIsChoose(false);
                            mct.areaRidList.add(areaItem.getRid());
                        }
                        mct.upsetUI();
                    }
                });
            }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
