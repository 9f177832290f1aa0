/*
 * Binds one product row of a flash-sale activity: picture, name, remaining stock with the number
 * in red, and a status button. The button's text, colour, background and whether it can be tapped
 * depend on the activity's type, state and sign flags, on whether the start time has passed, and
 * on the stock. Later checks overwrite earlier ones, so the last rule that matches wins. Taps on a
 * clickable button go to the registered listener.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.entities.KillEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class KillListChildAdapter extends ListBindAbleAdapter<KillEntity.ActivityEntity.Product> {

    /**
     * The activity that every row belongs to; its fields decide the button state for every
     * product.
     */
    private KillEntity.ActivityEntity group;

    public KillListChildAdapter(Context context, KillEntity.ActivityEntity group) {
        super(context);
        this.group = group;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(R.layout.list_item_goods_kill_child, container, false);
    }

    @Override
    public void bindView(KillEntity.ActivityEntity.Product data, int position, View view) {
        // A fresh holder is built on each bind instead of being cached in the view's tag.
        ViewHolder holder = new ViewHolder(view);
        // The product comes from the adapter's own items by position, not from the `data`
        // parameter, so the items must already be added.
        KillEntity.ActivityEntity.Product childEntity = getItem(position);

        AlbumDisplayUtils.displayShopAlbumFromCDN(holder.photo, childEntity.getPic());// 商品大图
        holder.nameTv.setText(childEntity.getName());// 商品名称
        String num="";
        // A null stock is shown as "0".
        if (childEntity.getStock() == null) {
            num = "0";
        } else {
            num = childEntity.getStock();
        }
        SpannableString span = new SpannableString(String.format("%s%s%s","剩余",num,"件"));
        // "剩余" is two characters, so the red span covers just the number; for stock "15" the text
        // "剩余15件" is red over indices 2 to 4.
        span.setSpan(new ForegroundColorSpan(Color.RED), 2, 2 + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.numTv.setText(span);// 商品库存数量

        // Drops the first five characters of the start time and parses the rest with the pattern
        // below.
        String startTimeText = group.getStarttime().substring(5);
        // 时间格式化
        SimpleDateFormat startTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long startTime = 0;
        try {
            // 文本转Date类型
            startTime = startTimeFormat.parse(startTimeText).getTime();// 开抢时间
        } catch (ParseException e) {
            // On a parse failure `startTime` stays 0, so `lastTime` is negative and the row is
            // treated as already started.
            e.printStackTrace();
        }
        long systemTime = System.currentTimeMillis();// 当前系统时间
        long lastTime = startTime - systemTime;// 还剩多少时间

        // Type "0": not started gives a disabled "未开始". Once started, with stock above 0, state
        // "3" gives disabled "已 抢" and state "1" gives an enabled red "开 抢". Zero or null stock
        // gives a greyed "开 抢". A non-numeric stock throws NumberFormatException.
        if (group.getType().equals("0")) {
            if (lastTime > 0) {// 显示未开始
                setStyle(holder.statusTv, "未开始", 0xFF5F5F5F, false, R.drawable.textview_kill_shap);
            } else {
                if (childEntity.getStock() != null && Integer.parseInt(childEntity.getStock()) > 0) {// 还有库存
                    if (group.getState().equals("3")){
                        setStyle(holder.statusTv, "已 抢", 0xFF5F5F5F, false, R.drawable.textview_kill_shap);
                        holder.statusTv.setBackgroundResource(R.drawable.textview_kill_shap);
                    }
                    if (group.getState().equals("1")){// 1:可以抢
                        setStyle(holder.statusTv, "开 抢", Color.RED, true, R.drawable.textview_kill_shap_able);
                        holder.statusTv.setBackgroundResource(R.drawable.textview_kill_shap_able);
                    }
                }
                else if (childEntity.getStock() == null || Integer.parseInt(childEntity.getStock()) == 0) setStyle(holder.statusTv, "开 抢", 0xFF5F5F5F, false, R.drawable.textview_kill_shap);
            }
            // State "2" is checked last, so it overrides every other button state.
            if ("2".equals(group.getState())) { // 活动已结束
                setStyle(holder.statusTv, "已结束", 0xFF5F5F5F, false, R.drawable.textview_kill_shap);
            }
        }
        String dayTime = "";
        // Types "1" and "2" show a cumulative-days label with `continuitynum` in red, built the
        // same way as the stock text.
        if (group.getType().equals("1") || group.getType().equals("2")){
            holder.tv_dayNum.setVisibility(View.VISIBLE);
            dayTime = group.getContinuitynum();
            SpannableString span1 = new SpannableString(String.format("%s%s%s","累计",dayTime,"天"));
            span1.setSpan(new ForegroundColorSpan(Color.RED), 2, 2 + dayTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_dayNum.setText(span1);
            if (lastTime > 0) {// 显示未开始
                setStyle(holder.statusTv, "未开始", 0xFF5F5F5F, false, R.drawable.textview_kill_shap);
            } else {
                if (childEntity.getStock() != null && Integer.parseInt(childEntity.getStock()) > 0) {// 还有库存
                    // With `issign` "0", `issnapup` picks a greyed sign-in label ("0") or an
                    // enabled "开 抢" ("1"), and state "3" is checked afterwards, so it still wins.
                    // `issign` "1" gives an enabled sign-in button.
                    if (group.getIssign().equals("0")){
                        if (group.getIssnapup().equals("0")) {
                            setStyle(holder.statusTv, "参与签到", 0xFF5F5F5F, false, R.drawable.textview_kill_shap);
                        }
                        if (group.getIssnapup().equals("1")){//1.可以抢
                            setStyle(holder.statusTv, "开 抢", Color.RED, true, R.drawable.textview_kill_shap_able);
                            holder.statusTv.setBackgroundResource(R.drawable.textview_kill_shap_able);
                        }
                        if (group.getState().equals("3")){
                            setStyle(holder.statusTv, "已 抢", 0xFF5F5F5F, false, R.drawable.textview_kill_shap);
                        }
                    }
                    else if (group.getIssign().equals("1")){
                        setStyle(holder.statusTv, "参与签到", Color.RED, true, R.drawable.textview_kill_shap_able);
                        holder.statusTv.setBackgroundResource(R.drawable.textview_kill_shap_able);
                    }
                }
                else if (childEntity.getStock() == null || Integer.parseInt(childEntity.getStock()) == 0) {
                    setStyle(holder.statusTv, "开 抢", 0xFF5F5F5F, false, R.drawable.textview_kill_shap);
                }
            }
            if ("2".equals(group.getState())) { // 活动已结束
                setStyle(holder.statusTv, "已结束", 0xFF5F5F5F, false, R.drawable.textview_kill_shap);
            }
        }
        // Type "3" always gets an enabled registration button, since this check runs after every
        // other rule.
        if ("3".equals(group.getType())) { // 报名类活动
            setStyle(holder.statusTv, "报 名", Color.RED, true, R.drawable.textview_kill_shap_able);
            holder.statusTv.setBackgroundResource(R.drawable.textview_kill_shap_able);
        }
        // Only clickable states get a click handler, and the handler checks for a missing listener
        // before calling it.
        if (holder.statusTv.isClickable()) {
            holder.statusTv.setOnClickListener(v -> {
                if (listener != null) listener.childClickListener(holder.statusTv, childEntity, group.getActivityid(), group);
            });
        }
    }

    /**
     * 设置商品购买按钮状态
     */
    private void setStyle(TextView tv, String str, int color, boolean clickable, int res) {
        // Sets clickability explicitly on every call, so a disabled state also clears a clickable
        // flag left on a recycled view.
        tv.setText(str);
        tv.setTextColor(color);
        tv.setClickable(clickable);
        tv.setBackgroundResource(res);
    }

    private OnChildItemClickListener listener;

    public void setOnChildItemClickListener(OnChildItemClickListener l) {
        listener = l;
    }

    public interface OnChildItemClickListener {

        void childClickListener(View v, KillEntity.ActivityEntity.Product product, String activityid, KillEntity.ActivityEntity group);
    }

    /**
     * Uses the same view ids as the expandable adapter's child holder, so either class can bind
     * the same row layout.
     */
    public static class ViewHolder {
        TextView tv_dayNum;
        TextView numTv;
        TextView nameTv;
        TextView statusTv;
        ImageView photo;
        ImageView shadowIv;

        public ViewHolder(View view) {
            tv_dayNum = (TextView) view.findViewById(R.id.dayNum_textview);
            nameTv = (TextView) view.findViewById(R.id.name_textview);
            photo = (ImageView) view.findViewById(R.id.image_view);
            numTv = (TextView) view.findViewById(R.id.num_textview);
            statusTv = (TextView) view.findViewById(R.id.kill_textview);
            shadowIv = (ImageView) view.findViewById(R.id.shadow_iv);
        }
    }
}
