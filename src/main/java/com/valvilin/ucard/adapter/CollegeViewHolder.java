/*
 * Caches one college row's avatar and three text views, plus the CollegeAdapter that created it.
 */
package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CollegeViewHolder extends ViewHolder {
  ImageView avatar;
  TextView titleText, descriptionText, userNameText;

  final CollegeAdapter adapter;

  CollegeViewHolder(CollegeAdapter adapter) {
    this.adapter = adapter;
  }
}
