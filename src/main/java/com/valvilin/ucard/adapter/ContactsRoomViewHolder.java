/*
 * Caches one selectable contact row's avatar, name, description and check box, plus the adapter
 * that built it.
 */
package com.valvilin.ucard.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ContactsRoomViewHolder extends ViewHolder {

	ContactsRoomViewHolder(ContactsRoomAdapter adapter) {
		this.adapter = adapter;
	}
	
	final ContactsRoomAdapter adapter;
	
	// Contact information
	ImageView avatar;
	TextView name;
	TextView describe;
	
	CheckBox checkBox;
}
