/*
 * Tests how cards pass between users. It covers the exchange screen, which sends the own card or a
 * chosen contact to an account that is typed, scanned or picked. It also covers receiving a card
 * from an NFC intent, and a QR scanner that treats card links and plain text differently. A final
 * test decodes the own card's QR code back with ZXing. Before each test the user ME is stored as
 * uid 1001, and a bare Activity serves as the home that grid entries start screens from. sent()
 * and toast() compare against the server's latest request for a path and the latest toast.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;
import com.valvilin.ucard.adapter.IndexAdapter;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.NdefBuilder;
import com.valvilin.util.UserPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cards passed on: exchanging them, receiving one by NFC, scanning and showing QR codes. */
@RunWith(RobolectricTestRunner.class)
public class CardExchangeTest {
    /**
     * ME is parsed into the stored User; its uid, wid and semester reappear in the sendCardRev
     * checks.
     */
    static final String ME = "{\"uid\":\"1001\",\"wid\":\"w1001\",\"semester\":\"s0\",\"userName\":\"张三\","
            + "\"url\":\"http://www.cardservice.example/zhang01\",\"serial\":\"zhang01\"}";
    /**
     * The link's last segment, lisi02, is what the lookups receive as their url field.
     */
    private static final String LISI = "http://www.cardservice.example/lisi02";
    private ApiServer server;
    private Application app;
    private Activity home;

    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Before
    public void open() throws Exception {
        server = Host.server();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        UserPrefs.saveUid(app, "1001");
        UserPrefs.saveUser(app, JSON.parseObject(ME, User.class));
        // A plain Activity is enough as home: IndexAdapter entries start screens from it, and the
        // started intents are read off its shadow.
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Asserts the fields ("name=value") of the latest request to a path. */
    static void sent(ApiServer server, String path, String... fields) {
        for (String field : fields) {
            // The split limit of 2 keeps a value that itself contains '=' whole; the whole field
            // doubles as the assertion message. A field without '=' would throw
            // ArrayIndexOutOfBoundsException.
            String[] pair = field.split("=", 2);
            assertEquals(field, pair[1], server.last(path).get(pair[0]));
        }
    }

    static void toast(Context context, int text) {
        assertEquals(context.getString(text), ShadowToast.getTextOfLatestToast());
    }

    /** A home grid entry as MyCardFragment runs it (0 exchange, 3 scan), and the screen it starts. */
    private <T extends Activity> T homeEntry(int position, Class<T> screen) {
        // Runs the grid entry's action, then builds and sets up the screen from the intent it
        // started.
        new IndexAdapter(home).getEntry(position).execute();
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Opens a side's choice dialog and picks an item. */
    private void choose(Activity exchange, int side, int item) {
        exchange.findViewById(side).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private String shown(Activity exchange, int row) {
        return ((TextView) exchange.findViewById(row).findViewById(R.id.tv_usr_name)).getText().toString();
    }

    private void typeAccount(String account) {
        // The account dialog's view is an EditText; pressing its positive button starts the
        // lookups, and settling lets them finish.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText(account);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    private void send(Activity exchange) {
        exchange.findViewById(R.id.btn_send).performClick();
        Host.settle();
    }

    @Test
    public void exchangeSendsTheOwnCardToATypedAccount() {
        ExchangeContactActivity exchange = homeEntry(0, ExchangeContactActivity.class);
        // Item 0 of the what-side picks the own card (张三); item 1 of the to-side asks for an
        // account. Typing lisi02 looks up its uid with getUidu and then the user with getAlle for
        // uid 1002.
        choose(exchange, R.id.btn_send_what, 0);
        assertEquals("张三", shown(exchange, R.id.rl_send_what));
        choose(exchange, R.id.btn_send_to, 1);
        typeAccount("lisi02");
        sent(server, "/getUidu/", "username=lisi02");
        sent(server, "/getAlle/", "uid=1002");
        assertEquals("李四", shown(exchange, R.id.rl_send_to));

        send(exchange);
        // The send carries the sender's uid, wid and semester from ME and the receiver's uid 1002.
        sent(server, "/sendCardRev/", "uids=1001", "wid=w1001", "semester=s0", "uidr=1002");
        toast(app, R.string.send_contact_succeeded);
    }

    @Test
    public void aScannedCardIsLookedUpAndGetsTheOwnCardBack() {
        ExchangeContactActivity exchange = homeEntry(0, ExchangeContactActivity.class);
        choose(exchange, R.id.btn_send_what, 0);
        choose(exchange, R.id.btn_send_to, 0);
        Intent scan = shadowOf(exchange).getNextStartedActivity();
        QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class, scan).setup().get();
        // A trailing slash on the scanned link still yields url lisi02; the scanner finishes, and
        // its result is handed back to the exchange screen.
        scanner.onDecoded(new Result(LISI + "/", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        shadowOf(exchange).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Host.settle();

        sent(server, "/getUidurl/", "url=lisi02");
        assertEquals("李四", shown(exchange, R.id.rl_send_to));
        choose(exchange, R.id.btn_send_to, 0);
        // A second scan with the ucard scheme looks up lisi03, and the send still goes to uid
        // 1002.
        shadowOf(exchange).receiveResult(shadowOf(exchange).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "ucard://lisi03"));
        Host.settle();
        sent(server, "/getUidurl/", "url=lisi03");
        send(exchange);
        sent(server, "/sendCardRev/", "uids=1001", "uidr=1002");
    }

    @Test
    public void sendingNeedsBothSidesAndReportsARefusal() {
        ExchangeContactActivity exchange = homeEntry(0, ExchangeContactActivity.class);
        // Item 3 opens SelectContactActivity; its SELECTED_USER_ID result fills the what-side with
        // 李四. With no receiver chosen, send makes no request.
        choose(exchange, R.id.btn_send_what, 3);
        Intent select = shadowOf(exchange).getNextStartedActivity();
        assertEquals(SelectContactActivity.class.getName(), select.getComponent().getClassName());
        shadowOf(exchange).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("SELECTED_USER_ID", "1002"));
        Host.settle();
        assertEquals("李四", shown(exchange, R.id.rl_send_what));
        send(exchange);
        assertNull(server.last("/sendCardRev/"));

        // A code 0 reply to sendCardRev counts as a refusal: the failure toast shows and the send
        // progress dialog is closed.
        server.answer("/servicev2M/sendCardRev/", "{\"success\":true,\"result\":[{\"code\":0}]}");
        choose(exchange, R.id.btn_send_to, 1);
        typeAccount("lisi02");
        send(exchange);
        toast(app, R.string.send_contact_failed);
        assertFalse(exchange.sendProgress.isShowing());
    }

    @Test
    public void anUnboundCardANonCardScanAndACancelledPickFillNoSide() {
        // With the card unbound, picking the own card only toasts and leaves the row hidden.
        // Scanned text that is not a card link toasts invalid_card_url without showing progress. A
        // cancelled pick (to-side item 2) sends no lookup.
        UserPrefs.saveCardBinded(app, false);
        ExchangeContactActivity exchange = homeEntry(0, ExchangeContactActivity.class);
        choose(exchange, R.id.btn_send_what, 0);
        toast(app, R.string.error_unbind_card);
        assertEquals(View.GONE, exchange.findViewById(R.id.rl_send_what).getVisibility());

        choose(exchange, R.id.btn_send_to, 0);
        Intent scan = shadowOf(exchange).getNextStartedActivity();
        shadowOf(exchange).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "你好"));
        toast(app, R.string.invalid_card_url);
        assertFalse(exchange.fetchProgress.isShowing());
        choose(exchange, R.id.btn_send_to, 2);
        shadowOf(exchange).receiveResult(shadowOf(exchange).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Host.settle();
        assertNull(server.last("/getUidurl/"));
        assertNull(server.last("/getAlle/"));
        assertEquals(View.GONE, exchange.findViewById(R.id.rl_send_to).getVisibility());
    }

    /** The intent Android's NFC dispatch starts for a tag NdefBuilder wrote, resolved through the manifest. */
    private ReceiveContactActivity receive(NdefMessage message) {
        // The intent's data is the first record's URI, and resolving it through the manifest must
        // pick ReceiveContactActivity, as the platform's NFC dispatch would.
        Intent discovered = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, message.getRecords()[0].toUri())
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message});
        discovered.setComponent(discovered.resolveActivity(app.getPackageManager()));
        assertEquals(ReceiveContactActivity.class.getName(), discovered.getComponent().getClassName());
        return Robolectric.buildActivity(ReceiveContactActivity.class, discovered).setup().get();
    }

    @Test
    public void aReceivedCardIsSavedToFavouritesAndShown() {
        ReceiveContactActivity screen = receive(NdefBuilder.build(LISI, "lisi02"));
        Host.settle();
        // Signed in, the tag's link is looked up with getNFCurl. The card is then saved with the
        // own uid and the wid, bid, cid and semester from the reply, and opened in
        // WebViewerActivity titled from_nfc before the screen finishes.
        sent(server, "/getNFCurl/", "url=lisi02");
        sent(server, "/setCardFav/", "uid=1001", "wid=w1002", "bid=b20", "cid=c20", "semester=s1");
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewerActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(LISI, card.getStringExtra("WEBSITE"));
        assertEquals(app.getString(R.string.from_nfc), card.getStringExtra("TITLE"));
        toast(app, R.string.contact_add_succeeded);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signedOutTheCardOpensAsAWebCardAndAnUnreadableTagIsReported() {
        // With the uid removed the card opens directly with IS_LOGIN false; the true default in
        // the getter shows the flag was set. No lookup is sent.
        UserPrefs.removeTemp(app, "uid");
        ReceiveContactActivity screen = receive(NdefBuilder.build(LISI, "lisi02"));
        Host.settle();
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(LISI, card.getStringExtra("WEBSITE"));
        assertFalse(card.getBooleanExtra("IS_LOGIN", true));
        assertTrue(screen.isFinishing());
        assertNull(server.last("/getNFCurl/"));

        // An intent with neither data nor NDEF messages is reported as unreadable and the screen
        // finishes.
        Intent bare = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setClass(app, ReceiveContactActivity.class);
        screen = Robolectric.buildActivity(ReceiveContactActivity.class, bare).setup().get();
        toast(app, R.string.can_not_read_nfc);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aScannedCardUrlOpensTheCardAndOtherTextCanBeCopied() {
        // Grid entry 3 opens the scanner; a card link opens the viewer at once, and scanning
        // resumes once the main looper has run.
        QRCodeActivity scanner = homeEntry(3, QRCodeActivity.class);
        scanner.onDecoded(new Result(LISI, null, null, BarcodeFormat.QR_CODE));
        assertEquals(LISI, shadowOf(scanner).getNextStartedActivity().getStringExtra("WEBSITE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isScanning());

        String text = "会议室 WiFi: ucard2014";
        // Text that is not a card link is shown in a dialog. While the dialog is open, onDecoded
        // returns false for a new decode; its positive button copies the text to the clipboard and
        // scanning resumes.
        scanner.onDecoded(new Result(text, null, null, BarcodeFormat.QR_CODE));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text, shadowOf(dialog).getMessage().toString());
        assertFalse(scanner.onDecoded(new Result(LISI, null, null, BarcodeFormat.QR_CODE)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) scanner.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(scanner.isScanning());
    }

    @Test
    public void myCardShowsItsUrlAsAQrCode() throws Exception {
        ContentActivity main = Robolectric.buildActivity(ContentActivity.class).setup().get();
        Host.settle();
        main.findViewById(R.id.btn_show_qr_code).performClick();
        ImageView code = (ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int[] pixels = new int[width * bitmap.getHeight()];
        // Pixels are read row by row with stride equal to the width, the layout RGBLuminanceSource
        // expects. The decoded text must equal the stored user's card URL.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, bitmap.getHeight(), pixels)));
        assertEquals(UserPrefs.loadUser(main).getUrl(), new QRCodeReader().decode(image).getText());
    }
}
