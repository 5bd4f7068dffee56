/*
 * OA entry titled by a plain string, so its labelRes stays 0; it starts SynergyActivity from the
 * owning adapter's context.
 */
package com.valvilin.ucard.adapter;

import android.content.Intent;

import com.valvilin.ucard.SynergyActivity;

    class SynergyItem extends ActionItem {
        final OaAdapter owner;

        SynergyItem(OaAdapter parent, OaAdapter owner, int iconRes, String title) {
            super(parent, iconRes, title);
            this.owner = owner;
        }

        @Override
        public void execute() {
            owner.context.startActivity(new Intent(owner.context, SynergyActivity.class));
        }
    }
