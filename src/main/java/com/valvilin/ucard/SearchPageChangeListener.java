/*
 * Keeps SearchActivity's header in step with the pager. Selecting a page sets the title from
 * categories, moves the indicator cursor, and checks the tab at the same index, so tabGroup's
 * children must follow page order.
 */
package com.valvilin.ucard;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class SearchPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final SearchActivity activity;

    SearchPageChangeListener(SearchActivity activity2) {
        super();

        activity = activity2;
    }

    @Override
    public void onPageSelected(int position) {
        activity.titleView.setText(activity.categories[position]);
        activity.pageIndicator.setCursor(position);
        ((RadioButton) activity.tabGroup.getChildAt(position)).setChecked(true);
    }
}
