/*
 * Binds news entries to a row layout that contains both a message block and an activity block,
 * showing one and hiding the other according to the entry's showtype. Each bind picks a picture
 * size for the chosen block and stores it in the shared moduleWidth and moduleHeight fields. It
 * then passes that size straight to displayAvatarAlbumFromCDN, and the fields are read only inside
 * the branch that just set them. The custom ViewHolder finds the views of both blocks once.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.OwnerRecommdNewsListResponseEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;

import java.util.List;

public class OwnerRecommdActivityOrMessageAdapter extends BaseQuickAdapter<OwnerRecommdNewsListResponseEntity.ListBean, OwnerRecommdActivityOrMessageAdapter.ViewHolder> {
    private int moduleWidth;
    private int moduleHeight;
    private Context context;

    /**
     * Only the context is stored here. The picture sizes depend on each entry's type, so they are
     * computed in convert instead.
     */
    public OwnerRecommdActivityOrMessageAdapter(Context context, List<OwnerRecommdNewsListResponseEntity.ListBean> data) {
        super(R.layout.house_purchasing_activity_or_message_item, data);
        this.context = context;

    }

    @Override
    protected void convert(ViewHolder helper, OwnerRecommdNewsListResponseEntity.ListBean item) {

        // Showtype "0" shows the message block at 400 by 300 dp, and "1" shows the activity block
        // at 1080 by 400 dp. Because the comparison is written as "0".equals, a null showtype
        // matches neither branch instead of throwing. In that case, as with any other value, no
        // visibility or text is touched and a recycled row keeps its previous content.
        if ("0".equals(item.getShowtype())) {
            moduleWidth = CommonUtils.dip2px(context, 400);
            moduleHeight = CommonUtils.dip2px(context, 300);
            // Both visibilities are set on every bind because a recycled row may have shown the
            // other block.
            helper.mHousePurchasingMessageH.setVisibility(View.VISIBLE);
            helper.mHousePurchasingActyvityV.setVisibility(View.GONE);
            helper.mHousePurchasingMessageTitleTv.setText(item.getTitle());
            helper.mHousePurchasingMessageTimeTv.setText(item.getPublishtime());
            AlbumDisplayUtils.displayAvatarAlbumFromCDN(helper.mHousePurchasingMessageIv, item.getPic(), moduleHeight, moduleWidth);
        } else if ("1".equals(item.getShowtype())) {
            moduleWidth = CommonUtils.dip2px(context, 1080);
            moduleHeight = CommonUtils.dip2px(context, 400);
            helper.mHousePurchasingMessageH.setVisibility(View.GONE);
            helper.mHousePurchasingActyvityV.setVisibility(View.VISIBLE);
            helper.mHousePurchasingActyvityTitleTv.setText(item.getTitle());
            helper.mHousePurchasingActyvityTimeTv.setText(item.getPublishtime());
            AlbumDisplayUtils.displayAvatarAlbumFromCDN(helper.mHousePurchasingActyvityIv, item.getPic(), moduleHeight, moduleWidth);
        }
    }

    public static class ViewHolder extends BaseViewHolder {

        public TextView mHousePurchasingMessageTitleTv;
        public TextView mHousePurchasingMessageTimeTv;
        public ImageView mHousePurchasingMessageIv;
        public LinearLayout mHousePurchasingMessageH;
        public TextView mHousePurchasingActyvityTitleTv;
        public TextView mHousePurchasingActyvityTimeTv;
        public ImageView mHousePurchasingActyvityIv;
        public LinearLayout mHousePurchasingActyvityV;


        /**
         * Looks up the views of both blocks, plus the two container layouts whose visibility is
         * toggled.
         */
        public ViewHolder(View view) {
            super(view);
            mHousePurchasingMessageTitleTv = (TextView) view.findViewById(R.id.house_purchasing_message_title_tv);
            mHousePurchasingMessageTimeTv = (TextView) view.findViewById(R.id.house_purchasing_message_time_tv);
            mHousePurchasingMessageIv = (ImageView) view.findViewById(R.id.house_purchasing_message_iv);
            mHousePurchasingMessageH = (LinearLayout) view.findViewById(R.id.house_purchasing_message_h);
            mHousePurchasingActyvityTitleTv = (TextView) view.findViewById(R.id.house_purchasing_actyvity_title_tv);
            mHousePurchasingActyvityTimeTv = (TextView) view.findViewById(R.id.house_purchasing_actyvity_time_tv);
            mHousePurchasingActyvityIv = (ImageView) view.findViewById(R.id.house_purchasing_actyvity_iv);
            mHousePurchasingActyvityV = (LinearLayout) view.findViewById(R.id.house_purchasing_actyvity_v);
        }
    }
}
