/*
 * Receives a bitmap task's start, progress updates and finished Bitmap.
 */
package com.valvilin.util;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public void onStart();

	public void onProgress(int progress);

	public void onComplete(Bitmap result);
}
