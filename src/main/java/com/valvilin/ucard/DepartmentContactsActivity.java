/*
 * Shows the contacts of one department or classroom, named by the DID and TITLE extras, as a paged
 * pull-to-refresh list. onRefresh resets the paging state and loadNextPage requests one page at a
 * time; each request clears canLoadMore, and onScroll asks for another page only while that flag
 * is true. The replies go to DepartmentContactsCallback. Tapping a row opens a popup menu that
 * opens the user's page in a web viewer, imports them through UserInfoHandler, or shares them.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.UserContactAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.ucard.net.UserInfoHandler;
import com.valvilin.util.AppUtils;
import com.valvilin.util.LogUtil;
import com.valvilin.util.ShareUtil;
import com.valvilin.util.UserPrefs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DepartmentContactsActivity extends Activity 
										  implements OnRefreshListener,
										  			 PopupMenu.OnMenuItemClickListener,
										  			 View.OnClickListener, 
										  			 AbsListView.OnScrollListener,
										  			 AdapterView.OnItemClickListener {
	SwipeRefreshLayout refreshLayout;
	private TextView titleText ;
	private ListView contactsList ;
	/**
	 * Set on a row tap and read by the popup menu handler that follows.
	 */
	private User selectedUser;
	private String departmentId;
	private String title;
	private ApiResponseHandler pageCallback,contactsCallback;
	List<User> users ;
	UserContactAdapter contactsAdapter;
	/**
	 * Guards loadNextPage and onScroll. It is cleared as each page request goes out, and onRefresh
	 * is the only place in this class that sets it back to true.
	 */
	boolean canLoadMore = true;
	private String userRole;
	/**
	 * currentPage is 0 before the first load and counts pages already requested; totalPages starts
	 * at 1 until a reply says otherwise.
	 */
	int currentPage = 0;
	int totalPages = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department_contacts);
		// The intent must carry extras; getString on a null bundle would throw.
		Bundle extras = getIntent().getExtras();
		departmentId = extras.getString("DID");
		title = extras.getString("TITLE");
		userRole = UserPrefs.getCountry(this);
		// The import reply goes to a UserInfoHandler created with a null second argument.
		contactsCallback = new UserInfoHandler(this, null);
		pageCallback = new DepartmentContactsCallback(this, this);
		
		initViews();
		initData();
	}

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		titleText = (TextView) findViewById(R.id.tv_title);
	}
	
	private void initData() {
		titleText.setText(title);
		AppUtils.setRefreshColors(refreshLayout);
		users = new ArrayList<User>();
		contactsAdapter = new UserContactAdapter(this, users);
		contactsList = (ListView) findViewById(R.id.lv_contacts);
		contactsList.setAdapter(contactsAdapter);
		contactsList.setOnItemClickListener(this);
		contactsList.setOnScrollListener(this);
		refreshLayout.setOnRefreshListener(this);
		// Calling onRefresh here loads page 1 as soon as the screen opens.
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.lv_contacts) {
			selectedUser = users.get(position);
			PopupMenu popupMenu = new PopupMenu(this, view);
			
			// Uses reflection to find PopupMenu's private mPopup helper and call its
			// setForceShowIcon(true) method so the menu items show icons. If the field or method
			// is missing, the exception is printed and the menu still opens without icons.
			try { 
				Field[] fields = popupMenu.getClass().getDeclaredFields(); 
				for (Field field : fields) { 
					if ("mPopup".equals(field.getName())) { 
						field.setAccessible(true); 
						Object menuPopupHelper = field.get(popupMenu); 
						Class<?> classPopupHelper = Class.forName(menuPopupHelper 
						        .getClass().getName()); 
						Method setForceIcons = classPopupHelper.getMethod( 
						        "setForceShowIcon", boolean.class); 
						setForceIcons.invoke(menuPopupHelper, true); 
						break; 
					} 
				} 
			} catch (Exception e) { 
				e.printStackTrace(); 
			} 
			
			popupMenu.inflate(R.menu.department_favorit);
			
			popupMenu.setOnMenuItemClickListener(this);
			
			popupMenu.show();
		}
	}
	/**
	 * popup menu click
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_open:
			// Opens the selected user's url in the web viewer, titled with the user name.
			AppUtils.openWebViewer(this, selectedUser.getUserName(), selectedUser.getUrl());
			break;

		case R.id.menu_import:
			// Import posts the selected user's wid and semester and hands the reply to
			// contactsCallback.
			ApiClient.getInstance().post(ApiEndpoints.getComUrl, RequestParamsFactory.buildWidSemesterParams(this, 
					selectedUser.getWid(), selectedUser.getSemester()), contactsCallback);
			
			break;
		
			case R.id.menu_share:
				ShareUtil.shareUser(DepartmentContactsActivity.this, selectedUser);
			break;

		default:
			break;
		}
		return true;
	}
	@Override
	public void onRefresh() {
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
		// Resets paging so the next call requests page 1; the users list itself is not cleared
		// here.
		canLoadMore = true;
		currentPage = 0;
		totalPages = 1;
		loadNextPage();
	}
	private void loadNextPage() {
		// The page number is increased first and taken back when the request is blocked. For
		// example, with totalPages 3 and currentPage 3, it becomes 4, which is more than 3, so it
		// returns to 3 and the spinner stops.
		currentPage ++;
		if (canLoadMore && currentPage <= totalPages) {
			canLoadMore = false;
			LogUtil.log("ReadContacts", " current_page:" + currentPage + "\n all_page:" + totalPages + "\n Read more.");
			// Users whose role equals the fixed code load classroom details with the "more"
			// parameters; others load department details.
			if (userRole.equals("XX")) {
				ApiClient.getInstance().post(ApiEndpoints.getClassroomDetailUrl, RequestParamsFactory.buildDeviceMoreParams(this, departmentId, currentPage), pageCallback);
			} else {
				ApiClient.getInstance().post(ApiEndpoints.getDepartDetailUrl, RequestParamsFactory.buildDeviceParams(this, departmentId, currentPage), pageCallback);
			}
		} else {
			currentPage --;
			//不能继续加载时停止刷新动画
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
		}
	}
	
	// ******************************滑动加载***********************************
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// onScroll fires often, so the canLoadMore check keeps a second request from going out
		// while one is pending.
		if (canLoadMore) {
			if (view == contactsList) {
				// No scroll loading happens while only one page is known.
				if (totalPages != 1) {
					int lastItem = firstVisibleItem + visibleItemCount;
					// The last row is on screen when the first visible index plus the visible
					// count reaches the total. For example, 10 + 8 = 18 with 18 items loads the
					// next page.
					if (lastItem >= totalItemCount) {
						loadNextPage();
					}
				}
			}
		}
	}
}
