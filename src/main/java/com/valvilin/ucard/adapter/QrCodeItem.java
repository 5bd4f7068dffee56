/*
 * Home-grid entry that starts QRCodeActivity from the Context it was given at construction.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.content.Intent;

import com.valvilin.ucard.QRCodeActivity;

class QrCodeItem extends ItemAction {
  final IndexAdapter adapter;
  private final Context context;

  /**
   * IndexAdapter passes itself as both parent and adapter, along with its own context.
   */
  QrCodeItem(IndexAdapter parent, IndexAdapter adapter, int iconRes, String title, Context context) {
    super(parent, iconRes, title);
    this.adapter = adapter;
    this.context = context;
  }

  @Override public void execute() {
    context.startActivity(new Intent(
            context,
            QRCodeActivity.class));
  }
}
