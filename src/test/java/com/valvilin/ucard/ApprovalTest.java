/*
 * Exercises the office approvals list, the form that adds an approval, and the company card
 * application form against the stub ApiServer. Each test resets the server and signs in through
 * OaScreens, then drives screens with the shared helpers (tap, press, click, type, next). Each
 * test checks both the fields of the request the server last recorded for a path and what the
 * screen then shows. page() builds paged list replies whose titles encode page and row, so rows
 * that came from different pages can be told apart.
 */
package com.valvilin.ucard;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static com.valvilin.ucard.OaScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The staff's approvals, and applying for a company's card. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {
    /**
     * The list path serves both as the key for canned answers and for reading recorded requests
     * and their count.
     */
    private static final String LIST = "/servicev2M/GetOAApproval/";
    private ApiServer server;
    private ApprovalActivity approvals;
    private ListView list;

    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Before
    public void signIn() throws Exception {
        server = Host.server();
        // Reset before each test, because checks such as assertNull(server.last(...)) and
        // asked(LIST) counts assume no earlier test's requests remain.
        server.reset();
        OaScreens.signIn();
    }

    private void openList() {
        approvals = fromGrid(R.string.oa_approval, ApprovalActivity.class);
        list = (ListView) approvals.findViewById(R.id.lv_approvals);
    }

    @Test
    public void approvalsShowTheirContentAndAPendingOneIsDeleted() {
        openList();
        // Without a canned answer the list shows the server's default rows: row 0 still approving,
        // row 1 passed.
        assertEquals("W1001", server.last(LIST).get("wid"));
        assertEquals(approvals.getString(R.string.approving), text(row(list, 0), R.id.tv_status));
        assertEquals(approvals.getString(R.string.pass), text(row(list, 1), R.id.tv_status));
        // Tapping the passed row shows its content with the negative button gone, so a finished
        // approval cannot be deleted from that dialog.
        tap(list, 1);
        AlertDialog shown = dialog();
        assertEquals("市场部采购激光打印机一台，预算2000元。", shadowOf(shown).getMessage().toString());
        assertEquals(View.GONE, shown.getButton(BUTTON_NEGATIVE).getVisibility());
        shown.dismiss();

        // Deleting the pending row sends SetOAApproval with id 31 and status 3 and drops the row
        // locally: the count goes from 2 to 1 and the passed row moves to index 0.
        tap(list, 0);
        press(BUTTON_NEGATIVE);
        Map<String, String> sent = server.last("/SetOAApproval/");
        assertEquals("31", sent.get("id"));
        assertEquals("3", sent.get("status"));
        assertEquals(1, list.getCount());
        assertEquals("采购打印机", text(row(list, 0), R.id.tv_title));
    }

    @Test
    public void theListPagesAtItsEndAndAPullStartsOver() {
        // First page: 12 rows out of 2 pages; the second page's reply is queued only after the
        // first has been read.
        server.answer(LIST, page(1, 2, 12));
        openList();
        assertEquals(12, list.getCount());
        server.answer(LIST, page(2, 2, 3));
        // Selecting the last row (index 11) loads the next page: 12 + 3 = 15 rows, index 12 is the
        // first row of page 2, and the request's more field is 2.
        list.setSelection(11);
        Host.settle();
        assertEquals(15, list.getCount());
        assertEquals("第2页1", text(row(list, 12), R.id.tv_title));
        assertEquals("2", server.last(LIST).get("more"));

        // A pull replaces rather than appends: the 15 rows become the 3 of a fresh page 1, more
        // goes back to 1, the spinner stops, and the list has been asked 3 times in all.
        server.answer(LIST, page(1, 1, 3));
        approvals.onRefresh();
        Host.settle();
        assertEquals(3, list.getCount());
        assertEquals("1", server.last(LIST).get("more"));
        assertFalse(((SwipeRefreshLayout) approvals.findViewById(R.id.srfl_refresh)).isRefreshing());
        assertEquals(3, asked(LIST));
    }

    @Test
    public void aNewApprovalIsSentAndTheListIsAskedAgain() {
        openList();
        click(approvals, R.id.btn_add);
        AddApprovalActivity add = next(approvals, AddApprovalActivity.class);
        // The surrounding spaces are typed on purpose; the sent title is trimmed.
        type(add, R.id.et_title, " 加班申请 ");
        type(add, R.id.et_content, "本周六加班一天。");
        click(add, R.id.btn_submit);
        Map<String, String> sent = server.last("/AddOAApproval/");
        assertEquals("加班申请", sent.get("title"));
        assertEquals("本周六加班一天。", sent.get("content"));
        // After a successful add the form finishes and the list is requested a second time.
        assertTrue(add.isFinishing());
        assertEquals(2, asked(LIST));
    }

    @Test
    public void anEmptyFieldIsRefusedAndARefusalKeepsTheFormOpen() {
        openList();
        click(approvals, R.id.btn_add);
        AddApprovalActivity add = next(approvals, AddApprovalActivity.class);
        // A missing title is refused first; then content of only spaces gets content_empty, so
        // content is trimmed before the check, and neither attempt reaches the server.
        type(add, R.id.et_content, "本周六加班一天。");
        click(add, R.id.btn_submit);
        assertEquals(add.getString(R.string.title_empty), getTextOfLatestToast());
        type(add, R.id.et_title, "加班申请");
        type(add, R.id.et_content, "  ");
        click(add, R.id.btn_submit);
        assertEquals(add.getString(R.string.content_empty), getTextOfLatestToast());
        assertNull(server.last("/AddOAApproval/"));

        // A reply with success true but code 0 counts as a refusal: the failure toast shows, the
        // form stays open and its progress dialog is closed.
        server.answer("/servicev2M/AddOAApproval/", "{\"success\":true,\"result\":[{\"code\":0}]}");
        type(add, R.id.et_content, "本周六加班一天。");
        click(add, R.id.btn_submit);
        assertEquals(add.getString(R.string.submit_failed), getTextOfLatestToast());
        assertFalse(add.isFinishing() || add.dialog.isShowing());
    }

    /** The card form as it opens after picking a department and the staff level of a company. */
    private ApprovalPersonActivity applyForm() {
        // One department, D7, is offered; the intent marks the screen as joining a company with id
        // B300.
        server.answer("/servicev2M/getDepart/", "{\"success\":true,\"result\":[{\"id\":\"D7\",\"name\":\"销售部\"}]}");
        Intent join = new Intent(RuntimeEnvironment.getApplication(), DepartmentActivity.class)
                .putExtra(JoinCompanyActivity.flagAddCompany, true).putExtra(JoinCompanyActivity.applyCompanyIdKey, "B300");
        DepartmentActivity departments = Robolectric.buildActivity(DepartmentActivity.class, join).setup().get();
        Host.settle();
        tap((ListView) departments.findViewById(R.id.lv_department), 0);
        // Picks item 1 of the staff level dialog, which the later test sees sent as applylevel 0.
        shadowOf(dialog()).clickOnItem(1);
        return next(departments, ApprovalPersonActivity.class);
    }

    @Test
    public void aCardApplicationSendsTheStoredUsersDetails() {
        ApprovalPersonActivity form = applyForm();
        // The position field is prefilled from the stored user, and the approver row stays
        // invisible for this application.
        assertEquals("市场经理", text(form, R.id.et_position));
        assertEquals(View.INVISIBLE, form.findViewById(R.id.ll_approve).getVisibility());
        click(form, R.id.btn_submit);
        // Name, mobile and IM come from the stored user, applybid from the intent's B300, and
        // applydid from the D7 department reply.
        Map<String, String> sent = server.last("/ApplyCardAND/");
        assertEquals("张伟", sent.get("username"));
        assertEquals("13800000000", sent.get("mobile"));
        assertEquals("zhangwei", sent.get("im"));
        assertEquals("B300", sent.get("applybid"));
        assertEquals("D7", sent.get("applydid"));
        assertEquals("0", sent.get("applylevel"));
        assertEquals(form.getString(R.string.submitted_success), getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aCardApplicationNeedsNameTitlePhoneAndEmail() {
        ApprovalPersonActivity form = applyForm();
        // With position, email and IM cleared, only position and email get errors, so IM is
        // optional; the name keeps its stored value, and no application is sent.
        type(form, R.id.et_position, "");
        type(form, R.id.et_email, "");
        type(form, R.id.et_IM, "");
        click(form, R.id.btn_submit);
        assertNull(((TextView) form.findViewById(R.id.et_name)).getError());
        assertNotNull(((TextView) form.findViewById(R.id.et_position)).getError());
        assertNotNull(((TextView) form.findViewById(R.id.et_email)).getError());
        assertNull(((TextView) form.findViewById(R.id.et_IM)).getError());
        assertNull(server.last("/ApplyCardAND/"));
    }

    /** One page of n approvals titled 第{page}页{i}. */
    private static String page(int page, int pages, int n) {
        // Row ids are page * 100 + i, so page 2 row 1 gets id 201 and title 第2页1; every row has
        // status 1, and a comma comes before each row but the first.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":\"").append(page * 100 + i).append("\",\"title\":\"第")
                    .append(page).append("页").append(i).append("\",\"status\":1}");
        }
        return "{\"success\":true,\"page\":" + page + ",\"allpage\":" + pages + ",\"result\":[" + rows + "]}";
    }
}
