/*
 * Lists meetings from the server page by page in a pull-to-refresh list and opens a chat or file
 * screen for a tapped entry. The paging state lives in page, maxPage and canLoadMore: onRefresh
 * resets it, and loadMeetings moves to the next page only while canLoadMore is true and the page
 * is within maxPage. onScroll asks for more at the bottom of the list. onResume refreshes each
 * time the screen returns, including after the editor started from btn_add.
 */
package com.valvilin.ucard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.MeetingAdapter;
import com.valvilin.ucard.bean.MeetingContent;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;

/**
 * 会议列表。
 */
public class MeetingActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    MeetingActivity activity;
    // Data
    ArrayList<MeetingContent> meetings;
    // Views
    SwipeRefreshLayout refreshLayout;
    // Adapters
    MeetingAdapter meetingAdapter;

    // Load more
    boolean canLoadMore = true;
    /**
     * Last page requested; 0 means no page requested yet.
     */
    int page = 0;
    /**
     * Highest page allowed; while it stays at 1, only the first page loads and onScroll never
     * fetches more.
     */
    int maxPage = 1;

    public static int requestCodeAdd = 2;
    public static int requestCodeEdit = 4;

    // 回调
    private MeetingContentCallback meetingsCallback;
    private MeetingContent selectedMeeting;
    private String userId;
    private String userToken;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupViews() {

        // SWRF
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
        AppUtils.setRefreshColors(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // List view
        meetings = new ArrayList<MeetingContent>();
        meetingAdapter = new MeetingAdapter(this, meetings);
        ListView listView = (ListView) findViewById(R.id.lv_meetings);
        listView.setOnScrollListener(this);
        listView.setAdapter(meetingAdapter);
        listView.setOnItemClickListener(this);

        meetingsCallback = new MeetingContentCallback(this, this);
    }

    /**
     * Advances page and rolls it back when loading is blocked or past maxPage. After onRefresh
     * (page 0, maxPage 1), the first call requests page 1; a second call with maxPage still 1
     * tries page 2, undoes it and stops the spinner. Each request sets canLoadMore false, so this
     * method does nothing more until it becomes true again.
     */
    private void loadMeetings() {
        // 获取要加载的页数
        page++;
        if (!canLoadMore || page > maxPage) {
            page--;
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            return;
        }
        canLoadMore = false;
        // Load data from server
        ApiClient.getInstance().post(ApiEndpoints.getOAMeetingUrl, RequestParamsFactory.buildSemesterCountParams(this, userId, userToken, page), meetingsCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeAdd) {
            // 列表在 onResume 中刷新
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_add:
                startActivityForResult(new Intent(this, MeetingEditorActivity.class), requestCodeAdd);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting);

        userId = UserPrefs.getWid(this);
        userToken = UserPrefs.getSemester(this);
        activity = this;
        setupViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        selectedMeeting = meetings.get(position);

        // The group chat opens only when chat is 1, Hx_mid is non-empty and Im_status is 1;
        // otherwise the meeting's file screen opens. Either way the meeting travels in the extra
        // named by MeetingEditorActivity.extraMeetingContent.
        if (selectedMeeting.getChat() == 1 && !"".equals(selectedMeeting.getHx_mid()) && selectedMeeting.getIm_status() == 1) {
            Intent i = new Intent(MeetingActivity.this, MeetingChatGroupActivity.class);
            i.putExtra("chatType", 2);
            i.putExtra(MeetingEditorActivity.extraMeetingContent, selectedMeeting);
            startActivity(i);
        } else {
            Intent i = new Intent(MeetingActivity.this, GetMeetingFileActivity.class);
            i.putExtra(MeetingEditorActivity.extraMeetingContent, selectedMeeting);
            startActivity(i);
        }
    }

    @Override
    public void onRefresh() {
        if (!refreshLayout.isRefreshing()) refreshLayout.setRefreshing(true);
        canLoadMore = true;
        page = 0;
        maxPage = 1;
        loadMeetings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here reloads from page 1 whenever the screen comes back to the foreground.
        onRefresh();
        meetingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once the last item is visible: with firstVisibleItem 10, 8 visible and 18 in
        // total, 10 + 8 >= 18 loads the next page.
        if (canLoadMore && maxPage != 1 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMeetings();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
