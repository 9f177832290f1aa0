/*
 * Binds one news item per row into a layout that holds both a message block and an activity block,
 * and picks which block to show from the item's showtype. Only the chosen block gets its title,
 * time and picture; the other block is hidden.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarevia.property.R;
import com.drarevia.property.entities.RealestateNewsListResponseEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;

import java.util.List;

/**
 * 置业资讯列表：每行按 showtype 显示资讯块（"0"）或活动块（"1"）
 */
public class HousePurchasingActivityOrMessageAdapter extends BaseQuickAdapter<RealestateNewsListResponseEntity.ListBean, OwnerRecommdActivityOrMessageAdapter.ViewHolder> {
    private Context context;

    /**
     * The context is kept because the picture sizes are converted from dp on every bind.
     */
    public HousePurchasingActivityOrMessageAdapter(Context context, List<RealestateNewsListResponseEntity.ListBean> data) {
        super(R.layout.house_purchasing_activity_or_message_item, data);
        this.context = context;
    }

    @Override
    protected void convert(OwnerRecommdActivityOrMessageAdapter.ViewHolder helper, RealestateNewsListResponseEntity.ListBean item) {
        // Only the exact string "0" means message; null, empty or any other value, such as "1" or
        // "2", falls through to the activity block.
        boolean message = "0".equals(item.getShowtype());
        // Both visibilities are set on every bind because rows are reused: a row that last showed
        // an activity would otherwise keep that block visible.
        helper.mHousePurchasingMessageH.setVisibility(message ? View.VISIBLE : View.GONE);
        helper.mHousePurchasingActyvityV.setVisibility(message ? View.GONE : View.VISIBLE);
        if (message) {
            helper.mHousePurchasingMessageTitleTv.setText(item.getTitle());
            helper.mHousePurchasingMessageTimeTv.setText(item.getPublishtime());
            AlbumDisplayUtils.displayAvatarAlbumFromCDN(helper.mHousePurchasingMessageIv, item.getPic(),
                    CommonUtils.dip2px(context, 300), CommonUtils.dip2px(context, 400));
        } else {
            helper.mHousePurchasingActyvityTitleTv.setText(item.getTitle());
            helper.mHousePurchasingActyvityTimeTv.setText(item.getPublishtime());
            AlbumDisplayUtils.displayAvatarAlbumFromCDN(helper.mHousePurchasingActyvityIv, item.getPic(),
                    CommonUtils.dip2px(context, 400), CommonUtils.dip2px(context, 1080));
        }
    }
}
