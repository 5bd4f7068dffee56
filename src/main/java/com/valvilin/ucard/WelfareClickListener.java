/*
 * Click handler for one welfare row's selector. It toggles the selected flag of the option at its
 * captured position and swaps the check image on the captured holder to match, without calling
 * notifyDataSetChanged.
 */
package com.valvilin.ucard;

import android.view.View;

import com.valvilin.app.R;

class WelfareClickListener implements View.OnClickListener {
	final WelfareAdapter adapter;
	private final int position;
	private final WelfareViewHolder holder;
	
	WelfareClickListener(WelfareAdapter adapter, int position,WelfareViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		
		// The flag is read from the list at click time, so each tap inverts the option's current
		// state.
		if (adapter.activity.welfareOptions.get(position).isSelected()) {
			holder.selector
					.setImageResource(R.drawable.cb_multiselector_select_none);
			adapter.activity.welfareOptions.get(position).setSelected(false);
		} else {
			holder.selector
					.setImageResource(R.drawable.cb_multiselector_select_all);
			adapter.activity.welfareOptions.get(position).setSelected(true);
		}

	}
}
