/*
 * When its dialog is cancelled, calls disableWriteMode on the owning NFCTagMakerActivity.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

class NfcCancelListener implements DialogInterface.OnCancelListener {

	NfcCancelListener(NFCTagMakerActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.disableWriteMode();
	}

	final NFCTagMakerActivity activity;

}
