/*
 * Shows paged search results, users for type 1 or companies for type 2, in a pull-to-refresh list,
 * and acts on user rows through a popup menu. A search starts when a SearchHandler in the static
 * handlers array delivers a keyword. onRefresh resets the paging state and installs a fresh
 * SearchResponseHandler, and loadNextPage posts one page request at a time, guarded by canLoad
 * until that handler answers. Scrolling to the end of the list asks for the next page while pages
 * remain. Menu actions post favorite, import or removal requests, each with its own
 * ActionCallback.
 */
package com.valvilin.ucard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.valvilin.ucard.adapter.SearchResultAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ActionCallback;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.ContactRemoveHandler;
import com.valvilin.ucard.net.FrequentSetHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.ucard.net.UserInfoHandler;
import com.valvilin.util.AppUtils;
import com.valvilin.util.ShareUtil;
import com.valvilin.util.UserPrefs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SearchResultsFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Slot 0 holds the type 1 fragment's SearchHandler and slot 1 the type 2 one; each onCreate
     * overwrites its slot, so the newest fragment of a type receives keywords.
     */
    public static Handler[] handlers = new Handler[2];
    private ProgressBar progressBar;
    private ListView listView;
    private String userId;
    SwipeRefreshLayout refreshLayout;
    private ApiResponseHandler removeCallback;
    private View rootView;
    /**
     * False while a page request is in flight; SearchResponseHandler sets it back to true on each
     * reply it handles, and onRefresh resets it.
     */
    boolean canLoad = true;
    /**
     * Last page requested or returned; 0 before the first request, so loadNextPage asks for page
     * 1.
     */
    int page = 0;
    /**
     * Page count reported by the server; it starts at 1 so the first request is allowed.
     */
    int allPages = 1;
    /**
     * 1 lists users and 2 lists companies; read from the TYPE argument in onCreate.
     */
    int type;
    String keyword;
    /**
     * Holds User or Company objects depending on type; the adapter shows this same list, so every
     * change must be followed by notifyDataSetChanged.
     */
    List<Object> results;
    SearchResultAdapter adapter;
    private ApiResponseHandler addOftenCallback;
    private ApiResponseHandler importCallback;
    /**
     * Replaced on each refresh; SearchResponseHandler compares itself with this field to drop
     * stale replies.
     */
    SearchResponseHandler responseCallback;
    private ActionCallback hideProgressCallback = new HideProgressCallback(this);
    private ActionCallback hideNotifyCallback = new HideNotifyCallback(this);
    private ActionCallback removeUserCallback = new RemoveUserCallback(this);
    /**
     * Row whose popup menu is open; onMenuItemClick acts on it and RemoveUserCallback removes it
     * from results.
     */
    User selectedUser;

    /**
     * The type is put in the arguments bundle so onCreate can read it back, also when the system
     * recreates the fragment.
     */
    public static SearchResultsFragment newInstance(int type) {
        SearchResultsFragment fragment = new SearchResultsFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);

        fragment.setArguments(bundle);
        return fragment;
    }

    private void findViews() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progress);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srfl_refresh);
        AppUtils.setRefreshColors(refreshLayout);
        listView = (ListView) rootView.findViewById(R.id.lv_results);
    }

    /**
     * Must run after findViews, because it wires listeners onto refreshLayout and listView; type
     * must already be set by onCreate for the adapter.
     */
    private void setupViews() {
        userId = UserPrefs.getUid(getActivity());
        refreshLayout.setOnRefreshListener(this);
        results = new ArrayList<Object>();
        adapter = new SearchResultAdapter(getActivity(), type, results);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        responseCallback = new SearchResponseHandler(this);
        importCallback = new UserInfoHandler(getActivity(), hideProgressCallback);
        addOftenCallback = new FrequentSetHandler(getActivity(), hideNotifyCallback);
        removeCallback = new ContactRemoveHandler(getActivity(), removeUserCallback);
    }

    /**
     * Advances page and posts one request, unless a request is pending, no keyword is set, or all
     * pages are loaded. Example: with page 2 and allPages 2, page becomes 3, exceeds allPages, is
     * put back to 2 and the spinner stops; canLoad stays false on that path until the next
     * refresh.
     */
    private void loadNextPage() {
        if (canLoad && keyword != null && keyword.length() != 0) {
            canLoad = false;
            page++;
            if (page > allPages) {
                page--;
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                return;
            } else {
                // Type 1 searches favorites with userId; type 2 searches globally without it. Any
                // other type sends nothing and leaves canLoad false.
                switch (type) {
                    case 1:
                        ApiClient.getInstance().post(ApiEndpoints.favSearchUrl,
                                RequestParamsFactory.buildKeywordUidParams(getActivity(), userId, keyword, page), responseCallback);
                        break;
                    case 2:
                        ApiClient.getInstance().post(ApiEndpoints.globalSearchUrl,
                                RequestParamsFactory.buildKeywordMoreParams(getActivity(), keyword, page), responseCallback);
                        break;
                }
                return;
            }
        }
        // Reached when the guard above fails, e.g. with an empty keyword, so a pull gesture does
        // not leave the spinner running.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void setProgressVisible(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the arguments set by newInstance.
        type = getArguments().getInt("TYPE");
        switch (type) {
            case 1:
                // Registers a handler for this type so a keyword can be sent to this fragment as
                // message 1.
                handlers[0] = new SearchHandler(this);
                break;
            case 2:
                handlers[1] = new SearchHandler(this);
                break;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept across view destruction, so the list and its handlers
        // survive; onDestroyView detaches it from its old parent so it can be added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_page, null);

            findViews();
            setupViews();
        }

        return rootView;
    }

    public void onDestroyView() {
        ViewGroup p = (ViewGroup) rootView.getParent();
        p.removeView(rootView);

        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listView) {
            switch (type) {
                case 1:
                    // User的Item点击
                    selectedUser = (User) results
                            .get(position);
                    // 弹出菜单，并通过反射强制显示图标
                    PopupMenu popup = new PopupMenu(getActivity(), view);
                    // If the field or method is absent, the exception is only printed and the menu
                    // still opens without forced icons; the loop stops at the first field named
                    // mPopup.
                    try {
                        Field[] fields = popup.getClass().getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popup);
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
                    popup.inflate(R.menu.company_favorit);
                    popup.setOnMenuItemClickListener(this);
                    popup.show();
                    break;
                case 2:
                    // Company的Item点击
                    Company company = (Company) results
                            .get(position);
                    // Opens the company's contents screen with its bid and name; REQUEST_TYPE 3 is
                    // passed unchanged.
                    Intent intent = new Intent(getActivity(), CompanyFavoritContentsActivity.class);
                    intent.putExtra("BID", company.getBid());
                    intent.putExtra("TITLE", company.getName());
                    intent.putExtra("REQUEST_TYPE", 3);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each network action first shows the progress bar; hiding it is left to the
        // ActionCallback passed to that action's handler in setupViews.
        switch (item.getItemId()) {
            case R.id.menu_open:
                AppUtils.openWebViewer(getActivity(), selectedUser.getUserName(), selectedUser.getUrl());
                break;
            case R.id.menu_share:
                ShareUtil.shareUser(getActivity(), selectedUser);
                break;
            case R.id.menu_add_often:
                setProgressVisible(true);
                // Fid and "2" are sent as given; on success HideNotifyCallback also posts message
                // 1 to MyFavoriteFragment.handler.
                ApiClient.getInstance().post(ApiEndpoints.setOftenUrl,
                        RequestParamsFactory.buildFavoriteParams(getActivity(), selectedUser.getFid(), "2"), addOftenCallback);
                break;
            case R.id.menu_import:
                setProgressVisible(true);
                ApiClient.getInstance().post(ApiEndpoints.getComUrl,
                        RequestParamsFactory.buildWidSemesterParams(getActivity(), selectedUser.getWid(), selectedUser.getSemester()), importCallback);
                break;
            case R.id.menu_remove:
                setProgressVisible(true);
                // On success RemoveUserCallback drops selectedUser from results and posts message
                // 1 to the favorite screens' handlers.
                ApiClient.getInstance().post(ApiEndpoints.delCardFavUrl,
                        RequestParamsFactory.buildFavoriteUserParams(getActivity(), selectedUser.getFid(), userId), removeCallback);
                break;
        }
        return true;
    }

    /**
     * Resets paging to before page 1 and re-enables loading, so the following loadNextPage asks
     * for page 1 of the current keyword.
     */
    public void onRefresh() {
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        page = 0;
        allPages = 1;
        canLoad = true;
        // A new handler per refresh, so replies to the pages of an earlier keyword are dropped.
        responseCallback = new SearchResponseHandler(this);
        loadNextPage();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No paging on scroll while a request is pending or when only one page exists; otherwise
        // reaching the last row, e.g. first 10 + visible 10 >= total 20, loads the next page.
        if (canLoad
                && view == listView)
            if (allPages == 1) {
            } else if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                loadNextPage();
            }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
