/*
 * Shows one post in a neighbourhood circle as a card, and lets the user like and share it. The
 * constructor inflates the layout and looks up its child views. bindTo then fills them from a
 * CircleInfoEntity. Callers attach tap handlers afterwards with setCommentClickListener,
 * bindClickListener and initPraiseClickListener. A like or unlike goes through CircleModel on the
 * application's shared Volley queue. On success it updates the entity, icon and count, then sends
 * a local broadcast chosen by From, so the screen that owns the list can update the row at the
 * given position.
 */
package com.drarevia.property.activities.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.adapters.CircleItemPhotosAdapter;
import com.drarevia.property.entities.CircleInfoEntity;
import com.drarevia.property.entities.ShareEntity;
import com.drarevia.property.entities.request.CirclePraiseRequestEntity;
import com.drarevia.property.exception.ValidateException;
import com.drarevia.property.models.circle.CircleModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.ShareUtil;
import com.drarevia.property.utils.StringUtils;
import com.drarevia.property.utils.ValidateUtil;
import com.drarevia.property.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class CircleView extends FrameLayout {

	// 来源入口标记
	public enum From {
		/**
		 * Selects which praise action sendUpdatePraiseNumBroadcast sends; NONE sends no broadcast
		 * at all.
		 */
		HOME, UC, POST, NONE, THREAD
	}

	/**
	 * These are LocalBroadcastManager actions. The praise broadcast carries ARGS_POSITION as an
	 * int, ARGS_STATUS as "Y" or "N", and ARGS_NUM as the new count in String form.
	 */
	public static final String ACTION_SEND_UPDATE_PRAISE_NUM_FOR_HOME = "update_praise_num_for_home";
	public static final String ACTION_SEND_UPDATE_PRAISE_NUM_FOR_UC = "update_praise_num_for_uc";
	public static final String ACTION_SEND_UPDATE_PRAISE_NUM_FOR_POST = "update_praise_num_for_post";
	public static final String ACTION_SEND_UPDATE_COMMENT_NUM_FOR_HOME = "update_comment_num_for_list";
	public static final String ACTION_SEND_UPDATE_COMMENT_NUM_FOR_UC = "update_comment_num_for_uc";
	public static final String ACTION_SEND_UPDATE_COMMENT_NUM_FOR_POST = "update_comment_num_for_post";
	public static final String ACTION_SEND_UPDATE_PRAISE_NUM_FOR_THREAD = "update_praise_num_for_thread";
	public static final String ACTION_SEND_UPDATE_COMMENT_NUM_FOR_THREAD = "update_comment_num_for_thread";
	public static final String ARGS_POSITION = "ARGS_POSITION";
	public static final String ARGS_STATUS = "ARGS_STATUS";
	public static final String ARGS_NUM = "ARGS_NUM";

	public static boolean isBtn = false;

	// 头像
	private ImageView mHeadPhotoView;
	private ImageView mOfficialView;
	// 用户等级
	private TextView mPointLevelView;
	// 管家标识
	private ImageView mIsOfficialView;
	// 隐藏标识
	private TextView mIsHideView;
	// 加精标识
	private TextView mIsEliteView;
	// 精华标识
	private TextView mIsEssenceView;
	// 用户昵称
	private TextView mNicknameView;
	// 小区名
	private TextView mCommunitynameView;
	// 标题
	private TextView mTitleView;
	// 内容
	private TextView mContentView;
	// 相册
	private NoScrollGridView mPhotosView;
	// 多图
	private TextView mPhotosCountView;
	// 类型
	private TextView mTypenameView;
	// 发布时间
	private TextView mPublishdateView;
	// 点赞数
	private TextView mPraisenumView;
	// 评论数
	private TextView mCmmtnumView;
	private ImageView mShareView;

	/**
	 * Builds the praise request used by initPraiseClickListener.
	 */
	private CircleModel mDataModel = new CircleModel();

	/**
	 * Both praise callbacks reset this to false, whether the request succeeds or fails.
	 */
	public boolean postStatus = false;

	public CircleView(final Context context) {
		this(context, null);
	}

	public CircleView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The layout is inflated with this view as its root, so its views become children here;
	 * initialize must run after inflation or findViewById finds nothing.
	 */
	public CircleView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.view_circle, this);

		initialize();
	}

	private void initialize() {
		mHeadPhotoView = (ImageView) findViewById(R.id.headphoto_img);
		mOfficialView = (ImageView) findViewById(R.id.official_img);
		mPointLevelView = (TextView) findViewById(R.id.pointlevel_text);
		mIsOfficialView = (ImageView) findViewById(R.id.official_img);
		mIsHideView = (TextView) findViewById(R.id.ishide_text);
		mIsEliteView = (TextView) findViewById(R.id.iselite_text);
		mIsEssenceView = (TextView) findViewById(R.id.isessence_text);
		mNicknameView = (TextView) findViewById(R.id.nickname_text);
		mCommunitynameView = (TextView) findViewById(R.id.communityname_text);
		mTitleView = (TextView) findViewById(R.id.content_title);
		mContentView = (TextView) findViewById(R.id.content_text);
		mPhotosView = (NoScrollGridView) findViewById(R.id.photos_view);
		mPhotosCountView = (TextView) findViewById(R.id.photos_count);
		mTypenameView = (TextView) findViewById(R.id.typename_text);
		mPublishdateView = (TextView) findViewById(R.id.publishdate_text);
		mPraisenumView = (TextView) findViewById(R.id.praisenum_text);
		mCmmtnumView = (TextView) findViewById(R.id.cmmtnum_text);
		mShareView = (ImageView) findViewById(R.id.share_img);
	}

	/**
	 * Reads the number currently shown rather than a stored field, adds one, writes it back and
	 * returns it; for example "7" becomes "8" and 8 is returned. The text must parse as an int, or
	 * parseInt throws NumberFormatException.
	 */
	public int updateCommentNum() {
		int commentNum = Integer.parseInt(mCmmtnumView.getText().toString());
		commentNum++;
		mCmmtnumView.setText(commentNum + "");
		return commentNum;
	}

	/**
	 * Shorter overloads pass true for isShowCommentNum, and also for isShowLevel unless it is
	 * given.
	 */
	public void bindTo(final CircleInfoEntity info, final boolean isShowAllContent, final From from, final int position) {
		bindTo(info, isShowAllContent, true, from, position, true);
	}

	public void bindTo(final CircleInfoEntity info, final boolean isShowAllContent, final From from, final int position,
			final boolean isShowLevel) {
		bindTo(info, isShowAllContent, true, from, position, isShowLevel);
	}

	public void bindTo(final CircleInfoEntity info, final boolean isShowAll, final boolean isShowCommentNum, final From from, final int position, boolean isShowLevel) {
		// 头像
		AlbumDisplayUtils.displayAvatarAlbumFromCDN(mHeadPhotoView, info.getHeadphoto(), 80);
		// 管家标识
		mIsOfficialView.setVisibility(!TextUtils.isEmpty(info.getIsofficial()) && info.getIsofficial().equals("1") ? View.VISIBLE : View.GONE);
		// 用户等级
		mPointLevelView.setText((info.getPointlevel()));
		mPointLevelView.setVisibility(isShowLevel ? VISIBLE : GONE);
		// 隐藏标识
		if ("Y".equalsIgnoreCase(info.getIshide())) {
			mIsHideView.setVisibility(View.VISIBLE);
		} else {
			mIsHideView.setVisibility(View.GONE);
		}
		// 加精标识
		if ("Y".equalsIgnoreCase(info.getIselite())) {
			mIsEliteView.setVisibility(View.VISIBLE);
		} else {
			mIsEliteView.setVisibility(View.GONE);
		}
		// 精华标识
		if ("Y".equalsIgnoreCase(info.getIsessence())) {
			mIsEssenceView.setVisibility(View.VISIBLE);
		} else {
			mIsEssenceView.setVisibility(View.GONE);
		}
		if ("1".equals(info.getIsofficial())) {
			mOfficialView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout, so the row does
			// not shift.
			mOfficialView.setVisibility(View.INVISIBLE);
		}
		// 昵称
		mNicknameView.setText(info.getNickname());

		// 小区所在地
		mCommunitynameView.setText(info.getCommunityname());

		// 标题
		mTitleView.setText(info.getTitle());
		mContentView.setText(info.getContent());
		// A collapsed card keeps the text to 5 lines and not selectable; the full view lifts the
		// line limit and lets the user select text.
		if (!isShowAll){
			mContentView.setTextIsSelectable(false);
			mContentView.setMaxLines(5);
		}else{
			mContentView.setTextIsSelectable(true);
			mContentView.setMaxLines(Integer.MAX_VALUE);
		}
        
		// 类型
		mTypenameView.setText(info.getTypename());
		// 发布时间
		if (TextUtils.isEmpty(info.getPublishdate())) {
			mPublishdateView.setText(info.getPublishdate());
		} else {
			mPublishdateView.setText(StringUtils.getNewDate(info.getPublishdate()));
		}
		// 点赞数
		mPraisenumView.setText(info.getPraisenum());
		// 评论数
		mCmmtnumView.setText(info.getCmmtnum());

		// Only "N" (any case) gets the unliked icon; every other value, null included, gets the
		// pressed icon.
		updatePraiseIcon(info.getIspraise());

		// getPhotos must not be null. Collapsed, at most the first 3 photos are shown: with 5
		// photos the grid gets items 0 to 2, with 2 photos it gets both. The full view shows all
		// of them.
		int count = info.getPhotos().size();
		List showSource = new ArrayList<>();
		if (!isShowAll) {
			List source = info.getPhotos();
			if (count > 3) {
				for (int i = 0; i < 3; i++) {
					showSource.add(source.get(i));
				}
			} else {
				showSource.addAll(source);
			}
		} else {
			showSource.addAll(info.getPhotos());
			
		}
		CircleItemPhotosAdapter photoAdapter = new CircleItemPhotosAdapter(showSource, LayoutInflater.from(getContext()), getContext(), "big");
		mPhotosView.setAdapter(photoAdapter);
		mPhotosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pager gets the full photo list, not showSource. Because the shown items are
				// always a leading slice of that list, the clicked position points to the same
				// photo in the pager.
				Intent intent = ViewPagerActivity.makeShowRemoteIntent(getContext(), (ArrayList) info.getPhotos(),
						position);
				getContext().startActivity(intent);
			}
		});
		mPhotosView.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {

			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				return false;
			}
		});
		// 分享
		initShareClickListener(info);
	}
	
	public void setCommentClickListener(OnClickListener listener){
		mCmmtnumView.setOnClickListener(listener);
	}

	/**
	 * The same listener goes on the card and on the content text, so a tap on the text runs the
	 * same handler as a tap on the rest of the card.
	 */
	public void bindClickListener(OnClickListener listener) {
		setOnClickListener(listener);
		mContentView.setOnClickListener(listener);
	}

	/**
	 * tvPraisenum is disabled while the request runs, so repeated taps cannot send overlapping
	 * requests; each callback enables it again. The request type flips the current state: ispraise
	 * "N" sends "Y" (like), and anything else sends "N" (unlike).
	 */
	public void initPraiseClickListener(final CircleInfoEntity info, final From from, final int position,
			final TextView tvPraisenum) {
		// When this check returns true, nothing is sent and tvPraisenum stays enabled.
		if (ValidateUtil.validateUtil(getContext())) {
			return;
		}
		final CirclePraiseRequestEntity params = new CirclePraiseRequestEntity();
		tvPraisenum.setEnabled(false);// 请求期间禁用点击
		params.setRid(info.getRid());
		params.setUserid(info.getUserid());
		if ("N".equalsIgnoreCase(info.getIspraise())) {
			params.setType("Y");
		} else {
			params.setType("N");
		}
		Request request = mDataModel.attmpetCirclePraise(getContext(), params, new GSonRequest.Callback<Object>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				postStatus = false;
				ValidateException e = (ValidateException) error;
				Toast.makeText(getContext(), e.getMsg(), Toast.LENGTH_SHORT).show();
				tvPraisenum.setEnabled(true);
			}

			@Override
			public void onResponse(Object response) {
				postStatus = false;
				// Works from the entity's count, not the text shown. With praisenum "10", a "Y"
				// request gives 11 and broadcasts ("11", "Y"); an "N" request gives 9 and
				// broadcasts ("9", "N").
				int num = Integer.parseInt(info.getPraisenum());
				if ("Y".equalsIgnoreCase(params.getType())) {
					num++;
					info.setIspraise("Y");
					updatePraiseIcon(info.getIspraise());
					sendUpdatePraiseNumBroadcast(from, position, num + "","Y");
				} else {
					num--;
					info.setIspraise("N");
					updatePraiseIcon(info.getIspraise());
					sendUpdatePraiseNumBroadcast(from, position, num + "","N");
				}

				// Writing the new count and state back into the entity means the next tap flips
				// from the updated values.
				info.setPraisenum("" + num);
				mPraisenumView.setText(info.getPraisenum());
				tvPraisenum.setEnabled(true);
			}
		});
		// The tag includes the post's rid, so the queue can cancel this post's pending praise
		// requests by tag.
		request.setTag("CircleView-Praise-" + params.getRid());
		DrareViaApplication.getInstance().getRequestQueue().add(request);
	}

	private void initShareClickListener(final CircleInfoEntity circleEntity) {

		// Shares the post's rid as the id, the author's userid as the post id, the content, and a
		// fixed title.
		mShareView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ShareEntity shareEntity = new ShareEntity();
				shareEntity.setId(circleEntity.getRid());
				shareEntity.setPostId(circleEntity.getUserid());
				shareEntity.setContent(circleEntity.getContent());
				shareEntity.setTitle("邻里间");
				ShareUtil.openShare(getContext(), shareEntity, ShareUtil.CIRCL_TYPE);
			}
		});
	}

	/**
	 * setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to its
	 * minimum size first; without that the icon would have zero size.
	 */
	private void updatePraiseIcon(String isPraised) {
		if ("N".equalsIgnoreCase(isPraised)) {
			Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_praise_circle);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mPraisenumView.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_praise_pressed);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mPraisenumView.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * Only HOME, UC, POST and THREAD produce an intent; NONE leaves it null and nothing is sent.
	 */
	private void sendUpdatePraiseNumBroadcast(From from, int position, String num,String status) {
		Intent intent = null;
		switch (from) {
		case HOME:
			intent = new Intent(ACTION_SEND_UPDATE_PRAISE_NUM_FOR_HOME);
			break;
		case UC:
			intent = new Intent(ACTION_SEND_UPDATE_PRAISE_NUM_FOR_UC);
			break;
		case POST:
			intent = new Intent(ACTION_SEND_UPDATE_PRAISE_NUM_FOR_POST);
			break;
		case THREAD:
			intent = new Intent(ACTION_SEND_UPDATE_PRAISE_NUM_FOR_THREAD);
			break;
		case NONE:
			break;
		}
		if (intent != null) {
			intent.putExtra(ARGS_POSITION, position);
			intent.putExtra(ARGS_STATUS, status);
			intent.putExtra(ARGS_NUM, num);
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
		}
	}

}
