/*
 * Holds the show and edit panels, each a layout plus a card view, which MyCardFragment fills in
 * bindViews and swaps between.
 */
package com.valvilin.ucard;

import android.view.View;

class CardViews {

	final MyCardFragment fragment;
	protected View showInfoLayout;
	protected View showInfoCard;
	protected View editInfoLayout;
	protected View editInfoCard;

	CardViews(MyCardFragment fragment) {
		this.fragment = fragment;
	}
}
