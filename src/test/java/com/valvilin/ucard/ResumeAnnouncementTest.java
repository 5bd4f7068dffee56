/*
 * Tests the resume screen and the announcement screens, both opened from the OA grid, against the
 * local API server. Each test resets the server, signs in through OaScreens and stores the user
 * name that later starts the shared resume text. level() stores a user parsed from JSON with a
 * chosen permission level; the announcement tests use levels 0 and 1 to hide or use the add
 * button. The checks read the request parameters, list rows, the share intent, toasts and whether
 * an editor is finishing.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.UserPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static com.valvilin.ucard.OaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My resume and the announcements, both opened from the OA grid. */
@RunWith(RobolectricTestRunner.class)
public class ResumeAnnouncementTest {
    private ApiServer server;

    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Before
    public void open() throws Exception {
        server = Host.server();
        server.reset();
        OaScreens.signIn();
        // This user name becomes the first line of the text the resume share sends.
        UserPrefs.saveUserName(RuntimeEnvironment.getApplication(), "zhang01");
    }

    /** The user info as the server sends it, with the user's permission level. */
    private static void level(int level) {
        // The stored user's d_id, 5001, is the department id the announcement request is checked
        // against.
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), JSON.parseObject("{\"_uid\":\"u1001\",\"b_id\":\"2001\","
                + "\"d_id\":\"5001\",\"country\":\"CN\",\"user_name\":\"张伟\",\"level\":" + level + "}", User.class));
    }

    @Test
    public void theResumeShowsItsSectionsAndIsSharedByItsLink() throws Exception {
        MyResumeActivity resume = fromGrid(R.string.oa_resume, MyResumeActivity.class);
        // Loading the resume sends the signed-in user's id as uid.
        assertEquals("1001", server.last("/GetMyProfile/").get("uid"));
        ListView sections = (ListView) resume.findViewById(R.id.lv_resume);
        // Each list row is one resume section: row 0 name and birthday, row 1 school, row 2 work
        // type.
        assertEquals("张伟 (1998-05-12)", text(row(sections, 0), R.id.name));
        assertEquals("北方大学", text(row(sections, 1), R.id.graduate_school));
        assertEquals("全职", text(row(sections, 2), R.id.work_type));

        click(resume, R.id.btn_share);
        // The started intent wraps the real send intent in EXTRA_INTENT, so the subject and text
        // are read from the inner one.
        Intent send = Host.started(resume).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(resume.getString(R.string.resume), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the user name, a newline, then the server's resume link ending in the uid,
        // 1001.
        assertEquals("zhang01\n" + server.url() + "/resume/1001", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anEditIsSentWithTheChosenOptionsAndTheResumeIsReloaded() {
        MyResumeActivity resume = fromGrid(R.string.oa_resume, MyResumeActivity.class);
        click(resume, R.id.btn_edit_info);
        EditResumeActivity edit = next(resume, EditResumeActivity.class);
        assertEquals("上海", text(edit, R.id.edit_work_place));
        // The saved value shows as spinner position 1.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.sp_year_of_work)).getSelectedItemPosition());
        ((Spinner) edit.findViewById(R.id.sp_work_type)).setSelection(1);
        // setSelection posts the selection listener, so settle must run before saving or the old
        // choice would be sent.
        Host.settle();
        type(edit, R.id.edit_telphone, "13811112222");
        click(edit, R.id.btn_save);
        Map<String, String> sent = server.last("/setMyProfile/");
        assertEquals("13811112222", sent.get("phone"));
        assertEquals("2", sent.get("works"));
        assertEquals("2", sent.get("worktype"));
        assertEquals(edit.getString(R.string.submit_succeeded), ShadowToast.getTextOfLatestToast());
        // The editor closes after the success toast.
        assertTrue(edit.isFinishing());

        // Counts profile loads before the editor's result comes back, so the check below sees
        // exactly one extra load.
        long loads = asked("/GetMyProfile/");
        // The result is RESULT_CANCELED with no data, yet the resume still reloads; any return
        // from the editor refreshes it.
        shadowOf(resume).receiveResult(shadowOf(resume).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Host.settle();
        assertEquals(loads + 1, asked("/GetMyProfile/"));
    }

    @Test
    public void announcementsOpenInTheViewerAndAreReloadedOnReturn() {
        // Level 0 is a user without the right to add announcements.
        level(0);
        AnnouncementActivity notices = fromGrid(R.string.oa_announcement, AnnouncementActivity.class);
        assertEquals("5001", server.last("/getOANotice/").get("did"));
        // The first load asks page "1"; "did" is the stored department id.
        assertEquals("1", server.last("/getOANotice/").get("more"));
        ListView list = (ListView) notices.findViewById(R.id.lv_announcements);
        // Row numbers are the position plus one with a dot: row 1 shows "2.".
        assertEquals("2.", text(row(list, 1), R.id.tv_no));
        assertEquals(View.GONE, notices.findViewById(R.id.btn_add).getVisibility());
        tap(list, 0);
        WebViewerActivity web = next(notices, WebViewerActivity.class);
        assertEquals("国庆放假通知", text(web, R.id.tv_title));
        // The viewer loads the announcement's url from the list reply, here the server's
        // /notice/7.
        assertEquals(server.url() + "/notice/7", shadowOf(web.webView).getLastLoadedUrl());

        // The next reply holds one announcement, so a reload that replaces the list leaves exactly
        // one row.
        server.answer("/servicev2M/getOANotice/", "{\"success\":true,\"page\":1,\"allpage\":1,\"result\":"
                + "[{\"title\":\"期中考试安排\",\"time\":\"2025-10-08\",\"url\":\"http://notice/8\"}]}");
        // Pausing then resuming the screen is what makes it load the list again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(notices);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(notices);
        Host.settle();
        // One row, not the old rows plus one: the reload replaces the list.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("期中考试安排", text(row(list, 0), R.id.tv_title));
    }

    @Test
    public void anAdministratorPublishesAnAnnouncement() {
        // Level 1 makes the add button usable.
        level(1);
        AnnouncementActivity notices = fromGrid(R.string.oa_announcement, AnnouncementActivity.class);
        click(notices, R.id.btn_add);
        CreateAnnouncementActivity create = next(notices, CreateAnnouncementActivity.class);
        type(create, R.id.ann_title, "运动会报名");
        type(create, R.id.ann_content, "本周五前到体育部报名");
        click(create, R.id.btn_public);
        Map<String, String> sent = server.last("/addOANotice/");
        assertEquals("运动会报名", sent.get("title"));
        assertEquals("本周五前到体育部报名", sent.get("content"));
        assertEquals(create.getString(R.string.public_success), ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
    }
}
