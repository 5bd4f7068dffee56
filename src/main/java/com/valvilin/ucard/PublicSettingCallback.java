package com.valvilin.ucard;

import android.content.Context;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Public;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Callback for public setting.
 */
class PublicSettingCallback extends BaseResponseHandler<Public> {
	/**
	 * Current activity.
	 */
	final SettingActivity activity;
	/**
	 * Constructor.
	 * @param context Current activity.
	 */
	public PublicSettingCallback(SettingActivity activity, Context context) {
		
		super(context, TypeReferenceFactory.PUBLIC);
		this.activity = activity;
	}
	/**
	 * Applies the public state returned by the server to the setting list.
	 */
	@Override
	public void onResponse(BasicResponse<Public> response) {

		activity.publicLoaded = true;
		// Requires a non-empty result. The mapping is inverted: isPublic 0 checks the setting, 1
		// unchecks it, and other values leave it unchanged.
		switch (response.getResult().get(0).getIsPublic()) {
		
		case 0:
			
			activity.settingAdapter.setChecked(true);
			break;
		case 1:

			activity.settingAdapter.setChecked(false);
			break;
		default:
			break;
		}
		// The listener is attached only after the initial checked state is set.
		activity.settingAdapter.setListener(activity);
	}

	/**
	 * Errors are ignored, and publicLoaded is not set.
	 */
	@Override
	public void onBusinessError(String error, BasicResponse<Public> response) {
	}
}
