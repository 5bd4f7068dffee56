/*
 * Lists the contacts of one company, identified by the uid and bid extras, one page at a time from
 * the company-detail endpoint. Tapping a contact stores it in selectedContact and shows a popup
 * menu. The menu's third item switches between like and remove-like based on the contact's praise
 * status. The menu opens the contact's URL, or shows the progress bar and posts a favorite or
 * praise request. ContactAddHandler and PraiseHandler wrap the two ActionCallback listeners that
 * handle those replies. The location button opens MapAmapActivity with the company's title,
 * address and coordinates.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.NearbyContactAdapter;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ActionCallback;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.ContactAddHandler;
import com.valvilin.ucard.net.PraiseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近联系人页面.
 */
public class NearbyCompanyContactActivity extends Activity implements
        OnRefreshListener, OnMenuItemClickListener, View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    List<User> contacts;
    NearbyContactAdapter contactAdapter;
    SwipeRefreshLayout refreshLayout;
    int page = 0;
    int pageLimit = 1;
    boolean canLoadMore = true;
    /**
     * Set in onItemClick and read in onMenuItemClick. The popup menu only appears after an item
     * click, so it is set by then.
     */
    User selectedContact;
    private ProgressBar progressBar;
    private ListView listView;
    private String userId;
    private String companyId;
    private String title;
    private String snippet;
    /**
     * 0 when the starting intent lacks the extra.
     */
    private double latitude;
    private double longitude;
    private NearbyCompanyContactHandler contactCallback;
    private ApiResponseHandler favoriteCallback;
    private ApiResponseHandler likeCallback;
    /**
     * Built when the object is created. setupViews wraps these in the favorite and praise response
     * handlers.
     */
    private ActionCallback favoriteListener = new NearbyCompanyContactDialogCallback(
            this);
    private ActionCallback likeListener = new NearbyCompanyPraiseCallback(this);

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
        listView = (ListView) findViewById(R.id.lv_contact);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        // title must already be read from the intent, which is why onCreate reads the extras
        // before calling initViews.
        titleView.setText(this.title);
    }

    private void setupViews() {
        // 下拉刷新的设置
        refreshLayout.setOnRefreshListener(this);
        AppUtils.setRefreshColors(refreshLayout);
        // 创建回调
        contactCallback = new NearbyCompanyContactHandler(this, this);
        contacts = new ArrayList<User>();
        contactAdapter = new NearbyContactAdapter(this, contacts);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // 收藏和点赞的回调
        favoriteCallback = new ContactAddHandler(this, favoriteListener);
        likeCallback = new PraiseHandler(this, likeListener);
        // Unlike the company list, this screen needs no location step, so setup goes straight to
        // loading page 1.
        onRefresh();
    }

    /**
     * Same paging rule as the company list. page moves up by one, a request goes out only while
     * canLoadMore is true and page is within pageLimit, and otherwise page rolls back and the
     * spinner stops.
     */
    private void loadPage() {
        page++;
        if (canLoadMore && page <= pageLimit) {
            canLoadMore = false;
            ApiClient.getInstance().get(ApiEndpoints.getNearCompanyDetailUrl,
                    RequestParamsFactory.buildUidBidParams(this, userId,
                            companyId, page), contactCallback);
        } else {
            page--;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    public void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the bar's space from the layout, unlike INVISIBLE.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_location:
                Intent intent = new Intent(this, MapAmapActivity.class);
                intent.putExtra("TITLE", this.title);
                intent.putExtra("SNIPPET", this.snippet);
                intent.putExtra("LOCATION_LATITUDE", this.latitude);
                intent.putExtra("LOCATION_LONGITUDE", this.longitude);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_company_contact);
        userId = getIntent().getStringExtra("UID");
        companyId = getIntent().getStringExtra("BID");
        this.title = getIntent().getStringExtra("TITLE");
        this.snippet = getIntent().getStringExtra("SNIPPET");
        // 0 is used for any missing coordinate, and that value is passed on to the map screen.
        latitude = getIntent().getDoubleExtra("LOCATION_LATITUDE", 0);
        longitude = getIntent().getDoubleExtra("LOCATION_LONGITUDE", 0);
        initViews();
        setupViews();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        if (adapterView == listView) {
            selectedContact = contactAdapter.getItem(position);

            PopupMenu popupMenu = new PopupMenu(this, view);
            // 通过反射让弹出菜单显示图标
            try {
                // Scans PopupMenu's declared fields for one named mPopup and calls
                // setForceShowIcon(true) on its value so item icons are drawn. If the field or
                // method does not exist, the exception is caught and the menu shows without icons.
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

            popupMenu.inflate(R.menu.nearby_company_contact);
            // Index 2 is the third item of the inflated menu. Status 0 shows like, 1 shows
            // remove-like, and any other value keeps the item as inflated.
            switch (selectedContact.getPraiseStatus()) {
                case 0:
                    popupMenu.getMenu().getItem(2).setIcon(R.drawable.ic_like);
                    popupMenu.getMenu().getItem(2)
                            .setTitle(R.string.menu_like);
                    break;
                case 1:
                    popupMenu.getMenu().getItem(2)
                            .setIcon(R.drawable.ic_remove_like);
                    popupMenu.getMenu().getItem(2)
                            .setTitle(R.string.menu_like_remove);
                    break;
                default:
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
                // 打开
                AppUtils.openWebViewer(this, selectedContact.getUserName(),
                        selectedContact.getUrl());
                break;
            case R.id.menu_favorit:
                // 收藏
                showProgress(true);
                // The favorite request sends the contact's wid, bid, cid and semester together
                // with the current user id.
                ApiClient.getInstance().post(
                        ApiEndpoints.setCardFavUrl,
                        RequestParamsFactory.buildCidParams(this, userId,
                                selectedContact.getWid(),
                                selectedContact.getBid(),
                                selectedContact.getCid(),
                                selectedContact.getSemester()), favoriteCallback);
                break;
            case R.id.menu_like:
                // 点赞
                showProgress(true);
                ApiClient.getInstance().post(
                        ApiEndpoints.setPraiseUrl,
                        RequestParamsFactory.buildStatusFlagParams(this, userId,
                                selectedContact.getWid(),
                                selectedContact.getSemester(),
                                selectedContact.getPraiseStatus() == 0), likeCallback);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        // The reset makes a refresh always fetch page 1 again, even after later pages have loaded.
        canLoadMore = true;
        page = 0;
        pageLimit = 1;
        loadPage();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (canLoadMore && view == listView) {
            // Same trigger as the company list. Nothing loads while pageLimit is 1, and otherwise
            // the next page loads once the last row is visible.
            if (pageLimit == 1) {
                return;
            }
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                loadPage();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
