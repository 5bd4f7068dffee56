/*
 * Map view listener for BaiduMapActivity that reacts only to taps on points of interest. It shows
 * the tapped POI's text in a short toast, and ignores map captures, animation ends and moves.
 */
package com.valvilin.ucard;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

class MapViewListener implements MKMapViewListener {
    final BaiduMapActivity mapActivity;

    MapViewListener(BaiduMapActivity activity) {
        this.mapActivity = activity;
    }

    @Override
    public void onClickMapPoi(MapPoi poi) {
        // A null POI is skipped.
        if (poi != null) {
            Toast.makeText(mapActivity, poi.strText, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetCurrentMap(Bitmap b) {
    }

    @Override
    public void onMapAnimationFinish() {
    }

    @Override
    public void onMapMoveFinish() {
    }
}
