/*
 * Robolectric tests of the memo screens reached from the office grid. Before each test the server
 * is reset, OaScreens.signIn stores a login and MemoActivity is opened, which already requests
 * getNotes for uid 1001. Tests tap a memo in the grid, choose from its menu, work in
 * MemoContentActivity, and check both the last request for a path and how the grid row redraws.
 */
package com.valvilin.ucard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.valvilin.ucard.OaScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class MemoTest {
    private ApiServer server;
    private MemoActivity memos;
    /**
     * Kept so row can redraw grid entries after MemoContentActivity has changed the list.
     */
    private GridView grid;

    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Before
    public void open() throws Exception {
        server = Host.server();
        server.reset();
        OaScreens.signIn();
        memos = fromGrid(R.string.oa_memo, MemoActivity.class);
        grid = (GridView) memos.findViewById(R.id.gv_memo);
    }

    /** Taps a memo and picks an item of its menu (0 view, 1 share, 2 send to a contact). */
    private void choose(int memo, int item) {
        // The tap opens the memo's menu dialog, and the item is clicked on that dialog.
        tap(grid, memo);
        shadowOf(dialog()).clickOnItem(item);
        Host.settle();
    }

    private MemoContentActivity view(int memo) {
        choose(memo, 0);
        return next(memos, MemoContentActivity.class);
    }

    @Test
    public void aMemoIsViewedEditedAndSaved() {
        assertEquals("1001", server.last("/getNotes/").get("uid"));
        MemoContentActivity memo = view(0);
        assertEquals("周五前提交季度报表", text(memo, R.id.tv_memo));
        // The time as the screen shows it, with a two-digit year first.
        assertEquals("25-12-15 08:40:00", text(memo, R.id.tv_time));
        click(memo, R.id.btn_edit_memo);
        assertEquals(View.VISIBLE, memo.findViewById(R.id.et_memo).getVisibility());
        type(memo, R.id.et_memo, "周四前提交季度报表");
        click(memo, R.id.btn_save_memo);
        Map<String, String> sent = server.last("/updateNotes/");
        // nid 501 is the first memo. After the confirm dialog the new text shows both on the
        // detail screen and on grid row 0.
        assertEquals("501", sent.get("nid"));
        assertEquals("周四前提交季度报表", sent.get("content"));
        assertEquals(memo.getString(R.string.save_succeeded), shadowOf(dialog()).getMessage().toString());
        press(BUTTON_POSITIVE);
        assertEquals("周四前提交季度报表", text(memo, R.id.tv_memo));
        assertEquals(View.VISIBLE, memo.findViewById(R.id.fl_tools).getVisibility());
        assertEquals("周四前提交季度报表", text(row(grid, 0), R.id.tv_content));
    }

    @Test
    public void aNewMemoIsAddedAndTheListIsAskedAgain() {
        click(memos, R.id.btn_add_memo);
        MemoContentActivity memo = next(memos, MemoContentActivity.class);
        type(memo, R.id.et_memo, "下周一部门例会");
        click(memo, R.id.btn_save_memo);
        Map<String, String> sent = server.last("/insertNotes/");
        assertEquals("下周一部门例会", sent.get("content"));
        // Only the presence of addtime is checked, not its value.
        assertNotNull(sent.get("addtime"));
        press(BUTTON_POSITIVE);
        assertTrue(memo.isFinishing());
        // Two getNotes requests: one when the list opened, one after the add.
        assertEquals(2, asked("/getNotes/"));
    }

    @Test
    public void changesAreKeptOnlyWhenSaved() {
        MemoContentActivity memo = view(0);
        click(memo, R.id.btn_edit_memo);
        // With nothing changed, cancel only leaves edit mode; no dialog and no finish.
        click(memo, R.id.btn_cancel);
        assertEquals(View.VISIBLE, memo.findViewById(R.id.fl_tools).getVisibility());
        assertFalse(memo.isFinishing());

        click(memo, R.id.btn_edit_memo);
        type(memo, R.id.et_memo, "作废的修改");
        click(memo, R.id.btn_cancel);
        // With changes, cancel asks whether to save; the negative button discards them, closes the
        // screen and sends nothing.
        assertEquals(memo.getString(R.string.is_save_editor_already), shadowOf(dialog()).getTitle().toString());
        press(BUTTON_NEGATIVE);
        assertTrue(memo.isFinishing());
        assertNull(server.last("/updateNotes/"));
        assertEquals("周五前提交季度报表", text(row(grid, 0), R.id.tv_content));
    }

    @Test
    public void aDeletedMemoLeavesTheList() {
        MemoContentActivity memo = view(0);
        click(memo, R.id.btn_delete);
        press(BUTTON_POSITIVE);
        assertEquals("501", server.last("/delNotes/").get("nid"));
        assertTrue(memo.isFinishing());
        // Once 501 is deleted, the next memo moves up to row 0.
        assertEquals("给张总回电话", text(row(grid, 0), R.id.tv_content));
    }

    @Test
    public void sharingHandsOnTheMemosTimeTextAndLinkWithTheLogo() throws Exception {
        MemoContentActivity memo = view(0);
        click(memo, R.id.btn_share);
        Intent chooser = Host.started(memo);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is time, content and the note link (server url plus /note/501), joined
        // by newlines.
        assertEquals("25-12-15 08:40:00\n周五前提交季度报表\n" + server.url() + "/note/501",
                share.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The logo is offered through the app's content provider and must also exist, non-empty,
        // as share.jpg in the cache directory.
        assertEquals("content://com.valvilin.app.share/share/share.jpg", image.toString());
        assertTrue(new File(memo.getCacheDir(), "share.jpg").length() > 0);
    }

    @Test
    public void aMemoIsSentToAContactPickedFromTheirDepartment() {
        // One department, D7, with two contacts; picking contact row 1 must send uid 1004.
        server.answer("/servicev2M/getDepart/", "{\"success\":true,\"result\":[{\"id\":\"D7\",\"name\":\"销售部\"}]}");
        server.answer("/servicev2M/getDepartDetail/", "{\"success\":true,\"page\":1,\"allpage\":1,\"result\":["
                + "{\"uid\":\"1003\",\"userName\":\"李娜\"},{\"uid\":\"1004\",\"userName\":\"赵磊\"}]}");
        // Memo 1, menu item 2, sends it to a contact.
        choose(1, 2);
        // peek leaves the request queued so next can still take the picker; the intent is kept to
        // hand the result back.
        Intent pick = shadowOf(memos).peekNextStartedActivityForResult().intent;
        SelectContactActivity picker = next(memos, SelectContactActivity.class);
        tap((ListView) picker.findViewById(R.id.lv_departments), 0);
        tap((ListView) picker.findViewById(R.id.lv_contacts), 1);
        assertEquals("D7", server.last("/getDepartDetail/").get("did"));

        // The picker's result code and intent are passed back to the memo list, which then sends
        // the memo.
        shadowOf(memos).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.settle();
        Map<String, String> sent = server.last("/sendNotesRev/");
        assertEquals("1004", sent.get("uidr"));
        // nid 502 is the second memo, the one tapped.
        assertEquals("502", sent.get("nid"));
        assertEquals(memos.getString(R.string.send_memo_succeeded), getTextOfLatestToast());
    }
}
