/*
 * Handles an NFC launch. It reads an NDEF message from the intent, builds a website URL from the
 * first record and takes a lookup string from the second, then queries the server with it through
 * ReceiveContactUserHandler. With no stored user token, or a second record that can't be read, it
 * opens the website in WebViewerActivity as not logged in and finishes. A missing message or
 * record that raises a NullPointerException shows an error toast and finishes. Both handlers are
 * created in onCreate, which runs before onResume.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ActionCallback;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.LogUtil;
import com.valvilin.util.UserPrefs;

public class ReceiveContactActivity extends Activity {
	private String payload;
	String websiteUrl;
	private ReceiveContactUserHandler tagHandler;
	String userToken;
	ApiResponseHandler contactSaver;
	private ActionCallback saveListener = new ReceiveContactDialogCallback(this);

	private String readNdefPayload(Intent intent) {
		LogUtil.log("receive nfc", intent.toUri(0).toString());
		Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		// Reset so a result from an earlier read can't be returned.
		payload = null;
		try {
			NdefMessage msg = (NdefMessage) rawMsgs[0];
			websiteUrl = "http://www." + new String(msg.getRecords()[0].getPayload()).trim();
			// Routes the not-logged-in case into the general catch, which opens the website.
			if (userToken == null)
				throw new Exception();
			// A message with only one record throws ArrayIndexOutOfBoundsException, which is not a
			// NullPointerException, so it also takes the website path.
			payload = new String(msg.getRecords()[1].getPayload());
		} catch (NullPointerException e) {
			e.printStackTrace();
			showReadError();
			return null;
		} catch (Exception e) {
			LogUtil.log("nfc-error", e.getMessage());
			e.printStackTrace();
			Intent intent1 = new Intent(this, WebViewerActivity.class);
			intent1.putExtra("IS_LOGIN", false);
			intent1.putExtra("WEBSITE", websiteUrl);
			startActivity(intent1);
			finish();
		}
		return payload;
	}

	private void showReadError() {
		Toast.makeText(this, R.string.can_not_read_nfc, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_contact);
		userToken = UserPrefs.getUid(this);
		tagHandler = new ReceiveContactUserHandler(this, this);
		contactSaver = new ReceiveContactFileHandler(this, this, saveListener);
	}

	@Override
	protected void onResume() {
		String action = getIntent().getAction();
		// Only NFC discovery actions are handled; any other launch leaves the screen showing its
		// layout.
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
			String uuid = readNdefPayload(getIntent());
			if (uuid != null && userToken != null) {
				ApiClient.getInstance().get(ApiEndpoints.getNfcUrl, RequestParamsFactory.buildUrlParams(this, uuid), tagHandler);
			} else
				finish();
		}
		super.onResume();
	}
}
