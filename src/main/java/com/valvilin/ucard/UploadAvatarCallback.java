/*
 * Handles the server's reply to an avatar upload for MyCardFragment. User info is reloaded and the
 * progress dialog closed on every reply, before the result is read. Icode 0 shows an upload
 * failure, icode 1 reports the edit as successful and leaves the screen, and other values do
 * nothing. Business errors also reload and close the dialog before showing the server's message.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class UploadAvatarCallback extends BaseResponseHandler<BasicResponseObject> {
	final MyCardFragment	owner;

	public UploadAvatarCallback(MyCardFragment owner, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.owner = owner;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		// Reloading before the result is read refreshes the profile even when the reply cannot be
		// read.
		owner.fetchUserInfo();
		owner.progressDialog.cancel();
		int icode;
		try {
			// A missing result list or first item surfaces as an exception and is
			// reported as a fetch failure.
			icode = response.getResult().get(0).getIcode();
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			Toast.makeText(context, R.string.net_get_data_failed,
					Toast.LENGTH_SHORT).show();
			return;
		}

		switch (icode) {
		case 0: // 图片上传失败
			Toast.makeText(owner.getActivity(),
					owner.getResources().getString(R.string.upload_usr_img_failed),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:// 图片上传成功
			Toast.makeText(owner.getActivity(),
					owner.getResources().getString(R.string.edit_usr_info_succeeded),
					Toast.LENGTH_SHORT).show();
			owner.onBackPressed();
			break;
		}

	}

	@Override
	public void onBusinessError(String message,
			BasicResponse<BasicResponseObject> response) {
		owner.fetchUserInfo();
		owner.progressDialog.cancel();
		Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();

	}
}
