/*
 * Feeds an expandable list from a list of activities: each activity is a group, and its children
 * are that activity's products. Counts, lookups and views all come from the list passed to the
 * constructor, which the adapter keeps by reference. Group rows show the title and activity time.
 * Child rows show the picture, name, redeem number, validity period and state, and hide the number
 * and period rows when they have no value.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.entities.KillOfMyListResponseEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.util.List;

/**
 * 我的秒杀（我的礼物）：每个活动一组，组下是该活动里我抢到的商品。
 */
public class KillOfMyAdapter extends BaseExpandableListAdapter {

    /**
     * This is the caller's list itself, not a copy, so changes to it show once the list is
     * refreshed.
     */
    private List<KillOfMyListResponseEntity.ActivityEntity> data;
    private Context mContext;

    public KillOfMyAdapter(Context context, List<KillOfMyListResponseEntity.ActivityEntity> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so the other methods are only asked about positions in a
        // non-null list.
        return data != null ? data.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<KillOfMyListResponseEntity.ActivityEntity.Product> products = data.get(groupPosition).getProductlist();
        // A group with a null product list reports no children, so getChild is never asked for a
        // child there.
        return products != null ? products.size() : 0;
    }

    @Override
    public KillOfMyListResponseEntity.ActivityEntity getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public KillOfMyListResponseEntity.ActivityEntity.Product getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getProductlist().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reused rows come back with their old texts; both texts are set on every call so no old
        // value stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_kill, parent, false);
        }
        KillOfMyListResponseEntity.ActivityEntity group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.group_title)).setText(group.getTitle());
        ((TextView) convertView.findViewById(R.id.starttime)).setText(group.getActivitytime());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_kill_my_child, parent, false);
        }
        KillOfMyListResponseEntity.ActivityEntity.Product product = getChild(groupPosition, childPosition);
        ImageView photo = (ImageView) convertView.findViewById(R.id.image_view);
        TextView name = (TextView) convertView.findViewById(R.id.name_textview);
        TextView used = (TextView) convertView.findViewById(R.id.used_textview);
        TextView time = (TextView) convertView.findViewById(R.id.time_textview);
        TextView state = (TextView) convertView.findViewById(R.id.state_textview);

        AlbumDisplayUtils.displayShopAlbumFromCDN(photo, product.getPic());
        name.setText(product.getName());
        // 兑换编号、有效期为空时不显示该行
        used.setVisibility(TextUtils.isEmpty(product.getUsedval()) ? View.GONE : View.VISIBLE);
        used.setText("兑换编号：" + product.getUsedval());
        // The time row is hidden only when both ends are empty. With just one end present it still
        // shows: a start of "09:00" and no end gives "09:00 至 ".
        boolean noTime = TextUtils.isEmpty(product.getStarttime()) && TextUtils.isEmpty(product.getEndtime());
        time.setVisibility(noTime ? View.GONE : View.VISIBLE);
        time.setText(String.format("%s 至 %s", TextUtils.isEmpty(product.getStarttime()) ? "" : product.getStarttime(),
                TextUtils.isEmpty(product.getEndtime()) ? "" : product.getEndtime()));
        state.setText(product.getStateval());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on a product row reach the list's child click listener.
        return true;
    }
}
