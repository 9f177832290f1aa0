/*
 * Lists content options as radio buttons and keeps at most one selected through a selected flag on
 * each item. Every bind sets the button's checked state from its item's flag. A click then
 * rewrites the flags and redraws the whole list.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.FitmentContentEntity;

import java.util.List;

public class FitmentContentAdapter extends BaseQuickAdapter<FitmentContentEntity.ListBean, FitmentContentAdapter.ViewHolder> {
    private Context mContext;

    public FitmentContentAdapter(Context context, List<FitmentContentEntity.ListBean> data) {
        super(R.layout.row_fitment_content_list_item, data);
        mContext = context;
    }

    @Override
    protected void convert(final ViewHolder helper, final FitmentContentEntity.ListBean item) {
        helper.mFitmentContentRb.setText(item.getValue());
        // The checked state comes from the flag on every bind, so a reused button never carries
        // over the state of another item.
        helper.mFitmentContentRb.setChecked(item.isSelected());
        // Each bind replaces the listener with one that captures this row's holder and item.
        helper.mFitmentContentRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a click leaves the button checked, every item's flag is cleared and only
                // this one is set, keeping at most one selected. All rows are redrawn from the flags.
                if (helper.mFitmentContentRb.isChecked()) {
                    for (FitmentContentEntity.ListBean data : getData()) {
                        data.setSelected(false);
                    }
                    item.setSelected(true);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Used as the holder type for the adapter's rows, wrapping the inflated row view.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public RadioButton mFitmentContentRb;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }
}
