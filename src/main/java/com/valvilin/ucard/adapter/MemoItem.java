package com.valvilin.ucard.adapter;

import android.content.Intent;

import com.valvilin.ucard.MemoActivity;

class MemoItem extends ActionItem {
  final OaAdapter owner;

  MemoItem(OaAdapter parent, OaAdapter owner, int iconRes, int labelRes) {
    super(parent, iconRes, labelRes);
    this.owner = owner;
  }

  /**
   * Always opens the memo screen, with no bound-card check, using the owner adapter's context.
   */
  @Override public void execute() {
    owner.context.startActivity(new Intent(owner.context, MemoActivity.class));
  }
}
