package com.valvilin.ucard;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.valvilin.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records a voice note from the microphone into a WAV file (16-bit PCM, mono, 8 kHz). A
 * RecordingPumpThread reads the recorder into the encoder; the encoder hands each block to the
 * encode thread, which writes it to the file and completes the header when told to stop (message
 * 1). Each block's loudness is sent to the dialog's handler as a frame index.
 */
class RecordingController {
    static final int SAMPLE_RATE = 8000;
    private static final int HEADER_SIZE = 44;

    final String tag = "RecordingController";
    final RecordingDialogActivity activity;

    AudioRecord recorder;
    short[] buffer;
    int bufferSize;
    volatile boolean running;
    PcmEncoder encoder;
    EncodeThread encodeThread;
    FileOutputStream outputStream;

    private File file;
    private RecordingPumpThread pumpThread;

    RecordingController(RecordingDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts a new recording into a new file. A recording still running is dropped first.
     */
    void startRecording() throws IOException {
        if (pumpThread != null) {
            discardRecording();
        }
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            throw new IOException("no audio input");
        }
        buffer = new short[bufferSize];
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recorder.release();
            recorder = null;
            throw new IOException("audio recorder not initialized");
        }
        file = new File(activity.voiceDir, "voice_" + System.currentTimeMillis() + ".wav");
        file.getParentFile().mkdirs();
        try {
            outputStream = new FileOutputStream(file);
            // The sizes in the header are filled in when encoding ends.
            outputStream.write(wavHeader(0));
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            throw e;
        }
        encodeThread = new EncodeThread(this);
        encodeThread.start();
        encoder = new PcmEncoder(this);
        recorder.startRecording();
        pumpThread = new RecordingPumpThread(this);
        pumpThread.start();
        // The pump thread raises running itself; waiting for it keeps a stop that follows at once
        // from being overwritten.
        while (!running) {
            Thread.yield();
        }
        LogUtil.debug(tag, "recording to " + file.getAbsolutePath());
    }

    /**
     * Ends the recording, waits until the file is complete and hands it to the dialog.
     */
    void stopRecording() throws InterruptedException {
        if (pumpThread == null) {
            return;
        }
        running = false;
        pumpThread.join();
        pumpThread = null;
        activity.onRecorded(file);
    }

    /**
     * Ends the recording and deletes its file.
     */
    void discardRecording() {
        if (pumpThread == null) {
            return;
        }
        running = false;
        try {
            pumpThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        pumpThread = null;
        file.delete();
    }

    static byte[] wavHeader(int dataSize) {
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[] { 'R', 'I', 'F', 'F' });
        header.putInt(36 + dataSize);
        header.put(new byte[] { 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ' });
        header.putInt(16);
        header.putShort((short) 1); // PCM
        header.putShort((short) 1); // mono
        header.putInt(SAMPLE_RATE);
        header.putInt(SAMPLE_RATE * 2); // bytes per second
        header.putShort((short) 2); // bytes per sample frame
        header.putShort((short) 16); // bits per sample
        header.put(new byte[] { 'd', 'a', 't', 'a' });
        header.putInt(dataSize);
        return header.array();
    }

    /**
     * Turns recorded samples into little-endian bytes for the encode thread and reports their
     * loudness to the dialog.
     */
    static class PcmEncoder {
        final RecordingController controller;

        PcmEncoder(RecordingController controller) {
            this.controller = controller;
        }

        void write(short[] samples, int size) {
            ByteBuffer bytes = ByteBuffer.allocate(size * 2).order(ByteOrder.LITTLE_ENDIAN);
            int peak = 0;
            for (int i = 0; i < size; i++) {
                bytes.putShort(samples[i]);
                peak = Math.max(peak, Math.abs(samples[i]));
            }
            Message.obtain(controller.encodeThread.getHandler(), 0, bytes.array()).sendToTarget();
            int frames = controller.activity.frames.length;
            controller.activity.levelHandler.sendEmptyMessage(Math.min(frames - 1, peak * frames / 32768));
        }
    }

    /**
     * Writes the sample blocks (message 0) to the output file in order. Message 1 completes the
     * WAV header and ends the thread.
     */
    static class EncodeThread extends HandlerThread implements Handler.Callback {
        final RecordingController controller;
        private Handler handler;
        private int dataSize;

        EncodeThread(RecordingController controller) {
            super("RecordingEncodeThread");
            this.controller = controller;
        }

        synchronized Handler getHandler() {
            if (handler == null) {
                handler = new Handler(getLooper(), this);
            }
            return handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case 0:
                    byte[] data = (byte[]) msg.obj;
                    controller.outputStream.write(data);
                    dataSize += data.length;
                    break;
                case 1:
                    controller.outputStream.flush();
                    controller.outputStream.getChannel().write(ByteBuffer.wrap(wavHeader(dataSize)), 0);
                    controller.outputStream.close();
                    quit();
                    break;
                }
            } catch (IOException e) {
                LogUtil.debug(controller.tag, "write failed: " + e.getMessage());
                if (msg.what == 1) {
                    try {
                        controller.outputStream.close();
                    } catch (IOException ignored) {
                    }
                    quit();
                }
            }
            return true;
        }
    }
}
