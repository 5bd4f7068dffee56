/*
 * Lists the people in a location-based room named by the ROOM_NUMBER extra, and lets the user save
 * some or all of them as favorites or leave the room. Each page load is a two-step chain:
 * loadNextPage registers this activity with LocationHelper and starts locating, then
 * onLocationReceived posts the room number, coordinates and page to the join endpoint and hands
 * the reply to RoomUsersCallback. page, totalPages and canLoadMore track paging for both
 * pull-to-refresh and scrolling to the list's end. The activity unregisters from LocationHelper
 * once a fix or failure arrives, and again in onDestroy.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valvilin.app.R;
import com.valvilin.ucard.adapter.ContactsRoomAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.location.LocationCallback;
import com.valvilin.ucard.location.LocationHelper;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class ContactsRoomActivity extends Activity
        implements SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener,
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        LocationCallback {
    SwipeRefreshLayout swipeRefresh;
    /**
     * False while a location or page request is pending; among the methods here only onRefresh and
     * onLocationFailed set it back to true.
     */
    boolean canLoadMore = true;
    String roomNumber;
    /**
     * Last page requested, starting from 0 so the first load asks for page 1.
     */
    int page = 0;
    int totalPages = 1;
    /**
     * The menu actions read the selection flags from the User objects in this list.
     */
    ArrayList<User> users;
    ContactsRoomAdapter userAdapter;
    private String userId;
    private RoomUsersCallback usersCallback;
    private AddFavoritesCallback addUsersCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_room);

        roomNumber = getIntent().getStringExtra("ROOM_NUMBER");
        // A launch without ROOM_NUMBER finishes the activity.
        if (roomNumber == null) {
            finish();
        }
        userId = UserPrefs.getUid(this);

        initViews();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(roomNumber);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
        AppUtils.setRefreshColors(swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        users = new ArrayList<User>();
        userAdapter = new ContactsRoomAdapter(this, users);
        ListView listView = (ListView) findViewById(R.id.lv_contacts);
        listView.setOnScrollListener(this);
        listView.setAdapter(userAdapter);
        listView.setOnItemClickListener(this);
        usersCallback = new RoomUsersCallback(this, this);
        addUsersCallback = new AddFavoritesCallback(this, this);
        // Starts the first load as soon as the views exist.
        onRefresh();
    }

    /**
     * Undoes the increment and stops the spinner when loading is off or page would pass
     * totalPages; otherwise the request itself waits for a location fix.
     */
    private void loadNextPage() {
        page++;
        if (!canLoadMore || page > totalPages) {
            page--;
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            return;
        }
        canLoadMore = false;
        // Registers before starting so the result is not missed; onLocationReceived or
        // onLocationFailed removes the listener again.
        LocationHelper.addListener(this);
        LocationHelper.startLocating();
    }

    @Override
    public void onLocationReceived(Location location) {
        // Unregistering first keeps later location updates from posting more requests for the same
        // page.
        LocationHelper.removeListener(this);
        ApiClient.getInstance().post(ApiEndpoints.joinMeetingUrl,
                RequestParamsFactory.buildMeetingLocationParams(
                        this,
                        userId,
                        roomNumber,
                        String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude()),
                        page),
                usersCallback);
    }

    @Override
    public void onLocationFailed(String message, Throwable e) {
        LocationHelper.removeListener(this);
        // Rolls the page back so the next refresh or scroll asks for the same page, re-enables
        // loading and stops the spinner.
        page--;
        canLoadMore = true;
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_more:
                PopupMenu popupMenu = new PopupMenu(this, view);
                popupMenu.inflate(R.menu.contacts_room);
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.show();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add_selected:
                // An empty list sends nothing, and neither does a list with no selected users.
                if (users.size() == 0) {
                    return false;
                }
                List<FavoriteEntry> rooms = new ArrayList<FavoriteEntry>();
                FavoriteEntry room;
                for (User user : users) {
                    if (user.isSelected()) {
                        // Each entry carries only the semester and wid of one selected user; the
                        // entries are sent as a JSON string with mode 1.
                        room = new FavoriteEntry(this);
                        room.setSemester(user.getSemester());
                        room.setWid(user.getWid());
                        rooms.add(room);
                    }
                }
                if (rooms.size() == 0) {
                    return false;
                }
                ApiClient.getInstance().post(ApiEndpoints.meetingFavUrl,
                        RequestParamsFactory.buildMeetingParams(
                                this, userId, 1, JSON.toJSONString(rooms), roomNumber),
                        addUsersCallback);
                break;
            case R.id.menu_add_all:
                if (users.size() == 0) {
                    return false;
                }
                // Mode 2 adds everyone in the room, so no entry list is sent.
                ApiClient.getInstance().post(ApiEndpoints.meetingFavUrl,
                        RequestParamsFactory.buildMeetingParams(
                                this, userId, 2, null, roomNumber),
                        addUsersCallback);
                break;
            case R.id.menu_exit_room:
                // Leaving posts with a bare AsyncHttpResponseHandler and goes back at once,
                // without waiting for or reading the reply.
                AsyncHttpResponseHandler callback = new AsyncHttpResponseHandler();
                ApiClient.getInstance().post(ApiEndpoints.leaveMeetingUrl,
                        RequestParamsFactory.buildMeetingUserParams(this, userId, roomNumber),
                        callback);
                onBackPressed();
                break;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
        canLoadMore = true;
        page = 0;
        totalPages = 1;
        loadNextPage();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the last row becomes visible, unless a load is pending or there
        // is only one page.
        if (canLoadMore && totalPages != 1
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener so a late location result does not reach a destroyed activity.
        LocationHelper.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opens the tapped person's card page in the web viewer.
        User user = users.get(position);
        AppUtils.openWebViewer(this, user.getUserName(), user.getUrl());
    }
}
