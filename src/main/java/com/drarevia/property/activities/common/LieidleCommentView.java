/*
 * Renders one comment from a goods comment list as a row in the shared view_circle_comment layout.
 * bindTo fills avatar, nickname, time and content, and hides both the official badge and the photo
 * grid on every call. A reply gets a "回复 nickname:" prefix with the nickname in blue.
 */
package com.drarevia.property.activities.common;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.entities.LieidleGoodsCommentListResponseEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.StringUtils;

public class LieidleCommentView extends FrameLayout {

    private ImageView mHeadPhotoView;

    private TextView mNicknameView;

    private TextView mTimeView;

    private ImageView mOfficialView;

    private TextView mContentView;

    private GridView mPhotosView;


    /**
     * Both shorter constructors delegate here through the three-argument form, which inflates and
     * binds the child views.
     */
    public LieidleCommentView(Context context) {
        this(context, null);
    }

    public LieidleCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LieidleCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated into this FrameLayout, so findViewById in initialize resolves children of the
        // shared layout.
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

    public void bindTo(LieidleGoodsCommentListResponseEntity.ListBean bean, int position) {

        AlbumDisplayUtils.displayAvatarAlbumFromCDN(mHeadPhotoView, bean.getSheadphoto(), 80);
        // These items have no official flag, so the badge is always hidden.
        mOfficialView.setVisibility(View.GONE);
        mNicknameView.setText(bean.getSnickname());
        // Null or empty time is passed straight through; any other value goes through
        // StringUtils.getNewDate.
        if (TextUtils.isEmpty(bean.getStime())) {
            mTimeView.setText(bean.getStime());
        } else {
            mTimeView.setText(StringUtils.getNewDate(bean.getStime()));
        }

        // A missing ruserid, the value "-1" or an empty rnickname means a plain comment with no
        // reply prefix.
        if (TextUtils.isEmpty(bean.getRuserid()) || "-1".equals(bean.getRuserid()) || TextUtils.isEmpty(bean.getRnickname())) {
            mContentView.setText(bean.getSconent());
        } else {
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format("回复 %s: %s", bean.getRnickname(), bean.getSconent()));
            // e.g. rnickname "Li" in "回复 Li: sold?" is colored from index 3 to 5; a null content
            // prints as "null" through String.format.
            spannableStringBuilder.setSpan(blueSpan, "回复 ".length(), "回复 ".length() + bean.getRnickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContentView.setText(spannableStringBuilder);
        }
        // The photo grid is hidden for every goods comment.
        mPhotosView.setVisibility(View.GONE);
    }
}
