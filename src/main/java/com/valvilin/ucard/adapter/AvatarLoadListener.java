/*
 * Image-loading callback that draws a circle-cropped copy of the loaded bitmap into the icon of
 * the row holder it was built for, ignoring the view argument the loader passes; start, failure
 * and cancel do nothing.
 */
package com.valvilin.ucard.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valvilin.util.BitmapUtil;

/**
 * Shows an applicant's loaded avatar circle-cropped in its CompanyApprovalAdapter row.
 */
class AvatarLoadListener implements ImageLoadingListener {

	final CompanyApprovalAdapter adapter;
	/**
	 * The target icon comes from this holder, not from the callbacks' view argument.
	 */
	private final DiscussViewHolder holder;

	AvatarLoadListener(CompanyApprovalAdapter adapter, DiscussViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// A null bitmap leaves the default avatar.
		if (bitmap != null) {
			// The cropped bitmap replaces whatever the icon showed.
			holder.icon.setImageBitmap(BitmapUtil.circleCrop(bitmap));
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
}
