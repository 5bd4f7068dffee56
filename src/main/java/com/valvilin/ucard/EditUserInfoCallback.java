/*
 * Processes the server's reply to a profile edit for MyCardFragment. The progress dialog is closed
 * first, then the code of the first result item decides the flow. Code 1 either starts an avatar
 * upload whose reply goes to the fragment's updateCallback, or, with no photo to send, reports
 * success, reloads the user info and goes back. Code 2 shows a failure message.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;

import java.io.FileNotFoundException;

class EditUserInfoCallback extends BaseResponseHandler<BasicResponseObject> {

	final MyCardFragment	owner;

	public EditUserInfoCallback(MyCardFragment owner, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.owner = owner;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		owner.progressDialog.cancel();
		int code;
		try {
			// A missing or empty result list, or a missing first item, surfaces as an exception
			// and is reported as a fetch failure.
			code = response.getResult().get(0).getCode();
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			Toast.makeText(context, R.string.net_get_data_failed,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Codes other than 1 and 2 do nothing more, with the dialog already closed.
		switch (code) {
		case 1: // 编辑成功

			// A photo counts only if the file exists and holds at least one byte; an empty file
			// takes the success branch without any upload.
			if (owner.photoFile != null && owner.photoFile.exists()
					&& owner.photoFile.length() >= 1) {

				// 接口 setIconAndUrl
				owner.progressDialog.setMessage(owner.getResources().getString(
						R.string.uploading_usr_img));
				try {
					ApiClient.getInstance().post(
							ApiEndpoints.setIconAndUrl,
							RequestParamsFactory.buildIconParams(
									owner.getActivity(), owner.user.getWid(),
									owner.user.getBid(), owner.user
											.getSemester(), owner.photoFile),
							owner.updateCallback);
				} catch (FileNotFoundException e) {
					// When the photo file cannot be opened, only the upload failure is shown;
					// there is no reload and no navigation back.
					e.printStackTrace();
					Toast.makeText(owner.getActivity(),
							R.string.upload_usr_img_failed, Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(owner.getActivity(),
						R.string.edit_usr_info_succeeded, Toast.LENGTH_SHORT)
						.show();
				// The reload runs before leaving, so the fragment shows the edited values.
				owner.fetchUserInfo();
				owner.onBackPressed();
			}
			break;
		case 2: // 编辑失败
			Toast.makeText(owner.getActivity(),
					owner.getResources().getString(R.string.edit_usr_info_failed),
					Toast.LENGTH_SHORT).show();
			break;

		}
	}

	@Override
	public void onBusinessError(String message,
			BasicResponse<BasicResponseObject> response) {
		owner.progressDialog.cancel();
		Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();

	}
}
