/*
 * Receives location fixes from the Baidu location client and shows them on BaiduMapActivity's map.
 * Each non-null fix enables the send button and dismisses the progress dialog. A fix that differs
 * from the static lastLocation becomes the new lastLocation and is converted and drawn as the only
 * overlay item. The map then zooms to level 17 and animates there. POI callbacks are ignored.
 */
package com.valvilin.ucard;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.easemob.util.EMLog;

public class MapLocationListener implements BDLocationListener {

    final BaiduMapActivity mapActivity;

    public MapLocationListener(BaiduMapActivity activity) {
        mapActivity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            Log.d("map", "On location change received:" + location);
            Log.d("map", "addr:" + location.getAddrStr());
            mapActivity.sendButton.setEnabled(true);
            if (mapActivity.progressDialog != null) {
                mapActivity.progressDialog.dismiss();
            }
            // 更新经纬度
            if (BaiduMapActivity.lastLocation != null && BaiduMapActivity.lastLocation.getLatitude() == location.getLatitude() && BaiduMapActivity.lastLocation.getLongitude() == location.getLongitude()) {
                Log.d("map", "same location, skip refresh");
            } else {
                BaiduMapActivity.lastLocation = location;
                // GeoPoint takes integer microdegrees: latitude 39.915 becomes 39915000, and the
                // cast drops anything past the sixth decimal.
                GeoPoint locGeoPoint = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
                EMLog.d("map", "GCJ-02 loc:" + locGeoPoint);
                // The fix is logged as GCJ-02 and converted to BD-09 before it is placed on the
                // map.
                locGeoPoint = CoordinateConvert.fromGcjToBaidu(locGeoPoint);
                EMLog.d("map", "converted BD-09 loc:" + locGeoPoint);
                OverlayItem mapItem = new OverlayItem(locGeoPoint, "title", location.getAddrStr());
                // Clearing the overlay first keeps exactly one marker on the map.
                mapActivity.overlay.removeAll();
                mapActivity.overlay.addItem(mapItem);

                BaiduMapActivity.mapView.getController().setZoom(17);
                BaiduMapActivity.mapView.refresh();
                mapActivity.mapController.animateTo(locGeoPoint);
            }
        }
    }

    @Override
    public void onReceivePoi(BDLocation location) {

    }

}
