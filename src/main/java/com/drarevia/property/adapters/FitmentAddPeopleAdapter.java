/*
 * Fills list rows for decoration personnel, showing each person's name and end time. Views are
 * reused, with a holder of child views cached in each view's tag. A null entry is skipped, so its
 * row keeps whatever the reused view already showed.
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
import com.drarevia.property.entities.FitmentAddpeopleEntity;

import java.util.List;

public class FitmentAddPeopleAdapter extends ArrayAdapter<FitmentAddpeopleEntity.ListBean> {
    private LayoutInflater inflater;

    public FitmentAddPeopleAdapter(Context context, int resource, List<FitmentAddpeopleEntity.ListBean> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list supplies no view to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_fitment_add_decorate_personnel_list_item, parent, false);
        }
        // The holder is created on the first bind of an inflated view and read back from the tag
        // on every later bind.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // A null list entry is not bound, so the reused row keeps its earlier name and time.
        if (getItem(position) != null) {
            holder.mFitmentAddNameTv.setText(getItem(position).getName());
            // The time column shows the item's end time.
            holder.mFitmentAddTimeTv.setText(getItem(position).getEndtime());
        }
        return convertView;
    }

    /**
     * Holds child views looked up once per inflated row.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView mFitmentAddAvatarTv;
        public RelativeLayout mAvatarContainer;
        public TextView mFitmentAddNameTv;
        public TextView mFitmentAddTimeTv;
        public ImageView mFitmentAddTypeIv;
        public RelativeLayout mListItemLayout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mFitmentAddAvatarTv = (ImageView) rootView.findViewById(R.id.fitment_add_avatar_tv);
            this.mAvatarContainer = (RelativeLayout) rootView.findViewById(R.id.avatar_container);
            this.mFitmentAddNameTv = (TextView) rootView.findViewById(R.id.fitment_add_name_tv);
            this.mFitmentAddTimeTv = (TextView) rootView.findViewById(R.id.fitment_add_time_tv);
            this.mFitmentAddTypeIv = (ImageView) rootView.findViewById(R.id.fitment_add_type_iv);
            this.mListItemLayout = (RelativeLayout) rootView.findViewById(R.id.list_item_layout);
        }
    }
}
