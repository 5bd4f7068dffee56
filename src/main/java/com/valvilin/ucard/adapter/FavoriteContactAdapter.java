/*
 * Lists favorite contacts as rows of item_company_favorite_contact, showing the user's name, title
 * and avatar. Avatars load through the shared ImageLoader with the adapter as the listener. The
 * listener swaps each finished bitmap for a circle-cropped one, and the other loading callbacks do
 * nothing. A row is inflated once and its views are cached in a FavoriteContactViewHolder kept as
 * the tag.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.BitmapUtil;

import java.util.List;

public class FavoriteContactAdapter extends BaseListAdapter<User> implements ImageLoadingListener {

	public FavoriteContactAdapter(Context context, List<User> users) {
		super(context, users);
	}

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The inflater is made once per adapter rather than once per row. As a field initializer, it
	 * runs after super(context, users) has returned.
	 */
	private LayoutInflater inflater = LayoutInflater.from(context);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteContactViewHolder holder;
		if (null == convertView) {
			holder = new FavoriteContactViewHolder(this);
			convertView = inflater.inflate(R.layout.item_company_favorite_contact, null);

			holder.name = (TextView) convertView.findViewById(R.id.tv_usr_name);
			holder.describe = (TextView) convertView.findViewById(R.id.tv_usr_discribe);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_usr_img);

			convertView.setTag(holder);
		} else {
			holder = (FavoriteContactViewHolder) convertView.getTag();
		}

		User contact = getItem(position);
		holder.name.setText(contact.getUserName());
		holder.describe.setText(contact.getTitle());
		imageLoader.displayImage(contact.getIcon(), holder.avatar, this);

		return super.getView(position, convertView, parent);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The view is the avatar handed to displayImage, and it is given BitmapUtil.circleCrop of
		// the loaded bitmap instead of the bitmap itself.
		ImageView avatar = (ImageView) view;
		avatar.setImageBitmap(BitmapUtil.circleCrop(bitmap));
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

}
