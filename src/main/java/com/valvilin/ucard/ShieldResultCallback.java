/*
 * Shows a toast for the server's shield result. On code 1 it also gives the editor a RESULT_OK
 * result carrying a STATUS extra that flips the editor's status: status 1 gives 0, and any other
 * status gives 1. Code 0 and business errors only show a message, and other codes do nothing.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Handles the result of toggling the shield setting of the editor's plan.
 */
class ShieldResultCallback extends BaseResponseHandler<BasicResponseObject> {
    WorkPlanEditorActivity editor;

    protected ShieldResultCallback(WorkPlanEditorActivity editor) {
        super(editor, TypeReferenceFactory.BASE_BEAN);
        this.editor = editor;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        // The reply must carry at least one result object; its first entry's code selects the
        // branch.
        BasicResponseObject bo = response.getResult().get(0);
        switch (bo.getCode()) {
            case 1:
                Toast.makeText(context, R.string.discuss_is_shield, Toast.LENGTH_SHORT)
                        .show();
                // The extra is put on the editor's own launching intent, and that intent is
                // returned to the caller as the result data.
                editor.setResult(Activity.RESULT_OK, editor.getIntent().putExtra("STATUS", editor.status == 1 ? 0 : 1));
                break;
            case 0:
                Toast.makeText(context, R.string.set_shield_failed,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onBusinessError(String message,
                                BasicResponse<BasicResponseObject> response) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
