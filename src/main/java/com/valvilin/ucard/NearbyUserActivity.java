/*
 * Shows a paged list of users near the device's current location and lets the user open, favorite
 * or like one from a popup menu. A refresh registers this activity with LocationHelper and starts
 * locating. The location callback resets paging and requests page 1, and scrolling to the end
 * requests more pages while canLoadMore is true and page stays within maxPage. List responses go
 * to NearbyUserHandler, which is built with this activity; favorite and like results go through
 * ContactAddHandler and PraiseHandler to the two ActionCallback objects. The location listener is
 * removed on a location result, on back press and on destroy.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.ContactAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.location.LocationCallback;
import com.valvilin.ucard.location.LocationHelper;
import com.valvilin.ucard.net.ActionCallback;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.ContactAddHandler;
import com.valvilin.ucard.net.PraiseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.LogUtil;
import com.valvilin.util.UserPrefs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NearbyUserActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LocationCallback {
	SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private ProgressBar progressBar;
	ContactAdapter adapter;
	List<User> users;
	private NearbyUserHandler listHandler;
	private ApiResponseHandler favoriteCallback,likeCallback;
	User selectedUser;
	private String token;
	private Location location;
	/**
	 * page is the last page requested, with 0 meaning none yet; maxPage starts at 1, so only the
	 * first page is fetched until it is raised.
	 */
	int page = 0;
	int maxPage = 1;
	/**
	 * Cleared each time a page request is sent, so loadNextPage sends nothing more until it is set
	 * back to true; onLocationReceived sets it again.
	 */
	boolean canLoadMore = true;

	/**
	 * Built at field initialization so they exist when setup passes them to the favorite and like
	 * response handlers.
	 */
	private ActionCallback favoriteListener = new NearbyUserDialogCallback(this);
	private ActionCallback likeListener = new NearbyUserPraiseCallback(this);

	private void bindViews() {
		progressBar = (ProgressBar) findViewById(R.id.pb_progress);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		listView = (ListView) findViewById(R.id.lv_users);
		
	}

	/**
	 * Runs after bindViews, since every step uses the bound views; ending with onRefresh makes
	 * opening the screen start locating at once.
	 */
	private void setup() {
		refreshLayout.setOnRefreshListener(this);
		AppUtils.setRefreshColors(refreshLayout);
		listHandler = new NearbyUserHandler(this, this);
		users = new ArrayList<>();
		adapter = new ContactAdapter(this, users);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		favoriteCallback = new ContactAddHandler(this,favoriteListener);
		likeCallback = new PraiseHandler(this,likeListener);
		onRefresh();
	}
	/**
	 * Increments page first and rolls it back when no request can go out. For example, after page
	 * 1 with maxPage 1, page becomes 2, fails 2 <= 1, and returns to 1 while the spinner stops.
	 * location must already be set, which onLocationReceived does before its first call.
	 */
	private void loadNextPage() {
		page++;
		if (canLoadMore && page <= maxPage) {
			canLoadMore = false;
			// Sends the longitude and latitude of the last fix together with the page number.
			ApiClient.getInstance().get(ApiEndpoints.getNearUrl, RequestParamsFactory.buildUserNearbyParams(this, token, location.getLongitude(), location.getLatitude(), page), listHandler);
		} else {
			page--;
			if (refreshLayout.isRefreshing())
				refreshLayout.setRefreshing(false);
		}
	}



	@Override
	public void onLocationReceived(Location loc) {
		// Treats the listener as one-shot, so later fixes do not restart the list until the next
		// refresh adds it again.
		LocationHelper.removeListener(this);
		this.location = loc;
		// A new fix restarts paging: page 0 becomes 1 in loadNextPage, and maxPage 1 lets that
		// first request through.
		canLoadMore = true;
		page = 0;
		maxPage = 1;
		loadNextPage();
	}

	@Override
	public void onLocationFailed(String type, Throwable error) {
		LocationHelper.removeListener(this);
		LogUtil.debug("location", type);
		Toast.makeText(this, R.string.get_location_failed, Toast.LENGTH_SHORT).show();
		// Stops the spinner here because no request will be sent to end it.
		refreshLayout.setRefreshing(false);
	}

	public void showProgress(boolean show) {
		if (show)
			progressBar.setVisibility(View.VISIBLE);
		else
			progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Unregisters before leaving so LocationHelper no longer calls back into this activity.
		LocationHelper.removeListener(this);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_user);
		token = UserPrefs.getUid(this);
		bindViews();
		setup();
	}

	@Override
	protected void onDestroy() {
		LocationHelper.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == listView) {
			// Kept in a field because the chosen menu item is handled later in onMenuItemClick.
			selectedUser = adapter.getUser(position);
			PopupMenu popupMenu = new PopupMenu(this, view);
			// Force the popup menu to show the item icons
			try {
				// Looks up the private field mPopup and calls its setForceShowIcon(true) by
				// reflection. Any failure is caught and printed, and the menu is still shown.
				Field[] fields = popupMenu.getClass().getDeclaredFields();
				for (Field field : fields) {
					if ("mPopup".equals(field.getName())) {
						field.setAccessible(true);
						Object menuPopupHelper = field.get(popupMenu);
						Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
						Method setForceIcons = classPopupHelper.getMethod(
								"setForceShowIcon", boolean.class);
						setForceIcons.invoke(menuPopupHelper, true);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			popupMenu.inflate(R.menu.nearby_company_contact);
			// The menu item at index 2 is treated as the like entry. Status 0 offers like, 1
			// offers removing the like, and any other value keeps the inflated defaults.
			switch (selectedUser.getPraiseStatus()) {
				case 0:
					popupMenu.getMenu().getItem(2).setIcon(R.drawable.ic_like);
					popupMenu.getMenu().getItem(2).setTitle(R.string.menu_like);
					break;
				case 1:
					popupMenu.getMenu().getItem(2).setIcon(R.drawable.ic_remove_like);
					popupMenu.getMenu().getItem(2).setTitle(R.string.menu_like_remove);
					break;
			}
			popupMenu.setOnMenuItemClickListener(this);
			popupMenu.show();
		}

	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_open:
				AppUtils.openWebViewer(this, selectedUser.getUserName(),selectedUser.getUrl());
				break;
			case R.id.menu_favorit:
				// Shows the progress bar before posting the request.
				showProgress(true);
				ApiClient.getInstance().post(
						ApiEndpoints.setCardFavUrl,
						RequestParamsFactory.buildCidParams(this, token, selectedUser.getWid(), selectedUser.getBid(),
								selectedUser.getCid(), selectedUser.getSemester()), favoriteCallback);
				break;
			case R.id.menu_like:
				showProgress(true);
				ApiClient.getInstance().post(
						ApiEndpoints.setPraiseUrl,
						RequestParamsFactory.buildStatusFlagParams(this, token, selectedUser.getWid(), selectedUser.getSemester(),selectedUser.getPraiseStatus()==0), likeCallback);
				break;

		}
		// Returns false for every item, whether or not it was handled.
		return false;
	}

	@Override
	public void onRefresh() {
		// Turns the spinner on when called from setup as well; the list only loads after a
		// location arrives.
		if (!refreshLayout.isRefreshing())
			refreshLayout.setRefreshing(true);
		LocationHelper.addListener(this);
		LocationHelper.startLocating();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// maxPage != 1 keeps the list from loading on scroll while only one page is known. The end
		// counts as reached once the last item is visible, for example first 5 plus 6 visible
		// gives 11 >= 11 items.
		if (canLoadMore && view == listView && maxPage != 1) {
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (lastInScreen >= totalItemCount)
				loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
