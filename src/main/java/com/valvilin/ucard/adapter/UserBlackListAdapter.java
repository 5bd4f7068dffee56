/*
 * Lists blacklisted users as rows of item_black_list, showing the name, company name, a
 * circle-cropped avatar and a remove button. Each bind gives the remove button a new
 * RemoveUserClickListener for that row's user. A tap posts the removal, and DeleteUserCallback
 * drops the user from items and refreshes the list when the reply code is 1. The adapter is also
 * the image loading listener for every avatar.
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

public class UserBlackListAdapter extends BaseListAdapter<User> implements ImageLoadingListener {

	public UserBlackListAdapter(Context context, List<User> items) {
		super(context, items);
	}

	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlackListViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_black_list, null);

			holder = new BlackListViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_usr_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_usr_name);
			holder.describe = (TextView) convertView.findViewById(R.id.tv_usr_discribe);
			holder.removeButton = (ImageView) convertView.findViewById(R.id.iv_usr_remove);

			convertView.setTag(holder);
		} else {
			holder = (BlackListViewHolder) convertView.getTag();
		}

		User user = getItem(position);

		holder.name.setText(user.getUserName());
		holder.describe.setText(user.getCompanyName());
		imageLoader.displayImage(user.getIcon(), holder.avatar, this);
		
		// The listener is replaced on every bind, not only at inflation, so a recycled row's
		// button always targets the user it now shows.
		holder.removeButton.setOnClickListener(new RemoveUserClickListener(this, user));

		return super.getView(position, convertView, parent);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// A finished load with a null bitmap leaves the avatar as it is, instead of passing null
		// to circleCrop.
		if (bitmap != null) {
			ImageView avatar = (ImageView) view;
			avatar.setImageBitmap(BitmapUtil.circleCrop(bitmap));
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

}
