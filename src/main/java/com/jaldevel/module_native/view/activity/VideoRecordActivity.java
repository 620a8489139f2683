/*
 * Records a video from the back camera for the media picker. Once the camera and microphone are
 * allowed the preview shows; the record button starts recording and the countdown from the
 * picker's maximum duration (DEFAULT_DURATION seconds when none is given). Pressing it again, or
 * the countdown reaching 0, stops and returns the video as a MediaItemBean; back cancels.
 */
package com.jaldevel.module_native.view.activity;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevel.module_main.base.SimpleActivity;
import com.jaldevel.module_main.utils.PermissionManager;
import com.jaldevel.module_main.utils.PermissionStateListener;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.bean.MimeType;
import com.jaldevel.module_native.bean.TempFileBean;
import com.jaldevel.module_native.selector.MediaSelector;
import com.jaldevel.module_native.utils.FilePathProvider;
import com.jaldevel.module_native.widget.AutoFitTextureView;

public class VideoRecordActivity extends SimpleActivity implements TextureView.SurfaceTextureListener {
    /**
     * Countdown length in seconds used when the intent has no positive MediaSelector.MAX_DURATION;
     * a missing extra reads as 0 and becomes 15.
     */
    private static final int DEFAULT_DURATION = 15;
    /**
     * Filled by VideoRecordActivity_ViewBinding.
     */
    AutoFitTextureView tvTexture;
    ImageView ivShape;
    RelativeLayout rlRecord;
    TextView tvCountDown;

    /**
     * Main-looper handler that runs the one-second tick; stopRecord and releaseData drop every
     * pending tick with removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in openCamera and released in releaseData; while it is null, startRecord does nothing.
     */
    private Camera camera;
    /**
     * Null until startRecord creates it, so the record button reads non-null as recording in
     * progress.
     */
    private MediaRecorder recorder;
    /**
     * Output file chosen when recording starts; its path is both where MediaRecorder writes and
     * what is returned to the picker.
     */
    private TempFileBean file;
    /**
     * Seconds left to record, shown in tvCountDown and lowered by one on each tick.
     */
    private int secondsLeft;

    @Override
    protected int initLayout() {
        return R.layout.mn_activity_video_record;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void updateTitle() {
        isShowTitleAndStatusBar(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing or non-positive extra falls back to DEFAULT_DURATION; for example 0 becomes
        // 15, and the label shows 15 before recording starts.
        secondsLeft = getIntent().getIntExtra(MediaSelector.MAX_DURATION, 0);
        if (secondsLeft <= 0) secondsLeft = DEFAULT_DURATION;
        showCountDown();
        // The texture listener is set only once both camera and microphone are granted; a denial
        // closes the screen without setting a result.
        PermissionManager.checkPermissions(this, new PermissionStateListener() {
            @Override
            public void onGranted() {
                tvTexture.setSurfaceTextureListener(VideoRecordActivity.this);
                // If the texture already exists, onSurfaceTextureAvailable has already passed, so
                // the camera is opened here instead.
                if (tvTexture.isAvailable()) openCamera(tvTexture.getSurfaceTexture());
            }

            @Override
            public void onDenied() {
                finish();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    protected void initListener() {
        // One button toggles the recording: with no recorder a tap starts one, otherwise it stops
        // and finishes.
        rlRecord.setOnClickListener(v -> {
            if (recorder == null) {
                startRecord();
            } else {
                stopRecord();
            }
        });
    }

    private void showCountDown() {
        tvCountDown.setText(secondsLeft + getString(R.string.seconds_eng_text));
    }

    /**
     * Camera.open() takes the first back-facing camera; any exception while opening or starting
     * the preview finishes the activity.
     */
    private void openCamera(SurfaceTexture texture) {
        try {
            camera = Camera.open();
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Preview sizes are reported in landscape, so width and height are swapped for the
            // portrait view; 1280x720 gives a 720:1280 ratio.
            tvTexture.setAspectRatio(size.height, size.width);
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (Exception e) {
            finish();
        }
    }

    private void startRecord() {
        if (camera == null) return;
        file = FilePathProvider.getOutputMediaFileUri("video");
        // The camera has to be unlocked before MediaRecorder.setCamera can use it.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // MediaRecorder needs sources, then the output format, then the encoders, in this order;
        // setting them out of order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // Tags the file to play rotated by 90 degrees, matching the portrait preview.
        recorder.setOrientationHint(90);
        recorder.setOutputFile(file.path);
        try {
            // If prepare or start throws, the activity finishes with no result, and releaseData
            // still releases the recorder.
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            finish();
            return;
        }
        // The red shape shows that recording is in progress.
        ivShape.setImageResource(R.drawable.mn_shape_pen_color_red_c);
        // The first tick runs one second after recording starts.
        handler.postDelayed(tick, 1000);
    }

    /**
     * Counts down once a second. With 15 seconds, the fifteenth tick shows 0 and stops the
     * recording; every earlier tick posts itself again.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            showCountDown();
            if (secondsLeft <= 0) {
                stopRecord();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void stopRecord() {
        // Drops any queued tick so the countdown cannot call stopRecord a second time after a
        // manual stop.
        handler.removeCallbacksAndMessages(null);
        try {
            // Only a stop that returns sets RESULT_OK with the video MIME type name and the file
            // path; if stop throws, the code goes straight to finish.
            recorder.stop();
            setResult(RESULT_OK, MediaSelector.resultOf(MimeType.VIDEO.getTypeName(), file.path));
        } catch (RuntimeException e) {
            // Stopped before any frame was written: there is no video to return.
        }
        finish();
    }

    @Override
    protected void releaseData() {
        // Cancels any tick still queued, then releases the recorder and the camera if they were
        // created.
        handler.removeCallbacksAndMessages(null);
        if (recorder != null) recorder.release();
        if (camera != null) camera.release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Fires when the texture becomes ready after the listener was set in initData's granted
        // callback.
        openCamera(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
