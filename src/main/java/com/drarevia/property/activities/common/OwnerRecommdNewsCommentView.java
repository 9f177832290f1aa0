/*
 * Shows one comment row built from an OwnerRecommdFeedBackListResponseEntity.ListBean: the
 * constructors inflate the shared comment layout into this FrameLayout and cache its child views,
 * and bindTo then fills them. The official badge is shown only for an isofficial value of "1", and
 * a blue-named reply prefix is added when ruserid qualifies. The photo grid is not touched here,
 * so it keeps the visibility the layout gives it.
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
import com.drarevia.property.entities.OwnerRecommdFeedBackListResponseEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.StringUtils;

public class OwnerRecommdNewsCommentView extends FrameLayout {

	private ImageView mHeadPhotoView;
	private TextView mNicknameView;
	private TextView mTimeView;
	private TextView mContentView;
	private GridView mPhotosView;
	private ImageView mOfficialView;

	public OwnerRecommdNewsCommentView(Context context) {
		this(context, null);
	}

	public OwnerRecommdNewsCommentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every constructor ends here; inflation has to come before initialize so the lookups can find
	 * the inflated children.
	 */
	public OwnerRecommdNewsCommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_circle_comment, this);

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

	public void bindTo(OwnerRecommdFeedBackListResponseEntity.ListBean report, int position) {
		/** 头像 **/
		AlbumDisplayUtils.displayAvatarAlbumFromCDN(mHeadPhotoView, report.getSheadphoto(), 80.0F);
		// A null, empty or any value other than "1" hides the badge with GONE, so it takes no
		// space in the row.
		mOfficialView.setVisibility(!TextUtils.isEmpty(report.getIsofficial())&&report.getIsofficial().equals("1") ? View.VISIBLE : View.GONE);
		mNicknameView.setText(report.getSnickname());

		// An empty or null stime is passed through unchanged, so getNewDate only receives
		// non-empty strings.
		if (TextUtils.isEmpty(report.getStime())) {
			mTimeView.setText(report.getStime());
		} else {
			mTimeView.setText(StringUtils.getNewDate(report.getStime()));
		}

		// The prefix needs ruserid non-empty and not "-1" plus a non-empty rnickname; otherwise
		// only the content is shown.
		if (!TextUtils.isEmpty(report.getRuserid()) && !"-1".equals(report.getRuserid()) && !TextUtils.isEmpty(report.getRnickname())) {
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format("回复 %s: %s", report.getRnickname(),
					report.getSconent()));
			// Index 3 skips the two characters of 回复 and the space; for rnickname "Ann" the text
			// is "回复 Ann: ..." and indices 3 to 6 turn blue.
			spannableStringBuilder.setSpan(colorSpan, 3, 3 + report.getRnickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			mContentView.setText(spannableStringBuilder);
		} else {
			mContentView.setText(report.getSconent());
		}
	}

}
