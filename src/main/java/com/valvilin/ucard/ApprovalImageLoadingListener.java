/*
 * Handles the image loader's callbacks for an approval screen. Once a bitmap arrives, it passes it
 * through BitmapUtil.applyBlueStyle and puts the result into the activity's avatarView rather than
 * the view the loader hands in. Cancel, failure and start events do nothing, so the avatar keeps
 * whatever image it already showed.
 */
package com.valvilin.ucard;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valvilin.util.BitmapUtil;

class ApprovalImageLoadingListener implements ImageLoadingListener {

	final ApprovalPersonActivity activity;

	ApprovalImageLoadingListener(ApprovalPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.avatarView.setImageBitmap(BitmapUtil.applyBlueStyle(loadedImage));
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

	@Override
	public void onLoadingStarted(String imageUri, View view) {}
}
