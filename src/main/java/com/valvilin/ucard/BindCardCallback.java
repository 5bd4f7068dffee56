/*
 * Handles the server's reply to a card-binding request made from BindCardActivity. It closes that
 * activity's progress dialog, reads a status code from the first result object and shows a
 * matching toast. Code 1 saves the bound flag in UserPrefs, opens PickCardActivity and finishes
 * the binding screen. Codes 2, 3 and 4 only show a message, and any other code does nothing beyond
 * closing the dialog. A business error closes the dialog and shows the server's message.
 */
package com.valvilin.ucard;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.UserPrefs;

class BindCardCallback extends BaseResponseHandler<BasicResponseObject> {
    final BindCardActivity bindActivity;

    public BindCardCallback(BindCardActivity bindActivity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.bindActivity = bindActivity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        // The dialog is closed first so that it goes away on every path, including the early
        // return when the result is missing.
        bindActivity.progressDialog.cancel();
        int code;
        // A null result list, an empty list or a null first element all end in the catch, which
        // shows a generic data-failure toast and stops.
        try {
            BasicResponseObject bo = response.getResult().get(0);
            code = bo.getCode();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context, R.string.net_get_data_failed,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Codes outside 1 to 4 match no case and leave the screen as it is.
        switch (code) {
            case 1:// succeed
                Toast.makeText(bindActivity, R.string.bind_card_succeeded,
                        Toast.LENGTH_SHORT).show();
                // The bound state is saved first; then PickCardActivity is started, and finish()
                // removes the binding screen from the back stack.
                UserPrefs.saveCardBinded(context, true);
                bindActivity.startActivity(new Intent(bindActivity,
                        PickCardActivity.class));
                bindActivity.finish();
                break;
            case 2:
                Toast.makeText(bindActivity,
                        R.string.binded_card_already, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 4:
                Toast.makeText(bindActivity, R.string.bind_card_invalid,
                        Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(bindActivity, R.string.bind_card_failed,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onBusinessError(String message,
                                BasicResponse<BasicResponseObject> response) {
        bindActivity.progressDialog.cancel();
        Toast.makeText(bindActivity, message, Toast.LENGTH_SHORT).show();
    }
}
