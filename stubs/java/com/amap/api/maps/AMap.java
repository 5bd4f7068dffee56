// Stand-in for the Amap maps SDK's AMap: the map's state (camera, markers, settings); drawing is left out.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();

    private final List<Marker> markers = new ArrayList<Marker>();

    private CameraPosition cameraPosition;

    private OnInfoWindowClickListener onInfoWindowClickListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /** A tap on the shown info window, if any: the listener is told about its marker. */
    boolean clickInfoWindow() {
        for (Marker marker : markers) {
            if (marker.isInfoWindowShown() && onInfoWindowClickListener != null) {
                onInfoWindowClickListener.onInfoWindowClick(marker);
                return true;
            }
        }
        return false;
    }
}
