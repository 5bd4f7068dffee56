/*
 * Baidu location notify listener whose notify callback does nothing.
 */
package com.valvilin.ucard;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

public class MapNotifyListener extends BDNotifyListener {
    @Override
    public void onNotify(BDLocation bdLocation, float v) {
    }
}
