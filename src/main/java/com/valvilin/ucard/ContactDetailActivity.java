/*
 * Shows the members of one contact group in a pull-to-refresh list and lets the user act on a
 * tapped member. The group id and name come from the launching intent. onResume calls onRefresh,
 * which resets the paging state and calls loadNextPage, and the scroll listener calls loadNextPage
 * again when the last row comes into view. page, totalPages and canLoadMore are shared between
 * these calls and the response handlers built in initAdapters, which must run before initViews
 * because initViews binds the list to favoriteAdapter. Tapping a row stores selectedUser and opens
 * a popup menu whose choices open, import, annotate, remove or share that member.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valvilin.app.R;
import com.valvilin.ucard.adapter.FavoriteUserAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.BaseBean;
import com.valvilin.ucard.bean.BaseListBean;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ActionCallback;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.FrequentSetHandler;
import com.valvilin.ucard.net.ListBeanResponseHandler;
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

public class ContactDetailActivity extends Activity implements DialogInterface.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private String groupName;
    private String userId;
    private ApiResponseHandler loadCallback;
    private String groupId;
    private ProgressBar progressBar;
    private Dialog remarkDialog;
    EditText remarkInput;
    private TextView titleView;
    ListView listView;
    /**
     * False while a page request is in flight and stays false after the last page arrives, so
     * scroll events cannot start overlapping or surplus requests; onRefresh and a failed load set
     * it back to true.
     */
    boolean canLoadMore = true;
    /**
     * Number of the last page requested, 0 before any load; pages are 1-based, so the first
     * request sends 1.
     */
    int page = 0;
    /**
     * Starts at 1 and is replaced by the server's count after each successful load; while it is 1
     * the scroll listener never asks for more.
     */
    int totalPages = 1;
    SwipeRefreshLayout swipeRefresh;
    List<User> favoriteList;
    FavoriteUserAdapter favoriteAdapter;
    /**
     * Member of the last tapped row, read later by the popup menu actions and by the remark
     * dialog.
     */
    User selectedUser;

    private ApiResponseHandler importCallback;

    /**
     * Runs when the remove request ends; on success the removed member's row is dropped from the
     * adapter, and the success toast appears only when that leaves the list empty.
     */
    private ActionCallback removeResponseHandler = new ActionCallback() {
        @Override
        public void onSuccess() {
            showProgress(false);
                favoriteAdapter.delete(removingUser);
                if (favoriteAdapter.getCount() == 0) {
                    Toast.makeText(ContactDetailActivity.this, R.string.remove_contact_group_success, Toast.LENGTH_SHORT).show();
                }
        }

        @Override
        public void onFailure() {
            showProgress(false);
        }
    };
    private ApiResponseHandler removeCallback;
    /**
     * Member captured when the remove request is sent, so the reply deletes the row that was
     * requested even if selectedUser has changed since.
     */
    private User removingUser;
    /**
     * Only hides the progress bar when the import request ends, whether it succeeded or failed.
     */
    private ActionCallback importResponseHandler = new ActionCallback() {
        @Override
        public void onSuccess() {
            showProgress(false);
        }

        @Override
        public void onFailure() {
            showProgress(false);
        }
    };

    /**
     * Builds the list and adapter and wraps each ActionCallback in its response handler, so every
     * handler exists before any menu action posts a request.
     */
    private void initAdapters() {
        favoriteList = new ArrayList<>();
        favoriteAdapter = new FavoriteUserAdapter(this, favoriteList);
        importCallback = new UserInfoHandler(this, importResponseHandler);
        removeCallback = new FrequentSetHandler(this, removeResponseHandler);
        // One handler object serves every page request of the group listing.
        loadCallback = new ListBeanResponseHandler<User>(this, TypeReferenceFactory.USER) {
            @Override
            public void onSuccess(BaseListBean<User> bean) {
                // The first page replaces the list contents and later pages are appended, so the
                // list holds every loaded page.
                if (page == 1) {
                    favoriteAdapter.clear();
                }
                if (bean.list != null) {
                    favoriteAdapter.addAll(bean.list);
                }
                totalPages = bean.getTotalPages();
                // With 3 pages, the replies for pages 1 and 2 re-enable loading but the reply for
                // page 3 does not (3 < 3 is false), so nothing more is requested until onRefresh.
                if (page < totalPages) {
                    canLoadMore = true;
                }
                onComplete();
            }

            @Override
            public void onFailure(String message, Throwable e) {
                // Rolls the page number back so the next attempt asks for the same page, and
                // re-enables loading so scrolling can retry.
                page--;
                canLoadMore = true;
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onComplete() {
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        };
    }

    private void initViews() {
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(groupName);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
        swipeRefresh.setOnRefreshListener(this);
        AppUtils.setRefreshColors(swipeRefresh);
        listView = (ListView) findViewById(R.id.lv_my_favorite);
        listView.setAdapter(favoriteAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires when the last row is at least partly visible; with a single page it never
                // loads more, and canLoadMore blocks repeat calls while a request runs.
                if (canLoadMore && totalPages != 1
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
    }

    /**
     * Advances page and posts its request, or undoes the increment and stops any refresh spinner
     * when loading is disabled or page would pass totalPages. Example: after onRefresh, page 0
     * becomes 1 and 1 is not above 1, so page 1 is requested.
     */
    final void loadNextPage() {
        page++;
        if (!canLoadMore || page > totalPages) {
            page--;
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            return;
        }
        // Cleared before posting so scroll events during the request cannot send a second one.
        canLoadMore = false;
        ApiClient.getInstance().post(ApiEndpoints.getContactGroupDetailUrl,
                RequestParamsFactory.buildGroupMoreParams(this, userId, groupId, page),
                loadCallback);
    }

    public void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 3, logged as RESULT_DELETE_OK, closes this screen whatever the request
        // code; other results leave it open, and onResume then reloads the list.
        if (resultCode == 3) {
            LogUtil.debug("RESULT_DELETE_OK", "RESULT_DELETE_OK");
            finish();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == remarkDialog && which == DialogInterface.BUTTON_POSITIVE) {
            // Remarks longer than 10 characters are rejected with a toast and nothing is sent;
            // exactly 10 is accepted.
            if (remarkInput.getText().length() > 10) {
                Toast.makeText(this, R.string.edit_remark_too_long, Toast.LENGTH_SHORT).show();
                return;
            }
            showProgress(true);
            // Created on the first remark and reused for every later one.
            if (remarkCallback == null) {
                remarkCallback = new ListBeanResponseHandler<BaseBean>(this, TypeReferenceFactory.BASE_BEAN) {
                    @Override
                    public void onSuccess(BaseListBean<BaseBean> bean) {
                        showProgress(false);
                        Toast.makeText(ContactDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        // The server's message is shown either way, but the list reloads only on
                        // success so the new remark appears.
                        if (bean.isSuccess()) {
                            onRefresh();
                        }
                    }

                    @Override
                    public void onFailure(String message, Throwable e) {
                        showProgress(false);
                    }
                };
            }
            ApiClient.getInstance().post(ApiEndpoints.setContactUrl, RequestParamsFactory.buildRemarkParams(this, selectedUser.getFid(), remarkInput.getText().toString()), remarkCallback);
        }
    }

    private ApiResponseHandler remarkCallback;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_setting:
                // Opens the group editor with the group id, the group name and the current member
                // list serialized to JSON by fastjson; the list holds only the pages loaded so
                // far.
                Intent intent = new Intent(this, EditFavoriteGroupActivity.class);
                intent.putExtra("GROUP", groupId);
                intent.putExtra("GROUP_NAME", groupName);
                intent.putExtra("FIDS", JSON.toJSONString(favoriteList));
                LogUtil.debug("JSON.toJSONString(mMyFavoriteList)", JSON.toJSONString(favoriteList));
                // onActivityResult does not check request code 17; only the result code matters
                // there.
                startActivityForResult(intent, 17);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_favorite);
        userId = UserPrefs.getUid(this);
        groupId = getIntent().getStringExtra("GROUP");
        groupName = getIntent().getStringExtra("GROUP_NAME");
        // Group id "0" hides the settings button, so that group cannot be edited from here. The
        // intent must carry GROUP, since equals is called on it directly.
        if (groupId.equals("0")) {
            findViewById(R.id.btn_setting).setVisibility(View.INVISIBLE);
        }
        initAdapters();
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_my_favorite:
                selectedUser = favoriteList.get(position);
                PopupMenu popup = new PopupMenu(this, view);
                // Reflection finds PopupMenu's private mPopup helper and calls its
                // setForceShowIcon(true) so menu items show icons; if the field or method is
                // absent, the exception is printed and the menu opens without icons.
                try {
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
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
                popup.inflate(R.menu.my_favorit);
                popup.setOnMenuItemClickListener(this);
                popup.show();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_open:
                // Open user card
                AppUtils.openWebViewer(this, selectedUser.getUserName(), selectedUser.getUrl());
                break;
            case R.id.menu_import:
                // Import to contacts
                showProgress(true);
                // Import posts the member's wid and semester; importResponseHandler hides the
                // progress bar again.
                ApiClient.getInstance().post(ApiEndpoints.getComUrl,
                        RequestParamsFactory.buildWidSemesterParams(
                                this, selectedUser.getWid(), selectedUser.getSemester()),
                        importCallback);
                break;
            case R.id.menu_remark:
                // Remark contact
                if (remarkInput == null) {
                    remarkInput = new EditText(this);
                }
                if (remarkDialog == null) {
                    remarkDialog = new AlertDialog.Builder(this)
                            .setView(remarkInput)
                            .setPositiveButton(R.string.ok, this)
                            .setNegativeButton(R.string.cancel, this)
                            .create();
                }
                remarkDialog.setTitle(selectedUser.getUserName());
                remarkDialog.show();
                break;
            case R.id.menu_remove:
                // Remove contact
                showProgress(true);
                removingUser = selectedUser;
                // Removal posts the member's fid with the flag "1" to the frequent-contact
                // endpoint; removeResponseHandler drops the row on success.
                ApiClient.getInstance().post(ApiEndpoints.setOftenUrl, RequestParamsFactory.buildFavoriteParams(
                        this, selectedUser.getFid(), "1"), removeCallback);
                break;
            case R.id.menu_share:
                ShareUtil.shareUser(this, selectedUser);
                break;
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // Shows the spinner when the refresh comes from onResume rather than from a pull gesture.
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
        // Resetting page to 0 makes loadNextPage request page 1, whose reply clears the old rows.
        page = 0;
        totalPages = 1;
        canLoadMore = true;
        loadNextPage();
    }

    @Override
    protected void onResume() {
        // Reloads on every return to the foreground, including the first start and the return from
        // the group editor.
        super.onResume();
        onRefresh();
    }
}
