package com.valvilin.ucard.adapter;

import android.content.Intent;

import com.valvilin.ucard.WebViewerActivity;

class OaWebItem extends ActionItem {
  /**
   * Icon url of the downloaded entry; getView loads it in place of a drawable.
   */
  final String imageUrl;

  /**
   * Uses the url constructor, so iconRes and labelRes stay 0.
   */
  OaWebItem(OaAdapter parent, String url, String title, String imageUrl) {
    super(parent, url, title);
    this.imageUrl = imageUrl;
  }

  /**
   * Opens the entry's page in the web viewer, marked as opened from the OA grid so the viewer
   * hides its share button.
   */
  @Override public void execute() {
    Intent intent = new Intent(parent.context, WebViewerActivity.class);
    intent.putExtra("WEBSITE", url);
    intent.putExtra("TITLE", title);
    intent.putExtra(OaAdapter.OA_IN_KEY, true);
    parent.context.startActivity(intent);
  }
}
