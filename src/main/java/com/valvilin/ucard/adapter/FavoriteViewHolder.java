/*
 * Caches one favorite search row's avatar and two text views, with the SearchResultAdapter that
 * created it.
 */
package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FavoriteViewHolder extends ViewHolder {
  ImageView avatar;
  TextView nameText, descText;

  final SearchResultAdapter adapter;

  FavoriteViewHolder(SearchResultAdapter adapter) {
    this.adapter = adapter;
  }
}
