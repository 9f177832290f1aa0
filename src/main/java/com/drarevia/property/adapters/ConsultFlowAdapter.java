/*
 * Draws a vertical timeline of consult handling steps. Each row shows the step's solution and time
 * beside a dot, with one line segment above the dot and one below. Segments at the ends are hidden
 * so the line starts at the first dot and stops at the last.
 */
package com.drarevia.property.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.ConsultDetailEntity;

import java.util.List;

/**
 * 咨询流程
 */
public class ConsultFlowAdapter extends BaseQuickAdapter<ConsultDetailEntity.HandleBean, BaseViewHolder> {

    public ConsultFlowAdapter(List<ConsultDetailEntity.HandleBean> data) {
        super(R.layout.list_item_consult_flow, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultDetailEntity.HandleBean item) {
        helper.setText(R.id.tv_flow_title, item.getSolution()).setText(R.id.tv_flow_time, item.getSoltime());

        // Hides the top segment only at adapter position 1 and shows it everywhere else. The
        // branches below then overwrite the top segment for the first row and for the last of more
        // than two rows.
        helper.setVisible(R.id.v_line_top, helper.getAdapterPosition() != 1);
        View topLine = helper.getView(R.id.v_line_top);
        View bottomLine = helper.getView(R.id.v_line_bottom);
        ImageView imgView = helper.getView(R.id.iv_point);
        int position = helper.getAdapterPosition();
        // Example with four items: row 0 has no top line and a bottom line; row 1 has no top line
        // and a gray bottom line; row 2 keeps its top line and gets a gray bottom line; row 3 gets
        // a gray top line and no bottom line. With exactly two items, row 0 shows neither segment
        // and row 1 falls to the else branch.
        if (position == 0) {
            topLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(getItemCount() == 2 ? View.INVISIBLE : View.VISIBLE);
        } else if (getItemCount() > 2 && position == getItemCount() - 1) {
            topLine.setVisibility(View.VISIBLE);
            topLine.setBackgroundColor(topLine.getContext().getResources().getColor(R.color.gray_ACACAC));
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
            bottomLine.setBackgroundColor(topLine.getContext().getResources().getColor(R.color.gray_ACACAC));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
        // WRAP_CONTENT is applied after the library binds so rows size
        // to their text.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
