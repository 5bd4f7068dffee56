/*
 * Robolectric tests for the screens reached from the "more" tab: meeting rooms, nearby people and
 * companies with their maps, NFC tag writing, and stored uploads. Each test signs in the user from
 * CardExchangeTest.ME with uid "1001", and enables the shadow network location provider. Screens
 * are opened by clicking a row of MoreFragment hosted in a bare FragmentActivity and building the
 * activity it started. fix() feeds locations to screens waiting on a fix. Requests are checked
 * with CardExchangeTest.sent and toasts with CardExchangeTest.toast, both against the stub
 * ApiServer that is reset before each test.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.baidu.mapapi.map.OverlayItem;
import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;
import com.valvilin.ucard.bean.Media;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.database.UcardDaoMaster;
import com.valvilin.ucard.database.UcardDevOpenHelper;
import com.valvilin.ucard.database.dao.MediaDao;
import com.valvilin.util.UserPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.valvilin.ucard.Host.*;
import static com.valvilin.ucard.CardExchangeTest.sent;
import static com.valvilin.ucard.CardExchangeTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The screens of the "more" tab: rooms, people and companies nearby with their maps, NFC tags, uploads. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    /**
     * The provider that open() enables and that most fixes come from; one room test disables it to
     * force a missing fix.
     */
    private static final String NET = LocationManager.NETWORK_PROVIDER;
    private ApiServer server;
    private Application app;
    private LocationManager locations;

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
        UserPrefs.saveUser(app, JSON.parseObject(CardExchangeTest.ME, User.class));
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabling the network provider lets screens request updates from it, and fix() then
        // reaches them.
        shadowOf(locations).setProviderEnabled(NET, true);
    }

    /** Clicks a row of the "more" tab's list and opens the screen it starts. */
    private <T extends Activity> ActivityController<T> more(int row, Class<T> type) {
        // A bare FragmentActivity hosts the fragment; commitNow attaches it at once, so its view
        // and list exist before the click.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MoreFragment fragment = new MoreFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ((ListView) fragment.getView().findViewById(R.id.lv_more_main)).performItemClick(null, row, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The started screen must be of the expected class. The controller is returned so callers
        // can pause and resume it, as the NFC tests do.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The device reports a location fix. */
    private void fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // A Location built without a time carries time 0, so each fix is stamped with the current
        // time.
        location.setTime(System.currentTimeMillis());
        // The shadow delivers the location to the listeners registered with the manager, and the
        // settle that follows lets the screens act on it.
        shadowOf(locations).simulateLocation(location);
        Host.settle();
    }

    /** Picks an item of the popup menu the screen shows. */
    private void menu(Activity screen, int title) {
        // The last view added to the window manager is taken as the popup. Its first ListView,
        // found depth first, holds the items, compared by their toString with the resolved title.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        ListView items = list(windows.get(windows.size() - 1));
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(screen.getString(title))) {
                items.performItemClick(null, i, i);
                Host.settle();
                return;
            }
        }
        // Fails when the popup has no item with the title.
        fail("no menu item " + screen.getString(title));
    }

    private static ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        // The loop condition also checks ViewGroup, so any other view returns null without being
        // searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String title(Activity screen) {
        return text(screen.getWindow().getDecorView(), R.id.tv_title);
    }

    @Test
    public void aRoomCreatedAtTheFixListsItsMembersAndAddsTheCheckedOnes() {
        // Creating a room waits for a fix, then sends the room number with the fix's coordinates
        // under latitude and longtitude.
        ContactsRoomHomeActivity home = more(0, ContactsRoomHomeActivity.class).get();
        ((EditText) home.findViewById(R.id.et_room_no)).setText("1024");
        home.findViewById(R.id.btn_create).performClick();
        fix(NET, 31.23, 121.47);
        sent(server, "/CreatMeeting/", "meeting=1024", "latitude=31.23", "longtitude=121.47");

        // The room screen asks for its own fix before joining with page 1 (more=1). Its title
        // shows the room number followed by the member count in brackets.
        ContactsRoomActivity room = next(home, ContactsRoomActivity.class);
        fix(NET, 31.23, 121.47);
        sent(server, "/JoinMeeting/", "meeting=1024", "more=1");
        assertEquals("1024(2)", title(room));
        ListView members = (ListView) room.findViewById(R.id.lv_contacts);
        assertEquals("王五", text(members.getChildAt(1), R.id.tv_usr_name));
        // Checking the second member and picking the add-selected item sends type=1 with the room
        // number and a JSON array of the checked members' semester and wid.
        members.getChildAt(1).findViewById(R.id.cb_selecte).performClick();
        room.findViewById(R.id.btn_more).performClick();
        menu(room, R.string.menu_add_selected);
        sent(server, "/MeetingFav/", "type=1", "meeting=1024", "wids=[{\"semester\":\"s2\",\"wid\":\"w1003\"}]");
        toast(app, R.string.contact_add_succeeded);
    }

    @Test
    public void aRoomNeedsANumberIsJoinedByItAndIsCreatedWithoutAFixToo() {
        ContactsRoomHomeActivity home = more(0, ContactsRoomHomeActivity.class).get();
        EditText number = (EditText) home.findViewById(R.id.et_room_no);
        // An empty room number puts an error on the field and starts nothing.
        home.findViewById(R.id.btn_join).performClick();
        assertEquals(app.getString(R.string.room_num_empty), number.getError().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
        number.setText("2048");
        home.findViewById(R.id.btn_join).performClick();
        // A filled number starts the room screen, passing the number as the ROOM_NUMBER extra.
        assertEquals("2048", shadowOf(home).getNextStartedActivity().getStringExtra("ROOM_NUMBER"));

        // With the provider disabled, creating shows the location failure toast but still sends
        // the request, with 0 for both coordinates.
        shadowOf(locations).setProviderEnabled(NET, false);
        // A CreatMeeting code of 2 shows the room-existed toast, and no room screen is started.
        server.answer("/servicev2M/CreatMeeting/", "{\"success\":true,\"result\":[{\"code\":2}]}");
        home.findViewById(R.id.btn_create).performClick();
        Host.settle();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.get_location_failed)));
        sent(server, "/CreatMeeting/", "latitude=0", "longtitude=0");
        toast(app, R.string.room_existed);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void roomMembersPageWithAFixEachAndFailuresAreShown() {
        // Page 1 of 2 holds two members out of a count of 3.
        server.answer("/servicev2M/JoinMeeting/", "{\"success\":true,\"page\":1,\"allpage\":2,\"count\":3,"
                + "\"result\":[{\"uid\":\"1002\",\"userName\":\"李四\"},{\"uid\":\"1003\",\"userName\":\"王五\"}]}");
        Intent intent = new Intent(app, ContactsRoomActivity.class).putExtra("ROOM_NUMBER", "1024");
        ContactsRoomActivity room = Robolectric.buildActivity(ContactsRoomActivity.class, intent).setup().get();
        fix(NET, 31.23, 121.47);
        server.answer("/servicev2M/JoinMeeting/", "{\"success\":true,\"page\":2,\"allpage\":2,\"count\":3,"
                + "\"result\":[{\"uid\":\"1004\",\"userName\":\"赵六\"}]}");
        // A second fix loads page 2 with the new coordinates; the two pages' members add up to 3
        // users.
        fix(NET, 31.24, 121.48);
        sent(server, "/JoinMeeting/", "more=2", "latitude=31.24");
        assertEquals(3, room.users.size());

        // An answer that is not JSON shows the network failure toast and the room stays open. A
        // success of false shows the room-not-existed toast and finishes the screen.
        server.answer("/servicev2M/JoinMeeting/", "<html>503</html>");
        room = Robolectric.buildActivity(ContactsRoomActivity.class, intent).setup().get();
        fix(NET, 31.23, 121.47);
        toast(app, R.string.net_get_data_failed);
        assertFalse(room.isFinishing());
        server.answer("/servicev2M/JoinMeeting/", "{\"success\":false}");
        room = Robolectric.buildActivity(ContactsRoomActivity.class, intent).setup().get();
        fix(NET, 31.23, 121.47);
        toast(app, R.string.room_not_existed);
        assertTrue(room.isFinishing());
    }

    @Test
    public void nearbyPeopleArePraisedUnpraisedAndAddedToFavourites() {
        NearbyUserActivity nearby = more(2, NearbyUserActivity.class).get();
        fix(NET, 31.23, 121.47);
        sent(server, "/getNear/", "lat=31.23", "lng=121.47", "more=1");
        // The title appends the number of people found, in brackets, to the nearby-user string.
        assertEquals(app.getString(R.string.nearby_user) + "(2)", title(nearby));
        ListView people = (ListView) nearby.findViewById(R.id.lv_users);
        assertEquals("赞 3", text(people.getChildAt(0), R.id.tv_praise_count));

        people.performItemClick(people.getChildAt(0), 0, 0);
        menu(nearby, R.string.menu_like);
        // Liking sends the person's wid with status=1 and raises the shown count from 3 to 4.
        // Taking it back sends status=2, and the count returns to 3.
        sent(server, "/setPraise/", "wid=w1002", "status=1");
        assertEquals("赞 4", text(people.getChildAt(0), R.id.tv_praise_count));
        people.performItemClick(people.getChildAt(0), 0, 0);
        menu(nearby, R.string.menu_like_remove);
        sent(server, "/setPraise/", "status=2");
        assertEquals("赞 3", text(people.getChildAt(0), R.id.tv_praise_count));

        people.performItemClick(people.getChildAt(1), 1, 1);
        menu(nearby, R.string.menu_favorit);
        // The favourite request carries the signed-in uid and the chosen person's wid, bid, cid
        // and semester.
        sent(server, "/setCardFav/", "uid=1001", "wid=w1003", "bid=b21", "cid=c21", "semester=s2");
        toast(app, R.string.contact_add_succeeded);
        assertEquals(View.GONE, nearby.findViewById(R.id.pb_progress).getVisibility());
    }

    /**
     * Builds one page of a two-page answer, with count rows whose uids run from 2000+from and a
     * total count of 13. For example, people(2, 12, 1) gives page 2 with the single uid "2012".
     */
    private static String people(int page, int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(i > from ? "," : "").append("{\"uid\":\"").append(2000 + i).append("\",\"userName\":\"用户").append(i).append("\"}");
        }
        return "{\"success\":true,\"page\":" + page + ",\"allpage\":2,\"count\":13,\"result\":[" + rows + "]}";
    }

    @Test
    public void nearbyPeopleLoadTheNextPageAtTheEndOfTheList() {
        server.answer("/servicev2M/getNear/", people(1, 0, 12));
        NearbyUserActivity nearby = more(2, NearbyUserActivity.class).get();
        fix(NET, 31.23, 121.47);
        ListView people = (ListView) nearby.findViewById(R.id.lv_users);
        assertEquals(12, people.getCount());
        sent(server, "/getNear/", "more=1");

        server.answer("/servicev2M/getNear/", people(2, 12, 1));
        // Selecting the last of the twelve rows requests page 2 (more=2), which brings the list to
        // 13.
        people.setSelection(11);
        Host.settle();
        sent(server, "/getNear/", "more=2");
        assertEquals(13, people.getCount());
    }

    @Test
    public void nearbyCompaniesOpenTheirContactsAndTheMapCopiesTheAddress() {
        NearbyCompanyActivity companies = more(1, NearbyCompanyActivity.class).get();
        fix(NET, 31.23, 121.47);
        // The company search sends the fix's coordinates as lat and lng.
        sent(server, "/getNearCompany/", "lat=31.23", "lng=121.47");
        assertEquals(app.getString(R.string.nearby_company) + "(1)", title(companies));
        ListView list = (ListView) companies.findViewById(R.id.lv_company);
        View row = list.getChildAt(0);
        assertEquals("华东贸易有限公司", text(row, R.id.tv_com_name));
        assertEquals("上海市黄浦区南京东路100号", text(row, R.id.tv_com_addr));
        // The row shows the company's name and address, plus its count of users.
        assertEquals("12", text(row, R.id.tv_usr_count));

        // Clicking a company opens its contacts screen, which loads the detail by the company's
        // bid and the user's uid.
        list.performItemClick(row, 0, 0);
        NearbyCompanyContactActivity contacts = next(companies, NearbyCompanyContactActivity.class);
        Host.settle();
        sent(server, "/getNearCompanyDetail/", "bid=b20", "uid=1001");
        ListView people = (ListView) contacts.findViewById(R.id.lv_contact);
        assertEquals(2, people.getCount());
        assertEquals("销售经理", text(people.getChildAt(0), R.id.tv_usr_discribe));

        // The location button opens the map screen, which shows exactly one marker at the
        // company's position, titled with its name.
        contacts.findViewById(R.id.btn_location).performClick();
        MapAmapActivity map = next(contacts, MapAmapActivity.class);
        MapView mapView = (MapView) map.findViewById(R.id.map);
        List<Marker> markers = mapView.getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(31.235, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(121.475, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals("华东贸易有限公司", markers.get(0).getTitle());

        // Clicking the map copies the address to the clipboard, shows a toast and starts a geo:
        // intent with zoom 15 for the same coordinates.
        mapView.performClick();
        ClipboardManager clipboard = (ClipboardManager) map.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("上海市黄浦区南京东路100号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        toast(app, R.string.save_to_clipboard_succeeded);
        assertEquals("geo:31.235,121.475?z=15", shadowOf(map).getNextStartedActivity().getDataString());

        // A refresh loads a fresh page 1 with twelve rows.
        server.answer("/servicev2M/getNearCompanyDetail/", people(1, 0, 12));
        contacts.onRefresh();
        Host.settle();
        // A failed page 2 shows its msg. Reaching the end again retries page 2 with more=2, and
        // the list grows to 13.
        server.answer("/servicev2M/getNearCompanyDetail/", "{\"success\":false,\"msg\":\"稍后再试\"}");
        people.setSelection(11);
        Host.settle();
        assertEquals("稍后再试", ShadowToast.getTextOfLatestToast());
        server.answer("/servicev2M/getNearCompanyDetail/", people(2, 12, 1));
        people.setSelection(10);
        Host.settle();
        sent(server, "/getNearCompanyDetail/", "more=2");
        assertEquals(13, people.getCount());
    }

    @Test
    public void theBaiduMapMarksTheCurrentLocationEachTimeItOpens() {
        // Two passes: each opens a fresh screen and destroys it at the end, so the second pass
        // checks that a reopened screen marks the new fix as well.
        for (int opened = 0; opened < 2; opened++) {
            ActivityController<BaiduMapActivity> controller = Robolectric.buildActivity(BaiduMapActivity.class).setup();
            BaiduMapActivity map = controller.get();
            // Sending stays disabled until a fix arrives, and the progress dialog is hidden once
            // it has.
            assertFalse(map.sendButton.isEnabled());
            fix(LocationManager.GPS_PROVIDER, 31.23, 121.47);
            List<OverlayItem> marked = map.overlay.getAllItem();
            assertEquals(1, marked.size());
            // The single overlay item sits at the map's centre. Its point is within 0.001 of
            // 31.236 rather than at the raw fix.
            assertEquals(marked.get(0).getPoint(), BaiduMapActivity.mapView.getMapCenter());
            assertEquals(31.236, marked.get(0).getPoint().getLatitudeE6() / 1e6, 0.001);
            assertFalse(map.progressDialog.isShowing());

            map.findViewById(R.id.btn_location_send).performClick();
            // Sending returns RESULT_OK with the raw fix latitude of 31.23 in the result intent.
            assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
            assertEquals(31.23, shadowOf(map).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
            controller.pause().stop().destroy();
        }
    }

    /** A tag as the NFC service presents it; its tag service keeps what the app writes. */
    private static class FakeTag {
        /**
         * Messages passed to ndefWrite, in order of writing.
         */
        final List<NdefMessage> written = new ArrayList<NdefMessage>();
        /**
         * Set once ndefMakeReadOnly is called.
         */
        boolean locked;
        final Tag tag;

        FakeTag(int tech, Bundle extras) {
            // The proxy answers every tag service call: it records writes and locking, and returns
            // 0 for int results, true for boolean ones and null for the rest.
            INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[]{INfcTag.class}, (proxy, method, args) -> {
                if (method.getName().equals("ndefWrite")) written.add((NdefMessage) args[1]);
                if (method.getName().equals("ndefMakeReadOnly")) locked = true;
                return method.getReturnType() == int.class ? (Object) 0 : method.getReturnType() == boolean.class ? (Object) true : null;
            });
            // The tag is given a single technology, whose extras describe it, with service handle
            // 1.
            tag = new Tag(new byte[]{4, 17, 34, 51}, new int[]{tech}, new Bundle[]{extras}, 1, 0L, service);
            // Robolectric's connect() only flags the technology object; the tag notes the connection as Android's does.
            tag.setConnectedTechnology(tech);
        }

        /**
         * Builds an NDEF tag with the given capacity and read-write or read-only state, as a type
         * 2 tag.
         */
        static FakeTag ndef(int maxSize, boolean writable) {
            Bundle extras = new Bundle();
            extras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, maxSize);
            extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, writable ? Ndef.NDEF_MODE_READ_WRITE : Ndef.NDEF_MODE_READ_ONLY);
            extras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
            return new FakeTag(TagTechnology.NDEF, extras);
        }
    }

    private NfcAdapter nfcOn() {
        // NFC needs the hardware flag, the system feature and an enabled adapter before the screen
        // can find and use it.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(app);
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** The user asks for a tag: the screen waits with NFC dispatch for tags on. */
    private void waitForTag(ActivityController<NFCTagMakerActivity> maker, NfcAdapter adapter) {
        // Asking for a tag enables foreground dispatch for this activity, filtered on
        // ACTION_TAG_DISCOVERED, and shows the prompt dialog.
        maker.get().findViewById(R.id.btn_make_nfc_contact).performClick();
        assertEquals(maker.get(), shadowOf(adapter).getEnabledActivity());
        assertEquals(NfcAdapter.ACTION_TAG_DISCOVERED, shadowOf(adapter).getFilters()[0].getAction(0));
        assertEquals(app.getString(R.string.put_empty_nfc_tag), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Touches the tag to the phone: the dispatch the screen asked for delivers it. */
    private void touch(ActivityController<NFCTagMakerActivity> maker, NfcAdapter adapter, FakeTag tag) throws Exception {
        // Sends the pending intent the screen registered, with a discovered-tag intent carrying
        // the fake tag. The resulting start is read from the activity's shadow, or else from the
        // application's.
        shadowOf(adapter).getIntent().send(app, 0, new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag.tag));
        Intent delivered = shadowOf(maker.get()).getNextStartedActivity();
        // The intent reaches the screen through newIntent, as a dispatch to a running activity
        // would; idling the looper then runs the write.
        maker.newIntent(delivered != null ? delivered : shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNfcTagGetsTheOwnCardAndIsLocked() throws Exception {
        NfcAdapter adapter = nfcOn();
        ActivityController<NFCTagMakerActivity> maker = more(5, NFCTagMakerActivity.class);
        waitForTag(maker, adapter);
        IntentFilter[] waiting = shadowOf(adapter).getFilters();
        // Pausing disables dispatch for the screen, and resuming registers it again with a new
        // filter array.
        maker.pause();
        assertEquals(maker.get(), shadowOf(adapter).getDisabledActivity());
        maker.resume();
        assertNotSame(waiting, shadowOf(adapter).getFilters());
        // A writable tag of 137 bytes takes one message of two records: a URI record, then a
        // record whose payload is the user's hx_user. The tag is then locked, and the prompt is
        // closed.
        FakeTag tag = FakeTag.ndef(137, true);
        touch(maker, adapter, tag);

        assertEquals(1, tag.written.size());
        NdefMessage message = tag.written.get(0);
        assertEquals("http://www.cardservice.example/zhang01", message.getRecords()[0].toUri().toString());
        assertEquals("zhang01", new String(message.getRecords()[1].getPayload(), "UTF-8"));
        assertTrue(tag.locked);
        toast(app, R.string.nfc_tag_write_succeeded);
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachTagOutcomeShowsItsMessage() throws Exception {
        NfcAdapter adapter = nfcOn();
        ActivityController<NFCTagMakerActivity> maker = Robolectric.buildActivity(NFCTagMakerActivity.class).setup();
        // Four outcomes in order: a read-only tag, one too small at 16 bytes, a tag with only
        // NFC_A, and a formatable tag. Only the formatable tag receives a write.
        FakeTag[] tags = {FakeTag.ndef(137, false), FakeTag.ndef(16, true),
                new FakeTag(TagTechnology.NFC_A, new Bundle()), new FakeTag(TagTechnology.NDEF_FORMATABLE, new Bundle())};
        int[] messages = {R.string.nfc_tag_write_error_read_only, R.string.nfc_tag_write_error_data_too_large,
                R.string.nfc_tag_write_error_tag_not_support, R.string.nfc_tag_write_succeeded};
        for (int i = 0; i < tags.length; i++) {
            waitForTag(maker, adapter);
            touch(maker, adapter, tags[i]);
            toast(app, messages[i]);
            // Dispatch is disabled after each outcome, failures included, so every pass asks for
            // the tag anew.
            assertEquals(maker.get(), shadowOf(adapter).getDisabledActivity());
            assertEquals(i == 3 ? 1 : 0, tags[i].written.size());
        }
        // Without a bound card, opening the screen shows the NFC-not-supported toast.
        UserPrefs.saveCardBinded(app, false);
        Robolectric.buildActivity(NFCTagMakerActivity.class).setup();
        toast(app, R.string.nfc_not_support);
    }

    private MediaDao media() {
        // Each call opens "ucard.db" for writing and returns a MediaDao from a new session.
        return new UcardDaoMaster(new UcardDevOpenHelper(app, "ucard.db", null).getWritableDatabase()).newSession().getMediaDao();
    }

    @Test
    public void storedPhotosAreUploadedAndRemovedOneByOne() throws Exception {
        File[] photos = {new File(app.getFilesDir(), "photo1.jpg"), new File(app.getFilesDir(), "photo2.jpg")};
        for (File photo : photos) {
            // Each stored photo is a small file in the app's files dir, with a media row pointing
            // at its path.
            Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
            media().insert(new Media("校园照片", "t7", "q3", "o9", "1", photo.getPath(), "s5"));
        }
        UploadArrayActivity uploads = more(5, UploadArrayActivity.class).get();
        ListView rows = uploads.getListView();
        assertEquals("校园照片", text(rows.getChildAt(0), R.id.tv_meeting_option));

        // One tap uploads the rows one request at a time; the last request carries and_id=2 and
        // the second photo's file name, and two requests are sent in all.
        uploads.findViewById(R.id.btn_upload_array).performClick();
        Host.settle();
        sent(server, "/UploadListAND/", "and_id=2", "qid=q3", "tid=t7", "id=o9", "type=1", "scene=s5", "file=photo2.jpg");
        assertEquals(2, asked("/UploadListAND/"));
        // After the uploads, both files and both rows are gone, the list is empty and a dialog
        // reports that every upload succeeded.
        assertFalse(photos[0].exists() || photos[1].exists());
        assertEquals(0, media().count());
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(app.getString(R.string.all_upload_success),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
