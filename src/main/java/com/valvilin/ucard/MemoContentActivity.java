/*
 * Shows one memo in an editing or a read-only layout and saves edits to the server. onCreate reads
 * the "STATUS" and "CONTENT" extras and the user id, then initViews and refreshViews build the
 * screen; status decides which views refreshViews shows. Saving posts an insert when there is no
 * memo and an update otherwise, and a MemoSaveCallback gets the reply. A back press on changed
 * text asks whether to save before leaving, and otherwise switches an existing memo to viewing or
 * leaves.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.Memo;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.ContextUtil;
import com.valvilin.util.DateFormats;
import com.valvilin.util.ShareUtil;
import com.valvilin.util.UserPrefs;

import java.util.Calendar;

public class MemoContentActivity extends Activity implements View.OnClickListener {
    /**
     * Null means a new memo is being written; most branches below test this.
     */
    Memo memo;
    // 1 = editing, 2 = viewing
    private int status;
    private EditText contentEditor;
    private TextView contentView;
    String userId;
    /**
     * Created in refreshViews rather than onCreate, so showProgress needs refreshViews to have run
     * at least once.
     */
    ProgressDialog progressDialog;

    private void initViews() {
        this.contentEditor = (EditText) findViewById(R.id.et_memo);
        this.contentView = (TextView) findViewById(R.id.tv_memo);

        this.contentEditor.setOnClickListener(this);
    }

    /**
     * The message id is a string resource; the dialog can't be cancelled by the user.
     */
    final void showProgress(int messageID) {
        this.progressDialog.setMessage(getResources().getString(messageID));
        this.progressDialog.show();
    }

    private void refreshViews() {
        // A status other than 1 or 2 leaves every visibility as the layout set it.
        switch(status) {
            case 1:
                findViewById(R.id.fl_tools).setVisibility(View.GONE);
                findViewById(R.id.btn_save_memo).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_back).setVisibility(View.GONE);
                findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
                findViewById(R.id.sv_memo).setVisibility(View.GONE);
                this.contentEditor.setVisibility(View.VISIBLE);
                break;
            case 2:
                findViewById(R.id.fl_tools).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_save_memo).setVisibility(View.GONE);
                findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                findViewById(R.id.sv_memo).setVisibility(View.VISIBLE);
                this.contentEditor.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // A new memo shows the current time in the same two-digit-year pattern that saving uses.
        if (memo==null) {
            ((TextView) findViewById(R.id.tv_time)).setText(DateFormats.format(Calendar.getInstance().getTime(), "yy-MM-dd HH:mm:ss"));
        } else {
            ((TextView) findViewById(R.id.tv_time)).setText(memo.getAddTime());
            // Both the editor and the read-only view get the text, so switching modes shows the
            // same content and onBackPressed sees no change right after loading.
            this.contentEditor.setText(memo.getContent());
            this.contentView.setText(memo.getContent());
        }

        // Each refresh replaces the dialog with a new one.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
    }

    final void switchToViewMode() {
        // Viewing mode only exists for a saved memo, so a new memo, or one already being viewed,
        // falls through to the default back behaviour, which finishes the activity.
        if (memo != null && this.status != 2) {
            ContextUtil.hideSoftInput(this);
            this.status = 2;
            refreshViews();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Tells the user the memo was saved. Its button returns to viewing the memo, or leaves the
     * screen for a new one.
     */
    final void showSaveSuccedDlg() {
        new AlertDialog.Builder(this).setMessage(R.string.save_succeeded).setCancelable(false)
                .setPositiveButton(R.string.ok, new MemoContentDialogListener(this)).show();
    }

    // Lets the dialog listeners run the default back behaviour.
    static void callSuperOnBackPressed(MemoContentActivity activity) {
        activity.superOnBackPressed();
    }

    public void onBackPressed() {
        // The editor holds the memo text even while hidden in viewing mode, so this comparison
        // works in both modes.
        String currentContent = this.contentEditor.getText().toString();

        // For example, a new memo with text "abc" opens the save prompt, a new empty memo goes
        // straight to switchToViewMode and leaves, and an existing memo "abc" edited to "abd"
        // opens the prompt.
        if ((memo == null && currentContent.length() > 0) || (memo != null && !memo.getContent().equals(currentContent))) {
            new AlertDialog.Builder(this).setTitle(R.string.is_save_editor_already)
                    .setPositiveButton(R.string.save, new SaveMemoClickListener(this))
                    .setNegativeButton(R.string.do_not_save, new DiscardEditorListener(this)).show();
        } else {
            switchToViewMode();
        }
    }

    public void onClick(View v) {
        String currentTime;
        String cardId;
        String content;
        String newTime;

        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.btn_save_memo:
                showProgress(R.string.saving_memo);
                content = this.contentEditor.getText().toString();
                currentTime = DateFormats.format(Calendar.getInstance().getTime(), "yy-MM-dd HH:mm:ss");
                cardId = this.userId;
                newTime = currentTime;
                // No memo means a fresh insert; an existing memo is updated by its id.
                if(this.memo == null) {
                    ApiClient.getInstance().post(ApiEndpoints.insertNotesUrl, RequestParamsFactory.buildContentTimeParams(this, cardId, content, newTime), new MemoSaveCallback(this, this));
                } else if (memo.getContent().equals(content)) {
                    // Unchanged text skips the network call and leaves the screen.
                    super.onBackPressed();
                } else {
                    // The local memo takes the new text and time before posting, so later
                    // back-press comparisons treat the new text as the saved one.
                    memo.setContent(content);
                    memo.setAddTime(currentTime);
                    ApiClient.getInstance().post(ApiEndpoints.updateNotesUrl, RequestParamsFactory.buildNoticeParams(this, cardId, memo.getId(), content, newTime), new MemoSaveCallback(this, this));
                }
                break;
            // Tapping the read-only text works like the edit button and switches to editing.
            case R.id.tv_memo:
            case R.id.btn_edit_memo:
                this.status = 1;
                refreshViews();
                break;
            case R.id.btn_share:
                // The shared text is the memo's add time, a newline, then its content.
                ShareUtil.share(this, 3, getResources().getString(R.string.share_memo_title), new StringBuilder(String.valueOf(this.memo.getAddTime())).append("\n").append(this.memo.getContent()).toString(), this.memo.getUrl(), ApiEndpoints.appLogoUrl);
                break;
            case R.id.btn_delete:
                // A null negative listener just closes the dialog.
                new AlertDialog.Builder(this).setTitle(R.string.ready_to_delete)
                        .setPositiveButton(R.string.delete, new DeleteMemoClickListener(this))
                        .setNegativeButton(R.string.cancel, null).show();
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_content);
        // Without the extra the screen opens in editing mode.
        this.status = getIntent().getIntExtra("STATUS", 1);
        // Absent when writing a new memo, leaving memo null.
        this.memo = (Memo) getIntent().getParcelableExtra("CONTENT");
        this.userId = UserPrefs.getUid(this);
        // initViews must run first because refreshViews uses contentEditor and contentView.
        initViews();
        refreshViews();
    }

    /**
     * Private wrapper reached through callSuperOnBackPressed, so the dialog listeners skip this
     * class's save check.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
