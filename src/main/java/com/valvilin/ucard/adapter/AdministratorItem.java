package com.valvilin.ucard.adapter;

import android.content.Intent;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.AdministratorActivity;

class AdministratorItem extends ActionItem {
  final OaAdapter owner;
  private final boolean bound;

  AdministratorItem(OaAdapter parent, OaAdapter owner, int iconRes, int labelRes, boolean bound) {
    super(parent, iconRes, labelRes);
    this.owner = owner;
    this.bound = bound;
  }

  /**
   * Only a bound card opens the administrator screen; otherwise the user just gets the unbind-card error
   * toast and nothing starts.
   */
  @Override public void execute() {
    if (bound)
      owner.context.startActivity(new Intent(owner.context, AdministratorActivity.class));
    else Toast.makeText(owner.context, owner.context.getResources().getString(R.string.unbind_card_error), Toast.LENGTH_SHORT).show();
  }
}
