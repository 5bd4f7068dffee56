/*
 * Checks that users and companies written through UserPrefs and the shared DAO session come back
 * intact from SQLite. Each read goes through a new session from fresh(), so the checks see stored
 * columns and not objects still held in memory by the writer. The user test also shows the user
 * table keeps one row: saving a second user replaces the first, and UserPrefs.loadUser returns the
 * newer one.
 */
package com.valvilin.ucard.database;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valvilin.ucard.Host;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void host() {
        Host.server();
    }

    /** A session with an empty identity cache, so every entity is read from SQLite. */
    private UcardDaoSession fresh() {
        return DatabaseManager.getDaoMaster(context).newSession();
    }

    @Test
    public void theCachedUserIsReadBackFromSqliteAndReplacedByTheNextOne() {
        // Several JSON keys differ from the getters that read them back, such as name_cn, _uid and
        // im_type_format, so the parse mapping is covered too.
        User user = JSON.parseObject("{\"uid\":\"1001\",\"_uid\":\"u1001\",\"bid\":\"12\",\"cid\":\"3\","
                + "\"did\":\"40\",\"wid\":\"w9\",\"cardType\":\"3\",\"level\":2,\"userName\":\"zhang01\","
                + "\"email\":\"zhang@example.com\",\"name_cn\":\"华信科技\",\"title\":\"经理\",\"mobile\":\"13800000000\","
                + "\"imType\":\"2\",\"im_type_format\":\"微信\",\"webSite\":\"http://www.example.com\"}", User.class);
        // The bind flag is set after parsing, since the JSON doesn't carry it.
        user.setBindCard(true);
        UserPrefs.saveUser(context, user);
        // The tid is saved after the user, yet it is read back from the same row below.
        UserPrefs.saveTid(context, "t5");

        List<User> saved = fresh().loadAll(User.class);
        assertEquals(1, saved.size());
        User read = saved.get(0);
        assertEquals("1001", read.getUid());
        assertEquals("u1001", read.getUrlUid());
        assertEquals("w9", read.getWid());
        assertTrue(read.isBindCard());
        assertEquals("3", read.getCardType());
        assertEquals("zhang@example.com", read.getEmail());
        assertEquals("华信科技", read.getCompanyName());
        assertEquals("2", read.getImType());
        assertEquals("微信", read.getImName());
        assertEquals("http://www.example.com", read.getWebSite());
        assertEquals("t5", read.getTid());

        // Only the uid is set; the test checks that the row is replaced, not its other fields.
        User next = new User();
        next.setUid("1002");
        UserPrefs.saveUser(context, next);
        saved = fresh().loadAll(User.class);
        assertEquals(1, saved.size());
        assertEquals("1002", saved.get(0).getUid());
        assertEquals("1002", UserPrefs.loadUser(context).getUid());
    }

    @Test
    public void aCachedCompanyIsReadBackByItsBid() {
        Company company = new Company();
        company.setBid("12");
        company.setName("华信科技");
        company.setAddress("北京市海淀区中关村大街1号");
        company.setLatitude(39.98);
        company.setLongitude(116.31);
        company.setType(Company.TYPE_COLLEGE);
        // Compared later by getTime(), so only the millisecond value has to survive storage.
        company.setModifyTime(new Date(1400000000000L));
        // Written through the shared session and read through a fresh one.
        DatabaseManager.getDaoSession(context).insertOrReplace(company);

        // The bid "12" is the key that load() looks the company up by.
        Company read = fresh().getCompanyDao().load("12");
        assertEquals("华信科技", read.getName());
        assertEquals("北京市海淀区中关村大街1号", read.getAddress());
        // A tolerance of 1e-9 allows for any rounding of the double in storage.
        assertEquals(116.31, read.getLongitude(), 1e-9);
        // The type comes back boxed, so the constant is boxed to compare.
        assertEquals(Integer.valueOf(Company.TYPE_COLLEGE), read.getType());
        assertEquals(1400000000000L, read.getModifyTime().getTime());
    }
}
