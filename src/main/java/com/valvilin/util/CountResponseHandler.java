/*
 * Handles the unread-count reply started by AppUtils.postRequest. On HTTP 200 it reads Allcount
 * from the first element of the JSON "result" array. It stores that value with
 * UserPrefs.saveMessageCount and then calls AppUtils.updateUnreadBadge to push it to the UI
 * handlers.
 */
package com.valvilin.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CountResponseHandler extends AsyncHttpResponseHandler {

	private final Context context;

	CountResponseHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Log.i("response-status", String.valueOf(statusCode));
		if (statusCode == 200) {
			String responseString = new String(responseBody);
			Log.i("response", responseString);

			int allcount;

			// Malformed JSON or a missing field returns early, so the previously stored count and
			// badge stay unchanged.
			try {
				JSONObject object = JSON.parseObject(responseString);
				allcount = object.getJSONArray("result").getJSONObject(0).getIntValue("Allcount");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			UserPrefs.saveMessageCount(context, allcount);
			AppUtils.updateUnreadBadge(context);
		}
	}
}
