/*
 * When the dialog it is attached to is cancelled, dismisses BaiduMapActivity's progress dialog if
 * it is still showing, logs the cancel and closes the map activity.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;
import android.util.Log;

class MapCancelListener implements DialogInterface.OnCancelListener {
    final BaiduMapActivity mapActivity;

    MapCancelListener(BaiduMapActivity activity) {
        this.mapActivity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mapActivity.progressDialog.isShowing()) {
            mapActivity.progressDialog.dismiss();
        }
        Log.d("map", "cancel retrieve location");
        mapActivity.finish();
    }
}
