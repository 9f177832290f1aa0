/*
 * Plays a one-shot credit animation: text reading the credit amount drops in from above with a
 * coin sound, and a tap drops it off the bottom of the screen and closes the activity. The rise
 * starts only once SoundPool has loaded the sound, and the sound plays as the rise begins. On
 * destruction it clears Constants.isShow and, if Constants.isCount is non-zero and Constants.value
 * is set, broadcasts that value with the SHOW_CREDIT action and clears both.
 */
package com.drarevia.property.activities.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.melnotia.xtlibs.utils.ViewUtils;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.common.Constants;
import com.drarevia.property.utils.CommonUtils;

public class ShowCreditActivity extends Activity {

	/**
	 * 存储获取到的积分数字
	 */
	public static final String ARG_CREDIT = "credit";
	/**
	 * 显示积分增长的TextView
	 */
	private TextView text;
	/**
	 * Holds the single coin sound; released and nulled in onDestroy.
	 */
	private SoundPool pool;
	/**
	 * 定义当前声音大小
	 */
	private int streamVolume;

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The pool exists only if onCreate got past the extras check.
		if (pool != null) {
			pool.release();
			pool = null;
		}
		// Cleared on every exit path, including the early finish when no extras were passed.
		Constants.isShow = false;
		// 广播尚未展示的积分数字
		if (Constants.isCount != 0 && Constants.value != null) {
			// The pending value is broadcast through the application context, since this activity
			// is finishing.
			Intent intent = new Intent();
			intent.setAction("com.drarevia.property.SHOW_CREDIT");
			intent.putExtra("credit_point", Constants.value);
			DrareViaApplication.getInstance().sendBroadcast(intent);
			// Both fields are reset so the same pending value is broadcast once.
			Constants.isCount = 0;
			Constants.value = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features and fullscreen flags must be set before setContentView, so they come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_credit);

		Bundle bundle = getIntent().getExtras();
		// Without extras there is no credit to show, so the activity closes at once.
		if (bundle == null) {
			finish();
			return;
		}

		final String credit = bundle.getString(ARG_CREDIT);

		// 得到铃声音量
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Uses the ring stream volume as a ratio of its maximum, so ring volume 5 of 7 plays the
		// sound at about 0.71 on both channels, and a silenced ringer plays it at 0.
		streamVolume = am.getStreamVolume(AudioManager.STREAM_RING);
		final float volume = (float) streamVolume
				/ am.getStreamMaxVolume(AudioManager.STREAM_RING);

		// 初始化声音池
		pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// The load is asynchronous; sourceId is valid for play only after onLoadComplete fires.
		final int sourceId = pool.load(this, R.raw.coin_land, 0);

		text = (TextView) findViewById(R.id.credit_text);
		text.setVisibility(View.VISIBLE);

		text.setText("您获得" + credit + "积分");

		final int phoneHeight = getWindowManager().getDefaultDisplay()
				.getHeight();
		ViewUtils.measureView(text);
		final int height = text.getHeight();

		// 通过平移动画上升下落效果
		final TranslateAnimation tAnim = new TranslateAnimation(0, 0, 0
				- height, CommonUtils.dip2px(this, 200));
		tAnim.setDuration(500);
		tAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		tAnim.setFillAfter(true);

		// Fall animation: from the 200 dp resting point to screen height plus text height, which
		// puts the text fully below the screen.
		final TranslateAnimation tAnimDown = new TranslateAnimation(0, 0,
				CommonUtils.dip2px(this, 200), phoneHeight + height);
		tAnimDown.setDuration(500);
		tAnimDown.setInterpolator(new AccelerateDecelerateInterpolator());
		tAnimDown.setFillAfter(true);
		// 点击收起
		findViewById(R.id.parent_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// A tap anywhere starts the fall; its end listener closes the activity.
						text.startAnimation(tAnimDown);
					}
				});
		//音效加载完成后回调
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Starting the rise here ties the animation to the sound being ready, so playback
				// in onAnimationStart does not miss the sample.
				text.startAnimation(tAnim);
			}
		});
		
		//效果文字动画监听事件
		tAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// 播放声音特效
				pool.play(sourceId, volume, volume, 0, 0, 1);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		//效果文字向下动画监听
		tAnimDown.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Finishing after the fall triggers onDestroy, which releases the pool and
				// broadcasts any pending credit.
				finish();
			}
		});
	}

	/**
	 * 创建一个显示积分的Intent
	 * 
	 * @param context
	 *            上下文
	 * @param credit
	 *            积分
	 * @return 显示积分的Intent
	 */
	public static Intent makeCreditIntent(Context context, String credit) {
		// The credit is carried as a string and inserted as is into the displayed text.
		Intent intent = new Intent(context, ShowCreditActivity.class);
		intent.putExtra(ARG_CREDIT, credit);
		return intent;
	}
}
