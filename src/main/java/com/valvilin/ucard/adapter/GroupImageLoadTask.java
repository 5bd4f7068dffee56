/*
 * Loads a group's member images off the UI thread with one synchronous loader call per image,
 * using the adapter's loader and avatarSize. Each bitmap is published together with its target
 * view, and onProgressUpdate adds it to that view. Only the first parameter is used, and a null
 * parameter returns null.
 */
package com.valvilin.ucard.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.valvilin.ucard.bean.DiscussGroup.Image;
import com.valvilin.ucard.widget.MemberGroupImageView;

class GroupImageLoadTask extends AsyncTask<ImageTaskParams, Object, Object> {
	final DiscussGroupAdapter adapter;

	GroupImageLoadTask(DiscussGroupAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected Object doInBackground(ImageTaskParams... params) {
		return loadImages(params);
	}

	protected Object loadImages(ImageTaskParams... params) {
		ImageTaskParams param = params[0];
		if (param != null) {
			// The loop does not stop when the task is cancelled; late results are discarded in
			// onProgressUpdate instead.
			for (Image image : param.images) {
				// Progress values are ordered [view, bitmap], which matches the casts in
				// onProgressUpdate.
				publishProgress(param.view, adapter.imageLoader.loadImageSync(image.getUrl(),
						adapter.avatarSize));
			}
			return param.view;
		}
		return null;
	}

	/** Adds each image on the UI thread, unless the row was rebound and this task cancelled. */
	@Override
	protected void onProgressUpdate(Object... values) {
		if (!isCancelled()) {
			((MemberGroupImageView) values[0]).addImage((Bitmap) values[1]);
		}
	}
}
