/*
 * Exercises the favourites screens: the three pages of ContactPagerAdapter, the favourite
 * companies and colleges lists, and a company's contacts screen, checking the rows they show and
 * the requests their taps send. The pages are fragments, so page() hosts them in a bare
 * FragmentActivity with a ViewPager to give them a fragment manager and attached views. The
 * contacts screen is also built straight from an Intent carrying BID and REQUEST_TYPE, which
 * selects the detail request it makes. Row actions go through tap and then pick of a menu string,
 * and Host.settle() waits for the requests those steps send.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.ContactPagerAdapter;
import com.valvilin.ucard.widget.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourite contacts, departments, companies and colleges, and a company's contacts. */
public class FavouritesTest extends ContactScreens {
    /**
     * Set by page() and read later, so a test can reach the other pages' fragments and the
     * activities they start.
     */
    private FragmentActivity host;
    private ContactPagerAdapter pages;

    /** The pages of ContactPagerAdapter in a pager, the way a FragmentPagerAdapter is shown. */
    private ListView page(int page, int listId) {
        // A plain FragmentActivity is enough: it supplies the support fragment manager the pager's
        // fragments are added through.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // FragmentPagerAdapter adds each fragment to the pager by the pager's view id, so the
        // pager needs a real id, not NO_ID.
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        // The adapter is kept in pages so the tests can ask it for the fragment at any position.
        pager.setAdapter(pages = new ContactPagerAdapter(host, host.getSupportFragmentManager()));
        pager.setCurrentItem(page);
        Host.settle();
        // The fragment's view is read, so this relies on getItem giving back the fragment already
        // shown at that position after settle() let it load.
        return (ListView) pages.getItem(page).getView().findViewById(listId);
    }

    @Test
    public void favouriteDepartmentsAndContactsPagesListAndActOnTheirRows() {
        ListView favourites = page(1, R.id.lv_my_favorite);
        // The ViewPager keeps one page on each side by default, so pages 0 and 2 are built and
        // loaded alongside page 1.
        ListView departments = (ListView) pages.getItem(0).getView().findViewById(R.id.lv_department);
        assertEquals("50", server.last("/getDepart/").get("bid"));
        assertEquals(Arrays.asList("研发部", "市场部"), rows(departments, R.id.tv_dep_name));
        tap(departments, 0);
        // Tapping the first department (研发部) starts a screen for department id 11.
        assertEquals("11", shadowOf(host).getNextStartedActivity().getStringExtra("DID"));

        assertEquals(Arrays.asList("华东贸易", "南方科技"), rows((ListView) pages.getItem(2).getView().findViewById(R.id.lv_company), R.id.tv_com_name));
        // The favourites list asks for its first page, sent as "more".
        assertEquals("1", server.last("/getContact/").get("more"));
        assertEquals(Arrays.asList("李四", "赵六"), rows(favourites, R.id.tv_usr_name));
        // Removing the second favourite (赵六) sends its id 303 to setOften, and only that row
        // leaves the list.
        tap(favourites, 1);
        pick(host, R.string.menu_remove);
        assertEquals("303", server.last("/setOften/").get("fid"));
        assertEquals(Arrays.asList("李四"), rows(favourites, R.id.tv_usr_name));
    }

    @Test
    public void cancellingAFavouritesRemarkSendsNothingAndSavingRenamesTheRow() {
        ListView list = page(1, R.id.lv_my_favorite);
        // The same remark flow runs twice, cancelled first and saved second, so only the second
        // pass may send anything.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            tap(list, 0);
            pick(host, R.string.menu_remark);
            ((MyFavoriteFragment) pages.getItem(1)).remarkInput.setText("老同学");
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            Host.settle();
        }
        // sent() lists the remark of every setContact request, so the single entry shows that the
        // cancelled pass sent nothing.
        assertEquals(Arrays.asList("老同学"), sent("/setContact/", "remark"));
        // A saved remark is shown after the name in parentheses.
        assertEquals(Arrays.asList("李四(老同学)", "赵六"), rows(list, R.id.tv_usr_name));
    }

    @Test
    public void favouriteCompaniesAreListedByCategoryAndOpenTheirContacts() {
        // tab(1) is the main screen on its second tab, where the company and college favourites
        // are entered.
        ContentActivity main = tab(1);
        main.findViewById(R.id.ll_collect_company).performClick();
        CompanyFavoriteActivity companies = next(main, CompanyFavoriteActivity.class);
        HorizontalListView strip = (HorizontalListView) companies.findViewById(R.id.hlv_category);
        ListView list = (ListView) companies.findViewById(R.id.lv_company);
        assertEquals(Arrays.asList("贸易", "科技"), rows(strip, R.id.iv_category_title));
        assertEquals(Arrays.asList("华东贸易", "南方科技"), rows(list, R.id.tv_com_name));
        tap(list, 0);
        CompanyFavoritContentsActivity contents = next(companies, CompanyFavoritContentsActivity.class);
        assertEquals("501", server.last("/getComCompanyDetail/").get("bid"));
        assertEquals("华东贸易", text(contents, R.id.tv_title));
        assertEquals(Arrays.asList("李四", "王五"), rows((ListView) contents.findViewById(R.id.lv_contacts), R.id.tv_usr_name));
        contents.findViewById(R.id.btn_web_site).performClick();
        // The website button opens the company's address as the intent data.
        assertEquals("http://www.huadong.example", shadowOf(contents).getNextStartedActivity().getDataString());

        View chip = strip.getChildAt(1);
        // The strip is tapped with a raw down and up inside its second chip, 5 px in from the
        // chip's corner.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, chip.getLeft() + 5, chip.getTop() + 5, 0));
        }
        Host.settle();
        // Choosing the second category asks for cid 10, and only that category's company stays
        // listed.
        assertEquals("10", server.last("/getDepartDetaile/").get("cid"));
        assertEquals(Arrays.asList("南方科技"), rows(list, R.id.tv_com_name));
        int searches = sent("/getDepartDetaile/", "cid").size();
        companies.onRefresh();
        Host.settle();
        // A refresh repeats the category request instead of the unfiltered one, so getComCompany
        // stays at its single initial request.
        assertEquals("a refresh keeps to the category", searches + 1, sent("/getDepartDetaile/", "cid").size());
        assertEquals(1, sent("/getComCompany/", "more").size());
    }

    @Test
    public void favouriteCollegesHaveNoCategoryStripAndOpenTheirContacts() {
        ContentActivity main = tab(1);
        main.findViewById(R.id.ll_college_fav).performClick();
        CompanyFavoriteActivity colleges = next(main, CompanyFavoriteActivity.class);
        assertEquals(colleges.getString(R.string.collect_college), text(colleges, R.id.tv_title));
        // Colleges use the same activity, with their own title, the category strip hidden and no
        // getComCompany request at all.
        assertEquals(View.GONE, colleges.findViewById(R.id.hlv_category).getVisibility());
        assertEquals(Arrays.asList("北方大学"), rows((ListView) colleges.findViewById(R.id.lv_company), R.id.tv_com_name));
        assertNull(server.last("/getComCompany/"));
        tap((ListView) colleges.findViewById(R.id.lv_company), 0);
        CompanyFavoritContentsActivity contents = next(colleges, CompanyFavoritContentsActivity.class);
        // A college's contacts come from getComCollegeDetail, not the company detail request.
        assertEquals("601", server.last("/getComCollegeDetail/").get("bid"));
        assertEquals(Arrays.asList("郑十"), rows((ListView) contents.findViewById(R.id.lv_contacts), R.id.tv_usr_name));
    }

    private CompanyFavoritContentsActivity contents(int requestType) {
        // The screen is built straight from this intent, with no screen before it; REQUEST_TYPE
        // picks which detail request it makes.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("BID", "501").putExtra("REQUEST_TYPE", requestType);
        CompanyFavoritContentsActivity contents = Robolectric.buildActivity(CompanyFavoritContentsActivity.class, intent).setup().get();
        Host.settle();
        return contents;
    }

    @Test
    public void removingAFavouriteCompanysLastContactLeavesTheScreen() {
        CompanyFavoritContentsActivity contents = contents(1);
        // Request type 1 hides the website button but keeps its space.
        assertEquals(View.INVISIBLE, contents.findViewById(R.id.btn_web_site).getVisibility());
        ListView list = (ListView) contents.findViewById(R.id.lv_contacts);
        tap(list, 0);
        pick(contents, R.string.menu_add_often);
        // Adding to the frequent contacts sends often=2 to setOften.
        assertEquals("2", server.last("/setOften/").get("often"));
        // Only code 1 counts as removed, and any other code shows contact_remove_failed.
        String[] answers = {"1", "2", "1"};
        for (String code : answers) {
            server.answer("/servicev2M/delCardFav/", "{\"success\":true,\"result\":[{\"code\":" + code + "}]}");
            tap(list, 0);
            pick(contents, R.string.menu_remove);
            assertEquals(!code.equals("1"), ShadowToast.getTextOfLatestToast().equals(contents.getString(R.string.contact_remove_failed)));
        }
        // The failed removal keeps 302 in the first row, so the third request repeats fid 302, and
        // after the second success the screen finishes.
        assertEquals(Arrays.asList("301", "302", "302"), sent("/delCardFav/", "fid"));
        assertTrue(contents.isFinishing());
    }

    @Test
    public void aGlobalCompanysContactsCanBeAddedToTheFavourites() {
        // Type 3 loads from getGlobalDetail and never from getComCompanyDetail.
        CompanyFavoritContentsActivity contents = contents(3);
        assertEquals("501", server.last("/getGlobalDetail/").get("bid"));
        assertNull(server.last("/getComCompanyDetail/"));
        tap((ListView) contents.findViewById(R.id.lv_contacts), 0);
        pick(contents, R.string.menu_favorit);
        Map<String, String> sent = server.last("/setCardFav/");
        // The setCardFav fields are checked by value only, with the whole map as the failure
        // message.
        assertTrue(sent.toString(), sent.containsValue("2009") && sent.containsValue("502") && sent.containsValue("1001"));
        assertEquals(contents.getString(R.string.contact_add_succeeded), ShadowToast.getTextOfLatestToast());
    }
}
