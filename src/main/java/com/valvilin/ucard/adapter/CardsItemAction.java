/*
 * Opens the web viewer on a fixed cards page, titled with entry 5 of the host's main page titles.
 */
package com.valvilin.ucard.adapter;

import com.valvilin.util.AppUtils;

class CardsItemAction extends ItemAction {

	CardsItemAction(IndexAdapter host, int index, String title) {
		super(host, index, title);
	}

	@Override
	public void execute() {
		AppUtils.openWebViewer(host.context,
				host.mainPageTitles[5],
				"http://www.company.example/News/cards");
	}
}
