/*
 * Shows purchase lines as rows holding a name, a quantity text built as price followed by "*" and
 * count, and the fee prefixed with "¥". It splits the work between newView, which inflates the row
 * layout, and bindView, which fills a given view.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.entities.FitmentBuyAccountEntity;

public class FitmentBuyAccountAdapter extends ListBindAbleAdapter<FitmentBuyAccountEntity.ListBean> {

    private View mView;
    private ViewHolder viewHolder;

    public FitmentBuyAccountAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        // Inflates the row without attaching it, leaving attachment to the container.
        mView = inflater.inflate(R.layout.row_fitment_buy_account_list_item, container, false);
        viewHolder = new ViewHolder(mView);
        return mView;
    }

    @Override
    public void bindView(FitmentBuyAccountEntity.ListBean listBean, int position, View view) {
        // The child views are looked up again from the given view on every bind, not read from a
        // tag, so any view built from this row layout can be filled.
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mFitmentNameTv.setText(listBean.getName());
        // This joins strings and does not multiply. For example, price 12.5 and count 3 show as
        // "12.5*3", while the fee is displayed as given.
        viewHolder.mFitmentNumTv.setText(listBean.getPrice()+"*"+listBean.getCount());
        viewHolder.mFitmentMoneyTv.setText("¥"+listBean.getFee());
    }

    public static class ViewHolder {
        public View rootView;
        public TextView mFitmentNameTv;
        public TextView mFitmentNumTv;
        public TextView mFitmentMoneyTv;
        public LinearLayout mListItemLayout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mFitmentNameTv = (TextView) rootView.findViewById(R.id.fitment_name_tv);
            this.mFitmentNumTv = (TextView) rootView.findViewById(R.id.fitment_num_tv);
            this.mFitmentMoneyTv = (TextView) rootView.findViewById(R.id.fitment_money_tv);
            this.mListItemLayout = (LinearLayout) rootView.findViewById(R.id.list_item_layout);
        }
    }
}
