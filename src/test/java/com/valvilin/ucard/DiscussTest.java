/*
 * Drives the discussion list, the discussion editor and the message-setting screen under
 * Robolectric against the local ApiServer, checking what the screens show and which form fields
 * each request carried. Each test starts from a reset server, a signed-in application and the
 * discussion screen opened from the main grid. Host.settle() runs after any step that sends a
 * request, so the answer is handled before the asserts. The tests read server.last(path) as the
 * fields of the latest request with that path end, and server.answer(path, body) as the reply to
 * give that path from then on.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;
import com.valvilin.ucard.bean.DiscussGroup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static com.valvilin.ucard.Office.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Discussions, and the message settings of a discussion or plan. */
@RunWith(RobolectricTestRunner.class)
public class DiscussTest {
    private ApiServer server;
    private DiscussActivity groups;

    /**
     * Running this once per class makes sure the ucard.server property is set before the first
     * activity is built, since Host.server() sets it only on its first call.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Before
    public void enter() throws Exception {
        // Calling Host.server() again before each test re-attaches the HTTP client to the watched
        // pool if the ApiClient instance changed, and clears FileProvider's folder cache left by
        // the previous test's application.
        server = Host.server();
        server.reset();
        signIn(RuntimeEnvironment.getApplication());
        groups = start(fromGrid(DISCUSS));
    }

    /** The editor of a listed discussion, opened from the settings of its chat room. */
    private DiscussEditorActivity editFromChat(int position) {
        ((ListView) groups.findViewById(R.id.lv_discuss_goups)).performItemClick(null, position, position);
        // The row click starts that discussion's chat screen, and the chat's settings button leads
        // on to the editor, so the editor is reached the way a user reaches it.
        DiscussChatActivity chat = open(groups);
        click(chat, R.id.btn_setting);
        return open(chat);
    }

    /** A page of discussion groups as the server sends it. */
    private static String page(int page, int first, int count) {
        // Example: page(1, 1, 12) yields twelve groups with tids "1" to "12" and titles 讨论1 to
        // 讨论12, and page(2, 13, 1) yields the single group with tid "13".
        StringBuilder result = new StringBuilder();
        for (int i = first; i < first + count; i++) {
            // Only the first object gets no leading comma, which keeps the result array valid
            // JSON.
            result.append(i == first ? "" : ",").append("{\"tid\":\"").append(i).append("\",\"title\":\"讨论").append(i)
                    .append("\",\"time\":\"2030-04-01\",\"wid\":\"2002\",\"img\":[{\"url\":\"${server}/files/avatar.png\"}]}");
        }
        // allpage is fixed at 2, whatever page is asked for.
        return "{\"success\":true,\"page\":" + page + ",\"allpage\":2,\"result\":[" + result + "]}";
    }

    @Test
    public void groupsArePagedAndOpenTheirChat() {
        // With no reply overridden, the sample data gives two rows, the first titled 团建方案.
        ListView list = rows(groups, R.id.lv_discuss_goups);
        assertEquals(2, list.getCount());
        assertEquals("团建方案", text(list, 0, R.id.tv_title));

        server.answer("/servicev2M/GetOATalking/", page(1, 1, 12));
        groups.onRefresh();
        Host.settle();
        // A refresh asks for page 1, sent as "more", and the twelve groups replace the two sample
        // rows.
        assertEquals("1", server.last("/GetOATalking/").get("more"));
        assertEquals(12, list.getAdapter().getCount());
        server.answer("/servicev2M/GetOATalking/", page(2, 13, 1));
        // Selecting row 11 and populating the list brings its end into view, and that is what
        // makes the screen ask for page 2.
        list.setSelection(11);
        shadowOf(list).populateItems();
        Host.settle();
        assertEquals("2", server.last("/GetOATalking/").get("more"));
        // The one group of page 2 is appended, bringing the count from 12 to 13.
        assertEquals(13, list.getAdapter().getCount());

        // Position 12 is the group from page 2, so the chat it starts must carry tid "13".
        list.performItemClick(null, 12, 12);
        Intent chat = next(groups);
        assertEquals("13", ((DiscussGroup) chat.getParcelableExtra("DISCUSS_GROUP")).getTid());
    }

    @Test
    public void createDiscussionWithMembersOnceItsContentFits() {
        click(groups, R.id.btn_add_discuss);
        DiscussEditorActivity editor = open(groups);
        type(editor, R.id.et_title, "午餐选址");
        // new char[256] is all '\0', so the replace gives 256 copies of 长, which the editor
        // refuses.
        type(editor, R.id.et_content, new String(new char[256]).replace('\0', '长'));
        rows(editor, R.id.gv_members).getChildAt(0).performClick();
        // The picker started by the first member cell is answered with the ids 2002 and 2003.
        picked(editor, next(editor), "2002,2003");
        click(editor, R.id.btn_ok);
        assertEquals(editor.getString(R.string.discuss_or_plan_contact_too_long), error(editor, R.id.et_content));
        // No AddOATalkingIM request was made, so the length check runs before anything is sent.
        assertNull(server.last("/AddOATalkingIM/"));

        type(editor, R.id.et_content, "新办公室附近吃什么");
        click(editor, R.id.btn_ok);
        Map<String, String> sent = server.last("/AddOATalkingIM/");
        assertEquals("午餐选址", sent.get("title"));
        assertEquals("2002,2003", sent.get("wids"));
        // wid is 2001, which is not among the picked members.
        assertEquals("2001", sent.get("wid"));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void ownDiscussionGetsMembersIsEditedAndDeletedFromItsChat() {
        DiscussEditorActivity editor = editFromChat(0);
        assertEquals("团建方案", text(editor, R.id.et_title));
        GridView grid = rows(editor, R.id.gv_members);
        // The last cell of the member grid is the one that opens the contact picker.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent pick = next(editor);
        SelectMultiContactActivity picker = start(pick);
        SelectMultiContactTest.tick(picker, 0, 1);
        picker.findViewById(R.id.btn_ok).performClick();
        back(editor, pick, picker);
        // Only the newly added member 2003 goes to AddOATalkingMember for discussion 41, while the
        // /Member/ request carries the full list 2001,2002,2003.
        assertEquals("41", server.last("/AddOATalkingMember/").get("tid"));
        assertEquals("2003", server.last("/AddOATalkingMember/").get("wids"));
        assertEquals("2001,2002,2003", server.last("/Member/").get("wids"));

        type(editor, R.id.et_title, "团建方案（定稿）");
        click(editor, R.id.btn_ok);
        assertEquals("团建方案（定稿）", server.last("/SetOATalkingIM/").get("title"));
        // Saving an edit ends the editor with result code 5, and deleting (below) with 3.
        assertEquals(5, shadowOf(editor).getResultCode());

        editor = editFromChat(0);
        click(editor, R.id.btn_exit);
        assertEquals("41", server.last("/DeleteOATalking/").get("tid"));
        assertEquals(3, shadowOf(editor).getResultCode());
    }

    @Test
    public void messageSettingsSendTheSwitchForADiscussionOrAPlan() {
        // WHICH 0 marks a discussion; with STATUS 1 the shield box starts unchecked.
        DiscussAndPlanSettingActivity settings = start(new Intent(groups, DiscussAndPlanSettingActivity.class)
                .putExtra("TITLE", "团建方案").putExtra("ID", "41").putExtra("STATUS", 1).putExtra("WHICH", 0));
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_shield)).isChecked());
        click(settings, R.id.cb_shield);
        assertEquals("41", server.last("/SetOATalkingMes/").get("tid"));
        assertEquals("0", server.last("/SetOATalkingMes/").get("status"));
        // The new status 0 goes back to the caller in the result intent before the screen
        // finishes.
        assertEquals(0, shadowOf(settings).getResultIntent().getIntExtra("STATUS", -1));
        assertTrue(settings.isFinishing());

        // WHICH 1 marks a plan, which goes to SetOAProjectMes with pid instead of tid; this
        // reply's code 0 counts as a failure.
        server.answer("/servicev2M/SetOAProjectMes/", "{\"success\":true,\"result\":[{\"code\":0}]}");
        settings = start(new Intent(groups, DiscussAndPlanSettingActivity.class)
                .putExtra("ID", "31").putExtra("STATUS", 0).putExtra("WHICH", 1));
        click(settings, R.id.cb_shield);
        assertEquals("31", server.last("/SetOAProjectMes/").get("pid"));
        assertEquals("1", server.last("/SetOAProjectMes/").get("status"));
        assertEquals(settings.getString(R.string.set_shield_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_shield)).isChecked());
        // A failure shows a toast, leaves the box checked and the screen open, and sends exactly
        // one request, with no retry.
        assertEquals(1, server.requests.stream().filter(r -> r.path.endsWith("/SetOAProjectMes/")).count());
        assertFalse(settings.isFinishing());
    }
}
