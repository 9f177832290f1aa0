/*
 * Fills list rows for decoration applications with the applicant's name, time, a status label and
 * an avatar. The status code picks both the label text and its color. Only the finished code "04"
 * consults the arrears value to show a marker. Row views are reused: a holder of looked-up child
 * views is cached in each view's tag, so each inflated row runs findViewById once.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.entities.FitmentDecorateListEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.util.List;

public class FitmentAddApplyAdapter extends ArrayAdapter<FitmentDecorateListEntity.ListBean> {
    private LayoutInflater inflater;

    public FitmentAddApplyAdapter(Context context, int resource, List<FitmentDecorateListEntity.ListBean> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view handed back by the list is reused, and a new row is inflated only when none is
        // available.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_fitment_add_list_item, parent, false);
        }
        // An inflated view carries no tag the first time it is seen, so a holder is created and
        // stored on it.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.mFitmentAddNameTv.setText(getItem(position).getName());
        holder.mFitmentAddTimeTv.setText(getItem(position).getTime());
        // The arrears marker is hidden first so that a reused row which showed it stays hidden
        // unless status "04" with arrears "1" turns it back on.
        holder.mFitmentIsArrearsTv.setVisibility(View.GONE);
        // This is a switch on a String, so a null status throws NullPointerException. A code other
        // than "00" to "04" matches no case and leaves the label text and color as the reused view
        // had them.
        switch (getItem(position).getStatus()) {
            case "00":
                holder.mFitmentAddTypeTv.setText("待审核");
                holder.mFitmentAddTypeTv.setTextColor(getContext().getResources().getColor(R.color.blue_06B4FD));
                break;
            case "01":
                holder.mFitmentAddTypeTv.setText("拒绝");
                holder.mFitmentAddTypeTv.setTextColor(getContext().getResources().getColor(R.color.red_E24E53));
                break;
            case "02":
                holder.mFitmentAddTypeTv.setText("通过");
                holder.mFitmentAddTypeTv.setTextColor(getContext().getResources().getColor(R.color.green_24C77F));
                break;
            case "03":
                holder.mFitmentAddTypeTv.setText("待支付");
                holder.mFitmentAddTypeTv.setTextColor(getContext().getResources().getColor(R.color.yellow_FFA727));
                break;
            case "04":
                holder.mFitmentAddTypeTv.setText("完成");
                holder.mFitmentAddTypeTv.setTextColor(getContext().getResources().getColor(R.color.green_24C77F));
                // Arrears is read only for status "04". "1" shows the marker, while "0" and any
                // other value leave it hidden from the earlier step; a null value throws.
                switch (getItem(position).getIsarrears()) {
                    case "0":
                        holder.mFitmentIsArrearsTv.setVisibility(View.GONE);
                        break;
                    case "1":
                        holder.mFitmentIsArrearsTv.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }
        // The avatar is loaded through AlbumDisplayUtils from the item's header photo, passing 40
        // along with it.
        AlbumDisplayUtils.displayAvatarAlbumFromCDN(holder.mFitmentAddAvatarTv, getItem(position).getHeaderphoto(), 40);
        return convertView;
    }

    /**
     * Holds the row's child views, found once when the holder is built and then reused on every
     * later bind of that view.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView mFitmentAddAvatarTv;
        public RelativeLayout mAvatarContainer;
        public TextView mFitmentAddNameTv;
        public TextView mFitmentAddTimeTv;
        public TextView mFitmentAddTypeTv;
        public TextView mFitmentIsArrearsTv;
        public RelativeLayout mListItemLayout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mFitmentAddAvatarTv = (ImageView) rootView.findViewById(R.id.fitment_add_avatar_tv);
            this.mAvatarContainer = (RelativeLayout) rootView.findViewById(R.id.avatar_container);
            this.mFitmentAddNameTv = (TextView) rootView.findViewById(R.id.fitment_add_name_tv);
            this.mFitmentAddTimeTv = (TextView) rootView.findViewById(R.id.fitment_add_time_tv);
            this.mFitmentAddTypeTv = (TextView) rootView.findViewById(R.id.fitment_add_type_tv);
            this.mFitmentIsArrearsTv = (TextView) rootView.findViewById(R.id.fitment_isarrears_tv);
            this.mListItemLayout = (RelativeLayout) rootView.findViewById(R.id.list_item_layout);
        }
    }
}
