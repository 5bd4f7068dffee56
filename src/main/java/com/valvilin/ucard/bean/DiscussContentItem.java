package com.valvilin.ucard.bean;

/**
 * A discussion reply item. Only TypeReferenceFactory.DISCUSS_CONTENT_ITEM names it; no caller reads a
 * field yet.
 */
public class DiscussContentItem {
}
