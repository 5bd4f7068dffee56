/*
 * Runs the WebViewerActivity upload queue one item at a time. Each server reply either removes the
 * finished item with its local file and database row, or just continues. The next queued Media is
 * then posted to the upload endpoint with activity.postCallback as the handler. Only one request
 * is sent per reply, and the progress bar is hidden once the queue is empty. Codes other than 0
 * and 1 do nothing.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.view.View;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.Media;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;

class MediaUploadCallback extends BaseResponseHandler<BasicResponseObject> {

	final WebViewerActivity activity;

	public MediaUploadCallback(WebViewerActivity activity, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onBusinessError(String message, BasicResponse<BasicResponseObject> response) {}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		// The code comes from the first result entry only.
		switch (response.getResult().get(0).getCode()) {
			case 1: {
				// uploaded: drop the local file and record, then fall through to upload the next one
				if (activity.uploadFile != null) {
					// The server sends back the local record id in And_id. That key loads the
					// Media row whose file path is deleted, and then removes the row. The head of
					// uploadMediaList is dropped as the finished item.
					long id = response.getResult().get(0).getAnd_id();
					Media media = activity.mediaDao.load(id);

					String path = media.getPath();
					File file = new File(path);
					boolean isDeleted = file.delete();
					LogUtil.debug("fileDel", "" + isDeleted);
					activity.mediaDao.deleteByKey(id);
					activity.uploadMediaList.remove(activity.uploadMediaList.get(0));
				}
			}
			case 0: {
				while (activity.uploadMediaList.size() > 0) {
					long id = activity.uploadMediaList.get(0).getId();
					String qid = activity.uploadMediaList.get(0).getQid();
					String tid = activity.uploadMediaList.get(0).getTid();
					String orderId = activity.uploadMediaList.get(0).getOrderId();
					String type = activity.uploadMediaList.get(0).getType();
					String path = activity.uploadMediaList.get(0).getPath();
					String scene = activity.uploadMediaList.get(0).getScene();
					if (path != null) {
						// A null path leaves uploadFile pointing at the file set for an earlier
						// item.
						activity.uploadFile = new File(path);
					}
					try {
						ApiClient.getInstance().post(ApiEndpoints.uploadListAndUrl,
								RequestParamsFactory.buildUploadParams(activity, id, qid, tid, orderId, type, scene, activity.uploadFile), activity.postCallback);
						// This break leaves the while loop, not the switch, so each reply sends at
						// most one post; the next reply moves the queue on.
						break;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// Skip the item whose file is missing and go on with the next one.
						activity.uploadMediaList.remove(0);
					}
				}
				// Reached with items still queued only after a successful post, so the bar stays
				// visible until the queue drains.
				if (activity.uploadMediaList.size() == 0) {
					activity.progressBar.setVisibility(View.GONE);
				}
				break;
			}
		}
	}
}
