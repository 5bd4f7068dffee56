/*
 * Drives the check-in screens end to end under Robolectric, reaching them from the signed-in home
 * grid and reading back what reached the API server. Before each test, open() resets the server,
 * signs in, enables the network location provider and opens the check-in home screen. fix() then
 * hands the screen a location on that same provider. The tests cover a check-in with a note, a
 * check-out with a photo, the failure path when no usable fix arrives, and the history list with
 * its refresh.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static com.valvilin.ucard.OaScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class CheckInTest {
    /**
     * The same text serves as the simulated fix's address and as the address the server's sample
     * history returns for its first row, so both the submit and the history assertions compare
     * against it.
     */
    private static final String ADDRESS = "北京市朝阳区建国路88号";
    private ApiServer server;
    private CheckInHomeActivity home;

    @BeforeClass
    public static void host() {
        Host.server();
    }

    /**
     * The order matters: the server is reset before signing in, so sign-in runs against fresh
     * sample data. The provider is enabled before the home screen opens, since later fixes are
     * simulated on it.
     */
    @Before
    public void open() throws Exception {
        server = Host.server();
        server.reset();
        OaScreens.signIn();
        shadowOf(device()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        home = fromGrid(R.string.oa_check_in, CheckInHomeActivity.class);
    }

    private static LocationManager device() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device reports a fix; Amap's fixes carry their address as the "desc" extra. */
    private static void fix(String address) {
        // The provider must match the one enabled in open(), or the simulated fix is delivered on
        // a provider that was never switched on.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // These exact coordinates come back as the strings "39.9087" and "116.4605" in the submit
        // assertions.
        fix.setLatitude(39.9087);
        fix.setLongitude(116.4605);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        // fix(null) stores a null address here, which the no-fix test uses as a fix that carries
        // no address.
        extras.putString("desc", address);
        fix.setExtras(extras);
        shadowOf(device()).simulateLocation(fix);
        Host.settle();
    }

    @Test
    public void aCheckInSendsTheFixWithItsAddressAndNote() {
        click(home, R.id.btn_check_in);
        CheckInActivity checkIn = next(home, CheckInActivity.class);
        // Until a fix arrives, the label reads the getting-location text and submit stays
        // disabled; one fix fills the label and enables submit.
        assertEquals(checkIn.getString(R.string.getting_location), text(checkIn, R.id.tv_location));
        assertFalse(checkIn.findViewById(R.id.btn_submit).isEnabled());
        fix(ADDRESS);
        assertEquals(ADDRESS, text(checkIn, R.id.tv_location));
        assertTrue(checkIn.findViewById(R.id.btn_submit).isEnabled());
        type(checkIn, R.id.et_content, "到公司");
        click(checkIn, R.id.btn_take_photo);
        // Cancelling the camera leaves no photo, so the request carries no img field.
        shadowOf(checkIn).receiveResult(shadowOf(checkIn).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(checkIn, R.id.btn_submit);

        // last() gives the parameters of the latest request to the path. Status is "0" for a
        // check-in and "1" for a check-out.
        Map<String, String> sent = server.last("/AddOACheckInAnd/");
        assertEquals("0", sent.get("status"));
        assertEquals(ADDRESS, sent.get("address"));
        assertEquals("39.9087", sent.get("latitude"));
        assertEquals("116.4605", sent.get("longtitude"));
        assertEquals("到公司", sent.get("content"));
        assertNull(sent.get("img"));
        // A successful submit starts the history screen and finishes the check-in screen.
        next(checkIn, CheckInHistoryActivity.class);
        assertTrue(checkIn.isFinishing());
    }

    @Test
    public void aCheckOutCarriesTheTakenPhoto() throws Exception {
        click(home, R.id.btn_check_out);
        CheckInActivity checkOut = next(home, CheckInActivity.class);
        fix(ADDRESS);
        click(checkOut, R.id.btn_take_photo);
        // The camera intent's EXTRA_OUTPUT is where the screen expects the photo. Writing a real
        // 1200×900 JPEG there before the OK result gives the screen a file to show and upload, and
        // img is then that file's last path segment.
        Intent camera = shadowOf(checkOut).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(checkOut).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, checkOut.findViewById(R.id.fl_photo).getVisibility());
        click(checkOut, R.id.btn_submit);

        Map<String, String> sent = server.last("/AddOACheckInAnd/");
        assertEquals("1", sent.get("status"));
        assertEquals(output.getLastPathSegment(), sent.get("img"));
    }

    @Test
    public void withoutAFixNothingIsSentAndTheScreenCloses() {
        click(home, R.id.btn_check_in);
        CheckInActivity checkIn = next(home, CheckInActivity.class);
        click(checkIn, R.id.btn_submit);
        // Advances the main looper's clock by 16 seconds with no fix delivered. By then the screen
        // must have shown the failure toast and finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(checkIn.getString(R.string.get_location_failed), getTextOfLatestToast());
        assertTrue(checkIn.isFinishing());

        click(home, R.id.btn_check_in);
        CheckInActivity again = next(home, CheckInActivity.class);
        // A fix without an address also closes the screen, and neither attempt sends a check-in.
        fix(null);
        assertTrue(again.isFinishing());
        assertNull(server.last("/AddOACheckInAnd/"));
    }

    @Test
    public void historyListsTheSemestersCheckInsAndOpensAPhoto() {
        click(home, R.id.btn_history);
        CheckInHistoryActivity history = next(home, CheckInHistoryActivity.class);
        // Opening the history asks for the user's wid and the current semester.
        Map<String, String> asked = server.last("/getOACheckIn/");
        assertEquals("W1001", asked.get("wid"));
        assertEquals("2025-2", asked.get("semester"));
        ListView list = (ListView) history.findViewById(R.id.lv_history);
        View first = row(list, 0);
        assertEquals(ADDRESS, text(first, R.id.tv_location));
        // The second row has no photo, so its image view is GONE; only the first row's image opens
        // the viewer with a server-relative URL.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_img).getVisibility());

        first.findViewById(R.id.iv_img).performClick();
        ImageViewActivity photo = next(history, ImageViewActivity.class);
        assertEquals(server.url() + "/files/checkin.png", photo.getIntent().getStringExtra("IMAGE_URL"));

        // A successful reply with no result list empties the list rather than keeping the old
        // rows.
        server.answer("/servicev2M/getOACheckIn/", "{\"success\":true}");
        history.onRefresh();
        Host.settle();
        assertEquals("an empty answer empties the list", 0, list.getCount());
    }
}
