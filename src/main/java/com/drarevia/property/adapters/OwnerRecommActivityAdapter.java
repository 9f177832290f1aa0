/*
 * Binds owner-recommendation news items to activity rows that show a title, a publish time and a
 * banner picture. The target picture size of 1340 by 646 dp is converted to pixels once in the
 * constructor and reused for every row. The custom ViewHolder caches the three child views.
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

public class OwnerRecommActivityAdapter extends BaseQuickAdapter<OwnerRecommendationResponseEntity.NewslistBean, OwnerRecommActivityAdapter.ViewHolder> {
    private int moduleWidth;
    private int moduleHeight;

    /**
     * The context serves only the dp-to-px conversion here and is not stored.
     */
    public OwnerRecommActivityAdapter(Context context, List<OwnerRecommendationResponseEntity.NewslistBean> data) {
        super(R.layout.house_purchasing_activity_item, data);
        moduleWidth = CommonUtils.dip2px(context,1340);
        moduleHeight = CommonUtils.dip2px(context,646);
    }

    @Override
    protected void convert(ViewHolder helper, OwnerRecommendationResponseEntity.NewslistBean item) {
        helper.mHousePurchasingActyvityTitleTv.setText(item.getTitle());
        helper.mHousePurchasingActyvityTimeTv.setText(item.getPublishtime());
        // The sizes are passed as height first, then width.
        AlbumDisplayUtils.displayAvatarAlbumFromBANNER(helper.mHousePurchasingActyvityIv,item.getPic(),moduleHeight,moduleWidth);
    }

    public static class ViewHolder extends BaseViewHolder {
        public TextView mHousePurchasingActyvityTitleTv;
        public TextView mHousePurchasingActyvityTimeTv;
        public ImageView mHousePurchasingActyvityIv;


        /**
         * Finds the title, time and image views once for each inflated item view.
         */
        public ViewHolder(View view) {
            super(view);
            mHousePurchasingActyvityTitleTv = (TextView) view.findViewById(R.id.house_purchasing_actyvity_title_tv);
            mHousePurchasingActyvityTimeTv = (TextView) view.findViewById(R.id.house_purchasing_actyvity_time_tv);
            mHousePurchasingActyvityIv = (ImageView) view.findViewById(R.id.house_purchasing_actyvity_iv);
        }
    }
}
