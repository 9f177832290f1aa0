/*
 * Binds project entries to cards that show a title, a text line and a top image. The image is
 * loaded by Universal Image Loader from API.API_OSS_BASE_URL joined with the entry's pic path.
 * Before each load, setImgPara sizes the image view from the application's stored screen width:
 * half the screen, less a divider and margins, at a fixed aspect ratio.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.request.OwnerRecommendationResponseEntity;
import com.drarevia.property.utils.CommonUtils;

import java.util.List;

public class OwnerRecommModuleAdapter extends BaseQuickAdapter<OwnerRecommendationResponseEntity.ProjectlistBean, OwnerRecommModuleAdapter.ViewHolder> {
    private int moduleWidth;
    private int moduleHeight;
    private Context context;

    public OwnerRecommModuleAdapter(Context context, List<OwnerRecommendationResponseEntity.ProjectlistBean> data) {
        super(R.layout.house_purchasing_module_item, data);
        this.context = context;
        moduleWidth = CommonUtils.dip2px(context, 600);
        moduleHeight = CommonUtils.dip2px(context, 400);
    }

    @Override
    protected void convert(ViewHolder helper, OwnerRecommendationResponseEntity.ProjectlistBean item) {
        helper.mHousePurchasingModuleContentTv.setText(item.getPic());
        helper.mHousePurchasingModuleTitleTv.setText(item.getName());
        String url = API.API_OSS_BASE_URL + item.getPic();
        // The resize runs on every bind and recomputes the same size for every row.
        setImgPara(helper.mHousePurchasingModuleTopIv);
        ImageLoader.getInstance().displayImage(url, helper.mHousePurchasingModuleTopIv);
    }

    /**
     * The size is worked out in dp. The screen width in px is converted to dp, reduced by a 15 dp
     * divider, halved, and reduced by 20 dp of margins. The height is that width divided by 1.7
     * and truncated, and both values are converted back to px. Example: if px2dip turns a 1080 px
     * screen into 360 dp, the width is (360 - 15) / 2 = 172, minus 20 gives 152, and the height is
     * 152 / 1.7 = 89.4, truncated to 89 dp.
     */
    private void setImgPara(ImageView imageView) {
        int parentWidthPX = DrareViaApplication.getInstance().getWidth();
        int imgDividerWidthDP = 15;
        int imgWidth = (CommonUtils.px2dip(context, parentWidthPX) - imgDividerWidthDP) / 2;
        int marginWidthDP = 10 * 2;
        imgWidth = imgWidth - marginWidthDP;
        int imgHeight = Integer.valueOf((int) ((double) imgWidth / 1.7));
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        para.height = CommonUtils.dip2px(context, imgHeight);
        para.width = CommonUtils.dip2px(context, imgWidth);
        imageView.setLayoutParams(para);
    }

    /**
     * Caches the image, title and content views of one inflated card.
     */
    public static class ViewHolder extends BaseViewHolder {

        public ImageView mHousePurchasingModuleTopIv;
        public TextView mHousePurchasingModuleTitleTv;
        public TextView mHousePurchasingModuleContentTv;


        public ViewHolder(View view) {
            super(view);
            mHousePurchasingModuleTopIv = (ImageView) view.findViewById(R.id.house_purchasing_module_top_iv);
            mHousePurchasingModuleTitleTv = (TextView) view.findViewById(R.id.house_purchasing_module_title_tv);
            mHousePurchasingModuleContentTv = (TextView) view.findViewById(R.id.house_purchasing_module_content_tv);
        }
    }

}
