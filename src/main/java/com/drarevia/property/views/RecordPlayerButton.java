/*
 * Plays one local audio file from a text view: initialize records the path and shows its duration,
 * and each click toggles playback. While playing, nextFrame swaps the left icon every 300 ms;
 * stopPlaying restores the idle icon and releases the player. A non-null player is the only
 * playing state.
 */
package com.drarevia.property.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.drarevia.property.R;

import java.io.IOException;

/**
 * 语音播放按钮：initialize 指定本地语音文件后显示时长，点击播放，再次点击停止；播放时图标轮播
 */
public class RecordPlayerButton extends TextView implements View.OnClickListener {

    private static final String TAG = RecordPlayerButton.class.getSimpleName();
    private static final int[] FRAMES = {R.drawable.voice_playing_f1, R.drawable.voice_playing_f2,
            R.drawable.voice_playing_f3};
    private static final long FRAME_DELAY = 300;

    private String path;
    private MediaPlayer player;
    private int frame;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // Cycles 0, 1, 2, 0; since startPlaying sets frame to 0 before posting, the first
            // frame drawn is the second drawable.
            frame = (frame + 1) % FRAMES.length;
            showFrame(FRAMES[frame]);
            postDelayed(this, FRAME_DELAY);
        }
    };

    public RecordPlayerButton(Context context) {
        this(context, null);
    }

    public RecordPlayerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding((int) (6 * getResources().getDisplayMetrics().density));
        showFrame(R.drawable.voice_playing_f3);
        setOnClickListener(this);
    }

    /**
     * 指定要播放的本地语音文件，并显示其时长（秒）
     */
    public void initialize(String path) {
        stopPlaying();
        this.path = path;
        // A separate throwaway player reads the duration and is released in finally whether or not
        // it succeeded.
        MediaPlayer probe = new MediaPlayer();
        try {
            probe.setDataSource(path);
            probe.prepare();
            // Milliseconds are truncated to whole seconds, so 4700 ms shows 4''; on failure the
            // old text stays.
            setText(String.format("%s''", probe.getDuration() / 1000));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "initialize: " + e.getMessage(), e);
        } finally {
            probe.release();
        }
    }

    @Override
    public void onClick(View v) {
        if (player != null) {
            stopPlaying();
        } else {
            startPlaying();
        }
    }

    private void startPlaying() {
        // Clicks before initialize do nothing.
        if (path == null) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // Reaching the end releases the player and resets the icon, so the next click plays
            // from the start.
            player.setOnCompletionListener(mp -> stopPlaying());
            player.prepare();
            player.start();
            frame = 0;
            post(nextFrame);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startPlaying: " + e.getMessage(), e);
            // A failed prepare or start still goes through stopPlaying so the half-built player is
            // released.
            stopPlaying();
        }
    }

    /**
     * 停止播放（未在播放时无动作）
     */
    public void stopPlaying() {
        removeCallbacks(nextFrame);
        showFrame(R.drawable.voice_playing_f3);
        if (player != null) {
            try {
                // stop throws IllegalStateException on a player that never started; it is released
                // anyway.
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            player.release();
            player = null;
        }
    }

    private void showFrame(int drawableRes) {
        setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window stops playback so the player is not left running.
        stopPlaying();
        super.onDetachedFromWindow();
    }
}
