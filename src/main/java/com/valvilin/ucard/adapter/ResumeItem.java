/*
 * OA entry that always opens MyResumeActivity from the owning adapter's context, with no binding
 * check.
 */
package com.valvilin.ucard.adapter;

import android.content.Intent;

import com.valvilin.ucard.MyResumeActivity;

class ResumeItem extends ActionItem {
  final OaAdapter owner;

  ResumeItem(OaAdapter parent, OaAdapter owner, int iconRes, int labelRes) {
    super(parent, iconRes, labelRes);
    this.owner = owner;
  }

  @Override public void execute() {
    owner.context.startActivity(new Intent(owner.context, MyResumeActivity.class));
  }
}
