package com.valvilin.ucard.adapter;

import com.valvilin.ucard.bean.DiscussGroup.Image;
import com.valvilin.ucard.widget.MemberGroupImageView;

import java.util.List;

/**
 * Bundles one row's target view and its image list for ContactGroupImageLoadTask. The adapter supplies
 * the loader and the image size.
 */
class GroupImageLoadParams {
	public GroupImageLoadParams(ContactGroupAdapter contactGroupAdapter,
                                MemberGroupImageView groupImage, List<Image> images) {
		adapter = contactGroupAdapter;
		this.groupImageView = groupImage;
		this.images = images;
	}

	final ContactGroupAdapter adapter;
	MemberGroupImageView groupImageView;
	List<Image> images;
}
