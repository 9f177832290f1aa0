/*
 * Plays a bundled MP4 full screen on a SurfaceView, then leaves for the guide screen, login or
 * registration. Playback waits for the surface: the holder callback calls play(), which builds a
 * MediaPlayer bound to the holder, and the player is released when the surface is destroyed. The
 * hasAction extra, read in onCreate, decides whether the login and register buttons are shown. It
 * also decides whether the end of the video or the skip button opens GuideActivity or only closes
 * this screen. onPause pauses playback, and the isPause flag keeps a second pause from reaching
 * the player.
 */
package com.drarevia.property.activities.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.drarevia.property.R;
import com.drarevia.property.activities.login.LoginActivity;
import com.drarevia.property.activities.login.RegisterActivity;
import com.drarevia.property.common.PreferenceUtils;

public class AdvertisementActivity extends Activity implements View.OnClickListener{
    private static final String TAG = AdvertisementActivity.class.getSimpleName();
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean isPause;
    private TextView mSkipButton;
    private Button mLoginBtn, mRegisterBtn;
    private boolean hasAction = true;

    /**
     * Builds the launch intent. With hasAction false the action buttons are hidden, and the end of
     * the video or a skip only finishes instead of opening GuideActivity.
     */
    public static Intent makeIntent(Context context, boolean hasAction) {
        Intent i = new Intent(context, AdvertisementActivity.class);
        i.putExtra("hasAction", hasAction);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because requestWindowFeature must be called before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        // Defaults to true when the extra is absent, so a plain intent behaves like
        // makeIntent(context, true).
        hasAction = getIntent().getBooleanExtra("hasAction", true);
        findViewById(R.id.action_layout).setVisibility(hasAction ? View.VISIBLE : View.GONE);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // Only pauses here; the player is released separately in surfaceDestroyed.
        pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    private void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.movie_surfaceView);
        mSkipButton = (TextView) findViewById(R.id.skip_btn);
        mLoginBtn = (Button) findViewById(R.id.to_login_btn);
        mRegisterBtn = (Button) findViewById(R.id.to_register_btn);

        surfaceHolder = surfaceView.getHolder();
        // The surface may not exist yet when initView runs, so playback is deferred to
        // surfaceCreated rather than started here.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.i(TAG, "surfaceHolder created.");
                play();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.i(TAG, "surfaceHolder changed.");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.i(TAG, "surfaceHolder destroyed.");
                if (mediaPlayer != null) {
                    // Releases the player when the surface goes away; a later surfaceCreated
                    // builds a new one through play().
                    mediaPlayer.release();
                }
            }
        });
        // The push-buffer type is what older platform versions need for MediaPlayer video output;
        // newer versions set it automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSkipButton.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
    }

    private void play() {
        Log.i(TAG, "play");
        // A fresh player is built on each surface creation, since the previous one may already
        // have been released in surfaceDestroyed.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(surfaceHolder);
        try {
            // The asset is opened as a descriptor with offset and length because it lives inside
            // the APK. The descriptor may be closed as soon as setDataSource returns, so the inner
            // finally closes it before prepare.
            AssetFileDescriptor afd = getAssets().openFd("on_board_video.mp4");
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            // prepare is synchronous, so start can follow directly.
            mediaPlayer.prepare();
            mediaPlayer.start();

            // The end of the video takes the same route as the skip button.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    jumpToGuideActivity();
                }
            });

            isPause = false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void pause() {
        Log.i(TAG, "pause");
        // Guards against pausing twice and against a null player when onPause runs before the
        // surface was ever created.
        if (!isPause && mediaPlayer != null) {
            mediaPlayer.pause();
            isPause = true;
        }
    }

    private void reset() {
        Log.i(TAG, "reset");
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * 停止视频
     */
    private void stop() {
        Log.i(TAG, "stop");
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.skip_btn:
                jumpToGuideActivity();

                break;
            case R.id.to_login_btn:
                // The global (not per-user) preferences must be opened before the getter so
                // LoginActivity can prefill the last user name.
                PreferenceUtils userPref = PreferenceUtils.getInstance(this);
                userPref.openGlobalPreference();
                startActivity(LoginActivity.makeAutoLoginFailureIntent(this, userPref.getGlobalLastLoginUserName()));
                finish();
                break;
            case R.id.to_register_btn:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
        }
    }

    /**
     * With hasAction true this opens GuideActivity and then finishes; otherwise it only finishes,
     * returning to whatever started this screen.
     */
    private void jumpToGuideActivity() {
        if (hasAction) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            finish();
        }
    }
}
