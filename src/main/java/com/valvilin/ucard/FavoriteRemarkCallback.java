/*
 * Handles the reply to a remark edit for the favorite in fragment.selected. Code 1 rewrites that
 * user's displayed name locally as name(remark), code 0 shows a failure message, and the progress
 * bar is hidden in each of these outcomes and on business errors.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

class FavoriteRemarkCallback extends BaseResponseHandler<BasicResponseObject> {
	final MyFavoriteFragment	fragment;

	public FavoriteRemarkCallback(MyFavoriteFragment fragment, Context context,
			Type type) {
		super(context, type);
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		fragment.showProgress(false);
		switch (response.getResult().get(0).getCode()) {
		case 1:
			// replace any previous "(remark)" suffix with the new remark
			String newName = fragment.selected.getUserName().replaceAll(
					"\\(.*\\)", "");
			// The pattern is greedy, so everything from the first '(' to the last ')' is removed.
			// Example: "Li(old)" with input "new" becomes "Li(new)"; with empty input it becomes
			// "Li", clearing the remark.
			if (!TextUtils.isEmpty(fragment.remarkInput.getText()))
				newName = new StringBuilder(newName).append("(")
						.append(fragment.remarkInput.getText()).append(")")
						.toString();
			fragment.selected.setUserName(newName);

			// The input view is shared with the remark dialog, so clearing it leaves the dialog
			// empty for the next edit.
			fragment.remarkInput.setText(null);
			fragment.adapter.notifyDataSetChanged();
			break;
		case 0:
			Toast.makeText(context, R.string.edit_remark_failed,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onBusinessError(String message,
			BasicResponse<BasicResponseObject> response) {
		fragment.showProgress(false);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
