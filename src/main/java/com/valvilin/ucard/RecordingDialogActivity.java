package com.valvilin.ucard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.util.StorageUtil;

import java.io.File;

/**
 * Records one voice note for a page's material upload. Holding the button records, releasing sends
 * the file's path back under voicePathKey, releasing above the button drops the take.
 */
public class RecordingDialogActivity extends Activity {
	/** Result extra holding the recorded file's path. */
	public static final String voicePathKey = "VOICE_PATH";

	PowerManager.WakeLock wakeLock;
	View indicatorView;
	TextView hintText;
	ImageView imageView;
	Drawable[] frames;
	Handler levelHandler;
	RecordingController recorder;
	File voiceDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recording_dialog);

		indicatorView = findViewById(R.id.rl_recording_container);
		hintText = (TextView) findViewById(R.id.tv_recording_hint);
		hintText.setText(R.string.move_up_to_cancel);
		imageView = (ImageView) findViewById(R.id.iv_mic_level);
		frames = new Drawable[] {
				getResources().getDrawable(R.drawable.record_level_1),
				getResources().getDrawable(R.drawable.record_level_2),
				getResources().getDrawable(R.drawable.record_level_3),
				getResources().getDrawable(R.drawable.record_level_4),
				getResources().getDrawable(R.drawable.record_level_5),
				getResources().getDrawable(R.drawable.record_level_6) };
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "ucard:voice");
		levelHandler = new RecordingDialogHandler(this);
		voiceDir = new File(StorageUtil.getCacheDirPath(this), "voice");
		recorder = new RecordingController(this);
		findViewById(R.id.btn_press_to_speak).setOnTouchListener(new RecordTouchListener(this));
	}

	/**
	 * Called once a take is complete: returns its path to the caller.
	 */
	void onRecorded(File file) {
		setResult(RESULT_OK, new Intent().putExtra(voicePathKey, file.getAbsolutePath()));
		finish();
	}

	@Override
	protected void onDestroy() {
		// A take that was not sent is dropped.
		recorder.discardRecording();
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onDestroy();
	}
}
