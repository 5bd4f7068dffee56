/*
 * Extends ZXing's CaptureActivity to act on scanned codes. A scan started by another app's intent
 * keeps the library's handling. A QR code holding a valid URL opens WebViewerActivity, and any
 * other code is shown in a dialog that can copy its text to the clipboard. The result is kept for
 * the dialog's button handler, and after each handled scan the preview restarts so scanning goes
 * on. A flash button toggles the torch, and its flag resets on each resume.
 */
package com.valvilin.ucard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.IntentSource;
import com.valvilin.app.R;
import com.valvilin.util.AppUtils;
import com.valvilin.util.ClipboardHelper;

public class QRCodeActivity extends CaptureActivity implements View.OnClickListener, DialogInterface.OnClickListener {
	private boolean torchOn = false;
	private Result lastResult;

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		if (getSource() == IntentSource.NATIVE_APP_INTENT) {
			super.handleDecode(rawResult, barcode, scaleFactor);
		} else {
			// Stored because the dialog's button handler reads the text after this method returns.
			lastResult = rawResult;
			String result = rawResult.getText();
			if (rawResult.getBarcodeFormat() == BarcodeFormat.QR_CODE && AppUtils.isValidUrl(result)) {
				Intent intent = new Intent(this, WebViewerActivity.class);
				intent.putExtra("WEBSITE", result);
				startActivity(intent);
				// Restarts the preview at once so scanning resumes when the user comes back from
				// the web page.
				restartPreviewAfterDelay(0L);
			} else {
				// Not cancelable, so the dialog closes only through one of its buttons, and both
				// of those restart the preview.
				new AlertDialog.Builder(this).setMessage(result).setPositiveButton(R.string.save_to_clipboard, this).setNegativeButton(R.string.cancel, this).setCancelable(false)
						.show();
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			ClipboardHelper.copyToClipboard(lastResult.getText(), this);
			// falls through to restart the preview
		case DialogInterface.BUTTON_NEGATIVE:
			restartPreviewAfterDelay(0L);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_flash:
			torchOn = !torchOn;
			getCameraManager().setTorch(torchOn);
			break;
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_qrcode);

	}

	@Override
	protected void onResume() {
		// Resets the flag so the next flash press turns the torch on.
		torchOn = false;
		super.onResume();
	}
}
