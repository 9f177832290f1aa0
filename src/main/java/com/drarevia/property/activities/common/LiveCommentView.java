/*
 * Shows one comment row built from a HotDetailListResponse item: the constructors inflate the
 * shared comment layout into this FrameLayout and cache its child views, and bindTo then fills
 * them. Avatar, nickname, time and text are set on every call, while the official badge and the
 * photo grid are always hidden, so one instance can be bound again to another item.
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
import com.drarevia.property.entities.HotDetailListResponseEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.StringUtils;

public class LiveCommentView extends FrameLayout {

	private ImageView mHeadPhotoView;
	private TextView mNicknameView;
	private TextView mTimeView;
	private TextView mContentView;
	private GridView mPhotosView;
	private ImageView mOfficialView;
	
	public LiveCommentView(Context context) {
		this(context, null);
	}

	public LiveCommentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every constructor ends here; the layout must be inflated before initialize, because the
	 * lookups only find children that already exist inside this view.
	 */
	public LiveCommentView(Context context, AttributeSet attrs, int defStyle) {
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

	public void bindTo(HotDetailListResponseEntity.HotDetailListResponse report, int position) {
		/** 头像 **/
		AlbumDisplayUtils.displayAvatarAlbumFromCDN(mHeadPhotoView, report.getSheadphoto(), 80.0F);
		mOfficialView.setVisibility(View.GONE);
		mNicknameView.setText(report.getSnickname());

		// An empty or null stime is passed through unchanged, so getNewDate is only handed
		// non-empty strings.
		if (TextUtils.isEmpty(report.getStime())) {
			mTimeView.setText(report.getStime());
		} else {
			mTimeView.setText(StringUtils.getNewDate(report.getStime()));
		}

		// The reply prefix is used only when ruserid is non-empty, is not "-1" and a target
		// nickname exists; any other case shows the plain content.
		if (!TextUtils.isEmpty(report.getRuserid()) && !"-1".equals(report.getRuserid()) && !TextUtils.isEmpty(report.getRnickname())) {
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format("回复 %s: %s", report.getRnickname(),
					report.getSconent()));
			// Index 3 skips the two characters of 回复 and the space, so the span covers exactly the
			// nickname: for rnickname "Tom" and content "hi" the text is "回复 Tom: hi" and indices
			// 3 to 6 turn blue.
			spannableStringBuilder.setSpan(colorSpan, 3, 3 + report.getRnickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			mContentView.setText(spannableStringBuilder);
		} else {
			mContentView.setText(report.getSconent());
		}
		mPhotosView.setVisibility(View.GONE);

	}

}
