/*
 * Sets up a contact exchange between two user cards: the sender, held in selfUser ("send what"),
 * and the recipient, held in targetUser ("send to"). Each side is chosen from a list dialog: the
 * logged-in user's own card (sender only), a scanned QR code, a typed account name, or a pick from
 * SelectContactActivity. Each route sends a request whose ExchangeContactCallback or
 * SendTypeLoader is tagged SEND_WHAT or SEND_TO to mark its side. showUserCard swaps a side's
 * choose button for a card showing the user's name, company and circle-cropped icon. The send
 * button posts both users' ids once selfUser and targetUser are both non-null, and sendTarget
 * remembers which list dialog was used last so the shared account dialog knows which side it
 * serves.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.BitmapUtil;
import com.valvilin.util.LogUtil;
import com.valvilin.util.UserPrefs;

public class ExchangeContactActivity extends Activity implements DialogInterface.OnClickListener,
        View.OnClickListener, ImageLoadingListener {

    private Dialog accountInputDialog;
    private Dialog sendWhatDialog, sendToDialog;
    @Deprecated
    private Dialog companyDialog;
    private EditText accountInput;
    private String[] companyChoices;
    /**
     * Watchers take the QR-scan lookups, which are GET requests by card URL. The callbacks take
     * the account-name lookups. Each pair has one instance per side.
     */
    private ExchangeContactCallback sendWhatWatcher, sendToWatcher;
    private ExchangeContactCallback sendWhatCallback, sendToCallback;
    private SendContactCallback sendContactCallback;
    /**
     * Loaders take the user lookup made after a contact is picked in SelectContactActivity, one
     * per side.
     */
    SendTypeLoader sendWhatLoader, sendToLoader;

    /**
     * Side chosen in the latest click on the send-what or send-to list. The account input dialog
     * reads it to pick the endpoint and callback.
     */
    private SendType sendTarget;
    private User loginUser;
    /**
     * selfUser is the card being sent and targetUser is the recipient. The send click does nothing
     * while either is null.
     */
    User selfUser, targetUser;

    ProgressDialog fetchProgress;
    ProgressDialog sendProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_contact);
        sendWhatWatcher = new ExchangeContactCallback(this, this, SendType.SEND_WHAT);
        sendToWatcher = new ExchangeContactCallback(this, this, SendType.SEND_TO);
        sendWhatCallback = new ExchangeContactCallback(this, this, SendType.SEND_WHAT);
        sendToCallback = new ExchangeContactCallback(this, this, SendType.SEND_TO);
        sendContactCallback = new SendContactCallback(this, this);
        sendWhatLoader = new SendTypeLoader(this, this, SendType.SEND_WHAT);
        sendToLoader = new SendTypeLoader(this, this, SendType.SEND_TO);
        loginUser = UserPrefs.loadUser(this);
        // One account dialog is built here and reused for both sides, with this activity handling
        // both buttons. Its EditText is cleared after each positive click.
        accountInput = new EditText(this);
        accountInputDialog =
                new AlertDialog.Builder(this).setView(accountInput)
                        .setTitle(R.string.input_account)
                        .setPositiveButton(R.string.ok, this)
                        .setNegativeButton(R.string.cancel, this).create();
        // Both progress dialogs are not cancelable, so they stay up until code dismisses them.
        fetchProgress = new ProgressDialog(this);
        fetchProgress.setMessage(getResources().getString(R.string.getting_user_info));
        fetchProgress.setCancelable(false);
        sendProgress = new ProgressDialog(this);
        sendProgress.setMessage(getResources().getString(R.string.sending_contact));
        sendProgress.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_send_what:
            case R.id.btn_send_what_c:
                // The list dialog is built on the first click and then reused. The isShowing check
                // avoids calling show again on a dialog that is already open.
                if (sendWhatDialog == null) {
                    sendWhatDialog =
                            new AlertDialog.Builder(this).setItems(R.array.send_what, this)
                                    .create();
                }
                if (!sendWhatDialog.isShowing()) {
                    sendWhatDialog.show();
                }
                break;
            case R.id.btn_send_to:
            case R.id.btn_send_to_c:
                if (sendToDialog == null) {
                    sendToDialog =
                            new AlertDialog.Builder(this).setItems(R.array.send_to, this).create();
                }
                if (!sendToDialog.isShowing()) {
                    sendToDialog.show();
                }
                break;
            case R.id.btn_send:
                if (targetUser == null || selfUser == null) {

                } else {
                    sendProgress.show();
                    // The progress dialog is shown first. The request carries the sender's uid,
                    // wid and semester together with the recipient's uid, and its response goes to
                    // sendContactCallback.
                    ApiClient.getInstance().post(
                            ApiEndpoints.sendCardRevUrl,
                            RequestParamsFactory.buildBidDidParams(this, selfUser.getUid(),
                                    selfUser.getWid(), selfUser.getSemester(), targetUser.getUid()),
                            sendContactCallback);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled. Request codes 16 and 17 come from the QR scanner for the
     * sender and recipient sides; codes 2 and 4 come from SelectContactActivity for the same two
     * sides.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 16:
                        fetchProgress.show();
                        String scanResult = data.getStringExtra("SCAN_RESULT");
                        LogUtil.debug("QR_Code result:", scanResult);
                        // If stripUrlPrefix returns null, the scan is rejected with a toast and
                        // the progress dialog shown above is cancelled. Otherwise the remaining
                        // text is looked up with a GET request handled by sendWhatWatcher.
                        String cardCN = AppUtils.stripUrlPrefix(scanResult);
                        if (cardCN != null) {
                            LogUtil.debug("Card CN", cardCN);
                            ApiClient.getInstance().get(ApiEndpoints.getUidUrlPath,
                                    RequestParamsFactory.buildUrlParams(this, cardCN), sendWhatWatcher);
                        } else {
                            Toast.makeText(this, R.string.invalid_card_url, Toast.LENGTH_SHORT).show();
                            fetchProgress.cancel();
                        }
                        break;
                    case 17:
                        fetchProgress.show();
                        String scanResult2 = data.getStringExtra("SCAN_RESULT");
                        LogUtil.debug("QR_Code result:", scanResult2);
                        // Same flow as request 16, but for the recipient side, with sendToWatcher
                        // as the handler.
                        String cardSN = AppUtils.stripUrlPrefix(scanResult2);
                        if (cardSN != null) {
                            LogUtil.debug("Card SN", cardSN);
                            ApiClient.getInstance().get(ApiEndpoints.getUidUrlPath,
                                    RequestParamsFactory.buildUrlParams(this, cardSN), sendToWatcher);
                        } else {
                            Toast.makeText(this, R.string.invalid_card_url, Toast.LENGTH_SHORT).show();
                            fetchProgress.cancel();
                        }
                        break;
                    case 2:
                        // A picker result with no data sends nothing. Otherwise the returned
                        // SELECTED_USER_ID is posted and the response goes to the sender-side
                        // loader.
                        if (data != null) {
                            ApiClient.getInstance().post(
                                    ApiEndpoints.getAlleUrl,
                                    RequestParamsFactory.buildUserOnlyParams(this,
                                            data.getStringExtra("SELECTED_USER_ID")),
                                    sendWhatLoader);
                        }
                        break;
                    case 4:
                        if (data != null) {
                            ApiClient.getInstance().post(
                                    ApiEndpoints.getAlleUrl,
                                    RequestParamsFactory.buildUserOnlyParams(this,
                                            data.getStringExtra("SELECTED_USER_ID")),
                                    sendToLoader);
                        }
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    /**
     * Builds a list dialog once, from the comma-separated name list returned by AppUtils; for
     * example, "a,b" gives two choices. It is only reached through a which value of 999, and
     * clicks on it land in an empty branch of onClick(DialogInterface, int).
     */
    @Deprecated
    private void showChoiceDialog() {
        if (companyDialog == null) {
            companyChoices = AppUtils.getUserNameList(this).split(",");
            companyDialog = new AlertDialog.Builder(this).setItems(companyChoices, this).create();
            
        }
        if (!companyDialog.isShowing()) {
            companyDialog.show();
        }
    }
    
    /**
     * SEND_WHAT uses selfUser and rl_send_what; SEND_TO uses targetUser and rl_send_to. The side's
     * choose button is hidden even when that user is null, but the card is shown and filled only
     * when a user is set. A null target does nothing. The icon load reports back to this activity,
     * whose onLoadingComplete crops the image to a circle.
     */
    final void showUserCard(SendType target) {
        if (target != null) {
            User user = null;
            View target_c = null;
            switch (target) {
                case SEND_WHAT:
                    findViewById(R.id.btn_send_what).setVisibility(View.GONE);
                    target_c = findViewById(R.id.rl_send_what);
                    user = selfUser;
                    break;
                case SEND_TO:
                    findViewById(R.id.btn_send_to).setVisibility(View.GONE);
                    target_c = findViewById(R.id.rl_send_to);
                    user = targetUser;
                    break;
                default:
                    break;
            }
            if (user != null && target_c != null) {
                target_c.setVisibility(View.VISIBLE);
                ((TextView) target_c.findViewById(R.id.tv_usr_name)).setText(user.getUserName());
                ((TextView) target_c.findViewById(R.id.tv_usr_discribe)).setText(user.getCompanyName());
                ImageLoader.getInstance().displayImage(user.getIcon(),
                        (ImageView) target_c.findViewById(R.id.iv_usr_img), this);
            }
        }
    }

    /**
     * Handles clicks from every dialog, telling them apart by comparing against the stored dialog
     * fields. In the send-what list, item 0 uses the logged-in user's own card, 1 starts a QR
     * scan, 2 asks for an account name and 3 opens the contact picker. The send-to list offers the
     * same choices without the own-card entry, so each index is one lower.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == sendWhatDialog) {
            sendTarget = SendType.SEND_WHAT;
            switch (which) {
                case 0:
                    // Using the user's own card requires a bound card. Without one, only an error
                    // toast appears and selfUser stays as it was.
                    if (!UserPrefs.isCardBinded(this)) {
                        Toast.makeText(this, R.string.error_unbind_card, Toast.LENGTH_SHORT).show();
                    } else {
                        selfUser = loginUser;
                        showUserCard(SendType.SEND_WHAT);
                    }
                    break;
                case 1:
                    Intent intent = new Intent(this, QRCodeActivity.class);
                    // The SCAN action and the SCAN_FORMATS extra ask the scanner for the QR-code
                    // format. The result comes back through onActivityResult under request code
                    // 16.
                    intent.setAction("com.google.zxing.client.android.SCAN");
                    intent.putExtra("SCAN_FORMATS", BarcodeFormat.QR_CODE.toString());
                    startActivityForResult(intent, 16);
                    break;
                case 2:
                    accountInputDialog.show();
                    break;
                case 3:
                    startActivityForResult(new Intent(this, SelectContactActivity.class), 2);
                    break;
                case 999:
                    showChoiceDialog();
                default:
                    break;
            }
        } else if (dialog == sendToDialog) {
            sendTarget = SendType.SEND_TO;
            switch (which) {
                case 0:
                    Intent intent = new Intent(this, QRCodeActivity.class);
                    intent.setAction("com.google.zxing.client.android.SCAN");
                    intent.putExtra("SCAN_FORMATS", BarcodeFormat.QR_CODE.toString());
                    startActivityForResult(intent, 17);
                    break;
                case 1:
                    accountInputDialog.show();
                    break;
                case 2:
                    startActivityForResult(new Intent(this, SelectContactActivity.class), 4);
                    break;
                case 999:
                    showChoiceDialog();
                default:
                    break;
            }
        } else if (dialog == companyDialog) {
            
        } else if (dialog == accountInputDialog) {
            // Only the positive button starts a lookup. The sender side posts the typed account
            // name to getUiduUrl and the recipient side posts it to getUiduAltUrl, each with its
            // own callback.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                switch (sendTarget) {
                    case SEND_WHAT:
                        fetchProgress.show();
                        ApiClient.getInstance().post(
                                ApiEndpoints.getUiduUrl,
                                RequestParamsFactory.buildUsernameParams(this,
                                        accountInput.getText().toString()), sendWhatCallback);
                        break;
                    case SEND_TO:
                        fetchProgress.show();
                        ApiClient.getInstance().post(
                                ApiEndpoints.getUiduAltUrl,
                                RequestParamsFactory.buildUsernameParams(this,
                                        accountInput.getText().toString()), sendToCallback);
                        break;
                    default:
                        break;
                }
                // Clearing the shared field means the name typed for one side is not still there
                // when the dialog next opens.
                accountInput.getText().clear();
            }
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    /**
     * Replaces the loaded icon with a circle-cropped copy. A null bitmap leaves the view untouched
     * here.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ((ImageView) view).setImageBitmap(BitmapUtil.circleCrop(loadedImage));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
