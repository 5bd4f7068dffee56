/*
 * Opens the web viewer on an index item's URL, titled with the item's index_title field. The host
 * adapter supplies the context.
 */
package com.valvilin.ucard.adapter;

import com.valvilin.ucard.bean.IndexItem;
import com.valvilin.util.AppUtils;

class IndexTitleAction extends ItemAction {
	private final IndexItem indexItem;

	IndexTitleAction(IndexAdapter host, String name, String title,
			IndexItem indexItem) {
		super(host, name, title);
		this.indexItem = indexItem;
	}

	@Override
	public void execute() {
		// The item is fixed at construction, so each action always opens the same page.
		AppUtils.openWebViewer(host.context, indexItem.index_title,
				indexItem.getIndex_url());
	}
}
