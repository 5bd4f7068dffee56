/*
 * Handles the response to a notice switch request for the message center activity. On code 1 or 2
 * it toggles the activity's shared noticeState between 0 and 1 and redraws the notice menu, and on
 * code 3 it shows a failure toast. The overridden onSuccess parses the raw body itself with
 * fastjson through ResponseTypeReference, checks status, success flag and result, then applies the
 * same code handling as onResponse.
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

class NoticeSwitchCallback extends BaseResponseHandler<BasicResponseObject> {

	final MessageCenterActivity activity;

	public NoticeSwitchCallback(MessageCenterActivity activity, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {

		// The initial value only satisfies definite assignment; a null or empty result returns
		// after a data-failed toast.
		int code =0;
		try {
			code = response.getResult().get(0).getCode();
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		
		switch (code) {
		case 1:
		case 2:
			Toast.makeText(activity,
					R.string.set_notice_status_succeeded, Toast.LENGTH_SHORT)
					.show();
			// Flips the state rather than reading a new one from the response, so noticeState must
			// match the server before the request; for example, 0 becomes 1.
			if(activity.noticeState==0){
				activity.noticeState=1;
			} else {
				activity.noticeState=0;
			}
			activity.updateNoticeMenu();
			break;

		case 3:
			Toast.makeText(activity, R.string.set_notice_status_failded, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

	@Override
	public void onBusinessError(String error,
			BasicResponse<BasicResponseObject> response) {
		Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
	}
	
	@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			LogUtil.debug("response-status", String.valueOf(statusCode));
			if (statusCode == 200) {
				// Decodes with the platform default charset.
				String json = new String(response);
				LogUtil.debug("response",json);
				BasicResponse<BasicResponseObject> responseData;
				try {
					// The TypeReference subclass keeps the generic type for fastjson; any parse
					// exception shows an unknown-error toast and stops.
					responseData = JSON.parseObject(json,new ResponseTypeReference(this));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity, R.string.net_status_unknow_error, Toast.LENGTH_SHORT).show();
					return;
				}
				// A missing body, success false or a null or empty result shows a data-failed toast
				// instead of toggling.
				if (responseData != null && responseData.getSuccess()
						&& responseData.getResult() != null && !responseData.getResult().isEmpty()) {
					switch (responseData.getResult().get(0).getCode()) {
					case 1:
					case 2:
						Toast.makeText(activity,
								R.string.set_notice_status_succeeded, Toast.LENGTH_SHORT)
								.show();
						if(activity.noticeState==0){
							activity.noticeState=1;
						} else {
							activity.noticeState=0;
						}
						activity.updateNoticeMenu();
						break;

					case 3:
						Toast.makeText(activity, R.string.set_notice_status_failded, Toast.LENGTH_SHORT)
								.show();
						break;
					}
				} else {
					Toast.makeText(activity, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
				}
				
			} else {
				// Non-200 statuses are logged as errors and only show a toast; noticeState is not
				// changed.
				LogUtil.error("response-status", String.valueOf(statusCode));
				Toast.makeText(activity, R.string.net_status_error, Toast.LENGTH_SHORT).show();
			}
		}
}
