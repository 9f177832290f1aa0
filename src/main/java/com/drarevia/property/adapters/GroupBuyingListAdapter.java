/*
 * Binds each group-buying product to one row: the picture, name, specs, price with a ￥ sign, the
 * struck-through original price and a shortened activity time. Taps on the purchase button are not
 * handled here; addOnClickListener sends them to whatever child click listener the screen sets on
 * this adapter.
 */
package com.drarevia.property.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.TakeAwayCarResponse;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.widgets.DrawLineTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 团购商品：图片、名称、规格、团购价与原价（划线）、活动时间，以及“立即购买”（交给子控件点击监听）
 */
public class GroupBuyingListAdapter extends BaseQuickAdapter<TakeAwayCarResponse.ListBean, BaseViewHolder> {

    public GroupBuyingListAdapter(List<TakeAwayCarResponse.ListBean> data) {
        super(R.layout.list_item_group_buying, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TakeAwayCarResponse.ListBean item) {
        AlbumDisplayUtils.displayRecommendAlbumFromCDN((ImageView) helper.getView(R.id.iv_prod), item.getPic(), 0, 0);
        helper.setText(R.id.tv_prod_name, item.getName())
                .setText(R.id.tv_norms, item.getNorms())
                .setText(R.id.tv_price, String.format("￥%s", item.getPrice()))
                .setText(R.id.tv_activity_time, String.format("活动时间：%s", formatTime(item.getActivitytime())))
                .addOnClickListener(R.id.tv_purchase);

        DrawLineTextView tvOPrice = helper.getView(R.id.tv_oprice);
        tvOPrice.setText(String.format("￥%s", item.getOprice()));
        // An empty original price hides the struck-through view, so a recycled row does not show
        // the previous product's price.
        tvOPrice.setVisibility(TextUtils.isEmpty(item.getOprice()) ? View.GONE : View.VISIBLE);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" becomes "MM月dd日 HH:mm"; empty gives "", other text comes back as it is.
     */
    public String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // Both formats are built on each call; the year and seconds are dropped, and text that
            // does not match the input pattern comes back unchanged from the catch.
            return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
