package com.valvilin.ucard;

import android.content.Context;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Reads the first entry of the reply and, only when its code is 1, refreshes the adapter picked by
 * MyPublishActivity's static currentRequestType: 0 approving, 1 failed, 2 approved. Other codes
 * and business errors change nothing. publishItems is not touched here, so the refresh only shows
 * changes already made to that list.
 */
class PublishStatusHandler extends BaseResponseHandler<BasicResponseObject> {

	public PublishStatusHandler(MyPublishActivity activity,
			Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onBusinessError(String message,
			BasicResponse<BasicResponseObject> response) {
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {

		BasicResponseObject bean = response.getResult().get(0);
		switch (bean.getCode()) {
		case 1:
			if (MyPublishActivity.currentRequestType == 0)
				activity.approvingAdapter.notifyDataSetChanged();
			if (MyPublishActivity.currentRequestType == 1)
				activity.failedAdapter.notifyDataSetChanged();
			if (MyPublishActivity.currentRequestType == 2)
				activity.approvedAdapter.notifyDataSetChanged();
			break;
		}

	}

	final MyPublishActivity activity;

}
