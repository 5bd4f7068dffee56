/*
 * Shows the user's favorite contacts as a paged, pull-to-refresh list with a popup menu on each
 * item for opening, sharing, importing, removing and remarking a contact. onCreate builds the
 * list, adapter and response handlers; onCreateView inflates the layout once and starts the first
 * load. Paging state is shared with FavoriteListCallback: page is the last page requested, allPage
 * is the total the server reported, and loading is a gate that loadNextPage closes and the
 * callback reopens. An item click stores the chosen user in selected, which the menu actions and
 * the remark and remove callbacks then read.
 */
package com.valvilin.ucard;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.FavoriteUserAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ActionCallback;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.FrequentSetHandler;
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

@Deprecated
public class MyFavoriteFragment extends Fragment implements OnClickListener,
		OnRefreshListener, OnMenuItemClickListener, OnScrollListener,
		OnItemClickListener {

	/**
	 * Static so other code can post to the most recently created instance; each onCreate replaces
	 * it.
	 */
	public static Handler		handler;

	private View				rootView;
	SwipeRefreshLayout			refreshLayout;
	private ListView			listView;
	private ProgressBar			progressBar;

	List<User>					favorites;
	FavoriteUserAdapter			adapter;

	private String				userId;

	User						selected;
	EditText					remarkInput;
	private Dialog				remarkDialog;

	private ApiResponseHandler	importCallback;
	private ApiResponseHandler	removeCallback;
	private ApiResponseHandler	pageCallback;
	private FavoriteRemarkCallback remarkCallback;

	/**
	 * True while no page request is in flight; loadNextPage sets it false and FavoriteListCallback
	 * sets it back.
	 */
	boolean						loading		= true;

	/**
	 * page 0 with allPage 1 is the reset state, so the next loadNextPage asks for page 1.
	 */
	int							page		= 0;
	int							allPage		= 1;

	/**
	 * Created when the field is initialised, so they exist before onCreate hands them to the
	 * import and remove handlers.
	 */
	private ActionCallback		removeListener	= new FavoriteRemoveListener(this);
	private ActionCallback		hideListener	= new FavoriteHideListener(this);

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.srfl_refresh);
		refreshLayout.setOnRefreshListener(this);
		AppUtils.setRefreshColors(refreshLayout);

		listView = (ListView) rootView.findViewById(R.id.lv_my_favorite);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progress);

		// The first load starts as soon as the views exist.
		onRefresh();
	}

	/**
	 * Increments first and undoes the increment when no request is sent, so page always names the
	 * last page asked for. Example: page 2 with allPage 2 becomes 3, 3 > 2, so page goes back to 2
	 * and any refresh spinner stops. The same rollback happens while a request is still in flight.
	 */
	private void loadNextPage() {
		page++;
		if (loading && page <= allPage) {
			loading = false;
			LogUtil.debug("ReadContacts", " current_page:" + page + "\n all_page:"
					+ allPage + "\n Read more.");
			ApiClient.getInstance().post(ApiEndpoints.getContactUrl,
					RequestParamsFactory.buildUidMoreParams(getActivity(),
							userId, page), pageCallback);
		} else {
			page--;
			if (refreshLayout.isRefreshing())
				refreshLayout.setRefreshing(false);
		}
	}

	public void showProgress(boolean show) {
		if (show)
			progressBar.setVisibility(View.VISIBLE);
		else
			progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog == remarkDialog && which == DialogInterface.BUTTON_POSITIVE) {
			// Remarks over 10 characters are rejected before any request is sent.
			if (remarkInput.getText().length() > 10) {
				Toast.makeText(getActivity(), R.string.edit_remark_too_long,
						Toast.LENGTH_SHORT).show();
				return;
			}
			showProgress(true);
			// Created once and reused for every later remark edit.
			if(remarkCallback == null)
				remarkCallback = new FavoriteRemarkCallback(
						MyFavoriteFragment.this, getActivity(),
						TypeReferenceFactory.BASE_BEAN);
			ApiClient
					.getInstance()
					.post(ApiEndpoints.setContactUrl,
							RequestParamsFactory.buildRemarkParams(
									getActivity(),
									selected.getFid(),
									remarkInput.getText().toString()),
							remarkCallback);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once here and sent with every page request.
		userId = UserPrefs.getUid(getActivity());
		favorites = new ArrayList<User>();
		adapter = new FavoriteUserAdapter(getActivity(), favorites);
		importCallback = new UserInfoHandler(getActivity(), hideListener);
		removeCallback = new FrequentSetHandler(getActivity(), removeListener);
		pageCallback = new FavoriteListCallback(MyFavoriteFragment.this,
				getActivity(), TypeReferenceFactory.USER);
		// Replaces the shared static handler so that messages reach this instance.
		handler = new FavoriteHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and set up only once and kept across view recreation, so initViews
		// and its first refresh run once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_my_favorite, null);
			initViews();
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.lv_my_favorite) {
			// Every later menu action, the remark dialog and the remark and remove callbacks act
			// on this user.
			selected = favorites.get(position);
			final PopupMenu popupMenu = new PopupMenu(getActivity(), view);
			try {
				// force the popup menu to show item icons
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
			popupMenu.inflate(R.menu.my_favorit);
			popupMenu.setOnMenuItemClickListener(this);
			popupMenu.show();
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_open:
			AppUtils.openWebViewer(getActivity(), selected.getUserName(),
					selected.getUrl());
			break;
		case R.id.menu_share:
			ShareUtil.shareUser(getActivity(), selected);
			break;
		case R.id.menu_import:
			// Import and remove show the progress bar; their handlers were given the hide and
			// remove listeners, which hide it again.
			showProgress(true);
			ApiClient.getInstance().post(
					ApiEndpoints.getComUrl,
					RequestParamsFactory.buildWidSemesterParams(getActivity(),
							selected.getWid(), selected.getSemester()),
					importCallback);
			break;
		case R.id.menu_remove:
			showProgress(true);
			ApiClient.getInstance().post(
					ApiEndpoints.setOftenUrl,
					RequestParamsFactory.buildFavoriteParams(getActivity(),
							selected.getFid(), "1"), removeCallback);
			break;
		case R.id.menu_remark:
			// The input and dialog are built once and reused; both buttons call this fragment's
			// onClick, which acts only on the positive one.
			if (remarkInput == null) {
				remarkInput = new EditText(getActivity());
			}
			if (remarkDialog == null) {
				Builder builder = new AlertDialog.Builder(getActivity());
				remarkDialog = builder.setView(remarkInput).setPositiveButton(
						R.string.ok, this).setNegativeButton(R.string.cancel,
						this).create();
			}
			// The title is set on each use because one dialog serves every user.
			remarkDialog.setTitle(selected.getUserName());
			remarkDialog.show();
			break;
		}
		// Every menu click, including unknown ids, is reported as handled.
		return true;
	}

	@Override
	public void onRefresh() {
		// Resets paging to the start state and reopens the gate, so a refresh asks for page 1 even
		// while an earlier page request is still in flight.
		if (!refreshLayout.isRefreshing())
			refreshLayout.setRefreshing(true);
		page = 0;
		allPage = 1;
		loading = true;
		loadNextPage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads on scroll only when no request is running and more than one page exists. Example:
		// 10 items, first visible 5, 5 visible gives 5 + 5 >= 10, so the next page is requested.
		if (loading && view == listView && allPage != 1) {
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				loadNextPage();
			}
		}
	}

	/**
	 * Scroll state is not used; paging is driven by onScroll alone.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
