package com.valvilin.ucard.bean;

/**
 * A location reply item. Only TypeReferenceFactory.LOCATION names it; no caller reads a field yet.
 */
public class Location {
}
