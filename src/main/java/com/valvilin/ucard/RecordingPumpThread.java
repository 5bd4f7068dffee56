/*
 * Pumps audio from controller.recorder into controller.encoder on its own thread while
 * controller.running stays true, using controller.buffer and bufferSize as shared scratch space.
 * Once running turns false, it stops and releases the recorder, nulls it, sends message 1 to the
 * encode thread's handler and joins that thread. The output stream is closed in the finally block,
 * whether or not the join succeeds.
 */
package com.valvilin.ucard;

import android.os.Message;

import com.valvilin.util.LogUtil;

import java.io.IOException;

class RecordingPumpThread extends Thread {
    final RecordingController controller;

    RecordingPumpThread(RecordingController controller2) {
        super();

        controller = controller2;
    }

    public void run(){
        // Set here at thread start, so the loop keeps running until controller.running is cleared
        // elsewhere.
        controller.running = true;
        while (controller.running){
            int size = controller.recorder.read(controller.buffer, 0, controller.bufferSize);
            // Reads of zero or negative size write nothing to the encoder and the loop simply
            // reads again.
            if (size > 0){
                controller.encoder.write(controller.buffer, size);
                continue;
            }
        }
        try {
            controller.recorder.stop();
            controller.recorder.release();
            controller.recorder = null;
            // The encoder is told to finish only after the recorder is released, and the join
            // waits for it, so the stream is closed after encoding ends.
            Message.obtain(controller.encodeThread.getHandler(), 1).sendToTarget();
            LogUtil.debug(controller.tag, "waiting for encoding thread");
            controller.encodeThread.join();
            LogUtil.debug(controller.tag, "done encoding thread");
        } catch (InterruptedException e) {
            LogUtil.debug(controller.tag, "Faile to join encode thread");
        } finally {
            if (controller.outputStream != null){
                try {
                    controller.outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
