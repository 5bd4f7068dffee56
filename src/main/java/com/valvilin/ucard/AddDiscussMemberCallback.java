/*
 * Handles the server reply to a request that adds members to a discussion group, started from
 * SelectMultiContactActivity. onResponse reads the code of the first result entry. Code 0 shows a
 * failure toast. Code 1 sends empty message 1 through DiscussEditorActivity.helper so the editor
 * can update, then shows a success toast. Any other code does nothing. A business error shows a
 * network-status toast.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class AddDiscussMemberCallback extends BaseResponseHandler<BasicResponseObject>{

	/**
	 * Current object.
	 */
	final SelectMultiContactActivity activity;
	
	public AddDiscussMemberCallback(SelectMultiContactActivity activity
			, Context context) {
		
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> result) {

		// The result list must hold at least one entry, and only the first entry's code picks the
		// branch.
		switch (result.getResult().get(0).getCode()) {

		case 0:
			
			Toast.makeText(activity, R.string.add_member_failed, Toast.LENGTH_SHORT).show();
			break;
		
		case 1:
			
			//通知讨论组更新资料
			DiscussEditorActivity.helper.sendEmptyMessage(1);
			Toast.makeText(activity, R.string.add_member_success, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onBusinessError(String error,
			BasicResponse<BasicResponseObject> result) {

		Toast.makeText(activity, R.string.net_status_error, Toast.LENGTH_SHORT).show();
	}

}
