/*
 * Checks how requests are signed. keytime is the device clock in seconds minus the stored time
 * difference. key is HashUtils.hash over keytime joined with only the values each builder signs.
 * For buildUidIdParams that is the uid and not the id.
 */
package com.valvilin.ucard.net;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.valvilin.ucard.Host;
import com.valvilin.util.AppUtils;
import com.valvilin.util.HashUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsFactoryTest {

    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void keySignsTheServerKeytimeAndTheSignedValuesOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // The device clock runs 100 s ahead of the server's (as TimeSyncHandler stores it).
        AppUtils.saveTimeDifference(context, 100);
        // 100 is subtracted because the device is set 100 seconds ahead. The check below allows 1
        // second in case the clock ticks between reads.
        long serverNow = System.currentTimeMillis() / 1000 - 100;

        Map<String, String> none = fields(RequestParamsFactory.buildTypeParams(context));
        Map<String, String> one = fields(RequestParamsFactory.buildUidIdParams(context, "1001", "88"));
        Map<String, String> two = fields(RequestParamsFactory.buildWidBidParams(context, "w7", "b3"));

        assertTrue(Math.abs(Long.parseLong(none.get("keytime")) - serverNow) <= 1);
        assertEquals(HashUtils.hash(none.get("keytime")), none.get("key"));
        assertEquals(HashUtils.hash(one.get("keytime") + "1001"), one.get("key"));
        // The id is sent but is not part of the hash.
        assertEquals("88", one.get("id"));
        assertEquals(HashUtils.hash(two.get("keytime") + "w7" + "b3"), two.get("key"));
    }

    /**
     * Turns the params' printed form back into a map: pairs split on '&', and each pair split at
     * its first '='.
     */
    private static Map<String, String> fields(RequestParams params) {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : params.toString().split("&")) {
            int eq = pair.indexOf('=');
            fields.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return fields;
    }
}
