/*
 * Shows a paged, pull-to-refresh list of messages of one type and lets the user act on a tapped
 * item, through a delete dialog, a contact popup for liking or saving a card, or a card review
 * popup. The fragment owns the list, adapter, selected message and paging fields, and the callback
 * classes in this package read and change them directly when responses arrive. onCreate reads the
 * type and user values, and onCreateView builds the views once and starts the first refresh.
 * loadMore posts page requests to one of two endpoints depending on userRole, and item actions
 * post status changes to the matching callback.
 */
package com.valvilin.ucard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.MessageListAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.Message;
import com.valvilin.ucard.net.ActionCallback;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.ContactAddHandler;
import com.valvilin.ucard.net.PraiseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息列表Fragment
 * 
 * 
 */
@Deprecated
public class MessageListFragment extends Fragment implements
		android.content.DialogInterface.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener,
		PopupMenu.OnMenuItemClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	/**
	 * Review status values that MessageMenuListener sends as strings when refusing, agreeing to or
	 * blacklisting a review request.
	 */
	static int TYPE_REFUSE = 1;
	static int TYPE_AGREE = 2;
	static int TYPE_BLACK_LIST = 3;

	/**
	 * Backing list shared with the adapter; callbacks add to it or remove from it and then call
	 * notifyDataSetChanged.
	 */
	List<Message> messages;
	MessageListAdapter adapter;
	/**
	 * Message the user last tapped; the dialog, popup and praise handlers act on it, and
	 * clearReadMessages resets it to null.
	 */
	Message selectedMessage;

	/**
	 * Paging state: canLoad is false while a page request is in flight, currentPage is the last
	 * requested page and totalPages comes from the server; loadMore and MessageListCallback keep
	 * them in step.
	 */
	boolean canLoad = true;
	int currentPage = 0;
	int totalPages = 1;

	private ProgressBar progressBar;
	private View rootView;
	private ListView listView;
	SwipeRefreshLayout refreshLayout;
	private android.app.AlertDialog alertDialog;

	private MessageListCallback listCallback;
	/**
	 * onClick sets this callback's message field before posting, so the response knows which row
	 * to drop.
	 */
	private MessageDeleteCallback actionCallback;
	private UpdateStatusCallback detailCallback;

	private ApiResponseHandler favoriteCallback;
	private ApiResponseHandler likeCallback;

	/**
	 * Given to ContactAddHandler; when the favourite request finishes it only hides the progress
	 * bar.
	 */
	private ActionCallback deleteListener = new HideProgressListener(this);
	/**
	 * Toggles selectedMessage's praise state when the like request succeeds.
	 */
	private ActionCallback praiseListener = new PraiseListener(this);

	// 业务参数 开始
	private int messageType;
	private String userCode;
	private String userId;
	private String userRole;
	private String sessionId;

	// 业务参数 结束


	public static MessageListFragment newInstance(int type) {
		// The type is stored in the arguments bundle under TYPE, and onCreate reads it back into
		// messageType.
		MessageListFragment fragment = new MessageListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("TYPE", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void initViews() {
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progress);
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.srfl_refresh);
		listView = (ListView) rootView.findViewById(R.id.lv_message);
	}

	/**
	 * Must run after initViews because it wires listView and refreshLayout. The callbacks are
	 * created once here and reused for every request, and the final onRefresh starts loading page
	 * 1.
	 */
	private void initData() {
		alertDialog = new AlertDialog.Builder(getActivity()).create();
		messages = new ArrayList<>();
		adapter = new MessageListAdapter(getActivity(), messages, messageType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		listCallback = new MessageListCallback(this, getActivity());
		actionCallback = new MessageDeleteCallback(this, getActivity());
		detailCallback = new UpdateStatusCallback(this, getActivity());
		favoriteCallback = new ContactAddHandler(getActivity(),
				deleteListener);
		likeCallback = new PraiseHandler(getActivity(), praiseListener);

		AppUtils.setRefreshColors(refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		onRefresh();
	}

	/**
	 * Increments first, then checks. For example, after onRefresh sets page 0 of 1, the first call
	 * requests page 1; a second call reaches 2 > 1, undoes the increment and only stops the
	 * spinner.
	 */
	private void loadMore() {
		++currentPage;
		if (canLoad && currentPage <= totalPages) {
			// Blocks further scroll-triggered loads until MessageListCallback re-enables it.
			canLoad = false;
			// userRole "XX" uses the college endpoint with its own parameter builder; any other
			// value uses the company endpoint.
			if (userRole.equals("XX")) {
				ApiClient.getInstance().post(ApiEndpoints.getCollegeMsgUrl,
						RequestParamsFactory.buildWorkTypeParams(getActivity(), userId,sessionId, messageType, currentPage)
						, listCallback);
			} else {
				ApiClient.getInstance()
						.post(ApiEndpoints.getCompanyMsgUrl,
								RequestParamsFactory.buildWorkParams(getActivity(), userId,sessionId, messageType,
										currentPage), listCallback);
			}
		} else {
			// 列表已经完成
			--currentPage;
			if(refreshLayout.isRefreshing()){
				refreshLayout.setRefreshing(false);
			}

		}
	}

	/**
	 * Only messages with status 0 are updated, to status 1, which is the status clearReadMessages
	 * later removes; the role picks the endpoint as in loadMore.
	 */
	private void requestDetail() {
		if (selectedMessage.getStatus().intValue() == 0) {
			if (userRole.equals("XX")) {
				ApiClient.getInstance().post(
						ApiEndpoints.setCollegeMsgUrl,
						RequestParamsFactory.buildMidPidStatusParams(
								getActivity(), userId,sessionId,
								selectedMessage.getPid(), userCode, messageType,
								1), detailCallback);

			} else {
				ApiClient.getInstance().post(
						ApiEndpoints.setCompanyMsgUrl,
						RequestParamsFactory.buildPidStatusParams(
								getActivity(), userId,sessionId,
								selectedMessage.getPid(), messageType,
								1), detailCallback);
			}
		}
	}

	/**
	 * Removes every message with status 1 through the iterator, which avoids a
	 * ConcurrentModificationException, and clears the selection first.
	 */
	public void clearReadMessages() {
		selectedMessage = null;
		for (Iterator<Message> iter = messages.iterator(); iter.hasNext();) {
			Message item = iter.next();
			if (item.getStatus().intValue() == 1) {
				iter.remove();
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void showProgress(boolean toShow) {
		if (toShow)
			progressBar.setVisibility(View.VISIBLE);
		else
			progressBar.setVisibility(View.GONE);
	}

	/**
	 * The negative button is the delete action: it records selectedMessage, posts status 2 for it
	 * and closes the dialog. The positive button only closes the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog == alertDialog) {
			switch (which) {
			case AlertDialog.BUTTON_NEGATIVE:
				showProgress(true);
				// Set before posting so MessageDeleteCallback knows which message to remove when
				// the response arrives.
				actionCallback.message = selectedMessage;
				if (userRole.equals("XX")) {

					ApiClient.getInstance().post(
							ApiEndpoints.setCollegeMsgUrl,
							RequestParamsFactory.buildMidPidStatusParams(
									getActivity(), userId, sessionId,
									selectedMessage.getPid(), userCode,
									messageType,
									2),
							actionCallback);
				} else {
					ApiClient
							.getInstance()
							.post(ApiEndpoints.setCompanyMsgUrl,
									RequestParamsFactory.buildPidStatusParams(
											getActivity(), userId,sessionId,
											selectedMessage.getPid(),
											messageType,
											2),
									actionCallback);
				}
				dialog.cancel();
				break;

			case AlertDialog.BUTTON_POSITIVE:
				dialog.cancel();
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires the arguments set by newInstance; the user values are read once here and reused
		// in every request.
		messageType = getArguments().getInt("TYPE");
		userRole = UserPrefs.getCountry(getActivity());
		userId = UserPrefs.getUid(getActivity());
		userCode = UserPrefs.getMid(getActivity());
		sessionId = UserPrefs.getWid(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views and data are built only on the first call. Later calls return the kept rootView,
		// so the list and paging state survive view recreation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_message_list, null);
			initViews();
			initData();
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// After the base call, the kept rootView is detached from its parent so the next
		// onCreateView can hand it to a new container.
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == listView) {
			// Reads the message from the adapter at the tapped position; messageType then picks
			// the UI.
			selectedMessage = adapter.getItem(position);

			// Types 1, 2, 3 and 5 show a dialog with delete and back. Type 4 shows the contact
			// popup and then, by falling through, also the review popup. Type 6 shows only the
			// review popup, and other types do nothing beyond recording the selection.
			switch (messageType) {
			case 1:
			case 2:
			case 3:
			case 5:

				alertDialog.setTitle(selectedMessage.getTitle());
				alertDialog.setMessage(selectedMessage.getContent());
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
						getResources().getString(R.string.delete), this);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, 
						getResources().getString(R.string.back), this);
				alertDialog.show();
				requestDetail();
				break;
			case 4:
				requestDetail();
				PopupMenu contactPopup = new PopupMenu(getActivity(), view);
				// Reflection finds the popup's mPopup field and calls setForceShowIcon(true) on it
				// so menu icons are drawn; any failure is printed and the menu still opens.
				try {
					Field[] fields = contactPopup.getClass()
							.getDeclaredFields();
					for (Field field : fields) {
						if ("mPopup".equals(field.getName())) {
							field.setAccessible(true);
							Object menuPopupHelper = field.get(contactPopup);
							Class<?> classPopupHelper = Class
									.forName(menuPopupHelper.getClass()
											.getName());
							Method setForceIcons = classPopupHelper.getMethod(
									"setForceShowIcon", boolean.class);
							setForceIcons.invoke(menuPopupHelper, true);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				contactPopup.inflate(R.menu.message_contact);
				// The menu item at index 2 switches between like and remove-like according to
				// praiseStatus; other values keep the inflated defaults.
				switch (selectedMessage.getPraiseStatus()) {
				case 0:
					contactPopup.getMenu().getItem(2)
							.setIcon(R.drawable.ic_like);
					contactPopup.getMenu().getItem(2).setTitle(R.string.menu_like);
					break;
				case 1:
					contactPopup.getMenu().getItem(2)
							.setIcon(R.drawable.ic_remove_like);
					contactPopup.getMenu().getItem(2).setTitle(R.string.menu_like_remove);
					break;
				}
				contactPopup.setOnMenuItemClickListener(this);
				contactPopup.show();
				// falls through to the card review menu
			case 6:
				// Takes the item from messages and hands it to MessageMenuListener, which acts on
				// it even if the selection later changes.
				Message item = messages.get(position);
				PopupMenu collegecardPopup = new PopupMenu(getActivity(), view);
				try {
					Field[] fields2 = collegecardPopup.getClass()
							.getDeclaredFields();
					for (Field field : fields2) {
						if ("mPopup".equals(field.getName())) {
							field.setAccessible(true);
							Object menuPopupHelper = field.get(collegecardPopup);
							Class<?> classPopupHelper = Class
									.forName(menuPopupHelper.getClass()
											.getName());
							Method setForceIcons = classPopupHelper.getMethod(
									"setForceShowIcon", boolean.class);
							setForceIcons.invoke(menuPopupHelper, true);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				collegecardPopup.inflate(R.menu.ucard_checked);
				collegecardPopup
						.setOnMenuItemClickListener(new MessageMenuListener(this,
								item));
				collegecardPopup.show();
				break;
			}
		}
	}

	/**
	 * Handles the contact popup; each network action shows progress, and the matching callback
	 * hides it.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_open:
			AppUtils.openWebViewer(getActivity(),
					selectedMessage.getUserName(), selectedMessage.getUrl());
			break;
		case R.id.menu_remove:
			showProgress(true);
			// Always uses the company endpoint and status 2, whatever userRole is.
			ApiClient.getInstance().post(
					ApiEndpoints.setCompanyMsgUrl,
					RequestParamsFactory.buildPidStatusParams(
							getActivity(), userId,sessionId,
							selectedMessage.getPid(), messageType,
							2), actionCallback);
			break;
		case R.id.menu_favorit:
			showProgress(true);
			ApiClient.getInstance().post(ApiEndpoints.setCardFavUrl,
					RequestParamsFactory.buildCidParams(getActivity(), userId,
							selectedMessage.getWid(), selectedMessage.getBid(),
							selectedMessage.getCid(),selectedMessage.getSemester()),
					favoriteCallback);
			break;
		case R.id.menu_like:
			showProgress(true);
			// The flag is true when praiseStatus is 0, so the request asks for the opposite of the
			// current state; PraiseListener flips the state locally on success.
			ApiClient.getInstance().post(
					ApiEndpoints.setPraiseUrl,
					RequestParamsFactory.buildStatusFlagParams(getActivity(),
							userId, selectedMessage.getWid(),selectedMessage.getSemester(), selectedMessage
									.getPraiseStatus() == 0),
					likeCallback);
			break;
		}
		return true;
	}

	/**
	 * Shows the spinner if the swipe did not already, resets paging to page 0 of 1 and loads, so
	 * page 1 replaces the list.
	 */
	@Override
	public void onRefresh() {
		if(!refreshLayout.isRefreshing()){
			refreshLayout.setRefreshing(true);
		}
		canLoad = true;
		currentPage = 0;
		totalPages = 1;
		loadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads when the last row is visible, no load is in flight and more than one page is
		// known; for example, 10 first plus 5 visible >= 15 total triggers it. A totalPages of 1
		// stops scroll loading entirely.
		if (canLoad && view == listView && totalPages!=1 
				&& (firstVisibleItem + visibleItemCount) >= totalItemCount) {
			loadMore();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}



}
