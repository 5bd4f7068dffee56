/*
 * Tests two stored-user paths. One moves a user held as JSON under an old temp key into the
 * database when the login screen opens, then drops the key. The other keeps a comma-joined list of
 * login names that skips repeats and removes whole names only.
 */
package com.valvilin.util;

import android.content.Context;

import com.valvilin.ucard.Host;
import com.valvilin.ucard.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Before
    public void reset() throws Exception {
        // Each test starts with no requests left on the stub server.
        Host.server().reset();
    }

    @Test
    public void aUserKeptByAnOlderVersionMovesToTheDatabaseWhenTheLoginScreenOpens() {
        // With no current user, a user loaded afterwards can only come from the moved JSON.
        UserPrefs.deleteUser(context);
        UserPrefs.putTemp(context, "fozubaoyoubiechuwenti",
                "{\"uid\":\"1001\",\"userName\":\"zhang01\",\"name_cn\":\"华信科技\",\"cardType\":\"1\"}");
        Robolectric.buildActivity(LoginActivity.class).setup();

        assertEquals("华信科技", UserPrefs.loadUser(context).getCompanyName());
        // The old key is removed once its user is moved.
        assertFalse(UserPrefs.getPrefs(context).contains("fozubaoyoubiechuwenti"));

        // The next start finds nothing to move and keeps the user.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The moved user is still there after a second start.
        assertEquals("1001", UserPrefs.loadUser(context).getUid());
    }

    @Test
    public void theLoginHistoryAddsAndRemovesWholeNamesOnly() {
        AppUtils.addUserName(context, "lizhang01");
        AppUtils.addUserName(context, "zhang01");
        // A name already in the list isn't added again.
        AppUtils.addUserName(context, "zhang01");
        assertEquals(Arrays.asList("lizhang01", "zhang01"), Arrays.asList(AppUtils.getUserNameList(context).split(",")));

        AppUtils.removeUserName(context, "zhang01");
        // Removing "zhang01" leaves "lizhang01", which ends in it, so only an exact match is
        // removed.
        assertEquals(Arrays.asList("lizhang01"), Arrays.asList(AppUtils.getUserNameList(context).split(",")));
    }
}
