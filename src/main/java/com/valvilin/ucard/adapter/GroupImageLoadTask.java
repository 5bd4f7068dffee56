package com.valvilin.ucard.adapter;

import android.os.AsyncTask;

import com.valvilin.ucard.bean.DiscussGroup.Image;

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
			for (Image image : param.images) {
				param.view.addImage(adapter.imageLoader.loadImageSync(image.getUrl(),
						adapter.avatarSize));
			}
			return param.view;
		}
		return null;
	}
}
