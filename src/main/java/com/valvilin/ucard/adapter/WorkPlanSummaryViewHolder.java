/*
 * Caches a work plan summary row's title, number, percent and unread marker, so rows are not
 * searched again on reuse.
 */
package com.valvilin.ucard.adapter;

import android.view.View;
import android.widget.TextView;

class WorkPlanSummaryViewHolder extends ViewHolder {
	TextView title;
	TextView num;
	TextView percent;
	View unreadView;
	final WorkPlanSummaryAdapter adapter;

	WorkPlanSummaryViewHolder(WorkPlanSummaryAdapter adapter) {
		this.adapter = adapter;
	}
}
