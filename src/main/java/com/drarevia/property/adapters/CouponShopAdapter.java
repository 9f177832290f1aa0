/*
 * Binds coupon shops, and each row nests three horizontal RecyclerViews: the shop's products, its
 * labels and its tags. The row layout's fee and delivery-time views are hidden here. The shop area
 * is registered as a child click, so its taps reach the adapter's item child listener. Every bind
 * builds new nested adapters and layout managers from the item, so a recycled row always reflects
 * the current shop.
 */
package com.drarevia.property.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.activities.convenience.CouponListActivity;
import com.drarevia.property.entities.CouponListResponse;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.util.Arrays;
import java.util.List;

public class CouponShopAdapter extends BaseQuickAdapter<CouponListResponse.ListBean, BaseViewHolder> {
    public CouponShopAdapter(List<CouponListResponse.ListBean> data) {
        super(R.layout.list_item_takeaway_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponListResponse.ListBean item) {
        AlbumDisplayUtils.displayAvatarAlbumFromCDN((ImageView) helper.getView(R.id.iv_shop), item.getPic(), 50);

        helper.setText(R.id.tv_shop_name, item.getName())
                .setVisible(R.id.tv_distribfee, false)
                .setVisible(R.id.tv_odistribfee, false)
                .setVisible(R.id.tv_startdistribfee, false)
                .setVisible(R.id.tv_distribtime, false)
                .addOnClickListener(R.id.layout_shop);

        RecyclerView rvProd = helper.getView(R.id.rv_shop_prod);
        rvProd.setLayoutManager(new LinearLayoutManager(rvProd.getContext(), LinearLayoutManager.HORIZONTAL, false));
        CouponProdAdapter couponProdAdapter = new CouponProdAdapter(item.getProdlist());
        couponProdAdapter.bindToRecyclerView(rvProd);
        // A tap on any product opens the coupon list for the whole shop, by its rid and name,
        // whichever product was tapped.
        couponProdAdapter.setOnItemClickListener((a, v, p) -> {
            mContext.startActivity(CouponListActivity.getCallingIntent(mContext, item.getRid(), item.getName()));
        });

        RecyclerView rvLabel = helper.getView(R.id.rv_label);
        rvLabel.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Labels arrive as one comma-separated string, so "new,hot" becomes two entries. An empty
        // string splits into a single empty entry and so clears the list.
        String[] labels = item.getLabel().split(",");
        if (labels.length >= 1 && !TextUtils.isEmpty(labels[0])) {
            new LabelAdapter(Arrays.asList(labels)).bindToRecyclerView(rvLabel);
        } else {
            // Clearing the adapter removes labels that a recycled row showed for an earlier shop.
            rvLabel.setAdapter(null);
        }

        RecyclerView rvTags = helper.getView(R.id.rv_tags);
        rvTags.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Same parsing and clearing as the labels above, but feeding TagAdapter.
        String[] tags = item.getTags().split(",");
        if (tags.length >= 1 && !TextUtils.isEmpty(tags[0])) {
            new TagAdapter(Arrays.asList(tags)).bindToRecyclerView(rvTags);
        } else {
            rvTags.setAdapter(null);
        }
    }
}
