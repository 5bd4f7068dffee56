/*
 * Binds item_favorite_user rows from User beans, keeping a nested FavoriteUserHolder in each row
 * tag. The adapter acts as its own ImageLoadingListener, so each loaded avatar is circle-cropped
 * into its view. Each mutator first changes items and then calls notifyDataSetChanged, so the
 * redraw sees the changed list.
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

import java.util.Collection;
import java.util.List;

/**
 * 收藏的联系人列表：头像、姓名和公司。clear/addAll/delete 直接改动构造时传入的列表，并刷新界面。
 */
public class FavoriteUserAdapter extends BaseListAdapter<User> implements ImageLoadingListener {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public FavoriteUserAdapter(Context context, List<User> users) {
		super(context, users);
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void addAll(Collection<User> users) {
		// Appends at the end; users already present are added again.
		items.addAll(users);
		notifyDataSetChanged();
	}

	public void delete(User user) {
		// Removes the first entry equal to user by User.equals; when none matches the list is
		// unchanged but still redrawn.
		items.remove(user);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteUserHolder holder;
		if (convertView == null) {
			// A new inflater is fetched only when a fresh row has to be built.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_favorite_user, null);
			holder = new FavoriteUserHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_usr_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_usr_name);
			holder.describe = (TextView) convertView.findViewById(R.id.tv_usr_discribe);
			convertView.setTag(holder);
		} else {
			holder = (FavoriteUserHolder) convertView.getTag();
		}

		User user = getItem(position);
		holder.name.setText(user.getUserName());
		// The second line is the company name directly, with no description hook.
		holder.describe.setText(user.getCompanyName());
		// Passing this routes the finished bitmap to onLoadingComplete.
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

	/**
	 * Static, so the holder keeps no reference to the adapter, unlike the other holders.
	 */
	static class FavoriteUserHolder extends ViewHolder {
		ImageView avatar;
		TextView name;
		TextView describe;
	}
}
