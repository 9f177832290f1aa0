/*
 * Implements a hold-to-talk recording button around the nested AudioRecorder, which must be
 * supplied through setAudioRecord before touches do anything. A down touch calls ready then start,
 * shows a dialog and schedules timeTick, which refreshes the elapsed seconds each second and ends
 * the recording at MAX_DURATION. Moving the finger far above the button toggles canceling; lifting
 * it calls finishRecord, which stops the recorder and either deletes the file or hands its path to
 * the RecordListener. The recording flag turns repeated start or finish calls into no-ops.
 */
package com.drarevia.property.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevia.property.common.SysConstants;
import com.drarevia.property.utils.CommonUtils;

import java.io.File;

/**
 * 按住录音按钮：按下开始录音并弹出提示框，松开结束并回调录音文件路径，上滑松开取消
 */
public class RecordButton extends Button {

    private static final String TAG = RecordButton.class.getSimpleName();
    /** 最短录音时长（毫秒），更短的录音被丢弃 */
    private static final long MIN_DURATION = 1000;
    /** 最长录音时长（毫秒），到时自动结束 */
    private static final long MAX_DURATION = 60 * 1000;

    private AudioRecorder audioRecorder;
    private RecordListener recordListener;
    private Dialog recordDialog;
    private TextView dialogText;
    /**
     * Set only once the recorder is running and cleared first in finishRecord; canceling tracks
     * whether the finger is in the cancel zone.
     */
    private boolean recording;
    private boolean canceling;
    private long startTime;

    private final Runnable timeTick = new Runnable() {
        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - startTime;
            // Hitting the limit finishes without cancelling, so the full sixty seconds is still
            // delivered to the listener.
            if (elapsed >= MAX_DURATION) {
                finishRecord(false);
                return;
            }
            updateDialogText();
            // Reschedules itself every second until finishRecord removes it.
            postDelayed(this, 1000);
        }
    };

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText() == null || getText().length() == 0) {
            setText("按住 说话");
        }
    }

    public void setAudioRecord(AudioRecorder audioRecorder) {
        this.audioRecorder = audioRecorder;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // getY is measured from the button's top, so the finger must be more than one
                    // button height above it: with a 120 px button, y = -130 cancels and y = -100
                    // does not.
                    boolean cancel = event.getY() < -getHeight();
                    // The dialog text is rewritten only when the cancel state flips, not on every
                    // move.
                    if (cancel != canceling) {
                        canceling = cancel;
                        updateDialogText();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                finishRecord(canceling);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken away by a parent is treated as a cancel.
                finishRecord(true);
                break;
            default:
                break;
        }
        // Consuming the down event keeps the moves and the lift of the same gesture coming to this
        // button.
        return true;
    }

    private void startRecord() {
        // Presses are ignored without a recorder, and a second down while recording is ignored
        // too.
        if (audioRecorder == null || recording) {
            return;
        }
        try {
            audioRecorder.ready();
            audioRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecord: " + e.getMessage(), e);
            // A failure in ready or start releases the recorder and removes the partial file
            // before the permission hint is shown.
            audioRecorder.deleteOldFile();
            Toast.makeText(getContext(), "请在设置中打开录音权限", Toast.LENGTH_LONG).show();
            return;
        }
        recording = true;
        canceling = false;
        startTime = System.currentTimeMillis();
        setText("松开 结束");
        showDialog();
        post(timeTick);
    }

    private void finishRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        // Clearing the flag first makes a later call, such as the one from onDetachedFromWindow
        // after a lift, return at once.
        recording = false;
        removeCallbacks(timeTick);
        setText("按住 说话");
        dismissDialog();
        // The recorder is stopped even when cancelling, so it is released; false means no usable
        // file was written.
        boolean stopped = audioRecorder.stop();
        // Duration counts from the successful start; a lift after 800 ms deletes the file and
        // shows the too-short toast.
        long duration = System.currentTimeMillis() - startTime;
        if (cancel || !stopped) {
            audioRecorder.deleteOldFile();
        } else if (duration < MIN_DURATION) {
            audioRecorder.deleteOldFile();
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
        } else if (recordListener != null) {
            recordListener.recordEnd(audioRecorder.getFilePath());
        }
    }

    private void showDialog() {
        if (recordDialog == null) {
            // The dialog and its text view are built once and reused for later recordings.
            recordDialog = new Dialog(getContext());
            recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogText = new TextView(getContext());
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            dialogText.setPadding(padding, padding, padding, padding);
            dialogText.setGravity(Gravity.CENTER);
            dialogText.setTextColor(Color.DKGRAY);
            recordDialog.setContentView(dialogText);
            recordDialog.setCanceledOnTouchOutside(false);
        }
        updateDialogText();
        recordDialog.show();
    }

    private void updateDialogText() {
        if (dialogText == null) {
            return;
        }
        long seconds = (System.currentTimeMillis() - startTime) / 1000;
        // Seconds are truncated, so 7.9 s shows as 7'' on the first line, with the cancel hint on
        // the second.
        dialogText.setText(String.format("%s''\n%s", seconds, canceling ? "松开手指，取消录音" : "手指上滑，取消录音"));
    }

    /**
     * 关闭录音提示框
     */
    public void dismissDialog() {
        if (recordDialog != null && recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window discards a recording in progress, which also releases the recorder
        // and stops timeTick.
        finishRecord(true);
        super.onDetachedFromWindow();
    }

    /**
     * 录音结束回调
     */
    public interface RecordListener {
        /**
         * @param path 录音文件的本地路径
         */
        void recordEnd(String path);
    }

    /**
     * 用 MediaRecorder 录音（AAC），文件放在应用的语音目录下
     */
    public static class AudioRecorder {

        private MediaRecorder recorder;
        private String filePath;

        /**
         * 准备一个新的录音文件和录音器
         */
        public void ready() throws Exception {
            // Each call asks for a newly generated audio file name and keeps its path for
            // getFilePath and deleteOldFile.
            File file = CommonUtils.getRadioFile(CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_AUDIO));
            filePath = file.getPath();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            // Microphone input in an MPEG-4 container with AAC; prepare can throw, which
            // startRecord handles.
            recorder.prepare();
        }

        public void start() {
            // Requires a successful ready first, since the recorder is created there.
            recorder.start();
        }

        /**
         * 停止并释放录音器
         *
         * @return false when the recording could not be finished (e.g. too short to hold data)
         */
        public boolean stop() {
            if (recorder == null) {
                return false;
            }
            boolean ok = true;
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded;
                // that becomes a false result instead.
                recorder.stop();
            } catch (RuntimeException e) {
                ok = false;
            }
            // Released in every case, so another ready is needed before the next start.
            recorder.release();
            recorder = null;
            return ok;
        }

        /**
         * 删除本次录音文件（并释放未停止的录音器）
         */
        public void deleteOldFile() {
            // Releases a recorder that was never stopped, as after a failed start.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            if (filePath != null) {
                // filePath stays set, so getFilePath still returns the deleted path.
                new File(filePath).delete();
            }
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
