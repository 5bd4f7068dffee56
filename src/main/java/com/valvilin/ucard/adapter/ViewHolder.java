/*
 * Base row holder. Its position field lets BaseListAdapter tell when a recycled row moves to a new
 * item.
 */
package com.valvilin.ucard.adapter;

public class ViewHolder {
	/**
	 * -1 means the row was never bound, so its first bind always counts as a change.
	 */
	int position = -1;

	protected ViewHolder() {
	}
}
