/*
 * Home-grid entry that opens the in-app web viewer on a fixed jobs page, titled with the fourth
 * main-page string.
 */
package com.valvilin.ucard.adapter;

import com.valvilin.util.AppUtils;

class JobsNewsItem extends ItemAction {
  final IndexAdapter adapter;

  JobsNewsItem(IndexAdapter parent, IndexAdapter adapter, int iconRes, String title) {
    super(parent, iconRes, title);
    this.adapter = adapter;
  }

  @Override public void execute() {
    AppUtils.openWebViewer(adapter.context, adapter.mainPageTitles[3],
            "http://www.company.example/News/jobs");
  }
}
