/*
 * Sizes QR codes from the screen's pixel metrics.
 */
package com.valvilin.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class DisplayUtil {

	/**
	 * 二维码边长：屏幕较短一边的四分之三。
	 */
	public static int getQrCodeSize(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Example: a 1080×1920 screen gives 1080 * 3 / 4 = 810 px.
		return Math.min(dm.widthPixels, dm.heightPixels) * 3 / 4;
	}
}
