/*
 * Writes an NDEF message built from the stored user's URL and serial onto an NFC tag and locks the
 * tag read-only. Pressing the button shows a cancellable dialog and turns on foreground dispatch
 * of tag-discovered intents to this activity. onPause and onResume drop and restore that dispatch
 * while writeMode is set. onNewIntent hands each discovered tag to writeTag. writeTag uses the
 * Ndef technology when the tag has it, otherwise formats the tag through NdefFormatable, and
 * cancels the dialog after each outcome. The adapter is fetched only on Ice Cream Sandwich or
 * later with a bound card; otherwise it stays null and the button only shows a toast.
 */
package com.valvilin.ucard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.AppUtils;
import com.valvilin.util.LogUtil;
import com.valvilin.util.NdefBuilder;
import com.valvilin.util.UserPrefs;

import java.io.IOException;

/**
 * 制作NFC超触联系人页面.
 */
@TargetApi(14)
public class NFCTagMakerActivity extends Activity implements View.OnClickListener {
    /**
     * Null before Ice Cream Sandwich, when no card is bound, or when the device has no NFC.
     * onClick checks it before enabling write mode.
     */
    private NfcAdapter nfcAdapter;
    private IntentFilter[] intentFilters;
    private PendingIntent pendingIntent;
    /**
     * True from enableWriteMode until disableWriteMode. It gates tag handling in onNewIntent and
     * re-enabling dispatch in onResume.
     */
    private boolean writeMode;
    private ProgressDialog progressDialog;
    private User user;

    /**
     * 启用写入模式.
     */
    private void enableWriteMode() {
        writeMode = true;
        // Only ACTION_TAG_DISCOVERED is filtered, and the tech list is null, so any discovered tag
        // is delivered through pendingIntent.
        IntentFilter discovery = new IntentFilter(
                NfcAdapter.ACTION_TAG_DISCOVERED);
        intentFilters = new IntentFilter[]{discovery};
        // Request NFC communication to be delivered to this activity while in foreground
        nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters,
                null);
    }

    /**
     * Writes an NdefMessage to a NFC tag
     */
    private void writeTag(NdefMessage message, Tag tag) {
        // The serialized length is compared with the tag's capacity. For example, a 120-byte
        // message on a tag with a 96-byte maximum takes the too-large branch and writes nothing.
        int size = message.toByteArray().length;
        Ndef ndef = Ndef.get(tag);
        try {
            if (ndef != null) {
                ndef.connect();
                if (!ndef.isWritable()) {
                    LogUtil.info("write to tag", "Tag is read-only.");
                    Toast.makeText(this,
                            R.string.nfc_tag_write_error_read_only,
                            Toast.LENGTH_SHORT).show();
                    progressDialog.cancel();
                } else if (ndef.getMaxSize() < size) {
                    LogUtil.info("write to tag", "Tag capacity is "
                            + ndef.getMaxSize() + " bytes, message is " + size
                            + " bytes.");
                    Toast.makeText(this,
                            R.string.nfc_tag_write_error_data_too_large,
                            Toast.LENGTH_SHORT).show();
                    progressDialog.cancel();
                } else {
                    ndef.writeNdefMessage(message);
                    // makeReadOnly locks the tag permanently, so a later attempt on the same tag
                    // hits the read-only branch.
                    ndef.makeReadOnly();
                    LogUtil.info("write to tag", "Write to tag success.");
                    Toast.makeText(this, R.string.nfc_tag_write_succeeded,
                            Toast.LENGTH_SHORT).show();
                    progressDialog.cancel();
                }
            } else {
                // Fallback for tags without NDEF that can still be formatted. formatReadOnly
                // formats the tag, writes the message and locks it in one call.
                NdefFormatable format = NdefFormatable.get(tag);
                if (format != null) {
                    try {
                        format.connect();
                        format.formatReadOnly(message);
                        LogUtil.info("write to tag",
                                "**Formatted tag and wrote message**");
                        Toast.makeText(this, R.string.nfc_tag_write_succeeded,
                                Toast.LENGTH_SHORT).show();
                        progressDialog.cancel();
                    } catch (IOException e) {
                        LogUtil.info("write to tag", "==Failed to format tag.==");
                        Toast.makeText(this, R.string.nfc_tag_write_failed,
                                Toast.LENGTH_SHORT).show();
                        progressDialog.cancel();
                    } finally {
                        // The inner finally closes the formattable connection. The outer finally
                        // closes only the Ndef connection, and only when Ndef.get returned one.
                        closeTag(format);
                    }
                } else {
                    LogUtil.info("write to tag", "Tag doesn't support NDEF.");
                    Toast.makeText(this,
                            R.string.nfc_tag_write_error_tag_not_support,
                            Toast.LENGTH_SHORT).show();
                    progressDialog.cancel();
                }
            }
        } catch (Exception e) {
            // Reached by any exception from connect, writeNdefMessage or makeReadOnly on the Ndef
            // path.
            LogUtil.info("write to tag", "!!写入数据失败!!");
            Toast.makeText(this, R.string.nfc_tag_write_failed,
                    Toast.LENGTH_SHORT).show();
            progressDialog.cancel();
        } finally {
            if (ndef != null) {
                closeTag(ndef);
            }
        }
    }

    /**
     * Swallows the close IOException after logging it, so cleanup inside a finally block cannot
     * throw.
     */
    private static void closeTag(TagTechnology tech) {
        try {
            tech.close();
        } catch (IOException e) {
            LogUtil.info("write to tag", "close failed");
        }
    }

    /**
     * 禁用写入模式.
     */
    final void disableWriteMode() {
        // Clearing the flag first stops onResume from turning dispatch back on.
        writeMode = false;
        nfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_make_nfc_contact:
                if (nfcAdapter == null) {
                    Toast.makeText(this, R.string.nfc_not_support, Toast.LENGTH_LONG)
                            .show();
                    break;
                }
                // Each press creates a new dialog with NfcCancelListener attached. Dispatch is
                // enabled before the dialog is shown.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.put_empty_nfc_tag));
                progressDialog.setOnCancelListener(new NfcCancelListener(this));
                enableWriteMode();
                progressDialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_maker);

        String html = getResources().getString(R.string.make_ucard_contact_info);
        ((TextView) findViewById(R.id.tv_info)).setText(Html.fromHtml(html));

        // Check for available NFC Adapter
        if (AppUtils.isIceCreamSandwichOrLater()) {
            if (UserPrefs.isCardBinded(this)) {
                // Requested only when a card is bound, so without one the screen behaves as if NFC
                // were missing.
                nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            }
        }
        if (nfcAdapter == null) {
            Toast.makeText(this, R.string.nfc_not_support, Toast.LENGTH_LONG)
                    .show();
        } else {
            // The user is loaded only when the adapter exists. writeMode can only be set in that
            // case, so onNewIntent always has a user to read.
            user = UserPrefs.loadUser(this);
            // FLAG_ACTIVITY_SINGLE_TOP delivers the tag intent to this running instance through
            // onNewIntent instead of starting a new one.
            pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                    getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }
    }

    @Override
    protected void onPause() {
        // Foreground dispatch may only run while the screen is in front; writeMode stays set so
        // that onResume takes the waiting write up again.
        if (writeMode) {
            nfcAdapter.disableForegroundDispatch(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the dispatch that onPause dropped while a write was still waiting.
        if (writeMode) {
            enableWriteMode();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Any other action, or a tag arriving while writeMode is false, is ignored. This method
        // does not clear writeMode after writing.
        if (writeMode
                && NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            Tag mytag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            writeTag(
                    NdefBuilder.build(user.getUrl(), user.getSerial()),
                    mytag);

        }
    }
}
