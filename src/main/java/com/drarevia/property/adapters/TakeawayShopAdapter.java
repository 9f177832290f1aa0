/*
 * Binds each takeaway shop row: logo, name, delivery fee, minimum order, delivery time and a
 * struck-through original fee. It then fills three nested horizontal RecyclerViews with the shop's
 * products, labels and tags. Taps on the shop layout are reported through BaseQuickAdapter's
 * child-click mechanism, while a tap on any product opens TakeAwayCarActivity for the shop's rid
 * and name.
 */
package com.drarevia.property.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.activities.convenience.TakeAwayCarActivity;
import com.drarevia.property.entities.TakeawayResponse;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.widgets.DrawLineTextView;

import java.util.Arrays;
import java.util.List;

public class TakeawayShopAdapter extends BaseQuickAdapter<TakeawayResponse.ListBean, BaseViewHolder> {

    public TakeawayShopAdapter(List<TakeawayResponse.ListBean> data) {
        super(R.layout.list_item_takeaway_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TakeawayResponse.ListBean item) {
        ImageView ivShopPic = helper.getView(R.id.iv_shop);
        AlbumDisplayUtils.displayAvatarAlbumFromCDN(ivShopPic, item.getPic(), 50);

        // Registers layout_shop as a child click target, so the host's item-child-click listener
        // receives taps on it.
        helper.setText(R.id.tv_shop_name, item.getName())
                .setText(R.id.tv_distribfee, String.format("配送￥%s", item.getDistribfee()))
                .setText(R.id.tv_startdistribfee, String.format("起送￥%s", item.getStartdistribfee()))
                .setText(R.id.tv_distribtime, String.format("配送%s分钟", item.getDistribtime()))
                .addOnClickListener(R.id.layout_shop);

        TextView tvDistribTime = helper.getView(R.id.tv_distribtime);
        // The formatted time is never empty, so visibility is decided from the raw distribtime
        // value instead.
        tvDistribTime.setVisibility(TextUtils.isEmpty(item.getDistribtime()) ? View.GONE : View.VISIBLE);

        DrawLineTextView tvOdistribfee = helper.getView(R.id.tv_odistribfee);
        tvOdistribfee.setText(String.format("￥%s", item.getOdistribfee()));
        tvOdistribfee.setVisibility(TextUtils.isEmpty(item.getOdistribfee()) ? View.GONE : View.VISIBLE);

        RecyclerView prodList = helper.getView(R.id.rv_shop_prod);
        prodList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // A new product adapter is made on every bind so that the nested list in a recycled row
        // shows only this shop's products.
        TakeawayProdAdapter prodAdapter = new TakeawayProdAdapter(item.getProdlist());
        prodAdapter.bindToRecyclerView(prodList);
        prodAdapter.setOnItemClickListener(((adapter, view, position) -> {
            mContext.startActivity(TakeAwayCarActivity.getCallingIntent(mContext, item.getRid(), item.getName()));
        }));

        RecyclerView labelList = helper.getView(R.id.rv_label);
        labelList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Splitting an empty string gives one empty element, so labels[0] is checked too. For
        // example, "" gives [""] and clears the list, while "a,b" gives two labels. The label
        // string must be non-null.
        String[] labels = item.getLabel().split(",");
        if (labels.length >= 1 && !TextUtils.isEmpty(labels[0])) {
            LabelAdapter labelAdapter = new LabelAdapter(Arrays.asList(labels));
            labelAdapter.bindToRecyclerView(labelList);
        } else {
            // Clearing the adapter removes labels left over from the item this row showed before.
            labelList.setAdapter(null);
        }

        RecyclerView tagList = helper.getView(R.id.rv_tags);
        tagList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Tags follow the same rule as labels: the string must be non-null, and "" clears the
        // list.
        String[] tags = item.getTags().split(",");
        if (tags.length >= 1 && !TextUtils.isEmpty(tags[0])) {
            TagAdapter tagAdapter = new TagAdapter(Arrays.asList(tags));
            tagAdapter.bindToRecyclerView(tagList);
        } else {
            tagList.setAdapter(null);
        }


    }
}
