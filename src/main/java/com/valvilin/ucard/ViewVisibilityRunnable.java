package com.valvilin.ucard;

import android.view.View;

/**
 * Sets a view's visibility on the UI thread for the pages' JS interfaces, whose calls arrive on a
 * background thread.
 */
class ViewVisibilityRunnable implements Runnable {

    private final View view;
    private final int visibility;

    ViewVisibilityRunnable(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        view.setVisibility(visibility);
    }
}
