/*
 * Caches a work plan entry row's widgets. Percent and reply are hidden for good in read-only
 * adapters, so they are only updated in editable ones.
 */
package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WorkPlanContentViewHolder extends ViewHolder {

	ImageView icon;
	TextView percent;
	TextView replyButton;
	TextView name;
	TextView time;
	TextView count;
	TextView content;
	final WorkPlanContentAdapter adapter;

	WorkPlanContentViewHolder(WorkPlanContentAdapter adapter) {
		this.adapter = adapter;
	}
}
