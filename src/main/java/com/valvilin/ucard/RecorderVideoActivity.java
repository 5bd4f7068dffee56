/*
 * Records a video from the device camera into an MP4 file while showing the camera preview on a
 * VideoView surface. When the activity resumes or the surface is created, the camera is opened and
 * the preview started, and configureCaptureParams picks a frame rate and video size. The start
 * button runs prepareRecorder, which unlocks the camera and hands it to a MediaRecorder, then
 * starts it. The stop button, the 30-second limit or a recorder error runs stopRecording, which
 * releases both recorder and camera, after which a dialog offers to send the file. The camera,
 * recorder, surface holder and videoPath are shared fields that these steps hand to one another,
 * and a screen wake lock is held from onCreate/onResume until onPause/onDestroy.
 */
package com.valvilin.ucard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.valvilin.app.R;
import com.valvilin.ucard.media.camera.CameraUtils;
import com.valvilin.ucard.media.camera.SizeComparator;
import com.valvilin.util.LogUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class RecorderVideoActivity extends ChatResumeActivity implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener,
        SurfaceHolder.Callback, View.OnClickListener {
    private PowerManager.WakeLock wakeLock;
    private VideoView videoView;
    private ImageView startButton;
    private ImageView stopButton;
    private Button switchButton;
    private Chronometer chronometer;
    private MediaRecorder mediaRecorder;
    String videoPath = "";
    SurfaceHolder surfaceHolder;
    /**
     * Starting size of 480x480, used until configureCaptureParams replaces it; prepareRecorder
     * passes these values to setVideoSize.
     */
    private int previewWidth = 480;
    private int previewHeight = 480;
    /**
     * Holds the facing of the camera that is open; switchCamera's case 0 and case 1 are the values
     * of CAMERA_FACING_BACK and CAMERA_FACING_FRONT.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    Camera.Parameters cameraParameters = null;
    Camera camera;
    /**
     * -1 means no rate was chosen, and prepareRecorder then leaves the frame rate at the
     * recorder's default.
     */
    int frameRate = -1;
    MediaScannerConnection mediaScannerConnection = null;

    private void initViews() {
        switchButton = (Button) findViewById(R.id.switch_btn);
        switchButton.setOnClickListener(this);
        switchButton.setVisibility(View.VISIBLE);
        videoView = (VideoView) findViewById(R.id.mVideoView);
        startButton = (ImageView) findViewById(R.id.recorder_start);
        stopButton = (ImageView) findViewById(R.id.recorder_stop);
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        surfaceHolder = videoView.getHolder();
        surfaceHolder.addCallback(this);
        // Push-buffer surfaces were needed for camera preview on older Android versions; newer
        // ones set the type themselves.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
    }

    /**
     * Opens the camera for cameraFacing and rotates its preview for portrait. Camera.open throws a
     * RuntimeException when the camera is missing or in use; that is logged and false is returned,
     * which onResume turns into an error dialog.
     */
    @SuppressLint("NewApi")
    final boolean openCamera() {
        try {
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            } else {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }
            camera.getParameters();
            camera.lock();
            surfaceHolder = videoView.getHolder();
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            camera.setDisplayOrientation(90);
            return true;
        } catch (RuntimeException e) {
            EMLog.e("video", "init Camera fail " + e.getMessage());
        }
        return false;

    }

    /**
     * Without an open camera there is nothing to configure, so the activity closes.
     */
    final void configureCaptureParams() {
        if (camera == null) {
            finish();
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        List<Integer> supportFrames = parameters.getSupportedPreviewFrameRates();

        if (supportFrames != null && supportFrames.size() > 0) {
            // Ascending sort makes get(0) the lowest rate: for supported rates [30, 24, 15] the
            // loop finds 15, and for [30, 24] the fallback picks 24.
            Collections.sort(supportFrames);

            boolean supported = false;
            for (int i = 0; i < supportFrames.size(); i++) {
                if (supportFrames.get(i) == 15) {
                    supported = true;
                }
            }

            if (supported) {
                this.frameRate = 15;
            } else {
                this.frameRate = supportFrames.get(0);
            }
        }

        List<Camera.Size> sizes = CameraUtils.getSupportedSizes(camera);
        if (sizes != null && sizes.size() > 0) {
            // The fallback below takes the middle entry, so which size it picks depends on the
            // order SizeComparator gives.
            Collections.sort(sizes, new SizeComparator());
            boolean matched = false;
            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size size = sizes.get(i);
                // An exact 640x480 match is taken first and ends the search.
                if (size != null && size.width == 640 && size.height == 480) {
                    this.previewWidth = size.width;
                    this.previewHeight = size.height;
                    matched = true;
                    break;
                }
            }

            if (!matched) {
                // Integer division picks the middle entry: 5 sizes give index 2, and 4 sizes also
                // give index 2.
                int middle = sizes.size() / 2;
                int key = middle >= sizes.size() ? sizes.size() - 1 : middle;
                Camera.Size size = sizes.get(key);
                this.previewWidth = size.width;
                this.previewHeight = size.height;
            }
        }
    }

    /**
     * Builds a MediaRecorder around the open camera. MediaRecorder requires this order: camera and
     * sources, then output format, then encoders, size, bit rate and frame rate, then output file
     * and prepare.
     */
    @SuppressLint("NewApi")
    private void prepareRecorder() {
        if (camera == null) {
            openCamera();
        }

        videoView.setVisibility(View.VISIBLE);
        // The preview is stopped and the camera unlocked so MediaRecorder can take control of it;
        // setCamera needs an unlocked camera.
        camera.stopPreview();
        mediaRecorder = new MediaRecorder();
        camera.unlock();
        mediaRecorder.setCamera(camera);

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The hint tells players to rotate the video so it plays upright in portrait: 270
            // degrees for the front camera and 90 degrees for the back one, matching how each
            // sensor is mounted.
            mediaRecorder.setOrientationHint(270);
        } else {
            mediaRecorder.setOrientationHint(90);
        }

        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        mediaRecorder.setVideoSize(previewWidth, previewHeight);
        // 384 * 1024 = 393,216 bits per second.
        mediaRecorder.setVideoEncodingBitRate(384 * 1024);

        if (frameRate != -1) {
            mediaRecorder.setVideoFrameRate(frameRate);
        }
        // The file is named after the current time in milliseconds, so each recording writes a new
        // file in the video directory.
        videoPath = PathUtil.getInstance().getVideoPath() + "/" + +System.currentTimeMillis() + ".mp4";
        mediaRecorder.setOutputFile(videoPath);
        // After 30 seconds the recorder stops itself and reports
        // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to onInfo.
        mediaRecorder.setMaxDuration(30 * 1000);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // A failed prepare leaves mediaRecorder null, which startRecording checks so that it
            // returns without starting.
            releaseRecorder();
        } catch (IOException e) {
            e.printStackTrace();
            releaseRecorder();
        }

    }

    /**
     * The null check lets stopRecording, back and onDestroy all call this one after another.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }

    }

    /**
     * The dialog cannot be cancelled, so it closes only through its button, which goes to
     * RecorderVideoFinishListener.
     */
    private void showOpenCameraError() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("打开设备失败！")
                .setPositiveButton(R.string.ok, new RecorderVideoFinishListener(this)).setCancelable(false)
                .show();
    }

    /**
     * Prepares the recorder if needed. The listeners are attached before start so that the
     * duration limit and errors reach onInfo and onError.
     */
    public void startRecording() {
        if (mediaRecorder == null) {
            prepareRecorder();
            if (mediaRecorder == null) {
                return;
            }
        }
        mediaRecorder.setOnInfoListener(this);
        mediaRecorder.setOnErrorListener(this);
        mediaRecorder.start();
    }

    public void stopRecording() {

        if (mediaRecorder != null) {
            // The listeners are cleared first so that no info or error callback runs stopRecording
            // again while the recorder is being torn down.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            try {
                // stop throws IllegalStateException if the recorder was never started; it is
                // caught and logged so the release below still runs.
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                EMLog.e("video", "stopRecording error:" + e.getMessage());
            }

        }
        releaseRecorder();

        // The camera is released as well, so the next recording reopens it through
        // prepareRecorder's openCamera call.
        if (camera != null) {
            camera.stopPreview();
            releaseCamera();
        }
        LogUtil.log("localPath", videoPath);

    }

    public void back(View view) {
        releaseRecorder();
        releaseCamera();
        finish();
    }

    /**
     * Errors from stopPreview or release are ignored, so the callers (back, onDestroy,
     * stopRecording, surfaceDestroyed) go on with their own cleanup.
     */
    protected void releaseCamera() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Swaps between the front and back cameras. It does nothing unless a camera is open and the
     * device has at least two. The button is disabled until the new camera is previewing.
     */
    @SuppressLint("NewApi")
    public void switchCamera() {
        if (camera == null) {
            return;
        }
        if (Camera.getNumberOfCameras() < 2)
            return;
        switchButton.setEnabled(false);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        switch(cameraFacing) {
        case 0:
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            break;
        case 1:
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            break;
        }
        try {
            camera.lock();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(videoView.getHolder());
            camera.startPreview();
            // Frame rates and sizes are read again because the new camera may support different
            // ones.
            configureCaptureParams();
        } catch (IOException e) {
            // If the preview display cannot be set, the new camera is released and left null.
            camera.release();
            camera = null;
        }
        switchButton.setEnabled(true);

    }

    @Override
    public void onBackPressed() {
        // Frees the recorder and camera before finishing, instead of the default back behaviour.
        back(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.switch_btn:
            switchCamera();
            break;
        case R.id.recorder_start:
            startRecording();
            Toast.makeText(RecorderVideoActivity.this, "录像开始", Toast.LENGTH_SHORT).show();

            // While recording, only the stop button is shown, and the chronometer counts from the
            // moment recording started.
            switchButton.setVisibility(View.INVISIBLE);
            startButton.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.VISIBLE);

            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();

            break;

        case R.id.recorder_stop:
            stopRecording();
            switchButton.setVisibility(View.VISIBLE);

            chronometer.stop();
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.INVISIBLE);
            // The dialog cannot be cancelled: OK goes to RecorderVideoSendListener and Cancel to
            // RecorderVideoPreviewListener.
            new AlertDialog.Builder(this).setMessage("是否发送？").setPositiveButton(R.string.ok, new RecorderVideoSendListener(this))
            .setNegativeButton(R.string.cancel, new RecorderVideoPreviewListener(this)).setCancelable(false)
            .show();
            break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_recorder);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright during capture.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "RecordActivity");
        wakeLock.acquire();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseRecorder();
        releaseCamera();

        // onPause may have released the lock already, which leaves it null here.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        EMLog.e("video", "recording onError:");
        // Tears down the recorder and camera the same way the stop button does, but shows a toast
        // instead of the send dialog.
        stopRecording();
        Toast.makeText(this, "Recording error has occurred. Stopping the recording", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Only the duration limit is handled here: the controls are reset as if stop had been
        // pressed, and a send dialog is shown whose Cancel button just dismisses it.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            EMLog.v("video", "max duration reached");
            stopRecording();
            switchButton.setVisibility(View.VISIBLE);
            chronometer.stop();
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.INVISIBLE);
            chronometer.stop();

            if (videoPath != null) {
                new AlertDialog.Builder(this).setMessage("是否发送？").setPositiveButton(R.string.ok, new RecorderVideoShareListener(this))
                        .setNegativeButton(R.string.cancel, null).setCancelable(false).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock is acquired again only if onPause dropped it, so onCreate's lock is not
        // acquired twice.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "RecordActivity");
            wakeLock.acquire();
        }
        // The camera may already be open from surfaceCreated; if opening fails here, the error
        // dialog is shown.
        if (camera == null && !openCamera()) {
            showOpenCameraError();
        }
    }

    /**
     * Runs only after a recording has set videoPath; the scan itself is handled by
     * RecorderVideoScanListener once the connection is made.
     */
    public void sendVideo(View view) {
        LogUtil.log("localPath", videoPath);
        if (!TextUtils.isEmpty(videoPath)) {
            mediaScannerConnection = new MediaScannerConnection(this, new RecorderVideoScanListener(this));
            mediaScannerConnection.connect();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The latest holder is kept because prepareRecorder takes its surface for the recorder
        // preview.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview can start only once the surface exists, because setPreviewDisplay needs a
        // created surface.
        if (camera == null && !openCamera()) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            configureCaptureParams();
        } catch (IOException e) {
            EMLog.e("video", "start preview fail " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        EMLog.v("video", "surfaceDestroyed");
        // Losing the surface releases the camera; onResume or the next surfaceCreated opens it
        // again.
        releaseCamera();
    }
}
