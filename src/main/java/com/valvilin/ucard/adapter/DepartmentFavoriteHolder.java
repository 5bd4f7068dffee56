/*
 * Caches the child views of one department row so recycled rows skip findViewById; the adapter
 * reference is fixed at construction.
 */
package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DepartmentFavoriteHolder extends ViewHolder {
		ImageView avatar;
		TextView name;
		TextView count;
		final DepartmentFavoriteAdapter adapter;

		DepartmentFavoriteHolder(DepartmentFavoriteAdapter adapter) {
			this.adapter = adapter;
		}
	}
