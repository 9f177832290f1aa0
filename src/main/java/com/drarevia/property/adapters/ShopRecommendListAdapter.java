/*
 * Binds recommended goods into list cells. Each cell shows its score, a praise count capped at
 * "999+", and a picture sized to half the screen width, with a height taken from the item's aspect
 * ratio. The picture is loaded from the CDN at that size.
 */
package com.drarevia.property.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.ShopRecommendListResponseEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.CommonUtils;

import java.util.List;

public class ShopRecommendListAdapter extends BaseQuickAdapter<ShopRecommendListResponseEntity.ListBean,BaseViewHolder>{

    public ShopRecommendListAdapter(List<ShopRecommendListResponseEntity.ListBean> data) {
        super(R.layout.list_view_shop_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopRecommendListResponseEntity.ListBean item) {
        // The recommend count must parse as an integer; any value above 999 is shown as "999+".
        helper.setText(R.id.tv_score, item.getScore())
                .setText(R.id.tv_praise, Integer.valueOf(item.getRecommendnum()) > 999 ? "999+" : item.getRecommendnum());

        ImageView ivGoods = helper.getView(R.id.iv_goods);
        int screenwidth = mContext.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp =  ivGoods.getLayoutParams();
        // Width is half the screen minus the pixels that dip2px returns for 20. On a 1080 px
        // screen where that gives 60, the width is 540 - 60 = 480.
        lp.width = screenwidth / 2 - CommonUtils.dip2px(mContext, 20);
        // A ratio of "0.00" uses a fixed 500 px height. Otherwise height = width * ratio, e.g. 480
        // * 1.5 = 720.
        if ("0.00".equals(item.getRatio()))
            lp.height = 500;
        else {
            float ratio =  Float.valueOf(item.getRatio());
            lp.height = (int) (lp.width * ratio);
        }
        ivGoods.setLayoutParams(lp);
        AlbumDisplayUtils.displayRecommendAlbumFromCDN(ivGoods, item.getPicture(), lp.height, lp.width);
    }
}
