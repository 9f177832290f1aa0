/*
 * Binds shop comment entries into BaseQuickAdapter rows: avatar, official badge, nickname,
 * formatted time, a star rating with its numeric score, and the comment text. When a comment
 * answers another user, the text gets a reply prefix with that user's nickname coloured blue.
 */
package com.drarevia.property.adapters;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarevia.property.R;
import com.drarevia.property.entities.ShopCommentListResponse;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.StringUtils;

import java.util.List;

public class ShopCommentListAdapter extends BaseQuickAdapter<ShopCommentListResponse.ListBean, BaseViewHolder> {

    public ShopCommentListAdapter(List<ShopCommentListResponse.ListBean> data) {
        super(R.layout.list_item_shop_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShopCommentListResponse.ListBean item) {
        ImageView ivHead = baseViewHolder.getView(R.id.sheadphoto_img);
        ImageView ivIsOfficial = baseViewHolder.getView(R.id.official_img);
        TextView tvNickName = baseViewHolder.getView(R.id.snickname_text);
        RatingBar rb = baseViewHolder.getView(R.id.rb_score);
        TextView tvScore = baseViewHolder.getView(R.id.tv_score);
        TextView tvStime = baseViewHolder.getView(R.id.stime_text);
        TextView tvContent = baseViewHolder.getView(R.id.sconent_text);

        AlbumDisplayUtils.displayAvatarAlbumFromCDN(ivHead, item.getSheadphoto(), 80);
        // The badge shows only when isofficial is exactly "1"; an empty, null or any other value
        // hides it.
        ivIsOfficial.setVisibility(TextUtils.isEmpty(item.getIsofficial()) ? View.GONE :
                (item.getIsofficial().equals("1") ? View.VISIBLE : View.GONE));
        tvNickName.setText(item.getSnickname());

        // An empty or null time is set unchanged, so only non-empty times pass through
        // StringUtils.getNewDate.
        if (TextUtils.isEmpty(item.getStime()))
            tvStime.setText(item.getStime());
        else
            tvStime.setText(StringUtils.getNewDate(item.getStime()));

        // A score of "0" hides both the stars and the number. The rating and text are still set
        // below, so the scoring string must parse as a float.
        rb.setVisibility("0".equals(item.getScoring()) ? View.GONE : View.VISIBLE);
        tvScore.setVisibility("0".equals(item.getScoring()) ? View.GONE : View.VISIBLE);
        rb.setRating(Float.valueOf(item.getScoring()));
        tvScore.setText(item.getScoring());

        // Plain text is used when there is no reply target: an empty reply user id, the id "-1",
        // or an empty reply nickname.
        if (TextUtils.isEmpty(item.getRuserid()) || "-1".equals(item.getRuserid()) || TextUtils.isEmpty(item.getRnickname())) {
            tvContent.setText(item.getScontent());
        } else {
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue));
            SpannableStringBuilder builder = new SpannableStringBuilder(String.format("回复 %s: %s", item.getRnickname(), item.getScontent()));
            // The prefix before the nickname is two characters plus a space, so the nickname
            // starts at index 3. For the nickname "Ann" the blue span covers indices 3 to 6 and
            // stops before the colon.
            builder.setSpan(span, 3, 3 + item.getRnickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(builder);
        }
    }

}
