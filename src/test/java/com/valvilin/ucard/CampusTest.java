/*
 * Drives the campus tab of ContentActivity for each kind of campus page chosen by the appType in
 * the user reply. Type 1 is a paged news list; types 2 and 3 are the college information list, and
 * they differ in whether publishing is offered. Type 4 is a single web page whose script bridge
 * the test calls directly. campus() answers getAll for the chosen type, builds the main screen,
 * switches to the campus tab and settles after each step. Every test first resets the server and
 * signs in through Campus.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static com.valvilin.ucard.OaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The campus tab: news, the college information list with search and favourites, or one web page. */
@RunWith(RobolectricTestRunner.class)
public class CampusTest {
    private ApiServer server;

    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Before
    public void open() throws Exception {
        server = Host.server();
        server.reset();
        Campus.signIn();
    }

    /** The main screen on the campus tab, for a user whose app shows the given kind of campus page. */
    static ContentActivity campus(int appType) {
        // The answer is set before the activity is built, so its user request receives this
        // appType.
        Host.server().answer("/servicev2M/getAll/", Campus.user(appType));
        ContentActivity main = Robolectric.buildActivity(ContentActivity.class).setup().get();
        Host.settle();
        ((FragmentTabHost) main.findViewById(R.id.fth_nav_bar)).setCurrentTab(2);
        Host.settle();
        return main;
    }

    @Test
    public void newsComePageByPageAndOpenInTheWebViewer() {
        // Page 1 of 2 with 12 items; scrolling to the end appends page 2's 3 items for 15. A
        // second scroll on the last page sends no request, so getNew is asked only twice.
        server.answer("/servicev2M/getNew/", news(1, 2, 12));
        ContentActivity main = campus(1);
        ListView list = (ListView) main.findViewById(R.id.lv_news_list);
        assertEquals(12, list.getAdapter().getCount());
        server.answer("/servicev2M/getNew/", news(2, 2, 3));
        Campus.scrollToEnd(list);
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("2", server.last("/getNew/").get("page"));
        Campus.scrollToEnd(list);
        assertEquals(2, asked("/getNew/"));

        // news() numbers items from 0 on each page, so row 14 is page 2's item 2: title 通知2-2, and
        // its URL ends in 2.
        row(list, 14).performClick();
        WebViewerActivity web = next(main, WebViewerActivity.class);
        assertEquals("通知2-2", text(web, R.id.tv_title));
        assertEquals("http://news/2", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void aFavouriteSetInTheViewerIsKeptByTheListEntry() {
        ContentActivity main = campus(2);
        ListView list = (ListView) main.findViewById(R.id.lv_compus);
        // The employment button asks for college information of type 1.
        click(main, R.id.employment_recommend);
        assertEquals("1", server.last("/GetCollegeInfor/").get("type"));
        assertEquals("华信科技", text(row(list, 2), R.id.tv_usr_discribe));

        // Collecting from the viewer sends status 1; opening the same entry again and collecting
        // sends status 0. The list entry therefore kept the favourite state the viewer set.
        tap(list, 2);
        WebViewerActivity web = next(main, WebViewerActivity.class);
        click(web, R.id.btn_collect);
        Map<String, String> sent = server.last("/SetCollegeInforFav/");
        assertEquals("31", sent.get("id"));
        assertEquals("1", sent.get("status"));
        assertEquals(web.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());

        tap(list, 2);
        click(next(main, WebViewerActivity.class), R.id.btn_collect);
        assertEquals("0", server.last("/SetCollegeInforFav/").get("status"));
        assertEquals(web.getString(R.string.cancel_collect_success), ShadowToast.getTextOfLatestToast());

        // A reply with no result field on a single page leaves only the list's header views.
        server.answer("/servicev2M/GetCollegeInfor/", "{\"success\":true,\"page\":1,\"allpage\":1}");
        click(main, R.id.employment_recommend);
        assertEquals("an empty first page empties the list", list.getHeaderViewsCount(), list.getCount());
    }

    @Test
    public void searchShowsWhatWasFoundAndOnlyStudentsMayPublish() {
        ContentActivity main = campus(2);
        ((SearchView) main.findViewById(R.id.sv_college)).setQuery("咖啡", true);
        Host.settle();
        assertEquals("咖啡", server.last("/GetCollegeInforSearch/").get("keyword"));
        assertEquals("校园咖啡馆", text(row((ListView) main.findViewById(R.id.lv_compus), 2), R.id.tv_usr_name));
        // For appType 2 publishing opens MyPublishActivity while sharing stays hidden; for appType
        // 3 the publish button is hidden.
        click(main, R.id.btn_publish);
        assertEquals(MyPublishActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_share).getVisibility());
        assertEquals(View.INVISIBLE, campus(3).findViewById(R.id.btn_publish).getVisibility());
    }

    @Test
    public void aSinglePageTabTakesTheCallsOfItsPage() {
        // The single-page type titles the screen with app_title and loads app_url, which points at
        // the stub server.
        ContentActivity main = campus(4);
        assertEquals("校园服务", text(main, R.id.page_title));
        WebView view = (WebView) main.findViewById(R.id.wv_contact);
        assertEquals(server.url() + "/apps/campus/", shadowOf(view).getLastLoadedUrl());
        // The page's script bridge is registered under the name Geo; the test calls its methods as
        // the page's script would.
        JsInterface page = (JsInterface) shadowOf(view).getJavascriptInterface("Geo");
        View share = main.findViewById(R.id.btn_share);
        assertEquals(View.INVISIBLE, share.getVisibility());
        // setShare(true, ...) reveals the share button; sharing starts a chooser whose wrapped
        // intent text is the title and link joined by a newline.
        page.setShare(true, 2, "校园服务", "新生指南", "http://campus/guide", "");
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("新生指南\nhttp://campus/guide", send.getStringExtra(Intent.EXTRA_TEXT));
        // On wifi with nothing recorded, checkWIFI uploads nothing and leaves the progress bar
        // gone.
        Campus.wifi(true);
        page.checkWIFI();
        Host.settle();
        assertNull(server.last("/UploadListAND/"));
        assertEquals(View.GONE, main.findViewById(R.id.pb_loading).getVisibility());
        // UpdateQuestion starts the recording screen for a result. The test builds that screen
        // from the same intent and presses and releases inside the talk button (y = 10). It then
        // hands the recording's result back, which shows the add_success dialog.
        page.UpdateQuestion("朗读", "q8", "t3", "1", "2", "s2", "");
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        RecordingDialogActivity recording = Robolectric.buildActivity(RecordingDialogActivity.class, asked.intent).setup().get();
        Campus.touch(recording, MotionEvent.ACTION_DOWN, 10);
        Campus.touch(recording, MotionEvent.ACTION_UP, 10);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(recording).getResultIntent());
        assertEquals(main.getString(R.string.add_success), shadowOf(dialog()).getMessage().toString());

        // Now that a recording exists, checkWIFI uploads a .wav file and hides the progress bar
        // again.
        page.checkWIFI();
        Host.settle();
        assertTrue(server.last("/UploadListAND/").get("file").endsWith(".wav"));
        assertEquals(View.GONE, main.findViewById(R.id.pb_loading).getVisibility());
    }

    /**
     * Items are titled 通知{page}-{i} with i counted from 0, joined by commas with none before the
     * first.
     */
    private static String news(int page, int pages, int count) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < count; i++) {
            items.append(i == 0 ? "" : ",").append("{\"title\":\"通知").append(page).append('-').append(i)
                    .append("\",\"time\":\"2025-09-01\",\"url\":\"http://news/").append(i).append("\"}");
        }
        return "{\"success\":true,\"page\":" + page + ",\"allpage\":" + pages + ",\"result\":[" + items + "]}";
    }
}
