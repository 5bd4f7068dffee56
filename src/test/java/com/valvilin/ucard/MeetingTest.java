/*
 * Robolectric tests of the office meeting screens. Before each test the server is reset, a login
 * is stored with signIn and MeetingActivity is started from the office grid. Tests move between
 * screens with open, next and start, fill forms with click, type and pickTime, and check the last
 * request recorded for each path. The first listed meeting, mid 51, opens its files screen with
 * edit, close and delete allowed. The second opens a chat with a read-only editor.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.artifex.mupdf.MuPDFActivity;
import com.easemob.chat.EMGroup;
import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static com.valvilin.ucard.Office.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    /**
     * Fetched again in enter for each test; host only makes sure the shared server exists before
     * the first one.
     */
    private ApiServer server;
    private MeetingActivity meetings;

    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Before
    public void enter() throws Exception {
        server = Host.server();
        server.reset();
        signIn(RuntimeEnvironment.getApplication());
        meetings = start(fromGrid(MEETING));
    }

    /** Picks 12 May of a year at hh:30 in the editor's date and time dialog. */
    private static void pickTime(Activity editor, int button, int year, int hour) {
        click(editor, button);
        // updateDate counts months from 0, so 4 is May: pickTime(editor, b, 2036, 9) picks 12 May
        // 2036 09:30.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, 4, 12);
        ((TimePicker) dialog.findViewById(R.id.timepicker)).setHour(hour);
        ((TimePicker) dialog.findViewById(R.id.timepicker)).setMinute(30);
        // Only the positive button applies the picked date and time.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    /**
     * Fills a valid form: level item 1, the first place, and 09:30 to 10:30 on 12 May 2036. The
     * year 2036 keeps the times in the future. Members and compere are left to the caller.
     */
    private MeetingEditorActivity newMeeting() {
        click(meetings, R.id.btn_add);
        MeetingEditorActivity editor = open(meetings);
        type(editor, R.id.et_title, "周例会");
        type(editor, R.id.et_introduction, "本周进度同步");
        click(editor, R.id.btn_level);
        // optionList and placeList are editor fields, shown by the button clicks just before and
        // picked from directly.
        editor.optionList.performItemClick(null, 1, 1);
        click(editor, R.id.btn_place);
        editor.placeList.performItemClick(null, 0, 0);
        pickTime(editor, R.id.btn_start_time, 2036, 9);
        pickTime(editor, R.id.btn_end_time, 2036, 10);
        return editor;
    }

    /**
     * wids is a comma-separated list of member ids handed back by the picker.
     */
    private static void addMembers(MeetingEditorActivity editor, String wids) {
        click(editor, R.id.btn_add_member);
        picked(editor, next(editor), wids);
    }

    /** The files screen of the first meeting (its own, without chat), as the list opens it. */
    private GetMeetingFileActivity files() {
        ((ListView) meetings.findViewById(R.id.lv_meetings)).performItemClick(null, 0, 0);
        // The first meeting opens GetMeetingFileActivity, not a chat.
        return open(meetings);
    }

    @Test
    public void createMeetingFromTheGridWithItsOptionsMembersAndTimes() throws Exception {
        ListView list = (ListView) meetings.findViewById(R.id.lv_meetings);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("主持人: 张三", text(list, 0, R.id.tv_compere));
        MeetingEditorActivity editor = newMeeting();
        addMembers(editor, "2002,2003");
        // The picked ids reach the Member request at once, before the meeting is saved.
        assertEquals("2002,2003", server.last("/Member/").get("wids"));
        click(editor, R.id.btn_compere);
        // Compere item 2 is sent as 2003.
        editor.compereList.performItemClick(null, 2, 2);
        click(editor, R.id.btn_ok);

        Map<String, String> sent = server.last("/AddOAMeeting/");
        assertEquals("周例会", sent.get("title"));
        assertEquals("2", sent.get("type"));
        assertEquals("11", sent.get("room"));
        assertEquals("2003", sent.get("compere"));
        assertEquals("2002,2003", sent.get("wids"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // starttime is in seconds: the millis of 2036-05-12 09:30 divided by 1000, computed in the
        // JVM's default time zone.
        assertEquals(String.valueOf(format.parse("2036-05-12 09:30").getTime() / 1000), sent.get("starttime"));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void badFormsPastTimesAndRefusedSavesKeepTheEditorOpen() {
        MeetingEditorActivity editor = newMeeting();
        type(editor, R.id.et_title, "");
        // A null-filled char array of length 256 with each null replaced gives 256 copies of 长,
        // long enough to fail the introduction check.
        type(editor, R.id.et_introduction, new String(new char[256]).replace('\0', '长'));
        // Both field errors come from one click, so validation does not stop at the first bad
        // field.
        click(editor, R.id.btn_ok);
        assertEquals(editor.getString(R.string.title_empty), error(editor, R.id.et_title));
        assertEquals(editor.getString(R.string.meeting_introduction_too_long), error(editor, R.id.et_introduction));

        type(editor, R.id.et_title, "周例会");
        type(editor, R.id.et_introduction, "本周进度同步");
        click(editor, R.id.btn_ok);
        // With valid fields but no members, the refusal comes as a toast, not as a field error.
        assertEquals(editor.getString(R.string.member_empty), ShadowToast.getTextOfLatestToast());
        addMembers(editor, "2002");
        // A 2020 start lies in the past, so the save is refused with 时间选择错误 and no AddOAMeeting
        // request is sent.
        pickTime(editor, R.id.btn_start_time, 2020, 9);
        click(editor, R.id.btn_ok);
        assertEquals("时间选择错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/AddOAMeeting/"));

        pickTime(editor, R.id.btn_start_time, 2036, 9);
        // code 0 and code 2 in successful envelopes give two different failure toasts, and both
        // keep the editor open.
        server.answer("/servicev2M/AddOAMeeting/", "{\"success\":true,\"result\":[{\"code\":0}]}");
        click(editor, R.id.btn_ok);
        assertEquals(editor.getString(R.string.create_meeting_failed), ShadowToast.getTextOfLatestToast());
        server.answer("/servicev2M/AddOAMeeting/", "{\"success\":true,\"result\":[{\"code\":2}]}");
        click(editor, R.id.btn_ok);
        assertEquals(editor.getString(R.string.create_meeting_failed_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void ownMeetingIsEditedClosedAndDeletedFromItsFilesScreen() {
        GetMeetingFileActivity files = files();
        click(files, R.id.btn_setting);
        MeetingEditorActivity editor = open(files);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_close).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_exit).getVisibility());
        click(editor, R.id.btn_close);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("51", server.last("/CloseIMStatus/").get("mid"));
        // Closing asks for confirmation, sends mid 51 and ends with result code 7; deleting below
        // ends with 3.
        assertEquals(7, shadowOf(editor).getResultCode());

        click(files, R.id.btn_setting);
        editor = open(files);
        click(editor, R.id.btn_exit);
        assertEquals("51", server.last("/DelOAMeeting/").get("mid"));
        assertEquals(3, shadowOf(editor).getResultCode());

        click(files, R.id.btn_setting);
        // The intent is kept this time so back can hand the editor's result to the files screen.
        Intent edit = next(files);
        editor = start(edit);
        String start = text(editor, R.id.tv_meeting_start_time), end = text(editor, R.id.tv_meeting_end_time);
        // Each picker is opened and cancelled, and the shown times must not change.
        for (int button : new int[] { R.id.btn_start_time, R.id.btn_end_time }) {
            click(editor, button);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        assertEquals("a cancelled pick keeps the start", start, text(editor, R.id.tv_meeting_start_time));
        assertEquals("a cancelled pick keeps the end", end, text(editor, R.id.tv_meeting_end_time));
        type(editor, R.id.et_title, "季度总结会（改期）");
        click(editor, R.id.btn_ok);
        Map<String, String> sent = server.last("/setOAMeeting/");
        assertEquals("51", sent.get("mid"));
        assertEquals("季度总结会（改期）", sent.get("title"));
        // Room 11 and compere 2001 keep their loaded values when only the title is edited.
        assertEquals("11", sent.get("room"));
        assertEquals("2001", sent.get("compere"));
        back(files, edit, editor);
        // The files screen finishes once the editor's result reaches it.
        assertTrue(files.isFinishing());
    }

    @Test
    public void othersMeetingIsReadOnlyFromItsChatAndItsGroupCanBeBlocked() {
        // The returned group is kept so its block flag can be read after the switch is tapped.
        EMGroup group = group("hx-m52", "2003");
        ((ListView) meetings.findViewById(R.id.lv_meetings)).performItemClick(null, 1, 1);
        MeetingChatGroupActivity chat = open(meetings);
        click(chat, R.id.btn_setting);
        MeetingEditorActivity editor = open(chat);
        assertEquals(editor.getString(R.string.view_meeting), text(editor, R.id.tv_title));
        assertFalse(editor.findViewById(R.id.et_title).isEnabled());
        assertEquals(View.GONE, editor.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.btn_exit).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.btn_close).getVisibility());
        // Read-only view: the title field is disabled and save, exit and close are hidden, but all
        // 3 members are listed.
        assertEquals(3, ((GridView) editor.findViewById(R.id.gv_members)).getAdapter().getCount());

        click(editor, R.id.rl_switch_block_groupmsg);
        assertTrue(group.getMsgBlocked());
        assertEquals(editor.getString(R.string.meeting_is_shield), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meetingFilesAreListedDownloadedAndOpened() {
        GetMeetingFileActivity files = files();
        // Opening the files screen asks GetOAMeetingFile for mid 51.
        assertEquals("51", server.last("/GetOAMeetingFile/").get("mid"));
        ListView list = rows(files, R.id.lv_File_list);
        assertEquals(2, list.getCount());
        assertEquals("会议纪要.pdf", text(list, 0, R.id.tv_file_name));

        list.performItemClick(null, 0, 0);
        DownloadFileActivity download = open(files);
        click(download, R.id.btn_download);
        File local = new File(Environment.getExternalStorageDirectory(), "ucard/会议纪要.pdf");
        // The download is saved under ucard on external storage with the file's listed name and
        // must be 92 bytes long.
        assertEquals(92, local.length());
        click(download, R.id.btn_view);
        Intent pdf = next(download);
        assertEquals(MuPDFActivity.class.getName(), pdf.getComponent().getClassName());
        // Viewing opens MuPDFActivity with the local path as the intent data.
        assertEquals(local.getPath(), pdf.getData().toString());
    }
}
