/*
 * Builds the NFC push message on demand from the fragment's current user URL and serial through
 * NdefBuilder. setupGrids registers it only after confirming that user is non-null and an adapter
 * exists.
 */
package com.valvilin.ucard;

import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import com.valvilin.util.NdefBuilder;

class NdefPushCallback implements NfcAdapter.CreateNdefMessageCallback {

	final MyCardFragment fragment;

	NdefPushCallback(MyCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public NdefMessage createNdefMessage(NfcEvent event) {
		return NdefBuilder.build(fragment.user.getUrl(),
				fragment.user.getSerial());
	}

}
