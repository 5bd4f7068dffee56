package com.valvilin.ucard.adapter;

import android.content.Intent;

import com.valvilin.ucard.MessageActivity;

class MessageItem extends ActionItem {
  final OaAdapter owner;

  MessageItem(OaAdapter parent, OaAdapter owner, int iconRes, int labelRes) {
    super(parent, iconRes, labelRes);
    this.owner = owner;
  }

  /**
   * Always opens the message screen, with no bound-card check, using the owner adapter's context.
   */
  @Override public void execute() {
    owner.context.startActivity(new Intent(owner.context, MessageActivity.class));
  }
}
