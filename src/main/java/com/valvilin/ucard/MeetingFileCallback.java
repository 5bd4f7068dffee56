/*
 * Reply handler for the meeting file list. A reply replaces activity.files with its result and
 * tells the adapter to redraw. A business error shows only its message and leaves the list as it
 * was.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.ItemFile;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Fills the meeting file list. The list is not paged, so each reply replaces it.
 */
class MeetingFileCallback extends BaseResponseHandler<ItemFile> {

    final GetMeetingFileActivity activity;

    public MeetingFileCallback(GetMeetingFileActivity activity, Context context) {
        super(context, TypeReferenceFactory.ITEM_FILE);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<ItemFile> response) {
        // The list is cleared before the null check, so a reply with no result leaves it empty.
        activity.files.clear();
        if (response.getResult() != null) {
            activity.files.addAll(response.getResult());
        }
        // FileListAdapter reads activity.files on every call, so this redraws the rows from the
        // new list.
        activity.fileListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String message, BasicResponse<ItemFile> response) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
