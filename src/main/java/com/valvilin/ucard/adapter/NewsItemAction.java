/*
 * Opens the web viewer on a fixed news page, titled with entry 4 of the host's main page titles.
 */
package com.valvilin.ucard.adapter;

import com.valvilin.util.AppUtils;

class NewsItemAction extends ItemAction {
	NewsItemAction(IndexAdapter host, int index, String title) {
		super(host, index, title);
	}

	@Override
	public void execute() {
		AppUtils.openWebViewer(host.context,
				host.mainPageTitles[4],
				"http://www.company.example/News/news");
	}
}
