/*
 * Tests how LocationHelper tells its listeners of a fix or of a timeout. It uses Robolectric's
 * shadow LocationManager and the paused main looper, whose clock the test moves forward by hand.
 * Each callback writes one line to told and then removes itself, as a screen does, so any second
 * notice would show up as an extra line. One test sees a single line for a delivered fix even 20
 * seconds on. The other sees every listener fail together at 15 seconds, in the order they were
 * added.
 */
package com.valvilin.ucard.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.valvilin.ucard.Host;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    /**
     * Shared by all callbacks, so its order is the order in which listeners were told.
     */
    private final List<String> told = new ArrayList<String>();
    private final LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.LOCATION_SERVICE);

    @BeforeClass
    public static void host() {
        Host.server();
    }

    /** The phone's network location is on, as Amap's "lbs" positioning needs. */
    @Before
    public void networkLocationOn() {
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** Listens as the app's screens do: notes what it is told, then stops listening. */
    private LocationCallback screen(final String name) {
        return new LocationCallback() {
            @Override
            public void onLocationReceived(Location location) {
                told.add(name + " " + location.getLatitude() + "," + location.getLongitude());
                // Drops the listener so each screen expects at most one notice.
                LocationHelper.removeListener(this);
            }

            @Override
            public void onLocationFailed(String provider, Throwable e) {
                told.add(name + " failed");
                LocationHelper.removeListener(this);
            }
        };
    }

    private static void idleFor(int seconds) {
        // Moves the looper clock forward and runs whatever falls due in that time, including
        // timers set by startLocating.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aFixReachesTheCallbackAndNoTimeoutFollows() {
        LocationHelper.addListener(screen("nearby"));
        LocationHelper.startLocating();

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.31);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // 20 seconds is past the 15-second timeout, so a timeout still running after the fix would
        // add a failure line.
        idleFor(20);

        assertEquals(Arrays.asList("nearby 39.98,116.31"), told);
    }

    @Test
    public void withoutAFixEveryCallbackIsToldOfTheFailureAfter15Seconds() {
        LocationHelper.addListener(screen("main"));
        LocationHelper.addListener(screen("nearby"));
        LocationHelper.startLocating();

        idleFor(14);
        assertTrue(told.isEmpty());
        idleFor(1);
        // Nothing at 14 seconds, then both failures at 15, in the order addListener was called.
        assertEquals(Arrays.asList("main failed", "nearby failed"), told);
    }
}
