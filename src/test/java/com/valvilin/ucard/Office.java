package com.valvilin.ucard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.UserPrefs;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** What the office screens' tests share: the signed-in state, the OA grid entry, and user actions. */
final class Office {
    static final int MEETING = 0, DISCUSS = 1, WORK_PLAN = 2;

    /** A company user (wid 2001) with a bound card, stored as the app stores it, and signed in to chat. */
    static void signIn(Context context) {
        UserPrefs.saveUid(context, "1001");
        UserPrefs.saveCardBinded(context, true);
        UserPrefs.saveUser(context, JSON.parseObject("{\"uid\":\"1001\",\"wid\":\"2001\",\"bid\":\"301\","
                + "\"mid\":\"5\",\"semester\":\"8\",\"country\":\"CN\",\"userName\":\"张三\"}", User.class));
        EMChatManager.getInstance().login("2001", "pw", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /** The chat group the server made for a meeting, plan or discussion, as the SDK holds it. */
    static EMGroup group(String id, String owner) {
        EMGroup group = new EMGroup(id);
        group.setOwner(owner);
        EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
        return group;
    }

    /** Taps an entry of the OA grid (CardListFragment) and returns the intent it started. */
    static Intent fromGrid(int position) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CardListFragment()).commitNow();
        ((GridView) host.findViewById(R.id.gv_oa)).performItemClick(null, position, position);
        return next(host);
    }

    /** Builds the activity an intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            Host.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts what the activity just started. */
    static <T extends Activity> T open(Activity activity) {
        return start(next(activity));
    }

    /** Hands what a finished screen set as its result back to the one that asked with this intent. */
    static void back(Activity caller, Intent request, Activity callee) {
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        Host.settle();
    }

    /** The picker asked for with this intent hands back these wids. */
    static void picked(Activity editor, Intent request, String wids) {
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SELECTED_USER_ID", wids));
        Host.settle();
    }

    static String error(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getError());
    }

    /** A list or grid laid out, so that its rows can be read and tapped. */
    static <T extends AbsListView> T rows(Activity activity, int id) {
        @SuppressWarnings("unchecked")
        T list = (T) activity.findViewById(id);
        shadowOf(list).populateItems();
        return list;
    }

    static String text(AbsListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
