/*
 * Binds one news item per row into the home page activity list. The title and publish time go to
 * text views, and the picture is loaded through AlbumDisplayUtils at a pixel size fixed when the
 * adapter is built.
 */
package com.drarevia.property.adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarevia.property.R;
import com.drarevia.property.entities.RealestateHomeListResponseEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;

import java.util.List;

/**
 * 置业信息首页的活动列表（showtype 为 "1" 的资讯）：大图、标题和时间
 */
public class HousePurchasingActivityAdapter extends BaseQuickAdapter<RealestateHomeListResponseEntity.NewslistBean, OwnerRecommActivityAdapter.ViewHolder> {
    private int moduleWidth;
    private int moduleHeight;

    /**
     * Both pixel sizes are converted from dp once, here, with the constructor's context, so each
     * bind reuses them instead of converting again.
     */
    public HousePurchasingActivityAdapter(Context context, List<RealestateHomeListResponseEntity.NewslistBean> data) {
        super(R.layout.house_purchasing_activity_item, data);
        moduleWidth = CommonUtils.dip2px(context, 1340);
        moduleHeight = CommonUtils.dip2px(context, 646);
    }

    @Override
    protected void convert(OwnerRecommActivityAdapter.ViewHolder helper, RealestateHomeListResponseEntity.NewslistBean item) {
        helper.mHousePurchasingActyvityTitleTv.setText(item.getTitle());
        helper.mHousePurchasingActyvityTimeTv.setText(item.getPublishtime());
        // The sizes are passed height first, then width.
        AlbumDisplayUtils.displayAvatarAlbumFromBANNER(helper.mHousePurchasingActyvityIv, item.getPic(), moduleHeight, moduleWidth);
    }
}
