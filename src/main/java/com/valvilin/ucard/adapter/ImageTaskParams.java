/*
 * Bundles the target composite view and the image list for one GroupImageLoadTask run. The images
 * parameter is a raw List, so element types are checked only when the task's loop reads them.
 */
package com.valvilin.ucard.adapter;

import com.valvilin.ucard.bean.DiscussGroup.Image;
import com.valvilin.ucard.widget.MemberGroupImageView;

import java.util.List;

class ImageTaskParams {
	final DiscussGroupAdapter adapter;
	MemberGroupImageView view;
	List<Image> images;

	public ImageTaskParams(DiscussGroupAdapter adapter,
			MemberGroupImageView view, List images) {
		this.adapter = adapter;
		this.view = view;
		this.images = images;
	}
}
