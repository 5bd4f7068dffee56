/*
 * When run, it shows the delete dialog held by the fragment of the given JsInterface.
 */
package com.valvilin.ucard;

class JsShowDialogRunnable implements Runnable {

    final JsInterface jsInterface;


    JsShowDialogRunnable(JsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.fragment.deleteDialog.show();
    }
}
