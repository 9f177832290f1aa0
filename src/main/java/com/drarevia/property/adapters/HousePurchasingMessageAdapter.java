/*
 * Binds one news item per row into the home page message list. The title and publish time are
 * shown as text, and a picture is loaded from the CDN at a pixel size fixed when the adapter is
 * built.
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
 * 置业信息首页的资讯列表（showtype 为 "0" 的资讯）：小图、标题和时间
 */
public class HousePurchasingMessageAdapter extends BaseQuickAdapter<RealestateHomeListResponseEntity.NewslistBean, OwnerRecommMessageAdapter.ViewHolder> {
    private int moduleWidth;
    private int moduleHeight;

    /**
     * The dp sizes are converted to pixels once, with the constructor's context, and every bind
     * reuses them.
     */
    public HousePurchasingMessageAdapter(Context context, List<RealestateHomeListResponseEntity.NewslistBean> data) {
        super(R.layout.house_purchasing_message_item, data);
        moduleWidth = CommonUtils.dip2px(context, 274);
        moduleHeight = CommonUtils.dip2px(context, 173);
    }

    @Override
    protected void convert(OwnerRecommMessageAdapter.ViewHolder helper, RealestateHomeListResponseEntity.NewslistBean item) {
        helper.mHousePurchasingMessageTitleTv.setText(item.getTitle());
        helper.mHousePurchasingMessageTimeTv.setText(item.getPublishtime());
        // Height is passed before width, in the same order the other home page adapters use.
        AlbumDisplayUtils.displayAvatarAlbumFromCDN(helper.mHousePurchasingMessageIv, item.getPic(), moduleHeight, moduleWidth);
    }
}
