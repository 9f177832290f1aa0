/*
 * Lists priced housekeeping areas for HouseKeepingNormalActivity, which owns the selection
 * (areaRidList) and the running total. Every bind takes the row's tick from that rid list; every
 * tap flips the tick, adds or subtracts the area cost, updates the rid list and calls setupUI. The
 * item whose isall is "1" is never shown as a choice; binding it blanks its row and hands its
 * name, cost and rid to the activity as the whole-house option.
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
import com.drarevia.property.activities.housekeeping.HouseKeepingNormalActivity;
import com.drarevia.property.entities.HouseKeepingOrderResponseEntity;

import java.util.ArrayList;
import java.util.List;

public class AreaNormalAdapter extends BaseAdapter {

    /**
     * The constructor overwrites this list; if it passes null, getCount returns 0.
     */
    private List<HouseKeepingOrderResponseEntity.SelectAreaItem> areaList = new ArrayList<>();
    private LayoutInflater mInflater;
    public class ViewHolder {
        private TextView name;
        private TextView money;
        private ImageView imageView;
        private LinearLayout linearLayout;
        private Boolean isChoose = false;
    }
    private HouseKeepingNormalActivity mct;
    private Boolean mIsSelect = false;

    public AreaNormalAdapter(HouseKeepingNormalActivity context, List<HouseKeepingOrderResponseEntity.SelectAreaItem> list, Boolean selectbool) {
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
        // The choice flag is kept on the row view and restored from the activity's rid list on each bind.
        ViewHolder viewHolder = null;
        if (convertView == null){
            viewHolder = new ViewHolder();
            // A null parent means the root layout params of area_list_item are ignored.
            convertView = mInflater.inflate(R.layout.area_list_item, null);

            viewHolder.name = (TextView)convertView.findViewById(R.id.area_item_name);
            viewHolder.money = (TextView)convertView.findViewById(R.id.area_item_money);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.area_item_image);
            // Applied only at first inflation. Normal rows set their icon again on each bind.
            if (mIsSelect) {
                viewHolder.imageView.setImageResource(R.drawable.ic_order_unchoose);
            }

            viewHolder.linearLayout = (LinearLayout)convertView.findViewById(R.id.linear_area);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // viewHolder is reassigned in the branches above, so the listener needs this final copy to
        // capture.
        final ViewHolder holder = viewHolder;

        HouseKeepingOrderResponseEntity.SelectAreaItem areaItem = (HouseKeepingOrderResponseEntity.SelectAreaItem) getItem(position);
        // getIsall must not be null. The "1" item is the whole-house option and only reports its
        // name, cost and rid to the activity. This row is left blank.
        if(areaItem.getIsall().equals("1")){
            viewHolder.name.setText("");
            viewHolder.money.setText("");
            // Removing the listener stops a reused row from acting on an area it showed before.
            viewHolder.linearLayout.setOnClickListener(null);
            mct.setAreaName(areaItem.getAreaname());
            mct.setAreaMoney(areaItem.getCost());
            mct.setAllRid(areaItem.getRid());
            // This runs on every bind of the row, not once, so the activity's whole-house UI is
            // refreshed each time the list rebinds.
            mct.setItemUI();
        } else {
            viewHolder.name.setText(areaItem.getAreaname());
            viewHolder.money.setText("¥" + areaItem.getCost());
            holder.isChoose = mct.areaRidList.contains(areaItem.getRid());
            holder.imageView.setImageResource(holder.isChoose ? R.drawable.ic_order_choose : R.drawable.ic_order_unchoose);

            // Each bind installs a fresh listener tied to this item and holder. getCost must
            // return numeric text for Double.parseDouble. Example: from a total of 15, ticking an
            // area costing "25" gives 40, and unticking it gives 15 again.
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
                        // Selecting a single area zeroes the whole-house price and marks that
                        // option unchosen before the cost is added.
                        mct.setAllItemMoney(0.0);
                        mct.setMoney(mct.getMoney() + Double.parseDouble(areaItem.getCost()));
                        mct.setAllItemIsChoose(false);

                        mct.areaRidList.add(areaItem.getRid());
                    }
                    // setupUI runs after either branch, once the money and the rid list have been
                    // updated.
                    mct.setupUI();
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
