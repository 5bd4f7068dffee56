/*
 * Carries out a request from JsInterface against its fragment, but only when the fragment's
 * options dialog exists. A state of "0" calls takePhoto; any other value, null included, shows the
 * options dialog.
 */
package com.valvilin.ucard;

class JsLoadingRunnable implements Runnable {

    final JsInterface jsInterface;
    private final String state;

    JsLoadingRunnable(JsInterface jsInterface, String state) {
        this.jsInterface = jsInterface;
        this.state = state;
    }

    @Override
    public void run() {
        if (jsInterface.fragment.optionsDialog != null) {
            if ("0".equals(state)) {
                jsInterface.fragment.takePhoto();
            } else {
                jsInterface.fragment.optionsDialog.show();
            }
        }
    }
}
