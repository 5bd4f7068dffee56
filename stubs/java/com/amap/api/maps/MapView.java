// Stand-in for the Amap maps SDK's MapView: a plain View holding its AMap (camera and markers); it draws no map, and a click on it taps the info window shown.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private AMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new AMap();
    }

    public AMap getMap() {
        return map;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        return (map != null && map.clickInfoWindow()) || handled;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
