package com.valvilin.ucard;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.UserPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of the contact screens share: a signed-in user, and acting on lists and menus. */
@RunWith(RobolectricTestRunner.class)
public abstract class ContactScreens {
    ApiServer server;

    /** The signed-in user: mid has no column, it lives in the DAO session's (weak) cache like the app's. */
    static User user;

    @BeforeClass
    public static void host() {
        Host.server();
    }

    /** Resets the stand-in to the sample data, as served from the start. */
    @Before
    public void signIn() throws Exception {
        server = Host.server();
        server.reset();
        signIn("CN");
    }

    /** Stores user 1001 of company 50 the way login does; the main screen's user info reply says the same. */
    void signIn(String country) {
        String json = "{\"uid\":\"1001\",\"wid\":\"2001\",\"bid\":\"50\",\"mid\":\"60\",\"semester\":\"2025\","
                + "\"country\":\"" + country + "\",\"synergyCn\":\"协同办公\"}";
        server.answer("/servicev2M/getAll/", "{\"success\":true,\"result\":[" + json + "]}");
        UserPrefs.saveUid(RuntimeEnvironment.getApplication(), "1001");
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user = JSON.parseObject(json, User.class));
    }

    /** The main screen on one of its tabs. */
    static ContentActivity tab(int index) {
        ContentActivity main = Robolectric.buildActivity(ContentActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.fth_nav_bar)).setCurrentTab(index);
        Host.settle();
        return main;
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    static void returnTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Clicks the entry with this title in the popup menu shown last. */
    static void pick(Activity activity, int title) {
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = find(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (activity.getString(title).equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString())) {
                menu.performItemClick(null, i, i);
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + activity.getString(title));
    }

    /** Taps row i of a list (header rows count) and lets the requests go. */
    static void tap(AbsListView list, int i) {
        shadowOf(list).performItemClick(i);
        Host.settle();
    }

    /** The texts of view textId (0: the row itself) in the rows a list, grid or strip shows. */
    static List<String> rows(ViewGroup list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = (TextView) (textId == 0 ? row : row.findViewById(textId));
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** A first page of two, of 20 people, more than a screen holds. */
    static String longFirstPage() {
        StringBuilder page = new StringBuilder("{\"success\":true,\"page\":1,\"allpage\":2,\"result\":[");
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"fid\":\"").append(400 + i).append("\",\"user_name\":\"成员").append(i).append("\"}");
        }
        return page.append("]}").toString();
    }

    /** The values of one field in the requests to a path, in order. */
    List<String> sent(String pathEnd, String field) {
        List<String> values = new ArrayList<>();
        for (ApiServer.Request request : server.requests) {
            if (request.path.endsWith(pathEnd)) values.add(request.params.get(field));
        }
        return values;
    }

    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
