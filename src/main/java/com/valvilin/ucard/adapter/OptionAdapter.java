package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.MeetingOption;

import java.util.List;

/**
 * Lists meeting options of one kind by name: option is "type" for the meeting levels and "room"
 * for the places.
 */
public class OptionAdapter extends BaseListAdapter<MeetingOption> {
	String option;

	public OptionAdapter(Context context, List<MeetingOption> options, String option) {
		super(context, options);
		this.option = option;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_meeting_option, null);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.tv_meeting_option);
		textView.setText(getItem(position).name);

		return convertView;
	}
}
