/*
 * Binds each memo to an item_memo cell. Recycled cells reuse the MemoViewHolder kept in their tag,
 * so each cell looks up its two text views only once.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.Memo;

import java.util.List;

/**
 * Grid of memos, each showing its time and the start of its content.
 */
public class MemoListAdapter extends BaseListAdapter<Memo> {

	public MemoListAdapter(Context context, List<Memo> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemoViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_memo, null);

			holder = new MemoViewHolder(this);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);

			convertView.setTag(holder);
		} else {
			// A recycled cell already carries the holder it was given when it was first inflated.
			holder = (MemoViewHolder) convertView.getTag();
		}

		Memo memo = getItem(position);
		// Both texts are rewritten on every bind, so a reused cell never keeps the previous memo's
		// time or content.
		holder.time.setText(memo.getAddTime());
		holder.content.setText(memo.getContent());

		return super.getView(position, convertView, parent);
	}

}
