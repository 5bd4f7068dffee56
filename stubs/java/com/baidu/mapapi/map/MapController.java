// Stand-in for the Baidu map SDK's MapController: moves and zooms its MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoom(float zoomLevel) {
        mapView.zoomLevel = zoomLevel;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.moveFinished(false);
    }

    public void animateTo(GeoPoint point) {
        mapView.center = point;
        mapView.moveFinished(true);
    }
}
