/*
 * Lists the entries of one work plan. Each row shows a name, a time, content and an avatar, plus
 * progress, a count and a reply button unless the adapter is read-only. The adapter is also the
 * reply click listener and the image callback. Each button's tag holds its row position, which
 * onClick uses to open a detail screen with the plan id and entry details. onLoadingComplete swaps
 * each loaded avatar for a circle-cropped copy. Rows then go to the base class, which animates
 * rows that show a new position.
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
import com.valvilin.ucard.WorkPlanItemDetailActivity;
import com.valvilin.ucard.bean.WorkPlanContentItem;
import com.valvilin.util.BitmapUtil;

import java.util.List;

public class WorkPlanContentAdapter extends BaseListAdapter<WorkPlanContentItem>
		implements View.OnClickListener, ImageLoadingListener {
	/**
	 * Null when built with the read-only constructor without an id; replies then do nothing.
	 */
	private String planId;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Fixed per adapter, so visibility set once at inflation stays right for every recycled row.
	 */
	private boolean readOnly;

	public WorkPlanContentAdapter(Context context,
			List<WorkPlanContentItem> items, String planId) {
		// Editable by default.
		this(context, items, planId, false);
	}

	public WorkPlanContentAdapter(Context context,
			List<WorkPlanContentItem> items, String planId, boolean readOnly) {
		super(context, items);
		this.readOnly = readOnly;
		this.planId = planId;
	}

	public WorkPlanContentAdapter(Context context,
			List<WorkPlanContentItem> items, boolean readOnly) {
		this(context, items, null, readOnly);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkPlanContentViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_work_plan_content, null);

			holder = new WorkPlanContentViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.percent = (TextView) convertView
					.findViewById(R.id.tv_percent);
			holder.count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.replyButton = (TextView) convertView
					.findViewById(R.id.btn_reply_reply);

			// Read-only rows hide percent and reply for good. Editable rows share this adapter as
			// one click listener for all reply buttons.
			if (readOnly) {
				holder.percent.setVisibility(View.GONE);
				holder.replyButton.setVisibility(View.GONE);
			} else {
				holder.replyButton.setOnClickListener(this);
			}

			convertView.setTag(holder);
		} else {
			holder = (WorkPlanContentViewHolder) convertView.getTag();
		}

		WorkPlanContentItem item = getItem(position);
		holder.name.setText(item.getName());
		holder.time.setText(item.getTime());
		holder.content.setText(item.getContent());

		if (!readOnly) {
			// The percent sign is appended here, so getPercent supplies only the number; for
			// example, 40 shows as "40%".
			holder.percent.setText(item.getPercent() + "%");
			// A null or "0" count hides the badge. Any other string is shown as it is.
			if (item.getCount() == null || item.getCount().equals("0")) {
				holder.count.setVisibility(View.GONE);
			} else {
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setText(item.getCount());
			}
			// Stores the position so onClick knows which entry was tapped. It is refreshed on each
			// bind, because buttons are recycled.
			holder.replyButton.setTag(position);
		}

		// Passing this as the listener routes the loaded bitmap to onLoadingComplete for circle
		// cropping.
		imageLoader.displayImage(item.getIcon(), holder.icon, this);

		// The base class plays the slide when the row shows a new position, and returns the same
		// view.
		return super.getView(position, convertView, parent);
	}

	@Override
	public void onClick(View v) {
		if (planId != null) {
			// The tag is the boxed position set in getView.
			WorkPlanContentItem item = getItem((Integer) v.getTag());
			Intent intent = new Intent(context,
					WorkPlanItemDetailActivity.class);
			// The detail screen receives the plan id, the entry's prid, and its name and icon URL
			// under these keys.
			intent.putExtra("PID", planId);
			intent.putExtra("PRID", item.getPrid());
			intent.putExtra("NAME", item.getName());
			intent.putExtra("ICON", item.getIcon());

			context.startActivity(intent);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ImageView iv = (ImageView) view;
		iv.setImageBitmap(BitmapUtil.circleCrop(loadedImage));
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

}
