/*
 * Supplies the NDEF message that Android Beam pushes to a nearby device. NdefBuilder builds it
 * from the activity's current websiteUrl and the same URL with its prefix removed by
 * AppUtils.stripUrlPrefix.
 */
package com.valvilin.ucard;

import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import com.valvilin.util.AppUtils;
import com.valvilin.util.NdefBuilder;

class NdefMessageCallback implements NfcAdapter.CreateNdefMessageCallback {

	final WebViewerActivity activity;

	NdefMessageCallback(WebViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public NdefMessage createNdefMessage(NfcEvent event) {
		NdefMessage msg = NdefBuilder.build(activity.websiteUrl, AppUtils.stripUrlPrefix(activity.websiteUrl));
		return msg;
	}
}
