/*
 * Runs the UploadArrayActivity upload queue one item at a time. A code 1 reply deletes the
 * finished item's local file, database row and list entry, then refreshes the adapter. Both code 1
 * and code 0 then post the next queued Media to the upload endpoint, with activity.uploadCallback
 * as the handler. When the queue is empty, the activity's dialog is shown and the progress bar is
 * hidden.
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

import java.io.File;
import java.io.FileNotFoundException;

class UploadArrayCallback extends BaseResponseHandler<BasicResponseObject> {

	final UploadArrayActivity activity;

	public UploadArrayCallback(UploadArrayActivity activity, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onBusinessError(String message, BasicResponse<BasicResponseObject> response) {}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		switch (response.getResult().get(0).getCode()) {
			case 1:
				// uploaded: drop the local file and record, then fall through to upload the next one
				if (activity.file != null) {
					// And_id is the local record id sent back by the server. It selects the Media
					// row to delete, and the head of mediaList is removed as the item just
					// uploaded.
					long id = response.getResult().get(0).getAnd_id();
					Media media = activity.mediaDao.load(id);

					String path = media.getPath();
					File file = new File(path);
					file.delete();
					activity.mediaDao.deleteByKey(id);
					activity.mediaList.remove(activity.mediaList.get(0));
					activity.adapter.notifyDataSetChanged();
				}
			case 0:
				while (activity.mediaList.size() > 0) {
					long id = activity.mediaList.get(0).getId();
					String qid = activity.mediaList.get(0).getQid();
					String tid = activity.mediaList.get(0).getTid();
					String orderId = activity.mediaList.get(0).getOrderId();
					String type = activity.mediaList.get(0).getType();
					String path = activity.mediaList.get(0).getPath();
					String scene = activity.mediaList.get(0).getScene();
					if (path != null) {
						// A null path leaves activity.file set to an earlier item's file.
						activity.file = new File(path);
					}
					try {
						ApiClient.getInstance().post(ApiEndpoints.uploadListAndUrl,
								RequestParamsFactory.buildUploadParams(activity, id, qid, tid, orderId, type, scene, activity.file),
								activity.uploadCallback);
						// Returning right after the post keeps one request in flight; the
						// completion dialog is left for the reply that finds the queue empty.
						return;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// The missing item is skipped so the rest of the queue still uploads.
						activity.mediaList.remove(activity.mediaList.get(0));
						activity.adapter.notifyDataSetChanged();
					}
				}
				// Only a drained queue gets here, either because the list started empty or because
				// every remaining item had no file.
				if (activity.mediaList == null | activity.mediaList.size() == 0) {
					activity.dialog.show();
					activity.progressBar.setVisibility(View.GONE);
				}
				break;
		}
	}
}
