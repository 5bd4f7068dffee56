/*
 * Robolectric tests of the administrator screens against the test ApiServer. Each test starts from
 * a reset server and a signed-in session and opens the administrator screen from the grid. It then
 * drives approvals, staff check-ins or card applications and checks both what is shown and the
 * parameters sent to the server. server.answer replaces the reply for one path so that failure
 * paths can be forced.
 */
package com.valvilin.ucard;

import android.view.View;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static com.valvilin.ucard.OaScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class AdministratorTest {
    private ApiServer server;
    private AdministratorActivity admin;

    @BeforeClass
    public static void host() {
        // Also runs once before the first test, ahead of the per-test setup.
        Host.server();
    }

    @Before
    public void open() throws Exception {
        server = Host.server();
        // The reset comes before signIn, so the sign-in already runs against the reset server.
        server.reset();
        OaScreens.signIn();
        admin = fromGrid(R.string.administrator, AdministratorActivity.class);
    }

    private static ListView list(AdminApprovalActivity screen) {
        return (ListView) screen.findViewById(R.id.lv_approvals);
    }

    @Test
    public void countsShowAndAPendingApprovalIsPassed() {
        // Opening the administrator screen requests the counts with the signed-in wid W1001.
        assertEquals("W1001", server.last("/GetOAAdminCount/").get("wid"));
        assertEquals("2", text(admin, R.id.tv_approval_count));
        // INVISIBLE, not GONE, so the hidden count still keeps its space in the layout.
        assertEquals(View.INVISIBLE, admin.findViewById(R.id.tv_apply_count).getVisibility());

        click(admin, R.id.ll_approval);
        AdminApprovalActivity approvals = next(admin, AdminApprovalActivity.class);
        // The first page load sends more=1.
        assertEquals("1", server.last("/GetOAAdminApproval/").get("more"));
        tap(list(approvals), 0);
        AdminApproveActivity approve = next(approvals, AdminApproveActivity.class);
        assertEquals("王强", text(approve, R.id.tv_username));
        assertEquals("12月18日赴上海拜访客户，两天。", text(approve, R.id.tv_content));
        click(approve, R.id.pass);
        // Passing sends the approval id with status 1 and closes the screen, and the list row
        // shows the passed status without a reload.
        Map<String, String> sent = server.last("/SetOAApproval/");
        assertEquals("41", sent.get("id"));
        assertEquals("1", sent.get("status"));
        assertTrue(approve.isFinishing());
        assertEquals(approve.getString(R.string.pass), text(row(list(approvals), 0), R.id.tv_status));
    }

    @Test
    public void aDecidedApprovalOffersNoChoiceAndAFailedRefusalChangesNothing() {
        // A success reply whose result code is 0 must be treated by the screen as a failed update.
        server.answer("/servicev2M/SetOAApproval/", "{\"success\":true,\"result\":[{\"code\":0}]}");
        click(admin, R.id.ll_approval);
        AdminApprovalActivity approvals = next(admin, AdminApprovalActivity.class);
        tap(list(approvals), 1);
        // Row 1 is already decided, so its detail hides the approve buttons entirely.
        assertEquals(View.GONE, next(approvals, AdminApproveActivity.class).findViewById(R.id.ll_approve).getVisibility());

        tap(list(approvals), 0);
        AdminApproveActivity approve = next(approvals, AdminApproveActivity.class);
        click(approve, R.id.no_pass);
        // Refusing an approval sends status 2.
        assertEquals("2", server.last("/SetOAApproval/").get("status"));
        assertEquals(approve.getString(R.string.set_info_failed), getTextOfLatestToast());
        // After the failure the screen stays open, the progress dialog is gone and row 0 still
        // reads approving.
        assertFalse(approve.isFinishing() || approve.progressDialog.isShowing());
        assertEquals(approve.getString(R.string.approving), text(row(list(approvals), 0), R.id.tv_status));
    }

    @Test
    public void staffCheckInsAreListedAndAPhotoOpensFullScreen() {
        click(admin, R.id.ll_check_in);
        AdminCheckInActivity checkIns = next(admin, AdminCheckInActivity.class);
        // Check-ins are requested with the company id B88.
        assertEquals("B88", server.last("/GetOAAdminCheckIn/").get("bid"));
        ListView list = (ListView) checkIns.findViewById(R.id.lv_history);
        View first = row(list, 0);
        assertEquals("王强", text(first, R.id.tv_username));
        assertEquals("拜访客户 签合同", text(first, R.id.tv_content));
        // A check-in without a photo hides its image view.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_img).getVisibility());

        first.findViewById(R.id.iv_img).performClick();
        ImageViewActivity photo = next(checkIns, ImageViewActivity.class);
        // The photo URL passed on is the test server's address plus the file path.
        assertEquals(server.url() + "/files/checkin.png", photo.getIntent().getStringExtra("IMAGE_URL"));

        // A reply with paging fields but no result must clear the rows already shown.
        server.answer("/servicev2M/GetOAAdminCheckIn/", "{\"success\":true,\"page\":1,\"allpage\":1}");
        checkIns.onRefresh();
        Host.settle();
        assertEquals("an empty answer empties the list", 0, list.getCount());
    }

    /** The company's card applications, and the first one opened for review. */
    private ApprovalPersonActivity review() {
        click(admin, R.id.ll_apply);
        AddCompanyApprovalActivity applications = next(admin, AddCompanyApprovalActivity.class);
        assertEquals("B88", server.last("/GetOAApplyCardlist/").get("bid"));
        ListView list = (ListView) applications.findViewById(R.id.lv_apply);
        assertEquals("华远科技", text(row(list, 0), R.id.tv_company));
        // Before review, the first application is listed with the not-yet-approved status.
        assertEquals(admin.getString(R.string.no_appro), text(row(list, 0), R.id.tv_approval_status));
        tap(list, 0);
        return next(applications, ApprovalPersonActivity.class);
    }

    @Test
    public void aCardApplicantIsPassed() {
        ApprovalPersonActivity review = review();
        assertEquals("陈晨", text(review, R.id.et_name));
        assertEquals(View.VISIBLE, review.findViewById(R.id.ll_approve).getVisibility());
        click(review, R.id.pass);
        // Passing a card application sends status 2, unlike approvals where 2 means refusal,
        // together with the application id and the applicant's mobile.
        Map<String, String> sent = server.last("/SetOAApplyCard/");
        assertEquals("77", sent.get("aid"));
        assertEquals("2", sent.get("status"));
        assertEquals("13700000001", sent.get("mobile"));
        assertEquals(review.getString(R.string.check_pass), getTextOfLatestToast());
        assertTrue(review.isFinishing());
    }

    @Test
    public void aFailedRefusalKeepsTheReviewOpen() {
        server.answer("/servicev2M/SetOAApplyCard/", "{\"success\":true,\"result\":[{\"code\":0}]}");
        ApprovalPersonActivity review = review();
        // Refusing a card application sends status 1; a reply with code 0 shows approv_failed and
        // leaves the review open.
        click(review, R.id.no_pass);
        assertEquals("1", server.last("/SetOAApplyCard/").get("status"));
        assertEquals(review.getString(R.string.approv_failed), getTextOfLatestToast());
        assertFalse(review.isFinishing());
    }
}
