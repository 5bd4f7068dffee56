/*
 * Covers the department and classroom screens, joining a company, picking a contact, and the
 * synergy screens, each driven from a signed-in user that ContactScreens restores. Which list a
 * screen loads depends on the stored user. With country CN, departments are asked for by bid.
 * signIn("XX") switches to classrooms asked for by mid and semester. An unbound card shows
 * neither. The tests chain taps from list to list and check the id each step sends, including that
 * a late reply for an abandoned department is ignored and that paging stops at the last page.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.util.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.valvilin.ucard.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Departments and their contacts, joining a company, picking a contact, synergy. */
public class DepartmentsTest extends ContactScreens {

    /**
     * Opens the company entry of the contacts tab and returns the started department screen.
     */
    private DepartmentActivity departments() {
        ContentActivity main = tab(1);
        main.findViewById(R.id.ll_company).performClick();
        return next(main, DepartmentActivity.class);
    }

    @Test
    public void myCompanysDepartmentsOpenTheirContacts() {
        DepartmentActivity departments = departments();
        // The bid is the signed-in user's company.
        assertEquals("50", server.last("/getDepart/").get("bid"));
        ListView list = (ListView) departments.findViewById(R.id.lv_department);
        assertEquals(Arrays.asList("研发部", "市场部"), rows(list, R.id.tv_dep_name));
        tap(list, 0);
        DepartmentContactsActivity contacts = next(departments, DepartmentContactsActivity.class);
        assertEquals("研发部", text(contacts, R.id.tv_title));
        assertEquals("11", server.last("/getDepartDetail/").get("did"));
        ListView people = (ListView) contacts.findViewById(R.id.lv_contacts);
        assertEquals(Arrays.asList("李四", "王五", "赵六"), rows(people, R.id.tv_usr_name));
        // Importing the second person fetches the card of that person's wid, 2003.
        tap(people, 1);
        pick(contacts, R.string.menu_import);
        assertEquals("2003", server.last("/getCom/").get("wid"));
        assertEquals(contacts.getString(R.string.import_succeeded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClassroomUserSeesClassroomsAndAnUnboundOneNothing() {
        // Re-storing the user with another country makes the same entry load classrooms by the
        // user's mid and semester instead of departments.
        signIn("XX");
        DepartmentActivity classrooms = departments();
        assertEquals("60", server.last("/getClassroom/").get("mid"));
        assertEquals("2025", server.last("/getClassroom/").get("semester"));
        assertNull(server.last("/getDepart/"));
        tap((ListView) classrooms.findViewById(R.id.lv_department), 0);
        next(classrooms, DepartmentContactsActivity.class);
        assertEquals("81", server.last("/getClassroomDetail/").get("did"));

        // Clearing the recorded requests lets the final null check see only requests made after
        // the card is marked unbound.
        server.requests.clear();
        UserPrefs.saveCardBinded(classrooms, false);
        // With no bound card, the list's refresh layout is GONE and no classroom query is sent.
        assertEquals(View.GONE, departments().findViewById(R.id.srfl_refresh).getVisibility());
        assertNull(server.last("/getClassroom/"));
    }

    @Test
    public void joiningACompanyFindsItByNameThenAppliesToADepartment() {
        JoinCompanyActivity join = Robolectric.buildActivity(JoinCompanyActivity.class).setup().get();
        UserPrefs.saveCardBinded(join, false);
        ((SearchView) join.findViewById(R.id.sv_company)).setQuery("华东", true);
        Host.settle();
        assertEquals("华东", server.last("/SearchCompanyByNamecn/").get("namecn"));
        ListView companies = (ListView) join.findViewById(R.id.lv_department);
        assertEquals(Arrays.asList("华东贸易", "华东物流"), rows(companies, R.id.tv_com_name));
        // The header counts, so row 2 is the second company found, whose departments load with bid
        // "503".
        tap(companies, 2);
        DepartmentActivity departments = next(join, DepartmentActivity.class);
        assertEquals("503", server.last("/getDepart/").get("bid"));
        // Tapping the second department shows a dialog; its first item starts the approval screen
        // with the company, department "12", level "1" and the apply flag.
        tap((ListView) departments.findViewById(R.id.lv_department), 1);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent apply = shadowOf(departments).getNextStartedActivity();
        assertEquals(ApprovalPersonActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("503", apply.getStringExtra(JoinCompanyActivity.applyCompanyIdKey));
        assertEquals("12", apply.getStringExtra(DepartmentActivity.applyDepartmentIdKey));
        assertEquals("1", apply.getStringExtra(DepartmentActivity.applyLevelKey));
        assertTrue(apply.getBooleanExtra(DepartmentActivity.flagApplyKey, false));

        // A refresh repeats the last search text and shows the server's failure msg as a toast.
        server.answer("/servicev2M/SearchCompanyByNamecn/", "{\"success\":false,\"msg\":\"没有找到公司\"}");
        join.onRefresh();
        Host.settle();
        assertEquals(Arrays.asList("华东", "华东"), sent("/SearchCompanyByNamecn/", "namecn"));
        assertEquals("没有找到公司", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingAContactGoesFromDepartmentsToUsersAndReturnsTheUid() {
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
        Host.settle();
        ListView departments = (ListView) select.findViewById(R.id.lv_departments);
        ListView users = (ListView) select.findViewById(R.id.lv_contacts);
        assertEquals(Arrays.asList("研发部", "市场部"), rows(departments, R.id.tv_dep_name));
        tap(departments, 0);
        // Choosing a department hides the department list's refresh layout and shows its users in
        // the second list.
        assertEquals(View.GONE, select.findViewById(R.id.srfl_refresh_department).getVisibility());
        assertEquals(Arrays.asList("李四", "王五", "赵六"), rows(users, R.id.tv_usr_name));
        // The handler for the first department's request is kept, so a reply can be fed to it
        // after the user has moved on.
        ApiResponseHandler first = select.contactHandler;
        // Back from the users returns to the department list instead of finishing the picker.
        select.onBackPressed();
        assertEquals(View.VISIBLE, select.findViewById(R.id.srfl_refresh_department).getVisibility());
        assertTrue(!select.isFinishing());
        server.answer("/servicev2M/getDepartDetail/", "{\"success\":true,\"page\":1,\"allpage\":1,\"result\":"
                + "[{\"uid\":\"1005\",\"user_name\":\"孙七\"},{\"uid\":\"1003\",\"user_name\":\"王五\"}]}");
        tap(departments, 1);
        // This late reply for the first department arrives after the second was chosen. The rows
        // still show the second department's users, so the stale reply is dropped.
        first.onSuccess(200, "{\"success\":true,\"page\":1,\"allpage\":1,\"result\":[{\"uid\":\"1002\",\"user_name\":\"李四\"}]}");
        Host.settle();
        assertEquals("a late reply for 研发部 is dropped", Arrays.asList("孙七", "王五"), rows(users, R.id.tv_usr_name));
        tap(users, 1);
        // Exactly two detail requests went out, one per department chosen.
        assertEquals(Arrays.asList("11", "12"), sent("/getDepartDetail/", "did"));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Picking the second user ends with RESULT_OK and that user's uid, 1003, in
        // SELECTED_USER_ID.
        assertEquals("1003", shadowOf(select).getResultIntent().getStringExtra("SELECTED_USER_ID"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void synergyLeadsFromClassificationsToCompaniesDepartmentsAndContacts() {
        ContentActivity main = tab(3);
        // Cell 9 of the office grid on tab 3 opens synergy, titled with the user's synergyCn.
        tap((GridView) main.findViewById(R.id.gv_oa), 9);
        SynergyActivity synergy = next(main, SynergyActivity.class);
        assertEquals("协同办公", text(synergy, R.id.tv_title));
        assertEquals("50", server.last("/getSYclassify/").get("bid"));
        ListView list = (ListView) synergy.findViewById(R.id.lv_synergys);
        assertEquals(Arrays.asList("合作伙伴"), rows(list, 0));
        tap(list, 0);
        SynergyCompanyActivity companies = next(synergy, SynergyCompanyActivity.class);
        assertEquals("合作伙伴", text(companies, R.id.tv_title));
        assertEquals("7", server.last("/getSYCompany/").get("cid"));
        list = (ListView) companies.findViewById(R.id.lv_synergys);
        assertEquals(Arrays.asList("华信科技"), rows(list, R.id.tv_com_name));
        tap(list, 0);
        SynergyDepartmentActivity departments = next(companies, SynergyDepartmentActivity.class);
        assertEquals("华信科技", text(departments, R.id.tv_title));
        assertEquals("302", server.last("/getDepart/").get("bid"));
        list = (ListView) departments.findViewById(R.id.lv_synergys);
        assertEquals(Arrays.asList("研发部", "市场部"), rows(list, R.id.tv_dep_name));
        tap(list, 1);
        DepartmentContactsActivity contacts = next(departments, DepartmentContactsActivity.class);
        assertEquals("12", server.last("/getDepartDetail/").get("did"));
        assertEquals(Arrays.asList("李四", "王五", "赵六"), rows((ListView) contacts.findViewById(R.id.lv_contacts), R.id.tv_usr_name));
    }

    @Test
    public void synergyLoadsTheNextPageOfClassificationsAtTheListsEnd() {
        // The reply echoes the requested page number in place of ${more}, so page n yields the
        // single row 类n out of two pages.
        server.answer("/servicev2M/getSYclassify/", "{\"success\":true,\"page\":\"${more}\",\"allpage\":2,"
                + "\"result\":[{\"cid\":\"${more}\",\"name\":\"类${more}\"}]}");
        ContentActivity main = tab(3);
        tap((GridView) main.findViewById(R.id.gv_oa), 9);
        ListView list = (ListView) next(main, SynergyActivity.class).findViewById(R.id.lv_synergys);
        // Scrolling to the end asks for page 2, which is appended. Since allpage is 2, the list
        // ends with two rows and the last request's more is "2".
        Campus.scrollToEnd(list);
        assertEquals(Arrays.asList("类1", "类2"), rows(list, 0));
        assertEquals("2", server.last("/getSYclassify/").get("more"));
    }
}
