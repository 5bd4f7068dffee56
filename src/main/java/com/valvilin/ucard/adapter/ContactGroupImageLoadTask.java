package com.valvilin.ucard.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.valvilin.ucard.bean.DiscussGroup.Image;
import com.valvilin.ucard.widget.MemberGroupImageView;

class ContactGroupImageLoadTask extends
		AsyncTask<GroupImageLoadParams, Object, Object> {

	final ContactGroupAdapter adapter;

	ContactGroupImageLoadTask(ContactGroupAdapter contactGroupAdapter) {
		this.adapter = contactGroupAdapter;
	}

	/**
	 * 加载图片
	 */
	protected Object loadImages(GroupImageLoadParams... params) {
		// Only the first params entry is used. A null entry loads nothing and returns null.
		GroupImageLoadParams p = params[0];
		if (p != null) {
			// Images load one by one in list order and are added to the view in that order, on the
			// UI thread. An empty list adds nothing.
			for (Image image : p.images) {
				Bitmap bitmap = adapter.imageLoader.loadImageSync(
						image.getUrl(), adapter.imageSize);

				publishProgress(p.groupImageView, bitmap);
			}
			return p.groupImageView;
		}
		return null;
	}

	@Override
	protected Object doInBackground(GroupImageLoadParams... params) {
		return loadImages(params);
	}

	/** A task cancelled because its row now shows another group adds nothing more to it. */
	@Override
	protected void onProgressUpdate(Object... values) {
		if (!isCancelled()) {
			((MemberGroupImageView) values[0]).addImage((Bitmap) values[1]);
		}
	}

}
