/*
 * Fills item_nearby_contact rows from User beans, keeping a NearbyUserViewHolder in each row tag
 * so recycled rows skip their lookups. The adapter is also the image-loading listener: each avatar
 * request passes this, and the finished bitmap is circle-cropped into the ImageView the loader
 * reports. The second text line comes from getDescription, and the filled row is passed through
 * the base adapter's getView.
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

/**
 * Lists nearby users with a round avatar, name, company and praise count.
 */
public class ContactAdapter extends BaseListAdapter<User> implements ImageLoadingListener {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;

	public ContactAdapter(Context context, List<User> users) {
		super(context, users);
		inflater = LayoutInflater.from(context);
	}

	public User getUser(int position) {
		return getItem(position);
	}

	/**
	 * The second line of a row; nearby users show their company.
	 */
	String getDescription(User user) {
		// Only the company name is shown; a user with none gets an empty-looking line.
		return user.getCompanyName();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearbyUserViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_nearby_contact, null);
			holder = new NearbyUserViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_usr_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_usr_name);
			holder.describe = (TextView) convertView.findViewById(R.id.tv_usr_discribe);
			holder.praise = (TextView) convertView.findViewById(R.id.tv_praise_count);
			convertView.setTag(holder);
		} else {
			holder = (NearbyUserViewHolder) convertView.getTag();
		}

		User user = getItem(position);
		holder.name.setText(user.getUserName());
		// Kept in its own method so the second line's text is chosen in one place.
		holder.describe.setText(getDescription(user));
		// The praise count is the argument of the praise_count format string.
		holder.praise.setText(context.getString(R.string.praise_count, user.getPraise()));
		// Passing this routes the finished load to onLoadingComplete below.
		imageLoader.displayImage(user.getIcon(), holder.avatar, this);

		return super.getView(position, convertView, parent);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	/**
	 * A failed load leaves the avatar as it was.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		((ImageView) view).setImageBitmap(BitmapUtil.circleCrop(loadedImage));
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
