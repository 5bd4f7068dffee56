/*
 * List adapter for the user rows of SelectMultiContactActivity, each showing an avatar, a name and
 * a select button. Avatars load asynchronously through ImageLoader with this adapter as listener,
 * and onLoadingComplete circle-crops each bitmap before showing it. The select button holds its
 * User as a tag. Clicking it toggles the selection, always when the activity's ignoreCheckable is
 * set and otherwise only if the user is checkable. It then reports uid, wid, name, icon and
 * selected state to the activity's selectedChangeListener and redraws the list.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valvilin.app.R;
import com.valvilin.ucard.adapter.BaseListAdapter;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.BitmapUtil;
import com.valvilin.util.LogUtil;

import java.util.List;

class MultiContactAdapter extends BaseListAdapter<User> implements  
		View.OnClickListener, ImageLoadingListener  {

	/**
	 * Current context.
	 */
	final SelectMultiContactActivity activity;
	/**
	 * The user list UI elements' inflater.
	 */
	private LayoutInflater inflater;
	/**
	 * The icon cache mechanism.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Constructor.
	 * @param context Current context.
	 * @param list Data set to show in the list.
	 */
	public MultiContactAdapter(SelectMultiContactActivity activity
			, Context context, List list) {
		
		super(context, list);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Set selected listener.
	 * @param selectedChangeListener The listener.
	 */
	public void setSelectedChangeListener(SelectedChangeListener selectedChangeListener) {
		
		LogUtil.log("tag", "setSelectedChangeListener");
		// Stored on the activity rather than the adapter, and onClick reads it from there.
		activity.selectedChangeListener = selectedChangeListener;
	}
	/**
	 * Draw the list item one-by-one.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ContactViewHolder holder;
		
		if(null == convertView) {
			
			convertView = inflater.inflate(R.layout.item_multiselector_contact, null);
			holder = new ContactViewHolder(this);
			
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_usr_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_usr_name);
			holder.selectButton = (ImageButton) convertView.findViewById(R.id.btn_selector);
			// A single listener serves all rows; the clicked user is found through the button tag.
			holder.selectButton.setOnClickListener(this);
			
			convertView.setTag(holder);
		}
		else {
			
			holder = (ContactViewHolder) convertView.getTag();
		}
		
		User user = getItem(position);
		holder.nameText.setText(user.getUserName());
		// Passing this adapter as the listener routes the loaded bitmap to onLoadingComplete for
		// circle cropping.
		imageLoader.displayImage(user.getIcon(), holder.avatar, this);
		// The tag is rebound each time because a recycled row may now show another user.
		holder.selectButton.setTag(user);
		// Both branches set an image, so a recycled button never keeps the previous user's check
		// state.
		if(user.isSelected())
			holder.selectButton.setImageResource(R.drawable.cb_multiselector_select_all);
		else
			holder.selectButton.setImageResource(R.drawable.cb_multiselector_select_none);
		
		return super.getView(position, convertView, parent);
	}
	/**
	 * Click the select-icon.
	 */
	@Override
	public void onClick(View v) {

		User user = (User) v.getTag();
		// When ignoreCheckable is set, users locked as non-checkable can still be toggled.
		if(activity.ignoreCheckable)
			user.toggle();
		else {

			if(user.getisCheckable())
				user.toggle();
		}
		// The listener gets the state after the toggle, so isSelected is true when the user was
		// just added.
		if(activity.selectedChangeListener != null)
			activity.selectedChangeListener.onUserSelected(Integer.valueOf(user.getUid()), Integer.valueOf(user.getWid())
				,user.getUserName(), user.getIcon(), user.isSelected());
			
		// Redraws all rows so the changed select icon appears.
		notifyDataSetChanged();
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}
	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {

	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

		// The view is the avatar ImageView given to displayImage in getView, so the cast holds.
		ImageView imageView = (ImageView)view;
        imageView.setImageBitmap(BitmapUtil.circleCrop(bitmap));
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
