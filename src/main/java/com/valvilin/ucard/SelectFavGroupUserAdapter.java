/*
 * List adapter for the user rows of SelectFavGroupActivity, using the same row layout as the
 * multi-contact selector: avatar, name and select button. Avatars load through ImageLoader and are
 * circle-cropped in onLoadingComplete. Clicking a select button toggles the tagged User without
 * any checkable test, reports the new state to the activity's selectedChangeListener and redraws
 * the list.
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

import java.util.List;

class SelectFavGroupUserAdapter extends BaseListAdapter<User> implements  
		View.OnClickListener, ImageLoadingListener  {

	/**
	 * Current context.
	 */
	final SelectFavGroupActivity activity;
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
	public SelectFavGroupUserAdapter(SelectFavGroupActivity activity, Context context, List list) {
		
		super(context, list);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Draw the list item one-by-one.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SelectFavGroupViewHolder holder;
		
		if(null == convertView) {
			
			convertView = inflater.inflate(R.layout.item_multiselector_contact, null);
			holder = new SelectFavGroupViewHolder(this);
			
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_usr_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_usr_name);
			holder.selectButton = (ImageButton) convertView.findViewById(R.id.btn_selector);
			// One listener serves every row; onClick identifies the user from the button tag.
			holder.selectButton.setOnClickListener(this);
			
			convertView.setTag(holder);
		}
		else {
			
			holder = (SelectFavGroupViewHolder) convertView.getTag();
		}
		
		User user = (User) getItem(position);
		holder.nameText.setText(user.getUserName());
		// This adapter is the image listener, so each loaded avatar passes through
		// onLoadingComplete.
		imageLoader.displayImage(user.getIcon(), holder.avatar, this);
		
		// The tag is rebound on each call because recycled rows move between positions.
		holder.selectButton.setTag(user);
		// Setting the image on both branches keeps a recycled button from showing the old user's
		// state.
		if(user.isSelected())
			holder.selectButton.setImageResource(R.drawable.cb_multiselector_select_all);
		else
			holder.selectButton.setImageResource(R.drawable.cb_multiselector_select_none);
		
		// The filled row is returned directly instead of through BaseListAdapter.getView.
		return convertView;
	}

	@Override
	public void onClick(View v) {

		User user = (User) v.getTag();
		// The toggle happens before reporting, so the listener receives the new selected state.
		user.toggle();
		if(activity.selectedChangeListener != null)
			activity.selectedChangeListener.onUserSelected(Integer.valueOf(user.getUid()), Integer.valueOf(user.getWid())
				,user.getUserName(), user.getIcon(), user.isSelected());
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

		// The view is the avatar ImageView passed to displayImage, so the cast holds.
		ImageView imageView = (ImageView)view;
        imageView.setImageBitmap(BitmapUtil.circleCrop(bitmap));
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
