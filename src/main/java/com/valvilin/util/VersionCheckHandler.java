/*
 * Handles the version endpoint reply. The first result string is parsed as JSON with "version" and
 * "url" fields, and the version is stored through UserPrefs.saveVersion. It is then compared with
 * the installed versionName.
 */
package com.valvilin.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

class VersionCheckHandler extends BaseResponseHandler<String> {

	private final boolean notifyUser;
	/**
	 * Built with this handler as owner, so the dialog buttons can read json and context when
	 * clicked.
	 */
	DialogInterface.OnClickListener clickListener = new UpdateDialogListener(this);
	JSONObject json;

	VersionCheckHandler(Context context, Type type, boolean notify) {
		super(context, type);
		this.notifyUser = notify;
	}

	@Override
	public void onResponse(BasicResponse<String> response) {
		String resultString;

		resultString = response.getResult().get(0);
		json = JSON.parseObject(resultString);
		String newVersion = json.getString("version");

		UserPrefs.saveVersion(context, newVersion);

		String ver = AppUtils.getAppVersionName(context);
		// Exact string comparison: any difference prompts an update, including a server version
		// lower than the installed one or "1.2" against "1.2.0". Equal versions show the "latest
		// version" dialog only when notifyUser is set.
		if (!ver.equals(newVersion)) {
			new AlertDialog.Builder(context)
				.setTitle(R.string.check_update)
				.setMessage(R.string.have_new_version_is_update)
				.setNegativeButton(R.string.cancel, clickListener)
				.setPositiveButton(R.string.ok, clickListener)
				.show();
		} else {
			if (notifyUser) {
				new AlertDialog.Builder(context)
					.setTitle(R.string.check_update)
					.setMessage(R.string.in_the_last_version)
					.setPositiveButton(R.string.ok, null)
					.show();
			}
		}
	}

	@Override
	public void onBusinessError(String errMsg, BasicResponse<String> response) {
		if (notifyUser) {
			Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
		}
	}
}
