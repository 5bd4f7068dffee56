/*
 * Robolectric tests that drive the message screens against the stub ApiServer, checking both the
 * parameters each screen sends and what it then shows. Each test signs a user in by storing a User
 * parsed from the USER template in UserPrefs. It then opens ContentActivity on a tab and follows a
 * real click to MessageActivity, MessageCenterActivity or BlackListActivity, built from the intent
 * that click started. The country filled into the template decides the services: "XX" users hit
 * the college services, "CN" users the company ones. The helpers find list rows by their text, tap
 * them, and find popup menus by walking the views held by the shadow window manager.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.PushHelper;
import com.valvilin.util.UserPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: the message types screen and its pages, the message center, the black list. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * User JSON with one %s slot for the country; its ids come back as request parameters, e.g.
     * b_id gives bid "b-1", w_id gives wid "w-1" and m_id gives mid "m-9".
     */
    private static final String USER = "{\"_uid\":\"u1001\",\"b_id\":\"b-1\",\"w_id\":\"w-1\",\"m_id\":\"m-9\",\"country\":\"%s\","
            + "\"user_name\":\"张三\",\"name_cn\":\"华信科技\",\"hx_user\":\"zhang01\",\"hx_pwd\":\"hx-secret\"}";
    /**
     * A single-page answer (page 1 of allpage 1) holding one card request with sid "r-41" and
     * status 0; tests stub it before the request page loads.
     */
    private static final String REQUESTS = "{\"success\":true,\"page\":1,\"allpage\":1,\"result\":"
            + "[{\"sid\":\"r-41\",\"user_name\":\"刘洋\",\"name_cn\":\"星河传媒\",\"status\":0}]}";
    private ApiServer server;

    /**
     * Calls Host.server() once before any test of the class runs; open() calls it again for each
     * test.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Before
    public void open() throws Exception {
        server = Host.server();
        // Resetting before each test means server.last sees only this test's requests; the
        // assertNull check on an already-read message relies on that.
        server.reset();
    }

    /** The main screen on a tab, for a user signed in from the given country. */
    private ContentActivity main(int tab, String country) {
        // Signs the user in, stubs the getAll answer, then builds the main screen and switches it
        // to the given tab (3 reaches the office grid, 1 the contacts tab).
        Context app = RuntimeEnvironment.getApplication();
        String user = String.format(USER, country);
        User stored = JSON.parseObject(user, User.class);
        // The uid is set on the parsed bean and saved separately as "1001", the value the tests
        // later expect in uid parameters.
        stored.setUid("1001");
        UserPrefs.saveUid(app, "1001");
        UserPrefs.saveUser(app, stored);
        // The getAll service answers with a list holding the same user JSON, and it is stubbed
        // before the activity is built so the answer is ready at setup.
        server.answer("/servicev2M/getAll/", "{\"success\":true,\"result\":[" + user + "]}");
        // setup() takes the activity through create, start and resume, so its views and tab host
        // exist before the tab is switched.
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
        ((FragmentTabHost) content.findViewById(R.id.fth_nav_bar)).setCurrentTab(tab);
        // Every screen change in this class is followed by Host.settle() before anything is
        // checked.
        Host.settle();
        return content;
    }

    /** The message types screen, opened from the office grid. */
    private MessageActivity messages(String country) {
        ContentActivity content = main(3, country);
        GridView grid = (GridView) content.findViewById(R.id.gv_oa);
        // The grid item is located by the oa_message string rather than by a fixed position, then
        // clicked through the shadow.
        shadowOf(grid).performItemClick(shadowOf(grid).findIndexOfItemContainingText(content.getString(R.string.oa_message)));
        // The activity is built from the intent the click started, so it receives exactly the
        // extras the real screen passes.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(content).getNextStartedActivity()).setup().get();
        Host.settle();
        return activity;
    }

    /** The message center, opened from the contacts tab. */
    private MessageCenterActivity center(String country) {
        ContentActivity content = main(1, country);
        // The message entry on the contacts tab is clicked, and the started intent is used to
        // build the center.
        content.findViewById(R.id.ll_messsage).performClick();
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class,
                shadowOf(content).getNextStartedActivity()).setup().get();
        Host.settle();
        return activity;
    }

    /** The list on the page of a message type. */
    private ListView page(MessageActivity activity, int type) {
        // Each page fragment carries its message type in the "TYPE" argument; the first fragment
        // whose type matches supplies the list. If none matches, the helper fails with an
        // AssertionError naming the type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("TYPE") == type) return (ListView) f.getView().findViewById(R.id.lv_message);
        }
        throw new AssertionError("no page of type " + type);
    }

    /** The list position of the row showing the text, or -1. */
    private int row(ListView list, String text) {
        // Uses the shadow's text search over the list's item views; -1 means no row contains the
        // text.
        return shadowOf(list).findIndexOfItemContainingText(text);
    }

    private void tap(ListView list, String text) {
        // A row that is missing fails at once, with the searched text as the assertion message.
        int at = row(list, text);
        assertTrue(text, at >= 0);
        // getChildAt counts only the visible children, so the adapter position is shifted by the
        // first visible position: a row at position 19 with 14 first visible is child 5.
        list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, list.getItemIdAtPosition(at));
        Host.settle();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void more(Activity activity) {
        activity.findViewById(R.id.btn_more).performClick();
    }

    /** The menu lists of the popups shown, latest first. */
    private List<ListView> menus(Activity activity) {
        List<ListView> menus = new ArrayList<>();
        // The shadow of the window manager lists every view added as a window, popups included.
        // Walking it from last to first puts the most recently shown popup's lists at the front.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract((WindowManagerImpl) activity.getWindowManager())).getViews();
        for (int i = views.size() - 1; i >= 0; i--) collect(views.get(i), menus);
        return menus;
    }

    private void collect(View view, List<ListView> menus) {
        // A ListView counts as a menu only when its first adapter item is a MenuItem. Other views
        // are searched through their children if they are view groups.
        if (view instanceof ListView && ((ListView) view).getAdapter().getItem(0) instanceof MenuItem) {
            menus.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), menus);
        }
    }

    /** The titles of the latest popup menu. */
    private List<String> titles(Activity activity) {
        // Reads only the front list, which is the latest popup shown.
        ListView menu = menus(activity).get(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) titles.add(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString());
        return titles;
    }

    /** Taps the item with the title in the latest popup menu that has it. */
    private void pick(Activity activity, int title) {
        // The title is resolved from the resource id, then each popup is searched from latest to
        // oldest. The first item that matches is clicked, with its position also passed as the id.
        String wanted = activity.getString(title);
        for (ListView menu : menus(activity)) {
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                if (wanted.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString())) {
                    menu.performItemClick(menu.getChildAt(i), i, i);
                    Host.settle();
                    return;
                }
            }
        }
        // Reached only when no popup holds the title.
        throw new AssertionError("no menu item " + wanted);
    }

    // Job 1: the message types as pages; the popup menu.

    @Test
    public void typesArePagesAndTheMenuSwitchesNoticesClearsAllAndOpensTheBlackList() {
        // Binds push before the screen opens, so the later PushManager.isPushEnabled checks
        // observe switching notices off and back on.
        PushHelper.bindPush(RuntimeEnvironment.getApplication());
        MessageActivity activity = messages("XX");
        // An "XX" user's types come from the college service, keyed by the user's b_id.
        assertEquals("b-1", server.last("/getCollegeMsgType/").get("bid"));
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        // The title follows the current page: it changes when the pager moves to item 1.
        assertEquals("校园通知", activity.titleView.getText().toString());
        assertTrue(row(page(activity, 2), "开学典礼") >= 0);
        activity.viewPager.setCurrentItem(1);
        assertEquals("名片申请", activity.titleView.getText().toString());
        assertTrue(row(page(activity, 6), "陈老师") >= 0);

        more(activity);
        assertEquals(Arrays.asList("关闭消息提醒", "清空消息", "黑名单"), titles(activity));
        // Switching notices off sends notice "1" and disables push. Switching back on sends "2"
        // and re-enables it.
        pick(activity, R.string.menu_if_notice_false);
        assertEquals("1", server.last("/setNotice/").get("notice"));
        assertFalse(PushManager.isPushEnabled(activity));
        assertEquals(activity.getString(R.string.set_notice_status_succeeded), toast());
        more(activity);
        pick(activity, R.string.menu_if_notice_true);
        assertEquals("2", server.last("/setNotice/").get("notice"));
        assertTrue(PushManager.isPushEnabled(activity));

        more(activity);
        pick(activity, R.string.menu_clear_all);
        // Clearing all carries the stored user's uid and wid.
        Map<String, String> clear = server.last("/cleanCollegeMsg/");
        assertEquals("1001", clear.get("uid"));
        assertEquals("w-1", clear.get("wid"));
        assertEquals(activity.getString(R.string.clean_msg_succeeded), toast());

        more(activity);
        pick(activity, R.string.menu_black_list);
        // Only the component of the started intent is checked; the black list screen itself is not
        // built here.
        assertEquals(BlackListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void domesticUsersPageCompanyTypesWithoutBlackListAndClearingDropsTheReadMessages() {
        MessageActivity activity = messages("CN");
        // A "CN" user's types come from the company service, keyed by uid, and yield three pages.
        assertEquals("1001", server.last("/getCompanyMsgType/").get("uid"));
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        more(activity);
        // Unlike the college menu, the company menu has no black list item.
        assertEquals(Arrays.asList("关闭消息提醒", "清空消息"), titles(activity));
        pick(activity, R.string.menu_clear_all);
        assertNotNull(server.last("/cleanCompanyMsg/"));
        ListView notices = page(activity, 1);
        // The notice page holds two rows before clearing, as the failed-clear test shows; after a
        // successful clear only one is left.
        assertEquals(1, notices.getAdapter().getCount());
        assertTrue(row(notices, "年会通知") >= 0);
    }

    @Test
    public void refusedNoticeSwitchAndClearingChangeNothing() {
        // A setNotice code of 3 and a cleanCompanyMsg code of 0 are both treated as failures, even
        // though success is true.
        server.answer("/servicev2M/setNotice/", "{\"success\":true,\"result\":[{\"code\":3}]}");
        server.answer("/servicev2M/cleanCompanyMsg/", "{\"success\":true,\"result\":[{\"code\":0}]}");
        MessageActivity activity = messages("CN");
        more(activity);
        pick(activity, R.string.menu_if_notice_false);
        assertEquals(activity.getString(R.string.set_notice_status_failded), toast());
        more(activity);
        // After the refused switch, the first menu item still offers switching notices off.
        assertEquals("关闭消息提醒", titles(activity).get(0));
        pick(activity, R.string.menu_clear_all);
        assertEquals(activity.getString(R.string.clean_msg_failed), toast());
        assertEquals(2, page(activity, 1).getAdapter().getCount());
    }

    @Test
    public void usersWithoutABoundCardGetNoNoticeSwitch() {
        // Clearing the bound-card flag before the screen opens removes the notice switch from the
        // menu, leaving only the clear item.
        UserPrefs.saveCardBinded(RuntimeEnvironment.getApplication(), false);
        MessageActivity activity = messages("CN");
        more(activity);
        assertEquals(Arrays.asList("清空消息"), titles(activity));
    }

    @Test
    public void aFailedTypeListIsShownAndLeavesNoPages() {
        // With success false, the server's msg text is shown as a toast and no pages are built.
        server.answer("/servicev2M/getCompanyMsgType/", "{\"success\":false,\"msg\":\"登录已过期\"}");
        MessageActivity activity = messages("CN");
        assertEquals("登录已过期", toast());
        assertEquals(0, activity.viewPager.getAdapter().getCount());
    }

    // Job 2: a message's actions on its page.

    @Test
    public void aMessageIsReadAndDeletedACardPraisedAndFavouredARequestReviewed() {
        MessageActivity activity = messages("CN");
        // Seeds the stored unread count at 3, so reading one unread notice should leave it at 2.
        UserPrefs.saveMessageCount(activity, 3);
        ListView notices = page(activity, 1);
        tap(notices, "年会通知");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("本周五晚六点在三楼举行年会", shadowOf(dialog).getMessage().toString());
        // Opening an unread notice marks it read: status "1", with pid from the message id and
        // type from its page.
        Map<String, String> read = server.last("/setCompanyMsg/");
        assertEquals("m-1", read.get("pid"));
        assertEquals("1", read.get("type"));
        assertEquals("1", read.get("status"));
        assertEquals(2, UserPrefs.getMessageCount(activity));
        // The dialog's negative button deletes the message. Running just one main looper task
        // sends the delete but leaves its answer unprocessed.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        int other = row(notices, "放假安排");
        // tapped once the delete is sent and before it is answered
        notices.performItemClick(notices.getChildAt(other), other, notices.getItemIdAtPosition(other));
        Host.settle();
        // A delete goes to the same service as a read, with status "2". On success the row leaves
        // the list and the other notice stays.
        assertEquals("2", server.last("/setCompanyMsg/").get("status"));
        assertEquals(activity.getString(R.string.delete_succeeded), toast());
        assertEquals(-1, row(notices, "年会通知"));
        assertTrue(row(notices, "放假安排") >= 0);
        assertEquals(1, notices.getAdapter().getCount());

        ListView cards = page(activity, 4);
        // The card row shows its praise count; a successful like sends status "1" with the card's
        // wid and semester, and raises 5 to 6.
        assertTrue(row(cards, "赞 5") >= 0);
        tap(cards, "李娜");
        pick(activity, R.string.menu_like);
        Map<String, String> praise = server.last("/setPraise/");
        assertEquals("w-31", praise.get("wid"));
        assertEquals("s-31", praise.get("semester"));
        assertEquals("1", praise.get("status"));
        assertTrue(row(cards, "赞 6") >= 0);
        tap(cards, "李娜");
        pick(activity, R.string.menu_favorit);
        // Adding a favourite sends the card's bid and cid.
        Map<String, String> favourite = server.last("/setCardFav/");
        assertEquals("b-31", favourite.get("bid"));
        assertEquals("c-31", favourite.get("cid"));
        assertEquals(activity.getString(R.string.contact_add_succeeded), toast());

        // The message list is restubbed before moving to the third page, so that page loads
        // REQUESTS.
        server.answer("/servicev2M/getCompanyMsg/", REQUESTS);
        activity.viewPager.setCurrentItem(2);
        Host.settle();
        ListView requests = page(activity, 6);
        tap(requests, "刘洋");
        pick(activity, R.string.menu_agree);
        // Agreeing sends the request's sid with status "2". On success the request leaves the
        // list, leaving it empty.
        assertEquals("r-41", server.last("/SetCollegecardReview/").get("sid"));
        assertEquals("2", server.last("/SetCollegecardReview/").get("status"));
        assertEquals(activity.getString(R.string.set_success), toast());
        assertEquals(0, requests.getAdapter().getCount());
    }

    @Test
    public void overseasMessagesAreMarkedAndDeletedWithTheMemberId() {
        MessageActivity activity = messages("XX");
        tap(page(activity, 2), "开学典礼");
        // College messages are marked with the user's mid (from m_id) as well as the message pid.
        Map<String, String> read = server.last("/setCollegeMsg/");
        assertEquals("m-9", read.get("mid"));
        assertEquals("m-7", read.get("pid"));
        assertEquals("1", read.get("status"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertEquals("2", server.last("/setCollegeMsg/").get("status"));
        assertEquals(0, page(activity, 2).getAdapter().getCount());
    }

    @Test
    public void aReadMessageIsNotMarkedAgainAndAFailedDeleteKeepsIt() {
        // Code 2 on setCompanyMsg counts as failure, so the delete below is refused.
        server.answer("/servicev2M/setCompanyMsg/", "{\"success\":true,\"result\":[{\"code\":2}]}");
        MessageActivity activity = messages("CN");
        ListView notices = page(activity, 1);
        tap(notices, "放假安排");
        // Tapping an already-read notice shows it without sending any mark request.
        assertNull(server.last("/setCompanyMsg/"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertEquals(activity.getString(R.string.delete_failed), toast());
        assertEquals(2, notices.getAdapter().getCount());
        // After the failed delete, both rows stay and the progress bar two levels above the list
        // is hidden again.
        assertEquals(View.GONE, ((View) notices.getParent().getParent()).findViewById(R.id.pb_progress).getVisibility());
    }

    @Test
    public void aPraiseIsTakenBackAndAFailedPraiseChangesNothing() {
        MessageActivity activity = messages("CN");
        ListView cards = page(activity, 4);
        tap(cards, "王强");
        // Taking a praise back sends status "2" and lowers the shown count by one.
        pick(activity, R.string.menu_like_remove);
        assertEquals("2", server.last("/setPraise/").get("status"));
        assertTrue(row(cards, "赞 1") >= 0);

        // With code 2 answered, a like shows the failure toast and the count stays at 5.
        server.answer("/servicev2M/setPraise/", "{\"success\":true,\"result\":[{\"code\":2}]}");
        tap(cards, "李娜");
        pick(activity, R.string.menu_like);
        assertEquals(activity.getString(R.string.set_praise_failed), toast());
        assertTrue(row(cards, "赞 5") >= 0);
    }

    // Job 3: the message center.

    @Test
    public void theCenterListsTypesThenTheChosenTypesMessagesAndMarksThemRead() {
        // The center first lists the message types with their unread badges. A badge is hidden
        // (INVISIBLE) when the type shows no count, as for the third type here.
        MessageCenterActivity activity = center("CN");
        ListView list = activity.messageListView;
        assertEquals("b-1", server.last("/getCompanyMsgType/").get("bid"));
        assertEquals("系统通知", text(list.getChildAt(0), R.id.msg_type));
        assertEquals("2", text(list.getChildAt(0), R.id.msg_count));
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.msg_count).getVisibility());

        tap(list, "系统通知");
        // Choosing a type requests the first page (more "1") of that type. The header takes the
        // type's name.
        Map<String, String> sent = server.last("/getCompanyMsg/");
        assertEquals("1", sent.get("type"));
        assertEquals("1", sent.get("more"));
        assertEquals("系统通知", activity.headerTitleView.getText().toString());
        // The type rows stay at the top of the list, and the chosen type's messages follow them.
        assertEquals(6, list.getAdapter().getCount());
        tap(list, "年会通知");
        assertEquals("本周五晚六点在三楼举行年会", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("m-1", server.last("/setCompanyMsg/").get("pid"));
        // Reading a message lowers its type's badge from 2 to 1 in the type row that stays on top.
        assertEquals("1", text(list.getChildAt(0), R.id.msg_count));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertEquals("2", server.last("/setCompanyMsg/").get("status"));
        assertEquals(activity.getString(R.string.delete_succeeded), toast());
        assertEquals(-1, row(list, "年会通知"));
    }

    @Test
    public void readingAMessageAfterScrollingPastTheTypesLowersItsBadge() {
        // Builds twenty unread messages, with ids "m-0" to "m-19", so that the list scrolls past
        // the type rows.
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            items.append(i == 0 ? "" : ",").append("{\"id\":\"m-").append(i).append("\",\"title\":\"第").append(i)
                    .append("条\",\"content\":\"内容\",\"add_time\":\"2015-06-01 09:30\",\"status\":0}");
        }
        server.answer("/servicev2M/getCompanyMsg/", "{\"success\":true,\"page\":1,\"allpage\":1,\"result\":[" + items + "]}");
        MessageCenterActivity activity = center("CN");
        ListView list = activity.messageListView;
        // The type row's view is kept before scrolling, so the check below reads a row that is off
        // screen.
        View type = list.getChildAt(0);
        tap(list, "系统通知");
        Campus.scrollToEnd(list);
        // At least four rows have scrolled off, so the type rows are out of view when the last
        // message is read.
        assertTrue(list.getFirstVisiblePosition() > 3);
        tap(list, "第19条");
        assertEquals("m-19", server.last("/setCompanyMsg/").get("pid"));
        // The badge on the off-screen type view still drops from 2 to 1.
        assertEquals("1", text(type, R.id.msg_count));
    }

    @Test
    public void theCenterPraisesAndFavoursCardsAndItsMenuSwitchesNoticesAndClearsAll() {
        PushHelper.bindPush(RuntimeEnvironment.getApplication());
        MessageCenterActivity activity = center("CN");
        ListView list = activity.messageListView;
        tap(list, "名片往来");
        // Choosing the card type requests type "4". Praise and favourite then work on the center's
        // single list.
        assertEquals("4", server.last("/getCompanyMsg/").get("type"));
        tap(list, "李娜");
        pick(activity, R.string.menu_like);
        assertEquals("w-31", server.last("/setPraise/").get("wid"));
        assertTrue(row(list, "赞 6") >= 0);
        tap(list, "李娜");
        pick(activity, R.string.menu_favorit);
        assertEquals("c-31", server.last("/setCardFav/").get("cid"));
        // The progress bar is hidden once the favourite request has been answered.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_progress).getVisibility());

        more(activity);
        assertEquals(Arrays.asList("关闭消息提醒", "清空消息"), titles(activity));
        pick(activity, R.string.menu_if_notice_false);
        assertEquals("1", server.last("/setNotice/").get("notice"));
        assertFalse(PushManager.isPushEnabled(activity));
        more(activity);
        // After switching off, the first menu item offers switching notices back on.
        assertEquals("开启消息提醒", titles(activity).get(0));
        pick(activity, R.string.menu_clear_all);
        assertEquals("w-1", server.last("/cleanCompanyMsg/").get("wid"));
        assertEquals(activity.getString(R.string.clean_msg_succeeded), toast());
    }

    @Test
    public void theOverseasCenterUsesTheCollegeServices() {
        MessageCenterActivity activity = center("XX");
        ListView list = activity.messageListView;
        // An overseas center loads types, messages, marks and clearing from the college services;
        // clearing is keyed by bid here.
        assertEquals("b-1", server.last("/getCollegeMsgType/").get("bid"));
        tap(list, "校园通知");
        assertEquals("2", server.last("/getCollegeMsg/").get("type"));
        tap(list, "开学典礼");
        assertEquals("m-9", server.last("/setCollegeMsg/").get("mid"));
        // After the notice is read, the first type's badge is hidden.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.msg_count).getVisibility());
        more(activity);
        pick(activity, R.string.menu_clear_all);
        assertEquals("b-1", server.last("/cleanCollegeMsg/").get("bid"));
        more(activity);
        pick(activity, R.string.menu_black_list);
        assertEquals(BlackListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCenterLoadsTheNextPageAtTheEndOfTheList() {
        StringBuilder first = new StringBuilder();
        for (int i = 1; i <= 6; i++) first.append(i > 1 ? "," : "").append("{\"id\":\"p").append(i).append("\",\"title\":\"通知").append(i).append("\",\"status\":1}");
        // Page 1 of 2 with six messages. The list then holds ten rows: the four type rows stay
        // ahead of the six messages.
        server.answer("/servicev2M/getCompanyMsg/", "{\"success\":true,\"page\":1,\"allpage\":2,\"result\":[" + first + "]}");
        MessageCenterActivity activity = center("CN");
        ListView list = activity.messageListView;
        tap(list, "系统通知");
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("1", server.last("/getCompanyMsg/").get("more"));

        server.answer("/servicev2M/getCompanyMsg/", "{\"success\":true,\"page\":2,\"allpage\":2,\"result\":[{\"id\":\"p7\",\"title\":\"通知7\",\"status\":1}]}");
        // Selecting row 9, the last one, requests page 2 (more "2"), which appends one message for
        // 11 rows.
        list.setSelection(9);
        Host.settle();
        assertEquals("2", server.last("/getCompanyMsg/").get("more"));
        assertEquals(11, list.getAdapter().getCount());
        // Once page 2 of 2 has loaded, reaching the end sends nothing. The recorded request is the
        // very same map object as before.
        Map<String, String> last = server.last("/getCompanyMsg/");
        list.setSelection(10);
        Host.settle();
        assertSame(last, server.last("/getCompanyMsg/"));
    }

    @Test
    public void aCardRequestInTheCenterIsRefusedAndLeavesTheList() {
        // Inserts a second request just before the closing "]}" of the only result array, so the
        // page holds two requests.
        server.answer("/servicev2M/getCompanyMsg/", REQUESTS.replace("]}", ",{\"sid\":\"r-42\",\"user_name\":\"陈静\",\"status\":0}]}"));
        MessageCenterActivity activity = center("CN");
        ListView list = activity.messageListView;
        tap(list, "名片申请");
        tap(list, "刘洋");
        pick(activity, R.string.menu_refuse);
        assertEquals("r-41", server.last("/SetCollegecardReview/").get("sid"));
        // Refusing sends status "1". On success the row leaves the list.
        assertEquals("1", server.last("/SetCollegecardReview/").get("status"));
        assertEquals(activity.getString(R.string.set_success), toast());
        assertEquals(-1, row(list, "刘洋"));

        // A code of 0 makes the review fail, yet the row is removed anyway, as the assertion
        // message states.
        server.answer("/servicev2M/SetCollegecardReview/", "{\"success\":true,\"result\":[{\"code\":0}]}");
        tap(list, "陈静");
        pick(activity, R.string.menu_agree);
        assertEquals(activity.getString(R.string.set_fails), toast());
        assertEquals("it leaves whatever the answer", -1, row(list, "陈静"));
    }

    // Job 4: the black list.

    @Test
    public void theBlackListShowsTheBlockedUsersAndRemovesOne() {
        MessageActivity messages = messages("XX");
        more(messages);
        pick(messages, R.string.menu_black_list);
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        Host.settle();
        // The black list loads page 1 (more "1") of the college service and shows two blocked
        // users with their descriptions.
        assertEquals("1", server.last("/getCollegecardBlacklist/").get("more"));
        ListView list = (ListView) activity.findViewById(R.id.lv_black_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("南方电子", text(list.getChildAt(row(list, "孙七")), R.id.tv_usr_discribe));

        // The remove icon on a row sends that entry's id to the cancel service.
        list.getChildAt(row(list, "孙七")).findViewById(R.id.iv_usr_remove).performClick();
        Host.settle();
        assertEquals("card-2002", server.last("/CancelCollegecardBlacklist/").get("id"));
        assertEquals(activity.getString(R.string.delete_succeeded), toast());
        // populateItems re-lays the list's rows through the shadow, so the row search reflects the
        // shrunken adapter.
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(-1, row(list, "孙七"));

        // An answer with no result array, on a refresh of the first page, empties the list.
        server.answer("/servicev2M/getCollegecardBlacklist/", "{\"success\":true,\"page\":1,\"allpage\":1}");
        activity.onRefresh();
        Host.settle();
        assertEquals("an empty first page empties the list", 0, list.getCount());
    }

    @Test
    public void aFailedBlackListIsShownAndStopsRefreshing() {
        // A failed black list load shows the server's msg, and the refresh indicator is stopped.
        server.answer("/servicev2M/getCollegecardBlacklist/", "{\"success\":false,\"msg\":\"没有权限\"}");
        MessageActivity messages = messages("XX");
        more(messages);
        pick(messages, R.string.menu_black_list);
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        Host.settle();
        assertEquals("没有权限", toast());
        assertFalse(activity.refreshLayout.isRefreshing());
    }
}
