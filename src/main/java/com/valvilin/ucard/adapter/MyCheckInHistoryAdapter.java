/*
 * Shows check-in records as rows of item_check_in_history, each with the content on one line, a
 * date badge, the time, the address and an optional photo. The record's time string is parsed on
 * each bind to build both the badge and the time label. Tapping a photo opens ImageViewActivity
 * with the image address stored in that photo's tag, and this adapter is the click listener for
 * every row.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.ImageViewActivity;
import com.valvilin.ucard.bean.CheckInInfo;
import com.valvilin.util.BitmapUtil;
import com.valvilin.util.CheckAction;
import com.valvilin.util.DateFormats;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

public class MyCheckInHistoryAdapter extends BaseListAdapter<CheckInInfo> implements View.OnClickListener {


	public MyCheckInHistoryAdapter(Context context, List<CheckInInfo> infos) {
		super(context, infos);
	}

	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckInViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_check_in_history, null);

			holder = new CheckInViewHolder(this);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.dateImage = (ImageView) convertView.findViewById(R.id.iv_img_date);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			// One listener per inflated row is enough, because onClick reads the image address
			// from the view's tag, which is set on each bind.
			holder.image.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (CheckInViewHolder) convertView.getTag();
		}

		CheckInInfo checkIn = getItem(position);

		// Newlines become spaces, so a multi-line note shows on one line.
		holder.content.setText(checkIn.getContent().replace("\n", " "));

		
		
		try {
			// Status 0 gives a check-in badge, and any other status gives a check-out badge. The
			// badge shows the month through %tb and the unpadded day of month. The label pads only
			// the minute, so 09:05:00 is shown as "9:05".
			Calendar c = DateFormats.parseCalendar(checkIn.getTime(), "yyyy-MM-dd HH:mm:ss");
			holder.dateImage.setImageBitmap(BitmapUtil.createCheckBadge(context, 
					checkIn.getStatus() == 0 ? CheckAction.CHECK_IN : CheckAction.CHECK_OUT,
					String.format("%tb", c.getTime()), String.valueOf(c.get(Calendar.DAY_OF_MONTH))));
			holder.time.setText(new StringBuilder(String.valueOf(c.get(Calendar.HOUR_OF_DAY)))
					.append(":").append(String.format("%02d", c.get(Calendar.MINUTE))).toString());
		
		} catch (ParseException e) {
			// If parsing fails, the badge and time keep whatever a recycled row showed before, and
			// the rest of the row is still bound.
			e.printStackTrace();
		}
		
		holder.location.setText(checkIn.getAddress());

		// A null or empty thumbnail hides the image view, so a recycled row shows no stale photo
		// and offers nothing to tap.
		if (checkIn.getImage() != null && checkIn.getImage().length() > 0) {
			holder.image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(checkIn.getImage(), holder.image);
			holder.image.setTag(checkIn.getOriginImage());
		} else {
			holder.image.setVisibility(View.GONE);
		}

		return super.getView(position, convertView, parent);
	}

	@Override
	public void onClick(View view) {
		// The tag holds the origin image address set while binding, not the thumbnail address
		// shown in the row.
		if (view instanceof ImageView) {
			Intent intent = new Intent(this.context, ImageViewActivity.class);
			intent.putExtra("IMAGE_URL", (String) view.getTag());
			context.startActivity(intent);
		}
	}

}
