/*
 * Adapter over CreateRecommentActivity.welfareOptions that shows each option's name next to a
 * multi-select image button. The check image follows each option's selected flag. Each bind
 * attaches a new WelfareClickListener that flips that flag and the image directly, so the
 * selection lives on the option objects, which RecommendDetailCallback also sets when editing.
 */
package com.valvilin.ucard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.CollegeInforOption;
import com.valvilin.util.LogUtil;

class WelfareAdapter extends BaseAdapter {
	final CreateRecommentActivity activity;

	WelfareAdapter(CreateRecommentActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return activity.welfareOptions.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.welfareOptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id stays with a position rather than with an option when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollegeInforOption option = (CollegeInforOption) getItem(position);
		LogUtil.debug("CollegeInforOption", option.name_cn);
		WelfareViewHolder holder;
		// On first use the row is inflated and its label and selector are cached. Later binds
		// reuse the tagged holder.
		if (null == convertView) {
			convertView = LayoutInflater.from(activity.context).inflate(R.layout.item_welfare, null);
			holder = new WelfareViewHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.tv_welfare);
			holder.selector = (ImageButton) convertView.findViewById(R.id.btn_selector);
			convertView.setTag(holder);
		} else {
			holder = (WelfareViewHolder) convertView.getTag();
		}

		if (activity.welfareOptions != null | activity.welfareOptions.size() != 0) {
			
			holder.label.setText(option.getName_cn());
			// Both branches end by setting the image from isSelected, so create and edit modes
			// show the same state.
			if (activity.isNewRecommend) {
				holder.selector.setImageResource(R.drawable.cb_multiselector_select_none);
				
				if (option.isSelected()) {
					holder.selector.setImageResource(R.drawable.cb_multiselector_select_all);
				} else {
					holder.selector.setImageResource(R.drawable.cb_multiselector_select_none);
				}
				
			} else {
				LogUtil.debug("!inCreateMode",option.getName_cn() );
				if (option.isSelected()) {
					holder.selector.setImageResource(R.drawable.cb_multiselector_select_all);
				} else {
					holder.selector.setImageResource(R.drawable.cb_multiselector_select_none);
				}
			}
		}
		
		// A new listener on each bind captures the current position and holder, so a recycled row
		// toggles the option it now shows.
		holder.selector.setOnClickListener(new WelfareClickListener(this, position, holder));
		return convertView;
	}
}
