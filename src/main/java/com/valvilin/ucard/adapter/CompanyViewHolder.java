/*
 * Caches one company search row's logo and three text views, with the SearchResultAdapter that
 * created it.
 */
package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CompanyViewHolder extends ViewHolder {
  ImageView logo;
  TextView nameText, addressText, countText;

  final SearchResultAdapter adapter;

  CompanyViewHolder(SearchResultAdapter adapter) {
    this.adapter = adapter;
  }
}
