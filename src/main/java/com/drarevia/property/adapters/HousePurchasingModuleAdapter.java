/*
 * Binds one project per item into the horizontally scrolling project strip on the home page,
 * showing the project name as text and loading its picture from the CDN.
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
 * 置业信息首页横向滑动的项目：图片和项目名
 */
public class HousePurchasingModuleAdapter extends BaseQuickAdapter<RealestateHomeListResponseEntity.ProjectlistBean, OwnerRecommModuleAdapter.ViewHolder> {
    private int moduleWidth;
    private int moduleHeight;

    /**
     * The picture size is converted from dp to pixels once, here, so each bind reuses it.
     */
    public HousePurchasingModuleAdapter(Context context, List<RealestateHomeListResponseEntity.ProjectlistBean> data) {
        super(R.layout.house_purchasing_module_item, data);
        moduleWidth = CommonUtils.dip2px(context, 600);
        moduleHeight = CommonUtils.dip2px(context, 400);
    }

    @Override
    protected void convert(OwnerRecommModuleAdapter.ViewHolder helper, RealestateHomeListResponseEntity.ProjectlistBean item) {
        helper.mHousePurchasingModuleTitleTv.setText(item.getName());
        // Height is passed before width; both values come from the constructor.
        AlbumDisplayUtils.displayAvatarAlbumFromCDN(helper.mHousePurchasingModuleTopIv, item.getPic(), moduleHeight, moduleWidth);
    }
}
