/*
 * Drives CampusFragment's queue of media uploads: each server reply about the item at the head of
 * mediaUploadList decides whether to delete its local copy, and then the next item is posted. Code
 * 1 deletes the stored file and its mediaDao row by the returned id and drops the queue head
 * before falling through. Code 0 keeps the head and posts it again. Each post uses
 * fragment.mediaUploadCallback, and the progress bar is hidden once the queue is empty or a file
 * cannot be opened.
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
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;

class MediaDeleteCallback extends BaseResponseHandler<BasicResponseObject> {

    final CampusFragment fragment;

    public MediaDeleteCallback(CampusFragment fragment, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response){
        // Only the first result entry is read; codes other than 0 and 1 leave the queue and the
        // progress bar as they are.
        switch (response.getResult().get(0).getCode()){
            case 1:
                if (fragment.uploadFile != null){
                    // The database row and file are found by the id the server sends back, while
                    // the entry dropped from the queue is its first one.
                    long delID = response.getResult().get(0).getAnd_id();
                    Media media = fragment.mediaDao.load(delID);
                    String mediaPath = media.getPath();
                    File delFile = new File(mediaPath);
                    LogUtil.log("fileDel", delFile.delete() + "");
                    fragment.mediaDao.deleteByKey(delID);
                    fragment.mediaUploadList.remove(fragment.mediaUploadList.get(0));
                }
                // falls through: upload the next queued item
            case 0:
                // After code 0 the head is still first, so a queue of 3 sends item 1 again; after
                // code 1 the queue holds 2 and the next item is sent.
                if (fragment.mediaUploadList.size() > 0){

                    long id = fragment.mediaUploadList.get(0).getId();
                    String qid = fragment.mediaUploadList.get(0).getQid();
                    String tid = fragment.mediaUploadList.get(0).getTid();
                    String orderId = fragment.mediaUploadList.get(0).getOrderId();
                    String type = fragment.mediaUploadList.get(0).getType();
                    String path = fragment.mediaUploadList.get(0).getPath();
                    String scene = fragment.mediaUploadList.get(0).getScene();

                    if (path != null) {
                        fragment.uploadFile = new File(path);
                    }
                    try {
                        ApiClient.getInstance().post(ApiEndpoints.uploadListAndUrl, RequestParamsFactory.buildUploadParams(fragment.getActivity(), id, qid, tid, orderId, type, scene, fragment.uploadFile), fragment.mediaUploadCallback);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // No upload was posted, so the upload progress ends here.
                        fragment.progressBar.setVisibility(View.GONE);
                    }

                }else {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Business errors are ignored here, so the queue does not advance and the progress bar stays
     * as it is.
     */
    @Override
    public void onBusinessError(String message, BasicResponse<BasicResponseObject> response) {

    }
}
