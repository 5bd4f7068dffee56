/*
 * Exercises the contacts tab's groups, a group's member list and the group editor, all on the
 * signed-in user that ContactScreens restores before each test. Tests open screens through taps
 * and menu picks, then check both what is shown and the parameters recorded by the server. A
 * finished editor's result goes back to its caller through returnTo(). sent() lists one field
 * across all requests to a path, in order, so paging, reloads and repeated removals can be
 * counted. Row indexes passed to tap() include the list's header row.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab, a group's members, and editing a group. */
public class ContactGroupsTest extends ContactScreens {

    /**
     * The header row counts in tap(), so row 1 opens the first group and row 2 the second; the
     * started detail activity is returned.
     */
    private ContactDetailActivity group(ContentActivity main, int row) {
        tap((ListView) main.findViewById(R.id.lv_fav), row);
        return next(main, ContactDetailActivity.class);
    }

    private EditFavoriteGroupActivity editGroup(ContactDetailActivity detail) {
        detail.findViewById(R.id.btn_setting).performClick();
        return next(detail, EditFavoriteGroupActivity.class);
    }

    @Test
    public void contactTabListsTheGroupsUnderItsHeaderAndOpensEachEntry() {
        ContentActivity main = tab(1);
        assertEquals(Arrays.asList("常用联系人", "客户"), rows((ListView) main.findViewById(R.id.lv_fav), R.id.tv_title));
        assertEquals("1", server.last("/getContactGroup/").get("more"));
        // entries[i] and screens[i] pair up by index. Entries 1 and 2 both open the company
        // favourites screen and differ only in COLLECT_TYPE, which must equal i; the default 0
        // makes a missing extra fail.
        int[] entries = {R.id.ll_company, R.id.ll_collect_company, R.id.ll_college_fav, R.id.ll_messsage,
                R.id.btn_search, R.id.btn_add_group};
        Class<?>[] screens = {DepartmentActivity.class, CompanyFavoriteActivity.class, CompanyFavoriteActivity.class,
                MessageCenterActivity.class, SearchActivity.class, EditFavoriteGroupActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 1 || i == 2) assertEquals(i, started.getIntExtra("COLLECT_TYPE", 0));
        }
        // Only the second group shows the settings button; the first group's stays INVISIBLE.
        assertEquals("group 0 is not edited", View.INVISIBLE, group(main, 1).findViewById(R.id.btn_setting).getVisibility());
        ContactDetailActivity detail = group(main, 2);
        assertEquals("客户", text(detail, R.id.tv_title));
        // The second group is sent as group "12", the id the edit and delete tests also expect.
        assertEquals("12", server.last("/getContactGroupDetail/").get("group"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_setting).getVisibility());

        // A failed refresh shows the server's msg as a toast, keeps the rows already shown, and
        // still stops the refresh indicator.
        server.answer("/servicev2M/getContactGroup/", "{\"success\":false,\"msg\":\"登录已过期\"}");
        ContactGroupFragment fragment = (ContactGroupFragment) main.getSupportFragmentManager().findFragmentByTag("人脉");
        fragment.onRefresh();
        Host.settle();
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("常用联系人", "客户"), rows((ListView) main.findViewById(R.id.lv_fav), R.id.tv_title));
        assertTrue(!fragment.refreshLayout.isRefreshing());
    }

    @Test
    public void groupMembersAreListedSharedImportedAndRemovedThroughTheirMenu() {
        ContactDetailActivity detail = group(tab(1), 2);
        ListView members = (ListView) detail.findViewById(R.id.lv_my_favorite);
        assertEquals(Arrays.asList("李四", "王五"), rows(members, R.id.tv_usr_name));
        tap(members, 0);
        pick(detail, R.string.menu_share);
        // Sharing starts a chooser, and the actual share intent is its EXTRA_INTENT. Its text
        // starts with the name, the company and a phone line.
        Intent shared = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("李四\n华东贸易\n手机：13900000002"));
        tap(members, 0);
        pick(detail, R.string.menu_import);
        // Import first fetches the member's card by wid. It then writes more than three operations
        // to the contacts provider and hides the progress bar afterwards.
        assertEquals("2002", server.last("/getCom/").get("wid"));
        assertEquals(detail.getString(R.string.import_succeeded), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(detail.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size() > 3);
        assertEquals(View.GONE, detail.findViewById(R.id.pb_progress).getVisibility());

        // Removing row 0 twice removes both members in list order, so setOften is sent for fid
        // "301" then "302", each with often "1", and the list ends empty.
        for (int i = 0; i < 2; i++) {
            tap(members, 0);
            pick(detail, R.string.menu_remove);
        }
        assertEquals(Arrays.asList("301", "302"), sent("/setOften/", "fid"));
        assertEquals("1", server.last("/setOften/").get("often"));
        assertEquals(0, members.getAdapter().getCount());
        assertEquals(detail.getString(R.string.remove_contact_group_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void membersArePagedAsTheListIsScrolledAndAPullStartsAgain() {
        // Page 1 of 2 holds 20 members. The page-2 reply is set only after the first page loads,
        // so the first request is still answered with page 1.
        server.answer("/servicev2M/getContactGroupDetail/", longFirstPage());
        ContactDetailActivity detail = group(tab(1), 2);
        ListView members = (ListView) detail.findViewById(R.id.lv_my_favorite);
        server.answer("/servicev2M/getContactGroupDetail/", "{\"success\":true,\"page\":2,\"allpage\":2,\"result\":"
                + "[{\"fid\":\"420\",\"user_name\":\"成员20\"}]}");
        // Selecting row 19 shows the last loaded row, which loads page 2 and appends its one
        // member after the first 20, giving 21.
        members.setSelection(19);
        Host.settle();
        assertEquals("page 2 is added to page 1", 21, members.getAdapter().getCount());
        assertEquals("成员20", ((User) members.getAdapter().getItem(20)).getUserName());
        members.setSelection(19);
        Host.settle();
        detail.onRefresh();
        Host.settle();
        // The second scroll to row 19 sent nothing, since page 2 was the last. The third request
        // is the pull, which starts again from page 1.
        assertEquals(Arrays.asList("1", "2", "1"), sent("/getContactGroupDetail/", "more").subList(0, 3));
        assertTrue(!detail.swipeRefresh.isRefreshing());
    }

    @Test
    public void aRemarkLongerThanTenCharactersIsRefusedAndAShortOneSaved() {
        ContactDetailActivity detail = group(tab(1), 2);
        ListView members = (ListView) detail.findViewById(R.id.lv_my_favorite);
        // The first remark has eleven characters, one over the limit, and is refused with a toast.
        // Only the three-character one reaches setContact.
        for (String remark : new String[] {"一二三四五六七八九十一", "老同学"}) {
            tap(members, 1);
            pick(detail, R.string.menu_remark);
            detail.remarkInput.setText(remark);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.settle();
        }
        assertEquals("302", server.last("/setContact/").get("fid"));
        assertEquals(Collections.singletonList("老同学"), sent("/setContact/", "remark"));
        assertEquals("备注已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast(detail.getString(R.string.edit_remark_too_long)));
        // Only the accepted remark reloads the group, so the detail's first page is asked for
        // twice: once on opening and once after the save.
        assertEquals("the group is reloaded", Arrays.asList("1", "1"), sent("/getContactGroupDetail/", "more"));
    }

    /**
     * rows() is called only to measure and lay out the grid so its cells exist as child views
     * before the lookup by id; its returned texts are discarded.
     */
    private SelectFavGroupActivity pickMembers(EditFavoriteGroupActivity edit) {
        GridView grid = (GridView) edit.findViewById(R.id.gv_members);
        rows(grid, R.id.tv_name);
        grid.findViewById(65281).performClick();
        return next(edit, SelectFavGroupActivity.class);
    }

    @Test
    public void renamingAGroupRequiresATitleAndSendsTheMembers() {
        EditFavoriteGroupActivity edit = editGroup(group(tab(1), 2));
        EditText name = (EditText) edit.findViewById(R.id.group_name);
        assertEquals(edit.getString(R.string.edit_group), text(edit, R.id.tv_title));
        assertEquals("客户", name.getText().toString());
        // The grid shows the group's two members followed by one cell with empty text.
        assertEquals(Arrays.asList("李四", "王五", ""), rows((GridView) edit.findViewById(R.id.gv_members), R.id.tv_name));
        // An empty name and a 21-character name each set an error on the field, and no
        // SetContactGroup request is sent.
        name.setText("");
        click(edit, R.id.btn_ok);
        assertEquals(edit.getString(R.string.title_empty), name.getError().toString());
        name.setText("一二三四五六七八九十一二三四五六七八九十一");
        click(edit, R.id.btn_ok);
        assertEquals(edit.getString(R.string.discuss_or_plan_title_too_long), name.getError().toString());
        assertNull(server.last("/SetContactGroup/"));

        // Confirming the picker without changes and handing its result back leaves the current
        // members picked.
        SelectFavGroupActivity select = pickMembers(edit);
        click(select, R.id.btn_ok);
        returnTo(edit, select);
        name.setText("重要客户");
        click(edit, R.id.btn_ok);
        Map<String, String> sent = server.last("/SetContactGroup/");
        assertEquals("12", sent.get("group"));
        assertEquals("重要客户", sent.get("groupname"));
        // fids holds the ids in quotes, so a plain contains check can tell the favourite 301,
        // still picked, from 303, which was never picked.
        assertTrue("the favourites among the members stay picked", sent.get("fids").contains("\"301\"")
                && !sent.get("fids").contains("\"303\""));
        assertEquals(edit.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        // A saved edit finishes with result code 5, whereas adding a group ends with RESULT_OK.
        assertEquals(5, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void deletingAGroupClosesItsMemberList() {
        ContactDetailActivity detail = group(tab(1), 2);
        EditFavoriteGroupActivity edit = editGroup(detail);
        // Delete sends the group id. Once the editor's result is handed back, the member list of
        // the deleted group finishes too.
        click(edit, R.id.btn_delete);
        assertEquals("12", server.last("/DelContactGroup/").get("group"));
        returnTo(detail, edit);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aNewGroupIsCreatedWithTheMembersPickedFromTheFavourites() {
        ContentActivity main = tab(1);
        main.findViewById(R.id.btn_add_group).performClick();
        EditFavoriteGroupActivity edit = next(main, EditFavoriteGroupActivity.class);
        // A new group has nothing to delete, so the delete button is INVISIBLE.
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.btn_delete).getVisibility());
        ((EditText) edit.findViewById(R.id.group_name)).setText("同学");
        click(edit, R.id.btn_ok);
        assertNull("no members, nothing sent", server.last("/AddContactGroup/"));

        SelectFavGroupActivity select = pickMembers(edit);
        ListView favourites = (ListView) select.findViewById(R.id.lv_contacts);
        assertEquals(Arrays.asList("李四", "赵六"), rows(favourites, R.id.tv_usr_name));
        // Selecting only the second favourite makes the grid show just that person plus the empty
        // trailing cell, and fids carries 303 but not 301.
        favourites.getChildAt(1).findViewById(R.id.btn_selector).performClick();
        click(select, R.id.btn_ok);
        assertTrue(select.isFinishing());
        returnTo(edit, select);
        assertEquals(Arrays.asList("赵六", ""), rows((GridView) edit.findViewById(R.id.gv_members), R.id.tv_name));
        click(edit, R.id.btn_ok);
        Map<String, String> sent = server.last("/AddContactGroup/");
        assertEquals("同学", sent.get("groupname"));
        assertTrue(sent.get("fids").contains("\"303\"") && !sent.get("fids").contains("\"301\""));
        assertEquals(edit.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }
}
