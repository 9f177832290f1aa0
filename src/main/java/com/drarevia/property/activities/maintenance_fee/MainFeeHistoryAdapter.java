/*
 * Binds one payment-history row per entry: property name, time, amount, a payment-method badge,
 * two collapsible lists of arrears and prepayment items, and an invoice line shown by status.
 * Expand state for each section is kept per position in two maps, so getView restores a recycled
 * row from the maps rather than from whatever the view last showed. The section headings' click
 * handlers flip both the visible state and the map entry, and the invoice line opens
 * InvoiceActivity for the entry's realid.
 */
package com.drarevia.property.activities.maintenance_fee;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.entities.MaintenanceFeeHistoryResponseEntity;
import com.drarevia.property.entities.PayEntity;
import com.drarevia.property.entities.PayPreEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缴费记录的结果集
 */
public class MainFeeHistoryAdapter extends AdapterBase<MaintenanceFeeHistoryResponseEntity.MaintenanceFeeHistoryResponse> {

    /**
     * Expand state of each position's arrears section, true meaning open; llPrepaymentType does
     * the same for prepayments.
     */
    private Map<Integer, Boolean> llArrearageType = new HashMap<>();
    private Map<Integer, Boolean> llPrepaymentType = new HashMap<>();

    /**
     * Every position of the initial list starts open. Positions added later have no key: getView
     * treats them as open, but their heading clicks do nothing because both handlers require a
     * key.
     */
    public MainFeeHistoryAdapter(List<MaintenanceFeeHistoryResponseEntity.MaintenanceFeeHistoryResponse> list, Context context) {
        super(list, context);
        for (int i = 0; i < list.size(); i++) {
            llArrearageType.put(i, true);
            llPrepaymentType.put(i, true);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old children, text and listeners, which is why the sections are
        // emptied and the fields reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.pay_history_item_view, parent, false);
        }
        final Drawable rightDrawable;
        // Bounds must be set because setCompoundDrawables draws a drawable only within the bounds
        // it has.
        rightDrawable = getContext().getResources().getDrawable(R.drawable.ic_arrow_right);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        final Drawable downDrawable = getContext().getResources().getDrawable(R.drawable.ic_arrow_down);
        downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
        TextView tv_com_name = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_com_name);
        TextView tv_pay_time = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_pay_time);
        final LinearLayout llLine = (LinearLayout) obtainViewFromViewHolder(convertView, R.id.invoice_ll);
        TextView tv_pay_mode = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_pay_mode);
        TextView tv_pay_status = (TextView) obtainViewFromViewHolder(convertView, R.id.invoice_status_tv);
        TextView tv_pay_counts = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_pay_counts);
        final LinearLayout llArrearage = (LinearLayout) obtainViewFromViewHolder(convertView, R.id.ll_arrearage_add_type);
        final LinearLayout llPrepayment = (LinearLayout) obtainViewFromViewHolder(convertView, R.id.ll_prepayment_add_type);
        final TextView tvArrearage = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_arrearage);
        final TextView tvPrepayment = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_prepayment);

        // Removes item rows added when this view last showed another position; without it the
        // lists would grow on each reuse.
        llArrearage.removeAllViews();
        llPrepayment.removeAllViews();
        // A missing key counts as open: Boolean.FALSE.equals(null) is false, so only an explicit
        // false collapses the section.
        boolean arrearageOpen = !Boolean.FALSE.equals(llArrearageType.get(position));
        llArrearage.setVisibility(arrearageOpen ? View.VISIBLE : View.GONE);
        tvArrearage.setCompoundDrawables(null, null, arrearageOpen ? downDrawable : rightDrawable, null);
        boolean prepaymentOpen = !Boolean.FALSE.equals(llPrepaymentType.get(position));
        llPrepayment.setVisibility(prepaymentOpen ? View.VISIBLE : View.GONE);
        tvPrepayment.setCompoundDrawables(null, null, prepaymentOpen ? downDrawable : rightDrawable, null);
        tv_com_name.setText("");
        tv_pay_time.setText("");
        tv_pay_mode.setText("");
        tv_pay_counts.setText("");

        final MaintenanceFeeHistoryResponseEntity.MaintenanceFeeHistoryResponse entity = getItem(position);

        tv_com_name.setText(entity.getHousename());
        tv_pay_time.setText(entity.getOrdertime());
        // Example: amount "120.00" shows as ¥120.00.
        tv_pay_counts.setText(String.format("¥%s", entity.getAmount()));
        // Only "alipay", "wechatpay" and "unionpay" set the badge; any other value leaves its text
        // empty from the reset above.
        if (entity.getPaytype().equals("alipay")) {
            tv_pay_mode.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.alipay_pay_bg));
            tv_pay_mode.setTextColor(mContext.getResources().getColor(R.color.blue_06B4FD));
            tv_pay_mode.setText("支付宝");
        } else if (entity.getPaytype().equals("wechatpay")) {
            tv_pay_mode.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wechat_pay_bg));
            tv_pay_mode.setTextColor(mContext.getResources().getColor(R.color.green_41bc90));
            tv_pay_mode.setText("微  信");
        } else if (entity.getPaytype().equals("unionpay")) {
            tv_pay_mode.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.unionpay_pay_bg));
            tv_pay_mode.setTextColor(mContext.getResources().getColor(R.color.red_E24D53));
            tv_pay_mode.setText("银  联");
        }

        // Each arrears item gets its own inflated row with its content and cash; a null or empty
        // list hides the heading, and the emptied section has no rows.
        if (entity.getOwedlist() != null && entity.getOwedlist().size() > 0) {
            tvArrearage.setVisibility(View.VISIBLE);
            for (int i = 0; i < entity.getOwedlist().size(); i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pay_history_add_view, null);
                TextView type = (TextView) view.findViewById(R.id.tv_pay_type);
                TextView price = (TextView) view.findViewById(R.id.tv_pay_price);
                type.setText(entity.getOwedlist().get(i).getContent());
                price.setText(String.format("¥%s", entity.getOwedlist().get(i).getCash()));
                llArrearage.addView(view);
            }
        } else {
            tvArrearage.setVisibility(View.GONE);
        }

        // Same as the arrears section, using precontent and precash for each row.
        if (entity.getPrelist() != null && entity.getPrelist().size() > 0) {
            tvPrepayment.setVisibility(View.VISIBLE);
            for (int i = 0; i < entity.getPrelist().size(); i++) {
                View viewPre = LayoutInflater.from(getContext()).inflate(R.layout.pay_history_add_view, null);
                TextView typePre = (TextView) viewPre.findViewById(R.id.tv_pay_type);
                TextView pricePre = (TextView) viewPre.findViewById(R.id.tv_pay_price);
                typePre.setText(entity.getPrelist().get(i).getPrecontent());
                pricePre.setText(String.format("¥%s", entity.getPrelist().get(i).getPrecash()));
                llPrepayment.addView(viewPre);
            }
        } else {
            tvPrepayment.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so it always acts on this position and this row's
        // views; it changes the views at once and records the state so later binds match.
        tvPrepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llPrepaymentType.get(position) != null) {
                    if (llPrepaymentType.get(position)) {
                        llPrepayment.setVisibility(View.GONE);
                        tvPrepayment.setCompoundDrawables(null, null, rightDrawable, null);
                        llPrepaymentType.put(position, false);
                    } else {
                        llPrepayment.setVisibility(View.VISIBLE);
                        tvPrepayment.setCompoundDrawables(null, null, downDrawable, null);
                        llPrepaymentType.put(position, true);
                    }
                }
            }
        });
        tvArrearage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llArrearageType.get(position) != null) {
                    if (llArrearageType.get(position)) {
                        llArrearage.setVisibility(View.GONE);
                        tvArrearage.setCompoundDrawables(null, null, rightDrawable, null);
                        llArrearageType.put(position, false);
                    } else {
                        llArrearage.setVisibility(View.VISIBLE);
                        tvArrearage.setCompoundDrawables(null, null, downDrawable, null);
                        llArrearageType.put(position, true);
                    }
                }
            }
        });

        // Opens InvoiceActivity with this entry's realid.
        llLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(InvoiceActivity.makeIntent(getContext(), entity.getRealid()));
            }
        });

        // Status "0" or null hides the invoice line; "1" shows it with the issued text.
        if (entity.getStatus() != null) {
            switch (entity.getStatus()) {
                case "0":
                    llLine.setVisibility(View.GONE);
                    break;
                case "1":
                    tv_pay_status.setText("已开票");
                    llLine.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            llLine.setVisibility(View.GONE);
        }
        return convertView;
    }
}
