// Stand-in for the Baidu map SDK's MKMapViewListener: events of a MapView.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {

    void onClickMapPoi(MapPoi poi);

    void onGetCurrentMap(Bitmap b);

    void onMapAnimationFinish();

    void onMapMoveFinish();
}
