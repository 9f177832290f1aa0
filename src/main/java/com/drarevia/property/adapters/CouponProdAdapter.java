/*
 * Lists a shop's coupon products in a strip, each row showing the product picture, its name and
 * the activity time as returned by TextUtil.subTimeLast3.
 */
package com.drarevia.property.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.CouponListResponse;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.TextUtil;

import java.util.List;

public class CouponProdAdapter extends BaseQuickAdapter<CouponListResponse.ListBean.ProdlistBean, BaseViewHolder> {

    public CouponProdAdapter(List<CouponListResponse.ListBean.ProdlistBean> data) {
        super(R.layout.list_item_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponListResponse.ListBean.ProdlistBean item) {
        // Passes 0 for both size arguments of displayRecommendAlbumFromCDN; the shown activity
        // text is the helper's result, not the raw activitytime value.
        AlbumDisplayUtils.displayRecommendAlbumFromCDN((ImageView) helper.getView(R.id.iv_prod), item.getPic(), 0, 0);
        helper.setText(R.id.tv_prod_name, item.getName()).setText(R.id.tv_activity_name, TextUtil.subTimeLast3(item.getActivitytime()));
    }
}
