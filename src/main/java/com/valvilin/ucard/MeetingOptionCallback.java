/*
 * Sorts the server's meeting option list into the editor's meeting-type items and room items, then
 * refreshes both adapters. Entries whose option is neither "type" nor "room" are dropped, a null
 * result changes nothing, and a business error only shows the server message.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.MeetingOption;
import com.valvilin.ucard.bean.TypeReferenceFactory;

class MeetingOptionCallback extends com.valvilin.ucard.net.BaseResponseHandler<MeetingOption> {

    final MeetingEditorActivity activity;

    public MeetingOptionCallback(final MeetingEditorActivity activity, final Context context) {

        super(context, TypeReferenceFactory.MEETING_OPTION);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<MeetingOption> response) {
        // Items are appended to both lists and the lists are not cleared first.
        if (response.getResult() != null) {
            for (int i = 0; i < response.getResult().size(); i++) {

                // With the literal on the left, a null option just fails both tests instead of
                // throwing.
                if ( "type".equals ( response.getResult().get(i).option ) )
                {
                    activity.optionItems.add(response.getResult().get(i));
                }
                else if ( "room".equals ( response.getResult().get(i).option ) )
                {
                    activity.placeItems.add(response.getResult().get(i));
                }
            }

            activity.optionAdapter.notifyDataSetChanged();
            activity.placeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBusinessError(String errorMessage, BasicResponse<MeetingOption> response) {
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
