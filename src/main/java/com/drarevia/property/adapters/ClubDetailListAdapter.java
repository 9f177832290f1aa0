/*
 * Shows a list of strings, one per row, by putting each string into the price text of a
 * row_live_club_detail_list row.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;

import java.util.List;

public class ClubDetailListAdapter extends BaseQuickAdapter<String, ClubDetailListAdapter.ViewHolder> {

    private Context context;
    private int moduleWidth, moduleHeight;

    public ClubDetailListAdapter(Context context, List<String> data) {
        super(R.layout.row_live_club_detail_list, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder helper, String item) {
        // Only mPriceText is written; mPriceTitle keeps whatever its layout gives it.
        helper.mPriceText.setText(item);
    }

    /**
     * Public, static and built from a single View argument, so the adapter's own ViewHolder type
     * can be created by the library from the class's type parameter.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public TextView mPriceTitle, mPriceText;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.mPriceTitle = (TextView) rootView.findViewById(R.id.price_title);
            this.mPriceText = (TextView) rootView.findViewById(R.id.price_text);
        }

    }
}
