/*
 * Binds takeaway products into the horizontal list nested inside each shop row. Each row shows a
 * picture from the CDN, the name, the price with a yen sign, and an original price through
 * DrawLineTextView.
 */
package com.drarevia.property.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.TakeawayResponse;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.widgets.DrawLineTextView;

import java.util.List;

public class TakeawayProdAdapter extends BaseQuickAdapter<TakeawayResponse.ListBean.ProdlistBean, BaseViewHolder> {

    public TakeawayProdAdapter(List<TakeawayResponse.ListBean.ProdlistBean> data) {
        super(R.layout.list_item_takeaway_prod, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TakeawayResponse.ListBean.ProdlistBean item) {
        ImageView ivProdPic = helper.getView(R.id.iv_prod);
        AlbumDisplayUtils.displayRecommendAlbumFromCDN(ivProdPic, item.getPic(), 0, 0);

        helper.setText(R.id.tv_prod_name, item.getName())
                .setText(R.id.tv_price, String.format("￥%s", item.getPrice()));

        DrawLineTextView tvOPrice = helper.getView(R.id.tv_oprice);
        // The text is set even when oprice is null, which String.format renders as "￥null", but
        // the view is hidden whenever oprice is empty or null.
        tvOPrice.setText(String.format("￥%s", item.getOprice()));
        tvOPrice.setVisibility(TextUtils.isEmpty(item.getOprice()) ? View.GONE : View.VISIBLE);
    }
}
