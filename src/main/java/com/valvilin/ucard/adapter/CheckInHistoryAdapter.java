/*
 * Binds check-in records to list rows and reuses each row's views through a holder stored in the
 * row's tag. Post images load through the shared ImageLoader. Tapping a post image opens
 * ImageViewActivity with the full-size URL kept in that view's tag. Avatars come back through this
 * adapter's loading callback, which crops them to a circle.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.valvilin.ucard.ImageViewActivity;
import com.valvilin.ucard.bean.CheckInInfo;
import com.valvilin.util.BitmapUtil;

import java.util.List;

public class CheckInHistoryAdapter extends BaseListAdapter<CheckInInfo> implements View.OnClickListener, ImageLoadingListener{

	private ImageLoader imageLoader;
	
	public CheckInHistoryAdapter(Context context, List<CheckInInfo> list) {
		super(context, list);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		CheckInViewHolder holder;
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.item_admin_check_in_history, null);
			holder = new CheckInViewHolder(this);
			holder.username = (TextView) arg1.findViewById(R.id.tv_username);
			holder.content = (TextView) arg1.findViewById(R.id.tv_content);
			holder.avatar = (ImageView) arg1.findViewById(R.id.iv_img_usr);
			holder.image = (ImageView) arg1.findViewById(R.id.iv_img);
			holder.location = (TextView) arg1.findViewById(R.id.tv_location);
			holder.time = (TextView) arg1.findViewById(R.id.tv_time);
			holder.statusView = arg1.findViewById(R.id.v_status);
			// The click listener is attached once per inflated row; onClick reads whatever URL the
			// latest binding put in the tag.
			holder.image.setOnClickListener(this);
			arg1.setTag(holder);
		} else {
			holder = (CheckInViewHolder) arg1.getTag();
		}
		CheckInInfo data = getItem(arg0);
		// Line breaks become spaces so the content shows on one line; getContent() must not return
		// null here.
		holder.content.setText(data.getContent().replace("\n", " "));
		holder.location.setText(data.getAddress());
		holder.username.setText(data.getUsername());
		holder.time.setText(data.getTime());
		// The picture is shown only for a non-empty image URL; otherwise the view is hidden. A
		// recycled row that was hidden before is made visible again here.
		if (data.getImage() != null && data.getImage().length() > 0) {
			holder.image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(data.getImage(), holder.image);
			// The tag holds the full-size image URL, while the view itself displays the URL from
			// getImage().
			holder.image.setTag(data.getOriginImage());
		} else {
			holder.image.setVisibility(View.GONE);
		}
		// Passing this adapter as listener routes the avatar bitmap to onLoadingComplete, where it
		// is circle-cropped.
		imageLoader.displayImage(data.getUserImage(), holder.avatar, this);
		
		// A status of 0 paints the strip with the check-in color; any other value uses the
		// check-out color.
		int color = context.getResources().getColor(data.getStatus() == 0 ? R.color.bg_check_in : R.color.bg_check_out);
		holder.statusView.setBackgroundColor(color);
		
		return super.getView(arg0, arg1, arg2);
	}

	@Override
	public void onClick(View v) {
		// Only the post image registers this listener, so its tag is the full-size URL from the
		// last bind.
		if (v instanceof ImageView) {
			Intent intent = new Intent(context, ImageViewActivity.class);
			intent.putExtra("IMAGE_URL", (String)v.getTag());
			context.startActivity(intent);
		}
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		((ImageView)arg1).setImageBitmap(BitmapUtil.circleCrop(arg2));
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		
	}

}
