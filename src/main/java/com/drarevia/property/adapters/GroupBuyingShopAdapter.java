/*
 * Binds a shop row for group buying, reusing the takeaway shop layout but showing the group-buying
 * delivery fee and its original fee. Each bind builds fresh nested adapters for the shop's product
 * strip, labels and tags, each in a horizontal list. A product tap opens GroupBuyingListActivity
 * for this shop's rid and name; a tap on the shop area goes to the adapter's child click listener.
 */
package com.drarevia.property.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.activities.convenience.GroupBuyingListActivity;
import com.drarevia.property.entities.TakeawayResponse;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.widgets.DrawLineTextView;

import java.util.Arrays;
import java.util.List;

/**
 * 团购商家：与外卖商家同一行布局，显示团购配送费（gdistribfee，原价 ogdistribfee；团购无起送价）、部分商品、活动标签与标签；
 * 点商品打开该商家的团购列表，点商家区域交给子控件点击监听
 */
public class GroupBuyingShopAdapter extends BaseQuickAdapter<TakeawayResponse.ListBean, BaseViewHolder> {

    public GroupBuyingShopAdapter(List<TakeawayResponse.ListBean> data) {
        super(R.layout.list_item_takeaway_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TakeawayResponse.ListBean item) {
        AlbumDisplayUtils.displayAvatarAlbumFromCDN((ImageView) helper.getView(R.id.iv_shop), item.getPic(), 50);

        helper.setText(R.id.tv_shop_name, item.getName())
                .setText(R.id.tv_distribfee, String.format("配送￥%s", item.getGdistribfee()))
                .setText(R.id.tv_distribtime, String.format("配送%s分钟", item.getDistribtime()))
                .setVisible(R.id.tv_distribtime, !TextUtils.isEmpty(item.getDistribtime()))
                .addOnClickListener(R.id.layout_shop);

        DrawLineTextView tvOdistribfee = helper.getView(R.id.tv_odistribfee);
        tvOdistribfee.setText(String.format("￥%s", item.getOgdistribfee()));
        tvOdistribfee.setVisibility(TextUtils.isEmpty(item.getOgdistribfee()) ? View.GONE : View.VISIBLE);

        RecyclerView prodList = helper.getView(R.id.rv_shop_prod);
        prodList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // A new adapter on every bind replaces whatever the recycled row's strip held, so it
        // always shows this shop's products and opens this shop's list.
        TakeawayProdAdapter prodAdapter = new TakeawayProdAdapter(item.getProdlist());
        prodAdapter.bindToRecyclerView(prodList);
        prodAdapter.setOnItemClickListener((adapter, view, position) ->
                mContext.startActivity(GroupBuyingListActivity.getCallingIntent(mContext, item.getRid(), item.getName())));

        RecyclerView labelList = helper.getView(R.id.rv_label);
        labelList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // A null label string gives no labels; "a,b" splits into two.
        String[] labels = item.getLabel() == null ? new String[0] : item.getLabel().split(",");
        // An empty string splits into one empty entry, which this check treats as no labels; the
        // adapter is then cleared so a recycled row drops the last shop's labels.
        if (labels.length >= 1 && !TextUtils.isEmpty(labels[0])) {
            new LabelAdapter(Arrays.asList(labels)).bindToRecyclerView(labelList);
        } else {
            labelList.setAdapter(null);
        }

        RecyclerView tagList = helper.getView(R.id.rv_tags);
        tagList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Tags follow the same rules as labels: null or an empty first entry clears the list.
        String[] tags = item.getTags() == null ? new String[0] : item.getTags().split(",");
        if (tags.length >= 1 && !TextUtils.isEmpty(tags[0])) {
            new TagAdapter(Arrays.asList(tags)).bindToRecyclerView(tagList);
        } else {
            tagList.setAdapter(null);
        }
    }
}
