/*
 * Rows are houses the user can pick parking for, and each row's buttons depend on two flags set
 * from outside plus the house's own status. A house whose status is "1" already has a space, so
 * its pick button reads as chosen and is disabled; other houses open ChoseActivity with the
 * house's parking time, code and id. The collect button calls back to the listener with the row
 * position, and the upload button opens ChooseParkingUploadActivity with the house's rid. Both
 * flags are compared with "1", so null or any other value hides the buttons they control.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.activities.parking.ChooseParkingUploadActivity;
import com.drarevia.property.activities.parking.ChoseActivity;
import com.drarevia.property.entities.CanSelectListEntity;
import com.melnotia.xtlibs.AdapterBase;

import java.util.List;

/**
 * 在线选车位：可选车位的房产。每行的“选车位”打开 ChoseActivity；showCollection 为 "1" 时有“收藏车位”；
 * needupload 为 "1" 且这套房已选车位（status "1"）、还没上传凭证（isupload 不为 "1"）时有“上传凭证”
 */
public class ChoseHouseAdapter extends AdapterBase<CanSelectListEntity.CanSelectList> {

    private String showCollection;
    private String needUpload;
    private SetCollectListener collectListener;

    public ChoseHouseAdapter(Context context, List<CanSelectListEntity.CanSelectList> data) {
        super(data, context);
    }

    /**
     * Unlike setNeedUpload this does not refresh the list, so rows already drawn keep their old
     * collect button until the list redraws; the value is also passed on to ChoseActivity.
     */
    public void setShowCollection(String showCollection) {
        this.showCollection = showCollection;
    }

    public void setNeedUpload(String needUpload) {
        this.needUpload = needUpload;
        notifyDataSetChanged();
    }

    public void setCollectListener(SetCollectListener collectListener) {
        this.collectListener = collectListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.list_item_chose_house, parent, false);
        }
        CanSelectListEntity.CanSelectList house = getItem(position);
        boolean chosen = "1".equals(house.getStatus());
        ((TextView) obtainViewFromViewHolder(convertView, R.id.tv_house_name)).setText(house.getEstatecode());
        ((TextView) obtainViewFromViewHolder(convertView, R.id.tv_time)).setText(house.getParkingtime());
        TextView chose = obtainViewFromViewHolder(convertView, R.id.tv_chose);
        chose.setText(chosen ? "已选车位" : "选车位");
        chose.setEnabled(!chosen);
        // ChoseActivity shows houseId as the room and sends houseCode as the house's estateid
        chose.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, ChoseActivity.class)
                .putExtra("showCollection", showCollection)
                .putExtra("time", house.getParkingtime())
                .putExtra("houseId", house.getEstatecode())
                .putExtra("houseCode", house.getEstateid())));
        View collect = obtainViewFromViewHolder(convertView, R.id.tv_add_collect);
        collect.setVisibility("1".equals(showCollection) ? View.VISIBLE : View.GONE);
        // Listeners are replaced on every bind, so a recycled row acts for its current house and
        // position; with no listener set, a tap on collect does nothing.
        collect.setOnClickListener(v -> {
            if (collectListener != null) {
                collectListener.setCollect(position);
            }
        });
        View upload = obtainViewFromViewHolder(convertView, R.id.tv_upload);
        // Example: needUpload "1", status "1" and isupload "0" show the upload button; isupload
        // "1" or status "0" hides it.
        upload.setVisibility("1".equals(needUpload) && chosen && !"1".equals(house.getIsupload()) ? View.VISIBLE : View.GONE);
        upload.setOnClickListener(v -> mContext.startActivity(ChooseParkingUploadActivity.getCallingIntent(mContext, house.getRid())));
        return convertView;
    }

    public interface SetCollectListener {
        void setCollect(int position);
    }
}
