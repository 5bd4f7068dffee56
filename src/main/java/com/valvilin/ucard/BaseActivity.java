package com.valvilin.ucard;

import android.app.Activity;

/**
 * Plain base for the app's own small activities (such as the message action menu).
 */
public class BaseActivity extends Activity {
}
