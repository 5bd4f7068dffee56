package com.valvilin.ucard;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilin.ucard.adapter.ViewHolder;

/**
 * The item holder of user list.
 */
class ContactViewHolder extends ViewHolder{
	/**
	 * Avatar img.
	 */
	ImageView avatar;
	/**
	 * Name text view.
	 */
	TextView nameText;
	/**
	 * CheckBox.
	 */
	ImageButton selectButton;
	
	/**
	 * The adapter that made this holder. Its fields are filled once at inflation and reused on
	 * recycling.
	 */
	final MultiContactAdapter adapter;
	
	ContactViewHolder(MultiContactAdapter adapter){
		this.adapter = adapter;
	}
}
