// Stand-in for the Baidu map SDK's MapView: a plain View keeping its centre, zoom and overlays (markers); it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final MapController controller = new MapController(this);

    private final List<Overlay> overlays = new ArrayList<Overlay>();

    private MKMapViewListener mapViewListener;

    GeoPoint center;

    float zoomLevel;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        mapViewListener = listener;
    }

    /** Redraws after overlays changed. */
    public void refresh() {
        invalidate();
    }

    void moveFinished(boolean animated) {
        if (mapViewListener != null) {
            if (animated) {
                mapViewListener.onMapAnimationFinish();
            } else {
                mapViewListener.onMapMoveFinish();
            }
        }
    }

    /**
     * Empty in this stub, as is onPause below, because it draws no map; the SDK's MapView resumes
     * and pauses its map drawing in these two calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only drops the listener in this stub; the SDK's MapView also frees its map resources here.
     */
    public void destroy() {
        mapViewListener = null;
    }
}
