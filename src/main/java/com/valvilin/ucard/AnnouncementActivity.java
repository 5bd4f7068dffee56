/*
 * Shows a paged, pull-to-refresh list of announcements fetched from the server, and opens a tapped
 * announcement in WebViewerActivity. Every return to the screen (onResume) resets the paging
 * fields and requests page one. Scrolling to the bottom asks for the next page. currentPage,
 * pageCount and canLoad are shared by the refresh, scroll and load paths. loadPage is the single
 * place that sends list requests.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.AnnouncementAdapter;
import com.valvilin.ucard.bean.Announcement;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;

public class AnnouncementActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    SwipeRefreshLayout refreshLayout;
    ArrayList<Announcement> announcements;
    AnnouncementAdapter adapter;
    private ImageView addButton;
    private User user;
    private String token;
    private String deviceId;
    private AnnouncementCallback loadCallback;
    /**
     * canLoad is cleared when a request is sent, so no second request starts from loadPage while
     * it is false. pageCount starts at 1, so page one passes the bound check.
     */
    boolean canLoad = true;
    int currentPage = 0;
    int pageCount = 1;

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
        AppUtils.setRefreshColors(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        addButton = (ImageView) findViewById(R.id.btn_add);
        // Only users with a level above zero see the add button; for others it keeps its layout
        // visibility.
        if(user.getLevel()>0){
        	addButton.setVisibility(View.VISIBLE);
        }
        addButton.setOnClickListener(this);
        announcements = new ArrayList<Announcement>();
        adapter = new AnnouncementAdapter(this, announcements);
        ListView lv = (ListView) findViewById(R.id.lv_announcements);
        lv.setOnScrollListener(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        loadCallback = new AnnouncementCallback(this, this);
    }

    private void loadPage() {
        // currentPage is advanced first and rolled back if the request is refused, so a refused
        // call leaves it unchanged. E.g. after a refresh, 0 becomes 1, and 1 <= pageCount 1, so
        // page 1 is posted. A second call while canLoad is false turns 1 into 2 and back into 1.
        currentPage++;
        if (canLoad && currentPage <= pageCount) {
            canLoad = false;
            ApiClient.getInstance().post(ApiEndpoints.getOANoticeUrl,
                    RequestParamsFactory.buildBidDidMoreParams(this, token, deviceId, currentPage),
                    loadCallback);
        } else {
            currentPage--;
            // Nothing is loaded, so a spinner started by onRefresh is stopped here.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_add:
            	Intent intent = new Intent(this, CreateAnnouncementActivity.class);
            	startActivity(intent);
            	break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        // token and user must be loaded before initViews, which reads the user's level.
        token = UserPrefs.getBid(this);
        user = UserPrefs.loadUser(this);
        deviceId = user.getDid();
        initViews();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// position indexes announcements directly, the same list the adapter shows.
    	Announcement announcement= announcements.get(position);
    	Intent intent = new Intent(this, WebViewerActivity.class);
		intent.putExtra("WEBSITE", announcement.getUrl());
		intent.putExtra("IS_CARD", false);
		intent.putExtra("OPEN_NFC", true);
		intent.putExtra("TITLE", announcement.getTitle());
		intent.putExtra("IS_SHARE", false);
		startActivity(intent);
    }

    public void onRefresh() {
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        // Resetting to page 0 of 1 with canLoad set lets loadPage fetch page one again, even if an
        // earlier request is still pending.
        canLoad = true;
        currentPage = 0;
        pageCount = 1;
        loadPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Loads more only when the last row is visible (e.g. 12 + 8 >= 20) and pageCount is not 1,
        // so a single-page list never pages on scroll.
        if (canLoad && pageCount != 1 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage();
        }
    }

}
