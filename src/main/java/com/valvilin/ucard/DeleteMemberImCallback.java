/*
 * Handles the reply to removing one member from an existing discussion group. Code 1 stores the
 * returned wids in the activity's memberIds, forwards them to DiscussChatActivity's static handler
 * as a what=1 message and refreshes the member grid. Code 0 and business errors toast a deletion
 * failure.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObjectIm;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

/**
 * 删除群成员完成回调(讨论组)
 * 
 */
class DeleteMemberImCallback extends BaseResponseHandler<BasicResponseObjectIm> {

	final DiscussEditorActivity activity;

	public DeleteMemberImCallback(DiscussEditorActivity activity,
			Context context, Type type) {
		super(context, type);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObjectIm> response) {
		switch (response.getResult().get(0).getCode()) {
		case 0:
			activity.progressDialog.dismiss();
			Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			// Result 3 is set without finishing, so the editor stays open and reports it only when
			// the user leaves.
			activity.setResult(3);
			Message m = Message.obtain();
			activity.memberIds = response.getResult().get(0)
					.getWids();
			// The message carries the same list object now held in memberIds, not a copy.
			m.obj = activity.memberIds;
			m.what = 1;
			DiscussChatActivity.handler.sendMessage(m);
			activity.memberAdapter.notifyDataSetChanged();
			activity.progressDialog.dismiss();
			break;

		// Codes other than 0 and 1 do not dismiss the progress dialog.
		default:
			break;
		}

	}

	@Override
	public void onBusinessError(String errMessage,
			BasicResponse<BasicResponseObjectIm> errResponse) {
		activity.progressDialog.dismiss();
		Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT)
				.show();
	}
}
