// Stand-in for the Amap maps SDK's UiSettings: which map controls are shown.
package com.amap.api.maps;

public class UiSettings {

    private boolean scaleControlsEnabled;

    private boolean compassEnabled;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
