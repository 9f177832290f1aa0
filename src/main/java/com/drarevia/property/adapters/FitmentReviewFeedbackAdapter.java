/*
 * Fills audit feedback rows with the feedback content, its time and a status label. The label's
 * text and color come from the status code: red for "0" and green for "1". Views are reused, and a
 * holder of child views is cached in each view's tag so lookups run only when a row is first
 * inflated.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.entities.FitmentReviewFeedbackListEntity;

import java.util.List;

public class FitmentReviewFeedbackAdapter extends ArrayAdapter<FitmentReviewFeedbackListEntity.ListBean> {
    private LayoutInflater inflater;

    public FitmentReviewFeedbackAdapter(Context context, int resource, List<FitmentReviewFeedbackListEntity.ListBean> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no reusable view is supplied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_fitment_auditing_feedback_list_item, parent, false);
        }
        // The tag is empty on a newly inflated view, so the holder is built once and stored there.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.mFitmentContentTv.setText(getItem(position).getContent());
        holder.mFitmentTimeTv.setText(getItem(position).getTime());
        // A null status throws in this String switch. Codes other than "0" and "1" leave the label
        // text and color from the reused view.
        switch (getItem(position).getStatus()) {
            case "0":
                holder.mFitmentTypeTv.setText("审核未通过");
                holder.mFitmentTypeTv.setTextColor(getContext().getResources().getColor(R.color.red_E24E53));
                break;
            case "1":
                holder.mFitmentTypeTv.setText("审核通过");
                holder.mFitmentTypeTv.setTextColor(getContext().getResources().getColor(R.color.green_24C77F));
                break;
        }
        return convertView;
    }

    /**
     * Holds the feedback row's child views, looked up once per inflated row.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView mFitmentTypeTv;
        public TextView mFitmentTimeTv;
        public TextView mFitmentContentTv;
        public LinearLayout mListItemLayout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mFitmentTypeTv = (TextView) rootView.findViewById(R.id.fitment_type_tv);
            this.mFitmentTimeTv = (TextView) rootView.findViewById(R.id.fitment_time_tv);
            this.mFitmentContentTv = (TextView) rootView.findViewById(R.id.fitment_content_tv);
            this.mListItemLayout = (LinearLayout) rootView.findViewById(R.id.list_item_layout);
        }
    }
}
