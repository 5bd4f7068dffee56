// Stand-in for the Baidu frontia SDK's FrontiaApplication: its set-up for push; the PushManager stand-in needs none.
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

    public static void initFrontiaApplication(Context context) {
    }
}
