/*
 * Tests the search screen, opened from the main activity's tab 1 through the ContactScreens
 * helpers. A submitted keyword queries FavSearch and GlobalSearch together; favourites show on
 * pager page 0 and companies on page 1, each in a SearchResultsFragment. assertOnPage checks that
 * the pager, title, page indicator and radio buttons agree after a switch from either side. The
 * second test pages the favourites by scrolling and checks that a reply arriving for an old
 * keyword leaves the list alone.
 */
package com.valvilin.ucard;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.valvilin.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static com.valvilin.ucard.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: favourites and companies on two tabs, paged. */
public class SearchTest extends ContactScreens {
    private SearchActivity search;

    @Before
    public void openSearch() {
        // ContactScreens' tab(1) returns the main activity with that tab showing; the search
        // button is on it.
        ContentActivity main = tab(1);
        main.findViewById(R.id.btn_search).performClick();
        search = next(main, SearchActivity.class);
    }

    private void submit(String keyword) {
        ((SearchView) search.findViewById(R.id.sv_keyword)).setQuery(keyword, true);
        Host.settle();
    }

    private SearchResultsFragment fragment(int page) {
        ViewPager pager = (ViewPager) search.findViewById(R.id.vp_pager);
        // Asks the pager's adapter for the fragment at that page, the one already attached.
        return (SearchResultsFragment) pager.getAdapter().instantiateItem(pager, page);
    }

    private ListView results(int page) {
        return (ListView) fragment(page).getView().findViewById(R.id.lv_results);
    }

    private void assertOnPage(int page) {
        assertEquals(page, ((ViewPager) search.findViewById(R.id.vp_pager)).getCurrentItem());
        assertEquals(search.getResources().getStringArray(R.array.search_category)[page], text(search, R.id.tv_title));
        // The indicator keeps its position in a field named "cursor", read by reflection.
        assertEquals(page, (int) ReflectionHelpers.getField(search.findViewById(R.id.pi_guide), "cursor"));
        // Page 0 goes with rb_fav and any other page with rb_new.
        assertTrue(((RadioButton) search.findViewById(page == 0 ? R.id.rb_fav : R.id.rb_new)).isChecked());
    }

    @Test
    public void aKeywordSearchesFavouritesAndCompaniesOnTheirTwoTabs() {
        submit("李");
        // One keyword is sent to both endpoints, the favourites one along with the user's uid.
        assertEquals("李", server.last("/FavSearch/").get("keyword"));
        assertEquals("1001", server.last("/FavSearch/").get("uid"));
        assertEquals("李", server.last("/GlobalSearch/").get("keyword"));
        assertEquals(Arrays.asList("李四"), rows(results(0), R.id.tv_usr_name));
        assertOnPage(0);
        tap(results(0), 0);
        // Removing a favourite from the row's menu sends its fid, 301, and empties the one-row
        // list without a new search.
        pick(search, R.string.menu_remove);
        assertEquals("301", server.last("/delCardFav/").get("fid"));
        assertEquals(0, results(0).getAdapter().getCount());
        ((RadioButton) search.findViewById(R.id.rb_new)).setChecked(true);
        assertOnPage(1);
        assertEquals(Arrays.asList("南方科技"), rows(results(1), R.id.tv_com_name));
        tap(results(1), 0);
        Intent company = shadowOf(search).getNextStartedActivity();
        assertEquals(CompanyFavoritContentsActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("502", company.getStringExtra("BID"));
        // The company screen gets the company's id as BID and REQUEST_TYPE 3.
        assertEquals(3, company.getIntExtra("REQUEST_TYPE", 0));
        ((ViewPager) search.findViewById(R.id.vp_pager)).setCurrentItem(0);
        assertOnPage(0);
    }

    @Test
    public void resultsArePagedAsTheListIsScrolledToItsEndUntilTheLastPage() {
        server.answer("/servicev2M/FavSearch/", longFirstPage());
        submit("李");
        // Page 2 of 2 holds one name, so the list grows by exactly one.
        server.answer("/servicev2M/FavSearch/", "{\"success\":true,\"page\":2,\"allpage\":2,\"result\":[{\"user_name\":\"李十\"}]}");
        ListView list = results(0);
        // Selecting the last row of the first page, index 19 of 20, counts as reaching the end and
        // asks for page 2.
        list.setSelection(19);
        Host.settle();
        // 20 + 1 = 21 rows.
        assertEquals(21, list.getAdapter().getCount());
        list.setSelection(20);
        Host.settle();
        // Reaching the end of page 2, the last of 2, sends nothing; only "1" and "2" were asked
        // for.
        assertEquals(Arrays.asList("1", "2"), sent("/FavSearch/", "more"));

        // Companies fail for the next keyword, which must show the failure toast.
        server.answer("/servicev2M/GlobalSearch/", "{\"success\":false,\"page\":1,\"allpage\":1}");
        // Keeps the first keyword's reply handler so it can be called after the keyword has
        // changed.
        SearchResponseHandler before = fragment(0).responseCallback;
        submit("王");
        assertEquals(search.getString(R.string.net_get_data_failed), ShadowToast.getTextOfLatestToast());
        // A new keyword starts favourites again at page "1".
        assertEquals(Arrays.asList("1", "2", "1"), sent("/FavSearch/", "more"));
        List<String> shown = rows(results(0), R.id.tv_usr_name);
        // A page-2 reply for "李" arriving after "王" was submitted.
        before.onSuccess(200, "{\"success\":true,\"page\":2,\"allpage\":2,\"result\":[{\"user_name\":\"李十\"}]}");
        Host.settle();
        assertEquals("a late reply for 李 is dropped", shown, rows(results(0), R.id.tv_usr_name));
    }
}
