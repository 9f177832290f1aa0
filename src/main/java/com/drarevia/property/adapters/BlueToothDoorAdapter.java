/*
 * Lists nearby doors as rows labelled with the door number, each with an open button. Taps on the
 * button go to the listener set through setOnOpenDoorClickListener, along with the row's position
 * and numbers.
 */
package com.drarevia.property.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.OpenDoorInfoResponse;

import java.util.List;

/**
 * 附近可用的门禁，每行一个“开门”按钮；行的顺序与页面扫描到的设备顺序一致
 */
public class BlueToothDoorAdapter extends BaseQuickAdapter<OpenDoorInfoResponse, BaseViewHolder> {
    /**
     * May be null; taps are ignored until one is set.
     */
    private OnItemClickListener onOpenDoorClickListener;

    public interface OnItemClickListener {
        /**
         * rid is the door's number; deviceId the number the door's Bluetooth device carries,
         * which the server answers as that rid.
         */
        void onButtonClicked(int position, String rid, String deviceId);
    }

    public BlueToothDoorAdapter(List<OpenDoorInfoResponse> data) {
        super(R.layout.list_item_bluetooth_door, data);
    }

    public void setOnOpenDoorClickListener(OnItemClickListener listener) {
        this.onOpenDoorClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDoorInfoResponse item) {
        // The label is the literal prefix followed by the rid.
        helper.setText(R.id.tv_door_name, String.format("门禁 %s", item.getRid()));
        helper.getView(R.id.tv_open_door).setOnClickListener(v -> {
            // The position is read at tap time, so it follows later inserts or removals. A
            // negative value means the row is no longer in the adapter, and the tap is dropped.
            int position = helper.getAdapterPosition();
            if (onOpenDoorClickListener != null && position >= 0) {
                // Both the rid and deviceId arguments are filled with the row's rid.
                onOpenDoorClickListener.onButtonClicked(position, item.getRid(), item.getRid());
            }
        });
    }
}
