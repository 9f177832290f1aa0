/*
 * Renders each comment as one row showing the avatar, nickname, formatted publish date, comment
 * text and the title of the post that was commented on. A row is inflated only when no old row is
 * passed in. The views inside a row are found through the base class's obtainViewFromViewHolder.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnotia.xtlibs.AdapterBase;
import com.drarevia.property.R;
import com.drarevia.property.entities.MyCommentsResponseEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.StringUtils;

import java.util.List;

/**
 * 我的评论列表：评论人、时间、评论内容和所评论帖子的标题。
 * 列表由调用方持有并修改，修改后调用 notifyDataSetChanged。
 */
public class MyCommentsAdapter extends AdapterBase<MyCommentsResponseEntity.MyCommentsResponse> {

    public MyCommentsAdapter(Context context, List<MyCommentsResponseEntity.MyCommentsResponse> comments) {
        super(comments, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.row_my_comment_item, parent, false);
        }
        // All five views are looked up on every call, whether the row is new or reused.
        ImageView headPhoto = obtainViewFromViewHolder(view, R.id.headphoto_img);
        TextView nickname = obtainViewFromViewHolder(view, R.id.nickname_text);
        TextView publishdate = obtainViewFromViewHolder(view, R.id.publishdate_text);
        TextView content = obtainViewFromViewHolder(view, R.id.content_text);
        TextView title = obtainViewFromViewHolder(view, R.id.content_title);

        MyCommentsResponseEntity.MyCommentsResponse comment = getItem(position);
        AlbumDisplayUtils.displayAvatarAlbumFromCDN(headPhoto, comment.getHeadphoto(), 40);
        nickname.setText(comment.getNickname());
        publishdate.setText(StringUtils.getNewDate(comment.getPublishdate()));
        content.setText(comment.getContent());
        title.setText(comment.getTitle());
        // The title row collapses for a comment whose title is null or empty. It shows again when
        // a reused row gets a comment that has a title.
        title.setVisibility(TextUtils.isEmpty(comment.getTitle()) ? View.GONE : View.VISIBLE);
        return view;
    }
}
