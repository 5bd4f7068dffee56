/*
 * Base for actions run from the host adapter's entries. Each action keeps its host, a title, and
 * either an index or a name.
 */
package com.valvilin.ucard.adapter;

public abstract class ItemAction {
	int index;
	String name;
	String title;
	final IndexAdapter host;

	/**
	 * Only one of index or name gets set; the other keeps its default (0 or null).
	 */
	public ItemAction(IndexAdapter host, int index, String title) {
		this.host = host;
		this.index = index;
		this.title = title;
	}

	public ItemAction(IndexAdapter host, String name, String title) {
		this.host = host;
		this.name = name;
		this.title = title;
	}

	public abstract void execute();
}
