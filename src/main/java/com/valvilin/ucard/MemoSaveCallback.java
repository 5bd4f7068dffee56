/*
 * Handles the server reply to saving a memo. onSuccess parses the raw HTTP body itself with
 * fastjson and a MemoSaveTypeReference, while onResponse applies the same code handling to an
 * already parsed reply; each path, including onFailure and business errors, first cancels the
 * activity's progress dialog. Code 0 shows a save-failed toast; code 1 notifies MemoActivity's
 * static refresh handler, when it exists, and then shows the success dialog.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class MemoSaveCallback extends BaseResponseHandler<BasicResponseObject> {

	final MemoContentActivity activity;
	
	public MemoSaveCallback(MemoContentActivity activity, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		activity.progressDialog.cancel();
		int status;
		try {
			status = response.getResult().get(0).getCode();
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		
		switch (status) {
		case 0:
			Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			// Message 2 carries the activity's memo object; when the activity holds no memo, empty
			// message 1 is sent instead, and with no handler the list is not told at all.
			if(MemoActivity.refreshHandler != null) {
				if(activity.memo != null) {
					MemoActivity.refreshHandler.obtainMessage(2, activity.memo).sendToTarget();
				} else {
					MemoActivity.refreshHandler.sendEmptyMessage(1);
				}
			}
			activity.showSaveSuccedDlg();
			break;
		default:
			break;
		}		
	}

	@Override
	public void onBusinessError(String msg, BasicResponse<BasicResponseObject> response) {
		activity.progressDialog.cancel();
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The dialog is cancelled before delegating so a failed request does not leave it on screen.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable thrown) {
		activity.progressDialog.cancel();
		super.onFailure(statusCode, headers, responseBody, thrown);
	}

	/**
	 * This override does not call super.onSuccess, so the body is parsed and dispatched only by
	 * the code below.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.cancel();
		LogUtil.debug("response-status", String.valueOf(statusCode));
		// Only HTTP 200 is parsed; any other status shows the status-error toast.
		if (statusCode == HttpStatus.SC_OK) {
			// The body is decoded with the platform default charset.
			String responseString = new String(responseBody);
			LogUtil.debug("response", responseString);
			BasicResponse<BasicResponseObject> response = null;
			// Any parse exception ends here with the unknown-error toast and no status handling.
			try {
				response = JSON.parseObject(responseString,
						new MemoSaveTypeReference(this));
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.net_status_unknow_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// A false success flag, a null or empty result or a null first element each show the
			// data-failure toast.
			if (response != null && response.getSuccess() && response.getResult() != null
					&& !response.getResult().isEmpty()) {
				BasicResponseObject obj = response.getResult().get(0);
				if(obj != null) {
					int status = obj.getCode();
					switch (status) {
					case 0:
						Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT)
								.show();
						break;
					case 1:
						if(MemoActivity.refreshHandler != null) {
							if(activity.memo != null) {
								MemoActivity.refreshHandler.obtainMessage(2, activity.memo).sendToTarget();
							} else {
								MemoActivity.refreshHandler.sendEmptyMessage(1);
							}
						}
						activity.showSaveSuccedDlg();
						break;
					default:
						break;
					}	
				} else {
					Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, R.string.net_status_error, Toast.LENGTH_SHORT).show();
		}
	}
}
