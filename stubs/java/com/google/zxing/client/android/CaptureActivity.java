// Stand-in for zxing Android's CaptureActivity: no camera; a run hands in what the camera decoded through onDecoded(Result).
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

/**
 * Scanning runs between onResume and onPause. A decoded code stops it until
 * restartPreviewAfterDelay; while it runs, onDecoded passes a Result to handleDecode as the
 * camera's decode thread would (with no barcode image).
 */
public class CaptureActivity extends Activity {

    private CameraManager cameraManager;

    private IntentSource source;

    private Handler handler;

    private boolean scanning;

    private final Runnable restartPreview = new Runnable() {
        @Override
        public void run() {
            scanning = true;
        }
    };

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public IntentSource getSource() {
        return source;
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        handler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager();
        Intent intent = getIntent();
        source = intent != null && "com.google.zxing.client.android.SCAN".equals(intent.getAction()) ? IntentSource.NATIVE_APP_INTENT : IntentSource.NONE;
        scanning = true;
    }

    @Override
    protected void onPause() {
        scanning = false;
        handler.removeCallbacks(restartPreview);
        super.onPause();
    }

    /** The camera decoded rawResult. Ignored (false) while scanning is stopped. */
    public boolean onDecoded(Result rawResult) {
        if (!scanning) {
            return false;
        }
        scanning = false;
        handleDecode(rawResult, null, 1.0f);
        return true;
    }

    /**
     * A code was found. For a SCAN intent the text and format go back to the caller as
     * SCAN_RESULT and SCAN_RESULT_FORMAT, and the screen closes.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        if (source == IntentSource.NATIVE_APP_INTENT) {
            Intent intent = new Intent(getIntent().getAction());
            intent.putExtra("SCAN_RESULT", rawResult.getText());
            intent.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /** Scanning starts again after delayMS milliseconds. */
    public void restartPreviewAfterDelay(long delayMS) {
        handler.removeCallbacks(restartPreview);
        handler.postDelayed(restartPreview, delayMS);
    }
}
