/*
 * Robolectric tests of the main screen, its card tab and the screens the card opens. Each test
 * stores a login with signIn, may set up NFC, starts ContentActivity through startMain, then
 * drives views and dialogs. It checks results through the last request and the request counts the
 * shared ApiServer records. The server is fetched once per class and reset before every test, so a
 * reply set with answer belongs to the test that sets it. The eight static helpers that are not
 * private are open to other tests in the package.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.*;
import android.net.Uri;
import android.nfc.*;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The main screen and its card tab, with the screens the card opens. Its helpers serve OfficeMoreSettingsTest too. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Shared by every test of the class: set once in host and reset in reset before each test.
     */
    private static ApiServer server;
    /**
     * Kept beside the activity so a test can drive the lifecycle again, as the unread-count test
     * does from pause through resume.
     */
    private ActivityController<ContentActivity> controller;
    private ContentActivity main;

    @BeforeClass
    public static void host() {
        server = Host.server();
    }

    @Before
    public void reset() throws Exception {
        // Runs before every test so replies a previous test set with answer do not carry over.
        server.reset();
    }

    static String data() throws Exception {
        // The path is relative, so the tests must run from a directory that holds
        // stubs/server/data. The bytes are decoded as UTF-8 because the data is read as text with
        // Chinese names.
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/main.json")), StandardCharsets.UTF_8);
    }

    /** What a login and the first card load leave behind. */
    static void signIn(boolean bound) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Fixed values later assertions depend on: uid 1001 ends the card url /u1001, and card id
        // c1 is what getAll is asked with.
        UserPrefs.saveUid(context, "1001");
        UserPrefs.saveUserName(context, "zhang01");
        UserPrefs.saveUcid(context, "c1");
        // With bound false the main screen shows the bind prompt, which
        // bindingACardGoesOnToPickingOne starts from.
        UserPrefs.saveCardBinded(context, bound);
        AppUtils.addUserName(context, "zhang01");
        // Takes the first object of result under the key /servicev2M/getAll/ in main.json and maps
        // it to User.
        User user = JSON.parseObject(data()).getJSONObject("/servicev2M/getAll/").getJSONArray("result").getObject(0, User.class);
        // The uid is overwritten so the cached user agrees with the uid saved above, whatever
        // main.json holds.
        user.setUid("1001");
        UserPrefs.saveUser(context, user);
    }

    /** A device with an NFC chip, switched on or off. */
    static void nfc(boolean enabled) {
        Context context = RuntimeEnvironment.getApplication();
        // The package feature, the hardware flag and the adapter state are all set, so code that
        // checks any one of them sees an NFC device; enabled only changes the adapter state.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(enabled);
    }

    static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The main screen as the login starts it, on a device whose network location is on. */
    static ActivityController<ContentActivity> startMain() {
        // Network location is switched on before setup, and fix builds its locations on the same
        // provider, so the screen can receive them.
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // setup takes the activity through create, start, resume and visible in one call.
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class).setup();
        Host.settle();
        return controller;
    }

    private void open() {
        controller = startMain();
        main = controller.get();
    }

    /**
     * Returns null when the field has no error, so assertNull can confirm a field passed its
     * check.
     */
    static String error(Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** A row of a list or grid as its adapter draws it, and a view in it. */
    static View row(AdapterView<?> list, int position, int id) {
        // A null convertView makes the adapter build a fresh row from its current data, so nothing
        // recycled hides a change. The row is not attached to the list.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** A tab's indicator: Robolectric's TabHost keeps it outside the TabWidget. */
    private View tab(String title) {
        // The spec is found by its tag, which is the tab's title from R.array.tab_list.
        return shadowOf(shadowOf((TabHost) main.findViewById(R.id.fth_nav_bar)).getSpecByTag(title)).getIndicatorAsView();
    }

    private static Location fix(double lng, double lat) {
        // Longitude comes first: fix(116.4, 39.9) gives longitude 116.4 and latitude 39.9.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        return location;
    }

    static void answer(String path, String result) {
        // Wraps one result in a success envelope under /servicev2M/. For example,
        // answer("getAllcountQ", "{\"Allcount\":3}") sets /servicev2M/getAllcountQ/ to
        // {"success":true,"result":[{"Allcount":3}]}. The result is inserted raw, so it must
        // already be valid JSON.
        Host.server().answer("/servicev2M/" + path + "/", "{\"success\":true,\"result\":[" + result + "]}");
    }

    @Test
    public void fiveTabsOpenTheirScreensAndTheLocationIsSentOnce() throws Exception {
        signIn(true);
        open();
        // The three arrays line up by index: title i opens fragment class i and shows icon i.
        String[] titles = main.getResources().getStringArray(R.array.tab_list);
        Class<?>[] screens = {MyCardFragment.class, ContactGroupFragment.class, CampusFragment.class,
                CardListFragment.class, MoreFragment.class};
        int[] icons = {R.drawable.slt_nav_my_card, R.drawable.slt_nav_contact, R.drawable.slt_nav_news,
                R.drawable.slt_nav_oa, R.drawable.slt_nav_more};
        // A tab added to or removed from tab_list fails here, before the loop reads past the end
        // of an array.
        assertEquals(screens.length, titles.length);
        // Walks from the last tab to the first, so each step selects a tab other than the one just
        // selected, and the loop ends on the first tab.
        for (int i = titles.length - 1; i >= 0; i--) {
            ((TabHost) main.findViewById(R.id.fth_nav_bar)).setCurrentTabByTag(titles[i]);
            Host.settle();
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.fmlt_content).getClass());
            ImageView icon = (ImageView) tab(titles[i]).findViewById(R.id.iv_tab_img);
            // Compares the resource the drawable was created from, so a selector is matched by its
            // id rather than by pixels.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // Two different fixes arrive, but only one request may follow, and it must carry the first
        // fix's coordinates.
        shadowOf(locations()).simulateLocation(fix(116.4, 39.9));
        shadowOf(locations()).simulateLocation(fix(121.5, 31.2));
        Host.settle();
        assertEquals(1, asked("/updateLngAndLat/"));
        Map<String, String> sent = server.last("/updateLngAndLat/");
        assertEquals("116.4", sent.get("longitude"));
        assertEquals("39.9", sent.get("latitude"));
    }

    @Test
    public void unreadCountShowsTheBadgeAndIsAskedAgainOnReturn() throws Exception {
        signIn(true);
        // Set before open so the first count is 3, which makes the badge visible.
        answer("getAllcountQ", "{\"Allcount\":3}");
        open();
        View badge = tab("人脉").findViewById(R.id.v_notification_count);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // The reply changes to 0 and the screen goes through stop and restart. The badge turning
        // GONE shows the count is asked again on return.
        answer("getAllcountQ", "{\"Allcount\":0}");
        controller.pause().stop().restart().start().resume();
        Host.settle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void backFirstClosesTheEditorThenLeavesOnASecondPress() throws Exception {
        signIn(true);
        open();
        click(main, R.id.btn_edit_info);
        // The first back only closes the open editor; no toast is shown yet.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.rtl_edit_info).getVisibility());
        assertNull(getTextOfLatestToast());

        main.onBackPressed();
        // The second press only warns; the third, right after it, finishes the activity.
        assertEquals(main.getString(R.string.press_back_again_to_exit), getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aCancelledUpdateIsNotAskedAgainForAWeek() throws Exception {
        signIn(true);
        // The result is a JSON string that holds escaped JSON for version 2.0, which brings up the
        // update dialog on open.
        answer("getVersionAnd", "\"{\\\"version\\\":\\\"2.0\\\",\\\"url\\\":\\\"${server}/files/Ucard.apk\\\"}\"");
        open();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.have_new_version_is_update), shadowOf(update).getMessage().toString());
        // The negative button cancels the update; the two reopenings below depend on that cancel.
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        // Request count after the first open, the baseline for the reopenings.
        long checks = asked("/getVersionAnd/");

        open();
        // Reopened right after the cancel: no new version request is made.
        assertEquals(checks, asked("/getVersionAnd/"));
        // Moves the cancel time back 8 days (8 × 24 × 3600 × 1000 = 691,200,000 ms), more than a
        // week, so the next open asks exactly once more.
        AppUtils.saveLastUpdateCancelTime(main, System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        open();
        assertEquals(checks + 1, asked("/getVersionAnd/"));
    }

    @Test
    public void theCardIsShownAndAnEditWithImTypeAndAvatarIsSaved() throws Exception {
        signIn(true);
        open();
        assertEquals("c1", server.last("/getAll/").get("id"));
        assertEquals("张伟", text(main, R.id.tv_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_pick_card).getVisibility());
        assertEquals("zhang01", UcardApplication.getInstance().getUsername());
        // No password is kept in the default preferences after login.
        assertNull(PreferenceManager.getDefaultSharedPreferences(main).getString("pwd", null));

        click(main, R.id.btn_edit_info);
        assertEquals("13800000000", text(main, R.id.et_phone));
        assertEquals("QQ", text(main, R.id.btn_im_type));
        click(main, R.id.btn_im_type);
        AlertDialog imTypes = ShadowAlertDialog.getLatestAlertDialog();
        // Three IM types are offered; item 1 is 微信, which the setPerson check below sends as
        // imtypeid 2.
        assertEquals(3, shadowOf(imTypes).getAdapter().getCount());
        shadowOf(imTypes).clickOnItem(1);
        assertEquals("微信", text(main, R.id.btn_im_type));
        // A phone number with +86 and a dash passes the check and is sent as typed.
        type(main, R.id.et_phone, "+86-13900000000");

        click(main, R.id.iv_user_image_edit);
        // Item 1 of the avatar dialog is the gallery; the next test uses item 0, the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Bitmap picked = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The result carries a 300 × 300 bitmap in the data extra.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));

        click(main, R.id.btn_commit);
        Map<String, String> sent = server.last("/setPerson/");
        assertEquals("+86-13900000000", sent.get("mobile"));
        assertEquals("2", sent.get("imtypeid"));
        // The wid is never typed in this test, so it comes from data the screen already holds.
        assertEquals("3001", sent.get("wid"));
        // Only the .jpg suffix of the uploaded icon name is checked.
        assertTrue(server.last("/setIconAnd/").get("icon").endsWith(".jpg"));
        assertEquals(main.getString(R.string.edit_usr_info_succeeded), getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.rtl_edit_info).getVisibility());
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedBeforeItIsUploaded() throws Exception {
        signIn(true);
        open();
        click(main, R.id.btn_edit_info);
        click(main, R.id.iv_user_image_edit);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told where to write the photo; the same Uri must reach the crop and,
        // through its last segment, the upload.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result intent is empty, so the photo can only come from the EXTRA_OUTPUT Uri.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The crop is started on the camera's Uri before anything is uploaded.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        click(main, R.id.btn_commit);
        assertEquals(photo.getLastPathSegment(), server.last("/setIconAnd/").get("icon"));
    }

    @Test
    public void editsAreCheckedAndRefusalsAreReported() throws Exception {
        signIn(true);
        open();
        click(main, R.id.btn_edit_info);
        // Five digits fail the phone check: the error goes on the field and no setPerson request
        // is sent.
        type(main, R.id.et_phone, "12345");
        click(main, R.id.btn_commit);
        assertEquals(main.getString(R.string.edit_error_phone), error(main, R.id.et_phone));
        assertNull(server.last("/setPerson/"));

        type(main, R.id.et_phone, "13900000000");
        // code 2 inside a successful envelope is a refusal: a failure toast, and the editor stays
        // open.
        answer("setPerson", "{\"code\":2}");
        click(main, R.id.btn_commit);
        assertEquals(main.getString(R.string.edit_usr_info_failed), getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rtl_edit_info).getVisibility());
    }

    @Test
    public void aFailedLoadOffersRefresh() throws Exception {
        signIn(true);
        // The whole body is replaced with success false, so the card area stays hidden and the
        // refresh button shows.
        server.answer("/servicev2M/getAll/", "{\"success\":false,\"msg\":\"服务器忙\"}");
        open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_refresh).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.useless_main).getVisibility());

        // Drops the failing reply before refresh, so the reload can succeed.
        server.reset();
        click(main, R.id.btn_refresh);
        assertEquals(View.VISIBLE, main.findViewById(R.id.useless_main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_pick_card).getVisibility());
    }

    @Test
    public void theQrCodeAndTheNfcPushCarryTheCardUrl() throws Exception {
        nfc(true);
        signIn(true);
        open();
        // The card url is the server base, then /u, then uid 1001 from signIn.
        String url = server.url() + "/u1001";
        click(main, R.id.btn_show_qr_code);
        ImageView code = (ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The dialog bitmap's pixels are decoded with ZXing, so the image must really encode the
        // url.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        assertEquals(url, new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());

        // Calls the push callback directly with a null event. Record 0 must be the url, and record
        // 1 the serial SN10001 as a UTF-8 payload.
        NdefMessage pushed = shadowOf(NfcAdapter.getDefaultAdapter(main)).getNdefPushMessageCallback().createNdefMessage(null);
        assertEquals(url, pushed.getRecords()[0].toUri().toString());
        assertEquals("SN10001", new String(pushed.getRecords()[1].getPayload(), StandardCharsets.UTF_8));
    }

    @Test
    public void bindingACardGoesOnToPickingOne() throws Exception {
        signIn(false);
        open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.useless_unbind_card).getVisibility());
        click(main, R.id.btn_bind);
        BindCardActivity bind = next(main, BindCardActivity.class);
        click(bind, R.id.btn_commit);
        // An empty serial is refused on the field, before any request.
        assertEquals(bind.getString(R.string.card_serial_empty), error(bind, R.id.et_serial));
        assertNull(server.last("/cardBindNeedCodeM/"));

        // The spaces around the serial are dropped before sending, as the SN10001 check below
        // shows.
        type(bind, R.id.et_serial, " SN10001 ");
        type(bind, R.id.et_code, "8842");
        // code 4 is a refusal: the invalid toast, the screen stays open and the card stays
        // unbound.
        answer("cardBindNeedCodeM", "{\"code\":4}");
        click(bind, R.id.btn_commit);
        assertEquals(bind.getString(R.string.bind_card_invalid), getTextOfLatestToast());
        assertFalse(bind.isFinishing() || UserPrefs.isCardBinded(bind));

        server.reset();
        // Sent again after reset; the typed code goes out as mes.
        click(bind, R.id.btn_commit);
        Map<String, String> sent = server.last("/cardBindNeedCodeM/");
        assertEquals("SN10001", sent.get("serial"));
        assertEquals("8842", sent.get("mes"));
        assertEquals(bind.getString(R.string.bind_card_succeeded), getTextOfLatestToast());
        assertTrue(UserPrefs.isCardBinded(bind) && bind.isFinishing());
        // Success finishes the bind screen and starts the pick screen.
        next(bind, PickCardActivity.class);
    }

    @Test
    public void pickingACardRestartsTheMainScreenWithIt() throws Exception {
        signIn(true);
        open();
        click(main, R.id.btn_pick_card);
        PickCardActivity pick = next(main, PickCardActivity.class);
        AdapterView<?> cards = (AdapterView<?>) pick.findViewById(R.id.lv_cards);
        assertEquals(2, cards.getAdapter().getCount());
        // Picks card 1 of 2, whose id c2 becomes the saved card id.
        cards.performItemClick(null, 1, 1);

        assertEquals("c2", UserPrefs.getUcid(pick));
        Intent restart = shadowOf(pick).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), restart.getComponent().getClassName());
        // With CLEAR_TASK set, the new main screen does not stack on top of the old one.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aChosenTemplateIsSetOnTheCard() throws Exception {
        signIn(true);
        open();
        click(main, R.id.btn_change_template);
        TemplateActivity templates = next(main, TemplateActivity.class);
        // The template screen opens on the card's category 商务; its frame marks row 0 as the
        // current template.
        assertEquals("商务", text(templates, R.id.tv_title));
        AdapterView<?> grid = (AdapterView<?>) templates.findViewById(R.id.gv_template_list);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(grid, 0, R.id.v_frame).getVisibility());

        grid.performItemClick(null, 1, 1);
        TemplateViewerActivity viewer = next(templates, TemplateViewerActivity.class);
        assertEquals("灰色商务", text(viewer, R.id.tv_title));
        // getAll count before selecting, so exactly one reload can be checked afterwards.
        long loads = asked("/getAll/");
        click(viewer, R.id.btn_select);

        Map<String, String> sent = server.last("/setTpl/");
        assertEquals("21", sent.get("tcid"));
        assertEquals("12", sent.get("tid"));
        assertEquals(viewer.getString(R.string.change_template_succeeded), getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
        // The frame moves from row 0 to the chosen row 1, and the card is loaded once more.
        assertEquals(View.VISIBLE, row(grid, 1, R.id.v_frame).getVisibility());
        assertEquals(View.GONE, row(grid, 0, R.id.v_frame).getVisibility());
        assertEquals(loads + 1, asked("/getAll/"));
    }
}
