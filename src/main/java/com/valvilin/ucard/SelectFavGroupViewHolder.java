package com.valvilin.ucard;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilin.ucard.adapter.ViewHolder;

/**
 * The item holder of user list.
 */
class SelectFavGroupViewHolder extends ViewHolder{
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
	 * The adapter that made this holder. The view fields are filled once at inflation and kept
	 * when the row is recycled.
	 */
	final SelectFavGroupUserAdapter adapter;
	
	SelectFavGroupViewHolder(SelectFavGroupUserAdapter adapter){
		this.adapter = adapter;
	}
}
