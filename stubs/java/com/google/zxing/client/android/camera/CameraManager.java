// Stand-in for zxing Android's CameraManager: there is no camera here; it keeps the torch state.
package com.google.zxing.client.android.camera;

public class CameraManager {

    private boolean torchOn;

    public synchronized void setTorch(boolean newSetting) {
        torchOn = newSetting;
    }

    public synchronized boolean isTorchOn() {
        return torchOn;
    }
}
