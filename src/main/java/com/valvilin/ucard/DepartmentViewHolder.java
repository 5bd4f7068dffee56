package com.valvilin.ucard;

import android.widget.TextView;

import com.valvilin.ucard.adapter.ViewHolder;

/**
 * Item holder of the department list.
 */
class DepartmentViewHolder extends ViewHolder{
	/**
	 * Department name.
	 */
	TextView nameText;
	/**
	 * Select-button.
	 */
	TextView selectButton;
	
	/**
	 * The adapter that made this holder. Its fields are filled once at inflation.
	 */
	final DepartmentAdapter adapter;
	
	DepartmentViewHolder(DepartmentAdapter adapter){
		this.adapter = adapter;
	}
}
