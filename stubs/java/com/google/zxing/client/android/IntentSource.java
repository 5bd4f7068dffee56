// Stand-in for zxing Android's IntentSource: who started the scan.
package com.google.zxing.client.android;

public enum IntentSource {

    /** Another app (or this one) asked for a scan with the SCAN action and wants the result back. */
    NATIVE_APP_INTENT,

    NONE
}
