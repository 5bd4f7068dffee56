/*
 * Shows users as rows with a name and an avatar. The adapter is itself the image loading listener,
 * so every avatar load reports back here. On completion, the displayed bitmap is replaced with a
 * circle-cropped copy; the other callbacks do nothing.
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

public class UserContactAdapter extends BaseListAdapter<User> implements
		ImageLoadingListener {

	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	public UserContactAdapter(Context context, List<User> list) {
		super(context, list);

		imageLoader = ImageLoader.getInstance();
		// The inflater is built once, so getView does not create one on every call.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserContactHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_department_contact,
					null);
			holder = new UserContactHolder(this);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_usr_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_usr_name);
			convertView.setTag(holder);
		} else {
			holder = (UserContactHolder) convertView.getTag();
		}

		User user = getItem(position);
		holder.name.setText(user.getUserName());
		// One listener serves every row because each callback receives the target view directly.
		imageLoader.displayImage(user.getIcon(), holder.avatar, this);

		// The result of the base class's getView for the bound view is what the list displays.
		return super.getView(position, convertView, parent);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves whatever the loader has already displayed in the view.
		if (loadedImage == null) {
			return;
		}
		((ImageView) view).setImageBitmap(BitmapUtil.circleCrop(loadedImage));
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
