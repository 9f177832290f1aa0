/*
 * Binds owner-recommendation news items to message rows that show a title, a publish time and a
 * picture loaded through displayAvatarAlbumFromCDN. The target picture size of 274 by 173 dp is
 * converted to pixels once in the constructor and shared by all rows. The custom ViewHolder caches
 * the child views.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.request.OwnerRecommendationResponseEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;

import java.util.List;

public class OwnerRecommMessageAdapter extends BaseQuickAdapter<OwnerRecommendationResponseEntity.NewslistBean,  OwnerRecommMessageAdapter.ViewHolder> {
    private int moduleWidth;
    private int moduleHeight;

    /**
     * The context is needed only for the dp-to-px conversion here and is not kept.
     */
    public OwnerRecommMessageAdapter(Context context, List<OwnerRecommendationResponseEntity.NewslistBean> data) {
        super(R.layout.house_purchasing_message_item, data);
        moduleWidth = CommonUtils.dip2px(context,274);
        moduleHeight = CommonUtils.dip2px(context,173);
    }

    @Override
    protected void convert(ViewHolder helper, OwnerRecommendationResponseEntity.NewslistBean item) {
        helper.mHousePurchasingMessageTitleTv.setText(item.getTitle());
        helper.mHousePurchasingMessageTimeTv.setText(item.getPublishtime());
        // The sizes are passed as height first, then width.
        AlbumDisplayUtils.displayAvatarAlbumFromCDN(helper.mHousePurchasingMessageIv,item.getPic(),moduleHeight,moduleWidth);
    }

    public static class ViewHolder extends BaseViewHolder {
        public TextView mHousePurchasingMessageTitleTv;
        public TextView mHousePurchasingMessageTimeTv;
        public ImageView mHousePurchasingMessageIv;


        /**
         * Looks up the title, time and image views once per inflated item view.
         */
        public ViewHolder(View view) {
            super(view);
            mHousePurchasingMessageTitleTv = (TextView) view.findViewById(R.id.house_purchasing_message_title_tv);
            mHousePurchasingMessageTimeTv = (TextView) view.findViewById(R.id.house_purchasing_message_time_tv);
            mHousePurchasingMessageIv = (ImageView) view.findViewById(R.id.house_purchasing_message_iv);
        }
    }
}
