/*
 * Receives image-loader events for the avatar that UserInfoCallback requests, and reaches the
 * fragment's views through that callback's owner and context. A loaded bitmap goes through
 * processBitmap, is shown with a popup animation, and the card-pick button is revealed. On failure
 * the launcher icon is processed and shown the same way, but the button's visibility is left
 * unchanged.
 */
package com.valvilin.ucard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valvilin.app.R;
import com.valvilin.util.AnimationUtils;

class AvatarLoadingListener implements ImageLoadingListener {

	final UserInfoCallback	parent;

	AvatarLoadingListener(UserInfoCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
		parent.owner.userImage.setImageBitmap(parent.owner
				.processBitmap(bm));
		AnimationUtils.playAnimation(parent.context, parent.owner.userImage,
				R.anim.popup);
		parent.owner.rootView.findViewById(R.id.btn_pick_card)
				.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason reason) {
		// The fallback passes through the same processBitmap step, so it is styled like a real
		// avatar.
		parent.owner.userImage
				.setImageBitmap(parent.owner.processBitmap(BitmapFactory
						.decodeResource(parent.owner.getResources(),
								R.drawable.ic_launcher)));
		AnimationUtils.playAnimation(parent.context, parent.owner.userImage,
				R.anim.popup);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

}
