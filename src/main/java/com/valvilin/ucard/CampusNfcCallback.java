/*
 * Supplies the NDEF message pushed over NFC from the campus fragment. The message is built from
 * the fragment's appUrl and from that URL with AppUtils.stripUrlPrefix applied, and the URL is
 * read at push time.
 */
package com.valvilin.ucard;

import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import com.valvilin.util.AppUtils;
import com.valvilin.util.NdefBuilder;

class CampusNfcCallback implements
        NfcAdapter.CreateNdefMessageCallback {
    final CampusFragment fragment;

    CampusNfcCallback(CampusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        return NdefBuilder.build(fragment.appUrl, AppUtils.stripUrlPrefix(fragment.appUrl));
    }
}
