/*
 * Drives the work-plan screens under Robolectric against a stub API server, checking both what
 * each screen shows and the fields of the requests it sends. Before each test the server is reset,
 * a user is signed in and the plan list is opened from the home grid. Tests then move from screen
 * to screen by taking the intent a screen just fired and starting it, so every step depends on the
 * clicks before it. server.last(path) is read as a map of the latest request's fields to that
 * path. Screens that finish report back to their parent through back(...).
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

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

import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static com.valvilin.ucard.Office.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkPlanTest {
    private ApiServer server;
    private WorkPlanActivity plans;
    /**
     * The intent that opened the first plan, kept so the last test can return the content screen's
     * result to the plan list.
     */
    private Intent view;

    @BeforeClass
    public static void host() {
        // Runs before any test in the class; enter() then resets the server for each test.
        Host.server();
    }

    @Before
    public void enter() throws Exception {
        server = Host.server();
        // Reset comes before signing in, so requests left by earlier tests can't satisfy
        // server.last here.
        server.reset();
        signIn(RuntimeEnvironment.getApplication());
        plans = start(fromGrid(WORK_PLAN));
    }

    /** The replies of the first plan, opened from the plan list. */
    private WorkPlanContentActivity firstPlan() {
        ((ListView) plans.findViewById(R.id.lv_plans)).performItemClick(null, 0, 0);
        // Kept in the field as well as started, for the later hand-back to the plan list.
        view = next(plans);
        return start(view);
    }

    @Test
    public void createPlanFromTheGridWithItsMembers() {
        ListView list = rows(plans, R.id.lv_plans);
        // The stub answers with two plans, and the first shows 40% done.
        assertEquals(2, list.getCount());
        assertEquals("40%", text(list, 0, R.id.tv_percent));
        click(plans, R.id.btn_add_plan);
        WorkPlanEditorActivity editor = open(plans);
        type(editor, R.id.et_title, "客户回访");
        type(editor, R.id.et_content, "五月底前回访重点客户");
        rows(editor, R.id.gv_members).getChildAt(0).performClick();
        // The picker's result "2002,2003" goes back to the editor, which then asks /Member/ for
        // those members to fill its grid.
        picked(editor, next(editor), "2002,2003");
        assertEquals("2002,2003", server.last("/Member/").get("wids"));

        click(editor, R.id.btn_ok);
        Map<String, String> sent = server.last("/AddOAProjectIM/");
        assertEquals("客户回访", sent.get("title"));
        assertEquals("2002,2003", sent.get("wids"));
        // The creator's own wid is sent on its own, apart from the picked member wids.
        assertEquals("2001", sent.get("wid"));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void repliesArePagedAndPostedWithTheChosenProgress() {
        WorkPlanContentActivity content = firstPlan();
        assertEquals("官网改版", text(content, R.id.tv_title));
        // "1/2" reads as page 1 of 2. Tapping it opens a page chooser, where item 1 asks for page
        // 2 and is sent as more=2.
        assertEquals("1/2", text(content, R.id.btn_count));
        // One row more than the two replies on the page.
        assertEquals(1 + 2, rows(content, R.id.lv_work_plan_contents).getCount());
        click(content, R.id.btn_count);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Lets the page request finish before its fields are checked.
        Host.settle();
        assertEquals("2", server.last("/GetOAProjectDetail/").get("more"));

        click(content, R.id.btn_percent);
        AlertDialog percents = ShadowAlertDialog.getLatestAlertDialog();
        // The 61 choices fit 40% to 100% in steps of 1, starting at the plan's current 40%, so
        // item 5 gives 40 + 5 = 45%.
        assertEquals(61, percents.getListView().getAdapter().getCount());
        shadowOf(percents).clickOnItem(5);
        assertEquals("45%", text(content, R.id.btn_percent));
        type(content, R.id.et_content, "产品页完成一半");
        click(content, R.id.btn_submit);
        Map<String, String> sent = server.last("/ReplyOAProject/");
        assertEquals("31", sent.get("pid"));
        assertEquals("产品页完成一半", sent.get("content"));
        assertEquals("45", sent.get("percent"));
        // A plain click posts a public reply. A long click (below) opens a chooser whose item 1
        // posts it with public=0.
        assertEquals("1", sent.get("public"));
        // After the post, the text box is empty but the chosen percent stays.
        assertEquals("", text(content, R.id.et_content));
        assertEquals("45%", text(content, R.id.btn_percent));

        type(content, R.id.et_content, "仅项目组可见");
        content.findViewById(R.id.btn_submit).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Host.settle();
        assertEquals("0", server.last("/ReplyOAProject/").get("public"));
    }

    @Test
    public void aReplysOwnRepliesAreReadAndAnswered() {
        WorkPlanContentActivity content = firstPlan();
        ListView replies = rows(content, R.id.lv_work_plan_contents);
        // The second reply row counts 2 answers of its own.
        assertEquals("2", text(replies, 1, R.id.tv_count));
        replies.getChildAt(1).findViewById(R.id.btn_reply_reply).performClick();
        WorkPlanItemDetailActivity detail = open(content);
        // Opening that reply loads its detail by the reply id 61.
        assertEquals("61", server.last("/GetOAProjectReplyDetail/").get("prid"));
        ListView answers = rows(detail, R.id.lv_discuss_contents);
        assertEquals(1 + 2, answers.getCount());
        assertEquals("李四", text(answers, 0, R.id.tv_name));

        type(detail, R.id.et_content, "配色已调整");
        click(detail, R.id.btn_submit);
        Map<String, String> sent = server.last("/ReplyOAProject/");
        assertEquals("61", sent.get("prid"));
        assertEquals("配色已调整", sent.get("content"));
        // An answer to a reply carries no progress percent.
        assertNull(sent.get("percent"));
        assertEquals(1 + 3, rows(detail, R.id.lv_discuss_contents).getCount());
        // The content screen's count for that row goes from 2 to 3 without reopening it.
        assertEquals("3", text(rows(content, R.id.lv_work_plan_contents), 1, R.id.tv_count));
    }

    @Test
    public void ownPlanGetsMembersIsEditedItsChatBlockedAndThenDeleted() {
        // Registers the plan's chat group, with member 2003, before opening, so blocking has a
        // group to act on.
        EMGroup group = group("hx-p31", "2003");
        WorkPlanContentActivity content = firstPlan();
        click(content, R.id.btn_setting);
        Intent edit = next(content);
        WorkPlanEditorActivity editor = start(edit);
        assertEquals("首页和产品页重做", text(editor, R.id.et_content));
        // Editing an existing plan loads its current members 2001 and 2002.
        assertEquals("2001,2002", server.last("/Member/").get("wids"));

        click(editor, R.id.rl_switch_block_groupmsg);
        assertTrue(group.getMsgBlocked());
        assertEquals("31", server.last("/SetOAProjectMes/").get("pid"));
        // Blocking sets the local group flag and also posts status 0 for the plan.
        assertEquals("0", server.last("/SetOAProjectMes/").get("status"));
        assertTrue(ShadowToast.showedToast(editor.getString(R.string.workplan_is_shield)));

        GridView grid = rows(editor, R.id.gv_members);
        // The grid's last cell is the one that adds members.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent pick = next(editor);
        SelectMultiContactActivity picker = start(pick);
        SelectMultiContactTest.tick(picker, 0, 1);
        picker.findViewById(R.id.btn_ok).performClick();
        back(editor, pick, picker);
        assertEquals("31", server.last("/AddOAProjectMember/").get("pid"));
        // Only the newly ticked member is sent to be added, while /Member/ is asked again with the
        // full list.
        assertEquals("2003", server.last("/AddOAProjectMember/").get("wids"));
        assertEquals("2001,2002,2003", server.last("/Member/").get("wids"));
        // The content screen's plan object now holds the new member too.
        assertEquals("2001,2002,2003", content.workPlan.getWids());

        type(editor, R.id.et_title, "官网改版二期");
        click(editor, R.id.btn_ok);
        assertEquals("官网改版二期", server.last("/SetOAProjectIM/").get("title"));
        int sent = server.requests.size();
        back(content, edit, editor);
        // Coming back from a saved edit makes the content screen send more requests.
        assertTrue(server.requests.size() > sent);

        click(content, R.id.btn_setting);
        edit = next(content);
        editor = start(edit);
        click(editor, R.id.btn_exit);
        assertEquals("31", server.last("/DeleteOAProject/").get("pid"));
        back(content, edit, editor);
        // Deleting the plan closes its content screen, and the plan list is left with one plan.
        assertTrue(content.isFinishing());
        back(plans, view, content);
        assertEquals(1, ((ListView) plans.findViewById(R.id.lv_plans)).getAdapter().getCount());
    }
}
