/*
 * Records a video with the camera and microphone into a freshly named file. One button toggles the
 * recording. The first tap configures and starts a MediaRecorder with the SurfaceView as preview.
 * The next tap stops it, returns the file path under "path" with RESULT_OK, and finishes. A
 * non-null recorder field marks a recording in progress; a failed start, a too-short recording or
 * leaving the page releases the recorder and resets the button.
 */
package com.drarevia.property.activities.repair;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.utils.CommonUtils;

/**
 * 录制视频：点一下开始录制（摄像头画面预览在 SurfaceView 上），再点一下结束，
 * 以 RESULT_OK 把视频文件的本地路径放在 "path" 里交回
 */
public class MovieRecorderActivity extends XTActionBarActivity {
    public static final String TAG = MovieRecorderActivity.class.getSimpleName();

    private SurfaceView mSurfaceView;
    private TextView mRecordButton;
    /**
     * Non-null exactly while a recording runs; every exit path releases and clears it.
     */
    private MediaRecorder mRecorder;
    /**
     * Output file path, set to null when stopping finds no usable recording.
     */
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_movie_recorder);
        getXTActionBar().setTitleText("录制视频");
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mRecordButton = (TextView) findViewById(R.id.record_button);
        mRecordButton.setOnClickListener(v -> {
            // The recorder field decides whether this tap starts or finishes the recording.
            if (mRecorder == null) {
                startRecord();
            } else {
                stopRecord();
            }
        });
    }

    private void startRecord() {
        // The path is chosen before setup so that setOutputFile below has a target.
        mPath = CommonUtils.getVideoFile(CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_VIDEO)).getPath();
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // output file, then prepare and start. Calling out of order throws
            // IllegalStateException.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setOutputFile(mPath);
            mRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecord: " + e.getMessage(), e);
            mRecorder.release();
            mRecorder = null;
            showToast("请在设置中打开相机和录音权限", Toast.LENGTH_LONG);
            return;
        }
        // The label switches only after start has succeeded.
        mRecordButton.setText("完成");
    }

    private void stopRecord() {
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录制时间太短时没有数据可写
            Log.e(TAG, "stopRecord: " + e.getMessage(), e);
            // A null path tells the check below to report a short recording instead of returning a
            // result.
            mPath = null;
        }
        // Released on both outcomes so the camera and microphone are freed.
        mRecorder.release();
        mRecorder = null;
        if (mPath == null) {
            mRecordButton.setText("录制");
            showToast("录制时间太短", Toast.LENGTH_SHORT);
            return;
        }
        // The caller reads the path from the "path" extra.
        setResult(RESULT_OK, new Intent().putExtra("path", mPath));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving mid-recording releases the recorder without calling stop, sets no result and
        // resets the button, so returning lets the user start again.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
            mRecordButton.setText("录制");
        }
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
