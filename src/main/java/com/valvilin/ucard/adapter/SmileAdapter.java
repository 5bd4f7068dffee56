package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.valvilin.app.R;

import java.util.List;

/**
 * Grid of smileys. Each item is a drawable name (ee_1 ... ee_20, or delete_expression for the
 * delete key); the name is also the SmileUtils field the click listeners look up.
 */
public class SmileAdapter extends ArrayAdapter<String> {

	public SmileAdapter(Context context, List<String> names) {
		super(context, R.layout.row_expression, names);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_expression, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		int resId = getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName());
		imageView.setImageResource(resId);
		return convertView;
	}

}
