/*
 * Reports map SDK state for BaiduMapActivity. Network states 2 and 3 each show a long toast with a
 * fixed message, and permission state 300 logs a key error. All other codes are ignored.
 */
package com.valvilin.ucard;

import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

class MapGeneralListener implements MKGeneralListener {
    final BaiduMapActivity mapActivity;

    MapGeneralListener(BaiduMapActivity activity) {
        this.mapActivity = activity;
    }

    @Override
    public void onGetNetworkState(int error) {
        if (error == 2) {
            Toast.makeText(mapActivity, "您的网络出错啦！", Toast.LENGTH_LONG)
                    .show();
        } else if (error == 3) {
            Toast.makeText(mapActivity, "输入正确的检索条件！", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onGetPermissionState(int permissionError) {
        if (permissionError == 300) {
            // 授权Key错误：
            Log.e("map", "permissio denied. check your app key");
        }
    }
}
