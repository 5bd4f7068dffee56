package com.valvilin.ucard.bean;

/**
 * A favorites reply item. Only TypeReferenceFactory.COLLECTION names it; no caller reads a field yet.
 */
public class Collection {
}
