/*
 * Handles the reply to saving a favorite group in EditFavoriteGroupActivity. On code 1, the
 * activity's actionType picks the outcome. Type 3 sets result 5 with an edit-success toast, type 2
 * sets RESULT_OK with an add-success toast, and type 1 sets result 3 with a delete-success toast.
 * Each of these finishes the activity, while business errors toast the server's message.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * 编辑收藏分组完成回调
 * 
 */
class SaveFavoriteGroupCallback extends BaseResponseHandler<BasicResponseObject> {

    final EditFavoriteGroupActivity activity;

    public SaveFavoriteGroupCallback(EditFavoriteGroupActivity activity, Context context) {
        // Always parsed with BASE_BEAN, whatever the action.
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        // Only code 1 does anything. Other codes leave the screen as it is; business errors show a toast.
        switch (response.getResult().get(0).getCode()) {
            case 1:
                // These are separate ifs, but actionType holds one value, so at most one branch
                // runs. Any other value leaves the activity open with no message.
                if (activity.actionType == 3) {
                    activity.setResult(5);
                    Toast.makeText(context, activity.getResources().getString(R.string.edit_success),
                            Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                if (activity.actionType == 2) {
                    activity.setResult(Activity.RESULT_OK);
                    Toast.makeText(context, activity.getResources().getString(R.string.add_success),
                            Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                if (activity.actionType == 1) {
                    activity.setResult(3);
                    Toast.makeText(context, activity.getResources().getString(R.string.delete_success),
                            Toast.LENGTH_SHORT).show();
                    activity.finish();
                }

                break;
        }
    }

    @Override
    public void onBusinessError(String errMessage, BasicResponse<BasicResponseObject> errResponse) {
        Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
    }
}
