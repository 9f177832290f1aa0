/*
 * Binds opinion entries to rows that show the user's content and date beside a reply and reply
 * date, and labels each row by its type. The custom ViewHolder looks up the child views once, and
 * convert writes to them directly. The stored context is used only to load the label icons.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.OpinionListResponseEntity;

import java.util.List;

public class OpinionListAdapter extends BaseQuickAdapter<OpinionListResponseEntity.ListBean, OpinionListAdapter.ViewHolder> {
    private int moduleWidth;
    private int moduleHeight;
    private Context context;

    public OpinionListAdapter(Context context, List<OpinionListResponseEntity.ListBean> data) {
        super(R.layout.opinion_list_tem, data);
        this.context = context;
    }

    /**
     * Type "0" gets the feedback icon with the label 反馈, and type "1" gets the cooperation icon
     * with the label 合作. Any other value changes neither, so a recycled row keeps the label of
     * whatever item it showed before. A null type throws from the string switch.
     */
    @Override
    protected void convert(ViewHolder helper, OpinionListResponseEntity.ListBean item) {
        helper.mOpinionBackOrCooperationContentTv.setText(item.getReply());
        helper.mOpinionBackOrCooperationDateTv.setText(item.getRtime());
        helper.mOpinionFeedbackContentTv.setText(item.getContent());
        helper.mOpinionFeedbackDateTv.setText(item.getCtime());
        switch (item.getType()) {
            case "0":
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // first: intrinsic width by minimum height.
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_oponion_feedback);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                helper.mOpinionFeedbackTv.setCompoundDrawables(drawable, null, null, null);
                helper.mOpinionFeedbackTv.setText("反馈");
                break;
            case "1":
                Drawable drawable2 = context.getResources().getDrawable(R.drawable.ic_oponion_cooperation);
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getMinimumHeight());
                helper.mOpinionFeedbackTv.setCompoundDrawables(drawable2, null, null, null);
                helper.mOpinionFeedbackTv.setText("合作");
                break;
        }
    }


    /**
     * Holds the row's text views, found once per inflated item view, so that binding needs no
     * repeated findViewById lookups.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public TextView mOpinionFeedbackTv;
        public TextView mOpinionFeedbackDateTv;
        public TextView mOpinionFeedbackContentTv;
        public TextView mOpinionBackOrCooperationTv;
        public TextView mOpinionBackOrCooperationDateTv;
        public TextView mOpinionBackOrCooperationContentTv;

        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            mOpinionFeedbackTv = (TextView) view.findViewById(R.id.opinion_feedback_tv);
            mOpinionFeedbackDateTv = (TextView) view.findViewById(R.id.opinion_feedback_date_tv);
            mOpinionFeedbackContentTv = (TextView) view.findViewById(R.id.opinion_feedback_content_tv);
            mOpinionBackOrCooperationTv = (TextView) view.findViewById(R.id.opinion_back_or_cooperation_tv);
            mOpinionBackOrCooperationDateTv = (TextView) view.findViewById(R.id.opinion_back_or_cooperation_date_tv);
            mOpinionBackOrCooperationContentTv = (TextView) view.findViewById(R.id.opinion_back_or_cooperation_content_tv);
        }
    }
}
