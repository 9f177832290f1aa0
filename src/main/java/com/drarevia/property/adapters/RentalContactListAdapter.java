/*
 * Adapter for a list of rental contacts. It inflates one row layout per item and fills the name,
 * estate and time text from each ListBean. Taps on the phone icon go to a listener that the host
 * sets with setOnTelClickListener. The listener is read when the tap happens, not when the row is
 * bound, so the host may set it before or after binding.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.entities.RentalContactListResponse;

public class RentalContactListAdapter extends ListBindAbleAdapter<RentalContactListResponse.ListBean> {


    /**
     * Overwritten on every bindView call with a holder built for that row's view; no other method
     * reads it.
     */
    private ViewHolder holder;
    private OnTelClickListener listener;

    public RentalContactListAdapter(Context context) {
        super(context);

    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(R.layout.list_item_rental_contact, container, false);
    }

    @Override
    public void bindView(RentalContactListResponse.ListBean itemData, int position, View view) {
        holder = new ViewHolder(view);

        holder.tvName.setText(itemData.getNickname());
        holder.tvEstate.setText(itemData.getCname());
        holder.tvTime.setText(itemData.getTime());
        // The lambda captures itemData, so a tap reports the phone number of the item last bound
        // to that row. With no listener set, the tap does nothing.
        holder.tvTel.setOnClickListener(v -> {
            if (listener != null)
                listener.onTelClick(itemData.getTel());
        });

    }

    public void setOnTelClickListener(OnTelClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder {
        TextView tvName;
        TextView tvEstate;
        TextView tvTime;
        ImageView tvTel;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvEstate = (TextView) view.findViewById(R.id.tv_estate);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTel = (ImageView) view.findViewById(R.id.tel);
        }
    }

    /**
     * Receives the raw tel string of the tapped row.
     */
    public interface OnTelClickListener {
        void onTelClick(String telNum);
    }
}
