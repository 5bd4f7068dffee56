// Stand-in for the Easemob chat SDK's VoiceRecorder: records AMR voice into PathUtil's voice folder through MediaRecorder, sending the handler the loudness (0-13) as msg.what.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

	/** What stopRecoding returns when nothing was recorded (no permission to record). */
	private static final int NO_RECORDING = -1011;

	private final Handler handler;
	private volatile MediaRecorder recorder;
	private volatile boolean recording;
	private long startTime;
	/** When the recording started on the clock that keeps running while the phone sleeps (its length). */
	private long startedAt;
	private File file;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/** Starts recording a message for toChatUsername and returns the file's path. */
	public String startRecording(String appKey, String toChatUsername, Context context) throws IOException {
		if (recorder != null) {
			discardRecording();
		}
		startTime = System.currentTimeMillis();
		startedAt = SystemClock.elapsedRealtime();
		file = new File(PathUtil.getInstance().getVoicePath(), getVoiceFileName(toChatUsername));
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setAudioChannels(1);
		recorder.setAudioSamplingRate(8000);
		recorder.setOutputFile(file.getAbsolutePath());
		recorder.prepare();
		recorder.start();
		recording = true;
		final MediaRecorder current = recorder;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (recording && current == recorder) {
						handler.sendEmptyMessage(current.getMaxAmplitude() * 13 / 0x7FFF);
						Thread.sleep(100);
					}
				} catch (Exception e) {
					// the recorder was stopped meanwhile
				}
			}
		}).start();
		return file.getAbsolutePath();
	}

	/** Stops a running recording and deletes what it recorded. */
	public void discardRecording() {
		if (recorder != null) {
			release();
			file.delete();
		}
	}

	/** Stops recording: the length in whole seconds (0 when too short), or -1011 when nothing was recorded. */
	public int stopRecoding() {
		if (recorder == null) {
			return 0;
		}
		boolean stopped = release();
		if (!stopped || !file.isFile() || file.length() == 0) {
			file.delete();
			return NO_RECORDING;
		}
		return (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000);
	}

	public boolean isRecording() {
		return recording;
	}

	public String getVoiceFilePath() {
		return file.getAbsolutePath();
	}

	/** The file name of a recording for uid started at the current recording's start time. */
	public String getVoiceFileName(String uid) {
		return uid + DateFormat.format("yyyyMMddHHmmss", startTime) + ".amr";
	}

	private boolean release() {
		recording = false;
		if (recorder == null) {
			return false;
		}
		boolean stopped = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() fails when no audio came in
			stopped = false;
		}
		recorder.release();
		recorder = null;
		return stopped;
	}
}
