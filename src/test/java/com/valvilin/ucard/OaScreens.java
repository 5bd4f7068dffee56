package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.valvilin.ucard.Host.*;

/** What the approval, administration, check-in and memo tests share: a signed-in staff member, the OA grid. */
final class OaScreens {

    /** Stores the user (a company administrator) as login and the card screen do: uid, bound flag, user info. */
    static void signIn() {
        Context context = RuntimeEnvironment.getApplication();
        UserPrefs.saveUid(context, "1001");
        UserPrefs.saveCardBinded(context, true);
        UserPrefs.saveUser(context, JSON.parseObject("{\"uid\":\"1001\",\"wid\":\"W1001\",\"bid\":\"B88\","
                + "\"semester\":\"2025-2\",\"country\":\"CN\",\"userName\":\"张伟\",\"title\":\"市场经理\","
                + "\"mobile\":\"13800000000\",\"email\":\"zhang@example.com\",\"im\":\"zhangwei\",\"imType\":\"1\","
                + "\"icon_thumb\":\"" + Host.server().url() + "/files/avatar.png\",\"level\":1,\"bindCard\":true}", User.class));
    }

    /** Builds the OA tab's grid, taps the entry with the given label and opens what it starts. */
    static <T extends Activity> T fromGrid(int label, Class<T> screen) {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CardListFragment tab = new CardListFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        GridView grid = (GridView) tab.getView().findViewById(R.id.gv_oa);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView name = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_oa_item);
            if (name.getText().toString().equals(main.getString(label))) {
                grid.performItemClick(null, i, i);
                return next(main, screen);
            }
        }
        throw new AssertionError("no OA entry " + main.getString(label));
    }

    /** The row a list shows at a position. */
    static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row as the user does. */
    static void tap(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        Host.settle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the latest dialog and lets its requests go. */
    static void press(int which) {
        dialog().getButton(which).performClick();
        Host.settle();
    }

    private OaScreens() {
    }
}
