/*
 * Abstract base for entries that an OaAdapter runs on tap: each one keeps its owning adapter plus
 * display data, and supplies its own execute().
 */
package com.valvilin.ucard.adapter;

/**
 * Base for the adapter's entries; each one runs its own action.
 */
public abstract class ActionItem {
  final OaAdapter parent;
  int iconRes;
  String url, title;
  int labelRes;

  /**
   * Each constructor fills only one display pair, so the fields it skips keep 0 or null.
   */
  public ActionItem(OaAdapter parent, String url, String title) {
    this.parent = parent;
    this.url = url;
    this.title = title;
  }

  public ActionItem(OaAdapter parent, int iconRes, int labelRes) {
    this.parent = parent;
    this.iconRes = iconRes;
    this.labelRes = labelRes;
  }

  public ActionItem(OaAdapter parent, int iconRes, String title) {
    this.parent = parent;
    this.iconRes = iconRes;
    this.title = title;
  }

  public abstract void execute();
}
