/*
 * Opens the web viewer on an index item's URL, titled with the item's index_title_en field. The
 * host adapter supplies the context.
 */
package com.valvilin.ucard.adapter;

import com.valvilin.ucard.bean.IndexItem;
import com.valvilin.util.AppUtils;

class IndexTitleEnAction extends ItemAction {
	private final IndexItem indexItem;

	IndexTitleEnAction(IndexAdapter host, String name, String title,
			IndexItem indexItem) {
		super(host, name, title);
		this.indexItem = indexItem;
	}

	@Override
	public void execute() {
		// This differs from the index title action only in which title field it passes.
		AppUtils.openWebViewer(host.context, indexItem.index_title_en,
				indexItem.getIndex_url());
	}
}
