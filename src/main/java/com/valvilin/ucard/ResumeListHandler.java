package com.valvilin.ucard;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.ResumeEntity;
import com.valvilin.ucard.bean.ResumeShareContent;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.util.List;

/**
 * Loads the user's resumes into MyResumeActivity and takes share data from the same reply. Both
 * callbacks close the progress dialog, and a business error does nothing else. With a non-null
 * result the list is replaced, not appended, and the adapter refreshed.
 */
class ResumeListHandler extends BaseResponseHandler<ResumeEntity> {

	public ResumeListHandler(MyResumeActivity activity, Context context) {
		super(context, TypeReferenceFactory.RESUME_ENTITY);
		this.activity = activity;
	}

	@Override
	public void onBusinessError(String message,
			BasicResponse<ResumeEntity> response) {
		activity.progressDialog.cancel();
	}

	@Override
	public void onResponse(BasicResponse<ResumeEntity> response) {
		activity.progressDialog.cancel();
		if (response.getResult() != null) {
			activity.resumes.clear();
			activity.resumes.addAll(response.getResult());
			activity.resumeAdapter.notifyDataSetChanged();
			// 分享内容
			String shareContentUrl = response.getMsgurl();
			List<ResumeShareContent> shareContents = JSON.parseArray(
					shareContentUrl, ResumeShareContent.class);
			ResumeShareContent shareContent = shareContents.get(0);
			com.valvilin.util.LogUtil
					.log("ResumeShareContent", shareContentUrl);
			activity.shareContent = shareContent.getImg();
			activity.shareTitle = shareContent.getUrl();

		}
	}

	final MyResumeActivity activity;

}
