/*
 * Tests the multi-member picker as the meeting editor opens it, using the Office helpers. Each
 * test resets the server, signs in and opens the meetings screen from the OA grid; the picker is
 * started from the intent the editor launched, so the test can later hand its result back. The
 * picker returns the picked user ids, comma-joined, under SELECTED_USER_ID. After a new meeting
 * the editor asks for the members of those ids; after editing a saved meeting it adds only the ids
 * not yet in it.
 */
package com.valvilin.ucard;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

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

import static com.valvilin.ucard.Host.*;
import static com.valvilin.ucard.Office.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The member picker, as the meeting editor opens it. */
@RunWith(RobolectricTestRunner.class)
public class SelectMultiContactTest {
    private ApiServer server;
    /**
     * The meetings screen opened before each test, where every picker path starts.
     */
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

    /** Opens a department and ticks the users in the given rows. */
    static void tick(SelectMultiContactActivity picker, int department, int... users) {
        ((ListView) picker.findViewById(R.id.lv_departments)).performItemClick(null, department, department);
        Host.settle();
        ListView list = rows(picker, R.id.lv_contacts);
        // getChildAt counts visible rows only, so the ticked rows must be on screen.
        for (int row : users) list.getChildAt(row).findViewById(R.id.btn_selector).performClick();
    }

    /**
     * Opens a picker by the new-meeting path for the tests that don't need the editor afterwards.
     */
    private SelectMultiContactActivity newMeetingsPicker() {
        click(meetings, R.id.btn_add);
        MeetingEditorActivity editor = open(meetings);
        click(editor, R.id.btn_add_member);
        return open(editor);
    }

    @Test
    public void membersTickedInADepartmentGoBackToTheNewMeeting() {
        click(meetings, R.id.btn_add);
        MeetingEditorActivity editor = open(meetings);
        click(editor, R.id.btn_add_member);
        // The launched intent is kept so that back() can deliver the picker's result for that same
        // request.
        Intent pick = next(editor);
        SelectMultiContactActivity picker = start(pick);
        ListView departments = rows(picker, R.id.lv_departments);
        assertEquals(2, departments.getCount());
        assertEquals("研发部", text(departments, 0, R.id.tv_dep_name));

        tick(picker, 0, 0, 1);
        // Department row 0 is opened by its id, "11".
        assertEquals("11", server.last("/getDepartDetail/").get("did"));
        assertEquals("李四", text(rows(picker, R.id.lv_contacts), 0, R.id.tv_usr_name));
        click(picker, R.id.btn_back);
        // The picker's own back button leaves the picker open.
        assertFalse(picker.isFinishing());
        click(picker, R.id.btn_ok);
        // Ticking rows 0 and 1 of department 11 returns "2002,2003".
        assertEquals("2002,2003", shadowOf(picker).getResultIntent().getStringExtra("SELECTED_USER_ID"));

        back(editor, pick, picker);
        // For a new meeting the editor then asks for those members' details by the same ids.
        assertEquals("2002,2003", server.last("/Member/").get("wids"));
        assertEquals(4, ((GridView) editor.findViewById(R.id.gv_members)).getAdapter().getCount());
    }

    @Test
    public void editingAMeetingAddsOnlyTheNewMembers() {
        ((ListView) meetings.findViewById(R.id.lv_meetings)).performItemClick(null, 0, 0);
        GetMeetingFileActivity files = open(meetings);
        click(files, R.id.btn_setting);
        MeetingEditorActivity editor = open(files);
        click(editor, R.id.btn_add_member);
        Intent pick = next(editor);
        SelectMultiContactActivity picker = start(pick);

        tick(picker, 0, 0, 1);
        picker.findViewById(R.id.btn_ok).performClick();
        // The result lists 2001 as well as the two ticked users.
        assertEquals("2001,2002,2003", shadowOf(picker).getResultIntent().getStringExtra("SELECTED_USER_ID"));
        back(editor, pick, picker);
        assertEquals("51", server.last("/AddOAMeetingMember/").get("mid"));
        // The add request carries only 2003, so 2001 and 2002 count as members already and are not
        // sent again.
        assertEquals("2003", server.last("/AddOAMeetingMember/").get("wids"));
        assertEquals(picker.getString(R.string.add_member_success), ShadowToast.getTextOfLatestToast());
        // The meeting shown on the files screen holds the merged list afterwards.
        assertEquals("2001,2002,2003", files.meeting.getWids());
        assertEquals("2001,2002,2003", server.last("/Member/").get("wids"));
    }

    @Test
    public void aWholeDepartmentIsTakenAndAnEmptyPickIsRefused() {
        SelectMultiContactActivity picker = newMeetingsPicker();
        click(picker, R.id.btn_ok);
        // OK with nothing ticked shows member_empty and keeps the picker open.
        assertEquals(picker.getString(R.string.member_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // The select-all button of department row 1 takes the whole department without opening it.
        rows(picker, R.id.lv_departments).getChildAt(1).findViewById(R.id.btn_all_select).performClick();
        Host.settle();
        assertEquals("12", server.last("/getDepartDetail/").get("did"));
        // That request carries all "a" next to the department id "12", and the three users it
        // returns become the result.
        assertEquals("a", server.last("/getDepartDetail/").get("all"));
        click(picker, R.id.btn_ok);
        assertEquals("2002,2003,2004", shadowOf(picker).getResultIntent().getStringExtra("SELECTED_USER_ID"));
    }

    @Test
    public void anotherCompanyIsChosenThroughItsCategory() {
        SelectMultiContactActivity picker = newMeetingsPicker();
        click(picker, R.id.btn_company);
        // The company button asks for categories of the current company, bid 301, shown in an
        // alert dialog.
        assertEquals("301", server.last("/getSYclassify/").get("bid"));
        // Choosing category row 1 asks for that category's companies by cid "7" in a second
        // dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Host.settle();
        assertEquals("7", server.last("/getSYCompany/").get("cid"));
        // Choosing company row 0 loads its departments under bid 302 and puts its name in the
        // title.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Host.settle();
        assertEquals("302", server.last("/getDepart/").get("bid"));
        assertEquals("华信科技", text(picker, R.id.tv_title));
    }
}
