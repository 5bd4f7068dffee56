/*
 * Main screen holding a bottom tab bar of five fragments in a FragmentTabHost. onCreate stores
 * this instance in static fields, then setupTabs builds one tab per entry of the tab_list string
 * array, keeps the badge view of the second tab, requests one location fix and may check for
 * updates. The fix is sent to the server and the listener removed. A back press goes first to any
 * listener a fragment registered through setOnBackPressedListener, and otherwise needs a second
 * press within 2.5 seconds to exit.
 */
package com.valvilin.ucard;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.listener.OnBackPressedListener;
import com.valvilin.ucard.listener.BackPressHost;
import com.valvilin.ucard.location.LocationCallback;
import com.valvilin.ucard.location.LocationHelper;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.ucard.net.SimpleCallbackHandler;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

public class ContentActivity extends FragmentActivity implements LocationCallback, BackPressHost {
    /**
     * Static so createTabView can inflate without an instance; onCreate must set it before
     * setupTabs runs.
     */
    static Context context;
    public static Handler mainHandler;
    private static FragmentTabHost tabHost;
    private static View notificationBadge;
    private static String[] tabTitles;
    /**
     * tabFragments and tabIcons are indexed in step with tab_list, so that string array must have
     * no more than five entries.
     */
    private static Class<?>[] tabFragments =
            {MyCardFragment.class, ContactGroupFragment.class, CampusFragment.class,
                    CardListFragment.class, MoreFragment.class};
    private static int[] tabIcons = {
            R.drawable.slt_nav_my_card, R.drawable.slt_nav_contact, R.drawable.slt_nav_news,
            R.drawable.slt_nav_oa, R.drawable.slt_nav_more};
    private OnBackPressedListener backPressListener;
    private long lastBackPressTime = 0;

    /**
     * Create tab page item
     *
     * @param index item's index
     * @return the tab indicator view
     */
    private static View createTabView(int index) {
        // Uses the static context set in onCreate; the view is inflated with no parent because the
        // tab host attaches it when the tab is added.
        View tabView = LayoutInflater.from(context).inflate(R.layout.btn_nav, null);
        ImageView tabIconImg = (ImageView) tabView.findViewById(R.id.iv_tab_img);
        tabIconImg.setImageResource(tabIcons[index]);
        return tabView;
    }

    private void initTabHost() {
        tabHost = (FragmentTabHost) findViewById(R.id.fth_nav_bar);
    }

    /**
     * Initialize main page
     * Bottom nav bar tabs
     */
    @TargetApi(11)
    private void setupTabs() {
        tabHost.setup(this, getSupportFragmentManager(), R.id.fmlt_content);
        // Dividers are hidden only on API 11 and later, where setShowDividers exists.
        if (Build.VERSION.SDK_INT >= 11) {
            tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }

        // Add tabs
        TabHost.TabSpec tabSpec;
        View tabView;
        tabTitles = getResources().getStringArray(R.array.tab_list);
        int i;
        int c = tabTitles.length;
        for (i = 0; i < c; i++) {
            tabView = createTabView(i);
            tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(tabView);
            // The second tab, ContactGroupFragment, owns the badge that updateNotificationBadge
            // shows or hides.
            if (i == 1) {
                notificationBadge = tabView.findViewById(R.id.v_notification_count);
            }
            tabHost.addTab(tabSpec, tabFragments[i], null);
        }

        // Update location
        LocationHelper.addListener(this);
        LocationHelper.startLocating();

        // Check for update at most once a week
        long applyTime = AppUtils.getLastUpdateCancelTime(this);
        // 1000*60*60*24*7 is 604,800,000 ms, seven days, which still fits in an int; a stored time
        // of 0 also triggers the check.
        if (applyTime == 0 || System.currentTimeMillis() - applyTime > 1000 * 60 * 60 * 24 * 7) {
            AppUtils.checkUpdate(this, false);
        }
    }

    /**
     * Shows the badge for any positive count and hides it for zero or less; does nothing before
     * setupTabs runs or after onDestroy clears the view.
     */
    final void updateNotificationBadge(int unreadCount) {
        if (notificationBadge != null) {
            if (unreadCount > 0) {
                notificationBadge.setVisibility(View.VISIBLE);
            } else {
                notificationBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLocationReceived(Location location) {
        // Sends the fix once and then stops listening; longitude is passed before latitude.
        ApiClient.getInstance().post(ApiEndpoints.updateLngAndLatUrl,
                RequestParamsFactory.buildUserLocationParams(this,
                        UserPrefs.getUid(this),
                        location.getLongitude(),
                        location.getLatitude()),
                new SimpleCallbackHandler(this, null));
        LocationHelper.removeListener(this);
    }

    @Override
    public void setOnBackPressedListener(OnBackPressedListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    @Override
    public void onLocationFailed(String message, Throwable throwable) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        LocationHelper.removeListener(this);
    }

    @Override
    public void onBackPressed() {
        // A registered listener that returns true consumes the press entirely.
        if (backPressListener != null && backPressListener.onBackPressed()) {
            return;
        }
        long time = System.currentTimeMillis();
        // Amounts to a stored time that is non-zero and at most 2500 ms old. Example: a press at t
        // stores t and shows the hint; another at t+2000 ms exits, while one at t+3000 ms stores
        // the new time and shows the hint again.
        if (lastBackPressTime != 0 && (lastBackPressTime == 0 || time - lastBackPressTime <= 2500L)) {
            // Reset to 0 so any later press starts the sequence over.
            lastBackPressTime = 0;
            super.onBackPressed();
        } else {
            lastBackPressTime = time;
            Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // Public and static, so it can be reached without a reference to this activity.
        mainHandler = new ContentHandler(this);
        context = this;

        initTabHost();
        setupTabs();
    }

    @Override
    protected void onDestroy() {
        LocationHelper.removeListener(this);
        // Only the instance that last set context clears the statics, so a newer instance created
        // before this one is destroyed keeps its tab host and badge.
        if (context == this) {
            context = null;
            tabHost = null;
            notificationBadge = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // On every return from the stopped state, posts the user's uid and bid through
        // AppUtils.postRequest.
        AppUtils.postRequest(this, UserPrefs.getUid(this), UserPrefs.getBid(this));
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language each time the screen comes to the foreground.
        AppUtils.applyLanguage(this, AppUtils.getLanguage(this));
    }
}
