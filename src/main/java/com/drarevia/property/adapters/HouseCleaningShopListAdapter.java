/*
 * Binds each service shop to a row with its name and a picture loaded by Universal Image Loader.
 */
package com.drarevia.property.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.HouseCleaningShopListResponseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 某个服务项目下的服务商家：图片和名称
 */
public class HouseCleaningShopListAdapter extends BaseQuickAdapter<HouseCleaningShopListResponseEntity.itemList, BaseViewHolder> {

    public HouseCleaningShopListAdapter(List<HouseCleaningShopListResponseEntity.itemList> data) {
        super(R.layout.list_item_house_cleaning_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseCleaningShopListResponseEntity.itemList item) {
        helper.setText(R.id.shop_name, item.getName());
        // The picture field is appended as it stands to the OSS base URL to form the image
        // address.
        ImageLoader.getInstance().displayImage(API.API_OSS_BASE_URL + item.getPicture(), (ImageView) helper.getView(R.id.shop_photo));
    }
}
