/*
 * Holds a contact group row's views and its running image load task, which the adapter cancels
 * when the row is rebound.
 */
package com.valvilin.ucard.adapter;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.valvilin.ucard.widget.MemberGroupImageView;

class ContactGroupViewHolder extends ViewHolder {
	ContactGroupViewHolder(ContactGroupAdapter adapter) {
		this.adapter = adapter;
	}

	final ContactGroupAdapter adapter;

	AsyncTask<GroupImageLoadParams, Object, Object> loadTask;
	MemberGroupImageView groupImage;
	TextView titleView;
	TextView timeView;
	View unreadDot;
}
