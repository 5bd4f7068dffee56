/*
 * Tests the "my publish" screen in Robolectric against the local API server. Each test resets the
 * server, signs in, opens the screen from the campus tab and then works its tabs, lists, dialogs
 * and forms. Checks compare the parameters the server last got on an endpoint with what the screen
 * shows: rows, field errors, toasts and whether a form is finishing. The publish helper stores the
 * opened activity in a field that tab and open then use, so it must run first in every test. page
 * builds paged list replies for the paging test.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static com.valvilin.ucard.OaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My publish: the student's entries by review state, and the shop, dream and recommendation forms. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * Fetched again before each test and reset there, so last() and the counts only see requests
     * from the current test.
     */
    private ApiServer server;
    /**
     * Set by publish(int); tab() and open() read it, so they work only after publish has run in
     * the same test.
     */
    private MyPublishActivity publish;

    @BeforeClass
    public static void host() {
        // Runs Host.server() once before any test of the class; the return value is dropped here
        // and open() fetches it again.
        Host.server();
    }

    @Before
    public void open() throws Exception {
        server = Host.server();
        // The reset comes before sign-in, so nothing an earlier test sent is left in what this
        // test checks.
        server.reset();
        Campus.signIn();
    }

    /** My publish, opened from the campus tab. */
    private ListView publish(int list) {
        // Gets the main activity through CampusTest's helper with argument 2; the publish button
        // is clicked on that activity.
        ContentActivity main = CampusTest.campus(2);
        click(main, R.id.btn_publish);
        // Keeps the launched screen in the field for the tab and open helpers.
        publish = next(main, MyPublishActivity.class);
        // The id picks which tab's list comes back: lv_approving, lv_approv_failed or lv_approved.
        return (ListView) publish.findViewById(list);
    }

    /** Robolectric's TabActivity keeps its own TabHost, which gets the tabs. */
    private void tab(int index) {
        publish.getTabHost().setCurrentTab(index);
        // Changing tabs makes the screen ask for that tab's list; settle lets that request and the
        // redraw finish before anything is asserted.
        Host.settle();
    }

    /**
     * Taps a row of a publish list and returns the form that the publish screen started for it;
     * needs publish() to have run.
     */
    private <T extends Activity> T open(ListView list, int row, Class<T> form) {
        tap(list, row);
        return next(publish, form);
    }

    /** The gallery hands back a cropped picture. */
    private static void attachPicture(Activity form, int image) {
        click(form, image);
        // The form must ask for the picture with ACTION_GET_CONTENT for a result, or the equality
        // check fails the test.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // The reply carries a 30×30 ARGB_8888 bitmap in the "data" extra rather than a URI, the
        // shape a crop returns.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        // The picture's delete button turning visible is how the helper confirms the form took the
        // picture.
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_delete_mem).getVisibility());
    }

    private static String error(Activity form, int field) {
        // getError() gives null on a field with no error, and toString() would then throw, so
        // callers use this only after a submit that should fail.
        return ((TextView) form.findViewById(field)).getError().toString();
    }

    @Test
    public void entriesAreListedByReviewStateDeletedAndOpenedForEditing() {
        // Opening the screen lands on the first tab, whose request is sent with status "0".
        ListView approving = publish(R.id.lv_approving);
        Map<String, String> asked = server.last("/GetCollegeInforPerson/");
        assertEquals("0", asked.get("status"));
        assertEquals("华信科技", text(row(approving, 0), R.id.tv_app_company));
        // INVISIBLE rather than GONE keeps the label's space, so the adapter hides the company per
        // row without changing the row layout.
        assertEquals(View.INVISIBLE, row(approving, 1).findViewById(R.id.tv_app_company).getVisibility());

        tab(1);
        // Tab index 1 asks for status "1"; the tabs map index to status one to one here.
        assertEquals("1", server.last("/GetCollegeInforPerson/").get("status"));
        ListView failed = (ListView) publish.findViewById(R.id.lv_approv_failed);
        // The long-click listener is called directly with row 0's view, position 0 and id 0.
        failed.getOnItemLongClickListener().onItemLongClick(failed, row(failed, 0), 0, 0);
        assertEquals("确定删除Java开发?", shadowOf(dialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming sends the entry's id, 51 for row 0, and the list then holds 2 rows.
        assertEquals("51", server.last("/DelCollegeInfor/").get("id"));
        assertEquals(2, failed.getAdapter().getCount());
        // After the delete, row 0 is the entry with id 52, so this tap checks the list moved up.
        tap(failed, 0);
        Intent edit = shadowOf(publish).getNextStartedActivity();
        assertEquals(CreateDreamActivity.class.getName(), edit.getComponent().getClassName());
        // A default of 0 makes a missing extra fail against 52.
        assertEquals(52, edit.getIntExtra(MyPublishActivity.EXTRA_ITEM_ID, 0));
    }

    @Test
    public void aTabComesPageByPageAndAnotherTabStartsAtItsFirstPage() {
        // The first reply is page 1 of 2 with 12 items.
        server.answer("/servicev2M/GetCollegeInforPerson/", page(1, 2, 12));
        ListView approving = publish(R.id.lv_approving);
        // The reply for page 2 is set before scrolling, because reaching the end of the list is
        // what sends the next request.
        server.answer("/servicev2M/GetCollegeInforPerson/", page(2, 2, 2));
        Campus.scrollToEnd(approving);
        // 12 + 2 = 14: the second page is added to the first rather than replacing it.
        assertEquals(14, approving.getAdapter().getCount());
        // The "more" parameter carries the page being asked for.
        assertEquals("2", server.last("/GetCollegeInforPerson/").get("more"));

        // Tab 2 gets a one-item, one-page reply so its count can be told apart from the 14 rows on
        // tab 0.
        server.answer("/servicev2M/GetCollegeInforPerson/", page(1, 1, 1));
        tab(2);
        assertEquals("2", server.last("/GetCollegeInforPerson/").get("status"));
        // Switching tab starts paging again at "1" even though the first tab had reached page 2.
        assertEquals("1", server.last("/GetCollegeInforPerson/").get("more"));
        assertEquals(1, ((ListView) publish.findViewById(R.id.lv_approved)).getAdapter().getCount());
    }

    @Test
    public void aNewShopEntryNeedsItsFieldsAndIsSentWithTypeAndPicture() {
        publish(R.id.lv_approving);
        click(publish, R.id.btn_edit);
        // The menu item handler is called with a RoboMenuItem holding the item's id, so no popup
        // has to be shown.
        publish.onMenuItemClick(new RoboMenuItem(R.id.menu_business_world));
        CreateBusinessActivity form = next(publish, CreateBusinessActivity.class);
        click(form, R.id.btn_public);
        // With every field empty, publishing marks the shop name with title_empty and sends
        // nothing.
        assertEquals(form.getString(R.string.title_empty), error(form, R.id.et_shop_name));
        assertNull(server.last("/AddCollegeInforPioneerAnd/"));

        type(form, R.id.et_shop_name, "拾光咖啡");
        type(form, R.id.et_shop_owner, "赵小川");
        type(form, R.id.et_shop_content, "校内咖啡与简餐");
        type(form, R.id.et_shop_future_plan, "开第二家分店");
        type(form, R.id.et_shop_tel, "13911112222");
        click(form, R.id.ll_shoptype);
        // Picks row 1 of the type options; it is shown as "零售" and sent as type "2".
        tap((ListView) form.optionLayout.findViewById(R.id.meeting_Option_list), 1);
        assertEquals("零售", text(form, R.id.tv_shop_type));
        attachPicture(form, R.id.iv_business);
        click(form, R.id.btn_public);
        Map<String, String> sent = server.last("/AddCollegeInforPioneerAnd/");
        assertEquals("拾光咖啡", sent.get("shop"));
        assertEquals("2", sent.get("type"));
        // The picture is sent as a name ending in ".jpg".
        assertTrue(sent.get("img").endsWith(".jpg"));
        assertEquals(form.getString(R.string.public_success), ShadowToast.getTextOfLatestToast());
        // A new entry has no id, so the form never asks for an entry's detail.
        assertNull(server.last("/GetCollegeInforDetail/"));
    }

    @Test
    public void aShopEntryIsLoadedForEditingAndSentBackUnderItsId() {
        // Row 2 of the approving list is the shop entry with id 53, which the form loads through
        // the detail request.
        CreateBusinessActivity form = open(publish(R.id.lv_approving), 2, CreateBusinessActivity.class);
        assertEquals("53", server.last("/GetCollegeInforDetail/").get("id"));
        assertEquals("拾光咖啡", text(form, R.id.et_shop_name));
        assertEquals("餐饮", text(form, R.id.tv_shop_type));
        type(form, R.id.et_shop_tel, "13933334444");
        click(form, R.id.btn_public);
        // Editing posts to the Set endpoint rather than the Add one, keyed by the loaded id.
        Map<String, String> sent = server.last("/SetCollegeInforPioneerAnd/");
        assertEquals("53", sent.get("id"));
        assertEquals("13933334444", sent.get("contact"));
        // The picture was not touched in this edit and icon_type is "0".
        assertEquals("0", sent.get("icon_type"));

        // A detail reply with success but no result field; the form must still close its progress
        // dialog.
        server.answer("/servicev2M/GetCollegeInforDetail/", "{\"success\":true}");
        form = open(publish(R.id.lv_approving), 2, CreateBusinessActivity.class);
        assertFalse(form.progressDialog.isShowing());
    }

    @Test
    public void aDreamProjectIsLoadedForEditingAndSentWithoutItsPicture() {
        // The detail reply's img points at a file on the local server, so the form loads a real
        // image before it is deleted.
        server.answer("/servicev2M/GetCollegeInforDetail/", "{\"success\":true,\"result\":[{\"initiator\":\"王芳\","
                + "\"project\":\"校园二手书平台\",\"abstract\":\"旧书循环\",\"plan\":\"5000元\",\"develop\":\"用户多\","
                + "\"contact\":\"13722223333\",\"img\":\"" + server.url() + "/files/avatar.png\"}]}");
        CreateDreamActivity form = open(publish(R.id.lv_approving), 1, CreateDreamActivity.class);
        // Row 1 is a dream entry, and its detail request carries type "2".
        assertEquals("2", server.last("/GetCollegeInforDetail/").get("type"));
        assertEquals("校园二手书平台", text(form, R.id.et_project_name));
        // Removing the loaded picture before publishing is what the icon_type check then covers.
        click(form, R.id.btn_delete_mem);
        type(form, R.id.et_get_money, "2000元");
        click(form, R.id.btn_public);
        Map<String, String> sent = server.last("/SetCollegeInforDreamAnd/");
        assertEquals("52", sent.get("id"));
        assertEquals("2000元", sent.get("fund"));
        assertEquals("0", sent.get("icon_type"));
        // The form closes itself once the edit is accepted.
        assertTrue(form.isFinishing());
    }

    @Test
    public void aRecommendationIsSentWithTheWelfaresPicked() {
        publish(R.id.lv_approving);
        // Called on the publish screen directly, without the edit button the shop test clicks
        // first.
        publish.onMenuItemClick(new RoboMenuItem(R.id.menu_employment_recommend));
        CreateRecommentActivity form = next(publish, CreateRecommentActivity.class);
        int[] fields = {R.id.et_company_name1, R.id.et_industry, R.id.et_recommend_position, R.id.et_number_of_hiring,
                R.id.et_contact, R.id.et_recommend_place, R.id.et_job_requirements};
        // Every text field gets "3", so the only missing input left is the welfare choice.
        for (int field : fields) type(form, field, "3");
        click(form, R.id.btn_public);
        assertEquals(form.getString(R.string.content_empty), error(form, R.id.tv_welfares));

        click(form, R.id.ll_welfare);
        // The welfare options are a list inside the dialog; each row has its own selector button.
        ListView options = (ListView) dialog().findViewById(R.id.lv_welfare);
        row(options, 0).findViewById(R.id.btn_selector).performClick();
        row(options, 2).findViewById(R.id.btn_selector).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Rows 0 and 2 are joined in row order with a comma for display.
        assertEquals("五险一金,年终奖", text(form, R.id.tv_welfares));
        // A picture is attached and then deleted, so the request must go out without one.
        attachPicture(form, R.id.iv_recommend);
        click(form, R.id.btn_delete_mem);
        click(form, R.id.btn_public);
        // The same two rows are sent by their ids, "1,3", not by their names.
        assertEquals("1,3", server.last("/AddCollegeInforRecommentAnd/").get("weal"));
        assertNull("the deleted picture is not sent", server.last("/AddCollegeInforRecommentAnd/").get("img"));
        assertTrue(form.isFinishing());
    }

    /**
     * Builds a list reply: items get ids from 60 up, type "2" and titles 项目0, 项目1 and so on;
     * page(2, 2, 2) gives ids 60 and 61 as page 2 of 2.
     */
    private static String page(int page, int pages, int count) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Only the first item goes without a leading comma, keeping the array valid JSON;
            // count 0 gives an empty result array.
            items.append(i == 0 ? "" : ",").append("{\"id\":").append(60 + i).append(",\"type\":\"2\",\"title\":\"项目").append(i).append("\"}");
        }
        return "{\"success\":true,\"page\":" + page + ",\"allpage\":" + pages + ",\"result\":[" + items + "]}";
    }
}
