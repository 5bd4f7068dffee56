/*
 * Caches the name and avatar views of one contact row, stored as the row's tag, along with the
 * owning adapter.
 */
package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserContactHolder extends ViewHolder {
		ImageView avatar;
		TextView name;
		final UserContactAdapter adapter;

		UserContactHolder(UserContactAdapter adapter) {
			this.adapter = adapter;
		}
	}
