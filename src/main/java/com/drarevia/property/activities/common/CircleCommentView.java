/*
 * Shows one comment in a circle thread. bindTo fills the avatar, official badge, nickname, time,
 * content and an optional photo grid from one CircleCommentEntity. Tapping a photo opens a pager
 * over all of that comment's photos, starting at the tapped one. Each branch sets both the shown
 * and the hidden state, so rebinding the view to another entity leaves no stale visibility behind.
 */
package com.drarevia.property.activities.common;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.adapters.CircleItemPhotosAdapter;
import com.drarevia.property.entities.CircleCommentEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleCommentView extends FrameLayout {

    private ImageView mHeadPhotoView;
    private TextView mNicknameView;
    private TextView mTimeView;
    private ImageView mOfficialView;
    private TextView mContentView;
    private GridView mPhotosView;

    public CircleCommentView(Context context) {
        this(context, null);
    }

    public CircleCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here; the layout must be inflated before initialize looks
     * up the children.
     */
    public CircleCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_circle_comment, this);
        initialize();
    }

    private void initialize() {
        mHeadPhotoView = (ImageView) findViewById(R.id.sheadphoto_img);
        mNicknameView = (TextView) findViewById(R.id.snickname_text);
        mTimeView = (TextView) findViewById(R.id.stime_text);
        mOfficialView = (ImageView) findViewById(R.id.official_img);
        mContentView = (TextView) findViewById(R.id.sconent_text);
        mPhotosView = (GridView) findViewById(R.id.photos_view);
    }

    @SuppressWarnings("all")
    public void bindTo(CircleCommentEntity entity, int position) {
        AlbumDisplayUtils.displayAvatarAlbumFromCDN(mHeadPhotoView, entity.getSheadphoto(), 80.0F);
        // The badge shows only when isofficial is exactly "1"; a null, empty or any other value
        // hides it.
        if (!TextUtils.isEmpty(entity.getIsofficial()) && entity.getIsofficial().equals("1")) {
            mOfficialView.setVisibility(VISIBLE);
        } else {
            mOfficialView.setVisibility(GONE);
        }

        mNicknameView.setText(entity.getSnickname());
        // An empty time is set as is; any other value is formatted by StringUtils.getNewDate.
        if (TextUtils.isEmpty(entity.getStime())) {
            mTimeView.setText(entity.getStime());
        } else {
            mTimeView.setText(StringUtils.getNewDate(entity.getStime()));
        }

        // The reply form is used only when the reply target id is non-empty and not "-1", and a
        // reply nickname is present.
        if (!TextUtils.isEmpty(entity.getRuserid()) && !"-1".equals(entity.getRuserid())
                && !TextUtils.isEmpty(entity.getRnickname())) {
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
            SpannableStringBuilder builder = new SpannableStringBuilder(String.format("\u56de\u590d %s: %s", entity.getRnickname(), entity.getSconent()));
            // The format text before the first %s is two characters and a space, so the nickname
            // starts at index 3; for the nickname "Ann", the blue span covers indices 3 to 6,
            // which is the nickname only.
            builder.setSpan(blueSpan, 3, 3 + entity.getRnickname().length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContentView.setText(builder);
        } else {
            mContentView.setText(entity.getSconent());
        }

        final List<String> photos = entity.getPhotos();
        if (photos == null || photos.isEmpty()) {
            mPhotosView.setVisibility(GONE);
        } else {
            mPhotosView.setVisibility(VISIBLE);
            // A new adapter is set on every bind, so a reused view shows this entity's photos.
            mPhotosView.setAdapter(new CircleItemPhotosAdapter(photos, LayoutInflater.from(getContext()), getContext(), "big"));
            mPhotosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the tapped photo index, which shadows the bindTo parameter;
                    // the cast requires the list from getPhotos to be an ArrayList.
                    Intent intent = ViewPagerActivity.makeShowRemoteIntent(getContext(), (ArrayList<String>) photos, position);
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
