/*
 * Robolectric tests that drive the main screen's office and more tabs, the settings screen it
 * opens, and the password, username and account screens, all against a stub ApiServer. Each test
 * resets the server, signs in with or without a bound card, starts the main screen and reaches a
 * grid or list by its tab title or label. It then taps rows and checks the started intent's class
 * and extras, the parameters the server last received for a path, stored preferences, toasts and
 * dialogs. Host.settle() follows each action so the screen's requests and callbacks have run
 * before anything is asserted.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.*;
import com.easemob.chat.*;
import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;
import com.valvilin.ucard.adapter.OaAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static com.valvilin.ucard.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The office grid and "more" tabs, the settings screen and the account screens. */
@RunWith(RobolectricTestRunner.class)
public class OfficeMoreSettingsTest {
    /**
     * One stub server for all tests; reset() clears it per test so last() and any custom answer
     * belong only to the running test.
     */
    private ApiServer server;
    /**
     * Set by tab() or openSettings(); tap() reads what it started, and the logout test checks that
     * it finishes.
     */
    private ContentActivity main;

    /**
     * Calls Host.server() once before any test runs, ahead of the per-test reset.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }

    /**
     * Clears the requests and custom answers left by earlier tests; the password test shows that
     * after a reset the default setPassword answer is a success.
     */
    @Before
    public void reset() throws Exception {
        server = Host.server();
        server.reset();
    }

    /**
     * Switches the TabHost by its title tag, then settles so the tab's loads finish before the
     * list is read.
     */
    private AdapterView<?> tab(boolean bound, String title, int listId) throws Exception {
        signIn(bound);
        main = startMain().get();
        ((TabHost) main.findViewById(R.id.fth_nav_bar)).setCurrentTabByTag(title);
        Host.settle();
        return (AdapterView<?>) main.findViewById(listId);
    }

    /**
     * Reads the text view with the given id inside the row the adapter builds for that position.
     */
    private static String label(AdapterView<?> list, int position, int textId) {
        return ((TextView) row(list, position, textId)).getText().toString();
    }

    /**
     * Clicks without settling or reading the started intent; callers follow it with next(activity,
     * Class) to build the screen that was started.
     */
    private static void press(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    /** Taps a row and gives what it started, or null. */
    private static Intent tap(Activity screen, AdapterView<?> list, int position) {
        // getNextStartedActivity consumes the intent, so each tap sees only its own start, and
        // null means the tap started nothing.
        list.performItemClick(null, position, position);
        Host.settle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Fails on a null intent, so taps that may start nothing are checked with assertNull instead.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The settings screen as the card tab's grid opens it, and its list. */
    private SettingActivity settings;
    /**
     * Filled by openSettings(); its row positions are the ones the settings tests tap.
     */
    private ListView settingList;

    /**
     * The loop finds the "设置" entry by its label rather than a fixed index; with no such entry it
     * runs past the grid's last row.
     */
    private void openSettings() throws Exception {
        signIn(true);
        main = startMain().get();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_setting);
        int i = 0;
        while (!label(grid, i, R.id.tv_setting_item).equals("设置")) i++;
        press(grid, i);
        settings = next(main, SettingActivity.class);
        settingList = (ListView) settings.findViewById(R.id.lv_setting);
    }

    @Test
    public void eachOfficeEntryOpensItsScreen() throws Exception {
        // Setting level 1 on the first result of the getAll answer adds the admin entry, giving 12
        // entries here against 11 in the unbound test.
        JSONObject card = JSON.parseObject(data()).getJSONObject("/servicev2M/getAll/");
        card.getJSONArray("result").getJSONObject(0).put("level", 1);
        server.answer("/servicev2M/getAll/", card.toJSONString());
        AdapterView<?> grid = tab(true, "办公", R.id.gv_oa);
        Class<?>[] screens = {MeetingActivity.class, DiscussActivity.class, WorkPlanActivity.class,
                ApprovalActivity.class, CheckInHomeActivity.class, AnnouncementActivity.class, MessageActivity.class,
                MemoActivity.class, MyResumeActivity.class, SynergyActivity.class, AdministratorActivity.class,
                WebViewerActivity.class};
        assertEquals(screens.length, grid.getAdapter().getCount());
        // Kept outside the loop, so after it ends it holds the intent of the last entry, the
        // expense web page, which the asserts below check.
        Intent intent = null;
        for (int i = 0; i < screens.length; i++) {
            intent = tap(main, grid, i);
            assertEquals(screens[i].getName(), started(intent));
        }
        assertEquals("报销", label(grid, 11, R.id.tv_oa_item));
        assertEquals(server.url() + "/apps/expense/", intent.getStringExtra("WEBSITE"));
        assertTrue(intent.getBooleanExtra(OaAdapter.OA_IN_KEY, false));

        // Opening the admin entry again, this time through to the built screen, which asks
        // /GetOAAdminCount/ with wid 3001.
        press(grid, 10);
        next(main, AdministratorActivity.class);
        assertEquals("3001", server.last("/GetOAAdminCount/").get("wid"));
    }

    @Test
    public void officeScreensWantABoundCardAndOnlyAdminsGetTheirEntry() throws Exception {
        // Without a bound card and without level 1 the grid has no admin entry, which is why it
        // counts 11.
        AdapterView<?> grid = tab(false, "办公", R.id.gv_oa);
        assertEquals(11, grid.getAdapter().getCount());
        // The meeting entry starts nothing and shows the unbind error toast, while the memo entry
        // at 7 still opens.
        assertNull(tap(main, grid, 0));
        assertEquals(main.getString(R.string.unbind_card_error), getTextOfLatestToast());
        assertEquals(MemoActivity.class.getName(), started(tap(main, grid, 7)));
    }

    @Test
    public void unreadGroupMessagesMarkTheirOfficeEntry() throws Exception {
        // The group message is received before the tab is built, so the tab must find it already
        // unread when it lays out its grid.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setReceipt("g-meeting-1");
        message.setFrom("li02");
        message.addBody(new TextMessageBody("明天上午开会"));
        EMChatManager.getInstance().receiveMessage(message);
        AdapterView<?> grid = tab(true, "办公", R.id.gv_oa);

        // The tab asks /GetHXmid/ with the user's uid; afterwards only the meeting entry (0) shows
        // the unread mark and the discussion entry (1) does not.
        assertEquals("1001", server.last("/GetHXmid/").get("uid"));
        assertEquals(View.VISIBLE, row(grid, 0, R.id.v_unread).getVisibility());
        assertEquals(View.GONE, row(grid, 1, R.id.v_unread).getVisibility());
    }

    @Test
    public void eachMoreEntryOpensItsScreenOrPage() throws Exception {
        // With NFC present the list has seven rows and the tag maker sits at position 5.
        nfc(true);
        AdapterView<?> list = tab(true, "更多", R.id.lv_more_main);
        Class<?>[] screens = {ContactsRoomHomeActivity.class, NearbyCompanyActivity.class, NearbyUserActivity.class,
                WebViewerActivity.class, WebViewerActivity.class, NFCTagMakerActivity.class, UploadArrayActivity.class};
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            Intent intent = tap(main, list, i);
            assertEquals(screens[i].getName(), started(intent));
            // Rows 3 and 4 both start WebViewerActivity; only their WEBSITE extras tell them
            // apart.
            if (i == 3) assertEquals(ApiEndpoints.appMyWifiUrl, intent.getStringExtra("WEBSITE"));
            if (i == 4) assertEquals(ApiEndpoints.appMyUcardUrl, intent.getStringExtra("WEBSITE"));
        }
    }

    @Test
    public void withoutNfcTheTagMakerRowIsLeftOut() throws Exception {
        // Dropping the tag maker row moves the upload row up from 6 to 5.
        nfc(false);
        AdapterView<?> list = tab(true, "更多", R.id.lv_more_main);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.more_upload_array), label(list, 5, R.id.tv_more_title));
        assertEquals(UploadArrayActivity.class.getName(), started(tap(main, list, 5)));
    }

    @Test
    public void settingsSwitchNotificationsAndThePublicCard() throws Exception {
        openSettings();
        CheckBox sound = (CheckBox) settings.findViewById(R.id.cb_sound);
        // Sound starts enabled; one click turns it off in both NotificationSettings and the chat
        // SDK's options.
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(NotificationSettings.getInstance(settings).isSoundEnabled());
        assertFalse(EMChatManager.getInstance().getChatOptions().getNoticedBySound());

        // Opening settings has already asked /getPublic/ with wid 3001; the row-0 box starts
        // unchecked, and checking it sends public=0.
        assertEquals("3001", server.last("/getPublic/").get("wid"));
        CheckBox hidden = (CheckBox) row(settingList, 0, R.id.cb_more);
        assertFalse(hidden.isChecked());
        hidden.performClick();
        Host.settle();
        Map<String, String> sent = server.last("/setPublic/");
        assertEquals("0", sent.get("public"));
    }

    @Test
    public void clearingTheCacheEmptiesTheImageFolder() throws Exception {
        openSettings();
        // A 2048-byte file in the pictures folder stands for cached images, so a non-empty size
        // exists before clearing.
        File cached = new File(StorageUtil.getPicturesDirPath(settings), "avatar-cache");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        tap(settings, settingList, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.clear_cache_confirm), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertFalse(cached.exists());
        // Once the folder is emptied, the cache row's size value starts with 0.
        assertTrue(label(settingList, 1, R.id.tv_more_value).startsWith("0"));
    }

    @Test
    public void loggingOutReturnsToTheLoginScreen() throws Exception {
        openSettings();
        // Row 5 logs out: it reports uid 1001 to /delDevAnd/ and starts login with
        // FLAG_ACTIVITY_CLEAR_TASK, and both the settings and main screens finish.
        Intent login = tap(settings, settingList, 5);
        assertEquals(LoginActivity.class.getName(), started(login));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("1001", server.last("/delDevAnd/").get("uid"));
        assertTrue(settings.isFinishing() && main.isFinishing());
    }

    @Test
    public void changingThePasswordChecksTheFieldsAndSendsBothHashes() throws Exception {
        openSettings();
        press(settingList, 3);
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        // First round: "abc" is too short and "abd" does not match it, so both fields get errors
        // and no setPassword request goes out.
        type(change, R.id.et_old_password, "secret1");
        type(change, R.id.et_new_password, "abc");
        type(change, R.id.et_confirm_password, "abd");
        click(change, R.id.btn_commit);
        assertEquals(change.getString(R.string.new_password_too_short), error(change, R.id.et_new_password));
        assertEquals(change.getString(R.string.confirm_password_mismatch), error(change, R.id.et_confirm_password));
        assertNull(server.last("/setPassword/"));

        type(change, R.id.et_new_password, "secret2");
        type(change, R.id.et_confirm_password, "secret2");
        // A code 0 answer is treated as a failure: the failure toast shows and the screen stays
        // open.
        answer("setPassword", "{\"code\":0}");
        click(change, R.id.btn_commit);
        assertEquals(change.getString(R.string.change_password_failed), getTextOfLatestToast());
        assertFalse(change.isFinishing());

        // Removing the code 0 answer lets the third commit succeed with the same fields.
        server.reset();
        click(change, R.id.btn_commit);
        Map<String, String> sent = server.last("/setPassword/");
        // Both passwords go out hashed with HashUtils.hash, and the stored password becomes the
        // new hash.
        assertEquals(HashUtils.hash("secret1"), sent.get("opassword"));
        assertEquals(HashUtils.hash("secret2"), sent.get("npassword"));
        assertEquals(change.getString(R.string.change_password_succeeded), getTextOfLatestToast());
        assertEquals(HashUtils.hash("secret2"), UserPrefs.getPsw(change));
        assertTrue(change.isFinishing());
    }

    @Test
    public void aLoginWhoseNameIsRefusedLeadsToRenaming() throws Exception {
        // A Login answer with Rcode 1 sends the user on to ChangeUsernameActivity instead of the
        // main screen.
        answer("Login", "{\"code\":1,\"uid\":\"1001\",\"Bcode\":1,\"Rcode\":1}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "zhang01");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        ChangeUsernameActivity rename = next(login, ChangeUsernameActivity.class);

        type(rename, R.id.et_username, "zhang02");
        type(rename, R.id.et_confirm_username, "zhang03");
        click(rename, R.id.btn_commit);
        // A mismatched confirmation sets a field error and sends no setUsername request.
        assertEquals(rename.getString(R.string.confirm_username_mismatch), error(rename, R.id.et_confirm_username));
        assertNull(server.last("/setUsername/"));

        type(rename, R.id.et_confirm_username, "zhang02");
        click(rename, R.id.btn_commit);
        Map<String, String> sent = server.last("/setUsername/");
        // The request carries the new name as user and the old one as usero, and the new name is
        // saved locally.
        assertEquals("zhang02", sent.get("user"));
        assertEquals("zhang01", sent.get("usero"));
        assertEquals("zhang02", UserPrefs.getUserName(rename));
        assertTrue(rename.isFinishing());
    }

    @Test
    public void storedAccountsCanBeForgottenOrSwitchedTo() throws Exception {
        AppUtils.addUserName(RuntimeEnvironment.getApplication(), "li0002");
        AppUtils.addUserName(RuntimeEnvironment.getApplication(), "wang003");
        openSettings();
        press(settingList, 4);
        ChangeUserActivity accounts = next(settings, ChangeUserActivity.class);
        ListView list = (ListView) accounts.findViewById(R.id.lv_users);
        // With the two added names the list shows three accounts.
        assertEquals(3, list.getAdapter().getCount());

        // Long-pressing row 0 and confirming forgets li0002, leaving two rows.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(AppUtils.getUserNameList(accounts).contains("li0002"));

        // Row 1 starts nothing, while row 0, now wang003, logs out through /delDevAnd/ and starts
        // login.
        assertNull(tap(accounts, list, 1));
        Intent login = tap(accounts, list, 0);
        assertEquals(LoginActivity.class.getName(), started(login));
        assertEquals("1001", server.last("/delDevAnd/").get("uid"));
        // The login screen built from that intent has wang003 already filled into the username
        // field.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals("wang003", text(screen, R.id.et_username));
    }
}
