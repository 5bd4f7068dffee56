/*
 * Lists users as selectable rows of item_contacts_room, showing the name, company name, a
 * circle-cropped avatar and a check box tied to each user's selected flag. The adapter serves as
 * both the check box listener and the image loading listener. Each bind stores the current user in
 * the check box tag, so onCheckedChanged writes into whichever user the row shows at that moment.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.BitmapUtil;

import java.util.List;

public class ContactsRoomAdapter extends BaseListAdapter<User> implements CompoundButton.OnCheckedChangeListener, ImageLoadingListener {

	public ContactsRoomAdapter(Context context, List<User> items) {
		super(context, items);
	}

	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactsRoomViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts_room, null);

			holder = new ContactsRoomViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_usr_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_usr_name);
			holder.describe = (TextView) convertView.findViewById(R.id.tv_usr_discribe);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selecte);
			// The listener is attached only once per inflated row; it finds its user through the
			// tag, not through a captured position.
			holder.checkBox.setOnCheckedChangeListener(this);

			convertView.setTag(holder);
		} else {
			holder = (ContactsRoomViewHolder) convertView.getTag();
		}

		User user = getItem(position);
		// The tag must be set before setChecked below. When a recycled row's state changes,
		// setChecked fires onCheckedChanged, and with the new tag in place it writes this user's
		// own value back instead of giving them the previous user's state.
		holder.checkBox.setTag(user);
		holder.name.setText(user.getUserName());
		holder.describe.setText(user.getCompanyName());
		imageLoader.displayImage(user.getIcon(), holder.avatar, this);
		holder.checkBox.setChecked(user.isSelected());

		return super.getView(position, convertView, parent);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		User user = (User) button.getTag();
		user.setSelected(isChecked);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The view is the avatar passed to displayImage, and it receives the circleCrop result in
		// place of the loaded bitmap.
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
