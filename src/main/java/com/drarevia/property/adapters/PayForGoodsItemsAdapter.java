/*
 * Fills one order-goods row per OrderGoodsList entry. It reuses or inflates the row view, finds
 * child views through the base class's view-holder lookup, and writes photo, name, count, price
 * and spec. A delivery line and its separator appear only when the item has a delivery name.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.entities.OrderGoodsList;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.util.List;

public class PayForGoodsItemsAdapter extends AdapterBase<OrderGoodsList> {
    public PayForGoodsItemsAdapter(List<OrderGoodsList> listBuyCarts, Context context) {
        super(listBuyCarts, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is used as is. Only a null convertView is inflated, with parent used for
        // layout parameters but not attached.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_my_order_goods_list_item,
                    parent, false);
        }
        OrderGoodsList gc = getItem(position);
        ImageView photo = (ImageView) obtainViewFromViewHolder(convertView,R.id.goods_photo);
        TextView name = (TextView) obtainViewFromViewHolder(convertView,R.id.goods_name);
        TextView num = (TextView) obtainViewFromViewHolder(convertView,R.id.goods_num);
        TextView oldPrice = (TextView) obtainViewFromViewHolder(convertView,R.id.goods_old_price);
        TextView realPrice = (TextView) obtainViewFromViewHolder(convertView,R.id.goods_real_price);
        TextView normsName = (TextView) obtainViewFromViewHolder(convertView,R.id.norms_name);
        TextView date = (TextView) obtainViewFromViewHolder(convertView,R.id.date_txt);
        TextView semicolont = (TextView) obtainViewFromViewHolder(convertView,R.id.semicolon);
        AlbumDisplayUtils.displayShopAlbumFromCDN(photo, gc.getPhoto());
        name.setText(gc.getName());
        // String.concat throws on a null argument, so number and price must be non-null. A number
        // of "2" shows as "X2".
        num.setText("X".concat(gc.getNumber()));
        realPrice.setText("￥".concat(gc.getPrice()));
        normsName.setText(gc.getNormsname());
        // Both views get a visibility on every bind, whichever branch runs, so a reused row never
        // keeps an earlier item's delivery line.
        if (!TextUtils.isEmpty(gc.getDeliveryname())){
            date.setText("配送:".concat(gc.getDeliveryname()));
            date.setVisibility(View.VISIBLE);
            semicolont.setVisibility(View.VISIBLE);
        }else {
            date.setVisibility(View.GONE);
            semicolont.setVisibility(View.GONE);
        }
        return convertView;
    }
}
