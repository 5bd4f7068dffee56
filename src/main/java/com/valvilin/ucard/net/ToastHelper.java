/*
 * Shows an error message as a short toast and then reports failure to an optional callback.
 */
package com.valvilin.ucard.net;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    static void showToast(Context context, String data, ActionCallback callback) {
        // A null context or message throws before anything is shown.
        if (context == null || data == null) throw new NullPointerException();
        Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
        if (callback != null) callback.onFailure();
    }
}
