/*
 * Shows the current user's publications in three tabs (approving, approval failed, approved), each
 * with its own ListView and MyPublishAdapter. All tabs share one set of paging fields and one
 * publishItems list. onCreate reads the school, semester and country, initTabs builds the views,
 * adapters, create menu and confirm dialog, and bindAdapters attaches this activity as listener
 * everywhere. onResume selects the approving tab and requests a page. Each loader posts to the
 * same endpoint with status "0", "1" or "2" and a new MyPublishListHandler. A tap opens the editor
 * for the item's type, and a long press leads to a confirmed delete.
 */
package com.valvilin.ucard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.CollegeInfoPerson;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.LogUtil;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance handles the dialog, popup menu, button, scroll, item click and long click events
 * for all three lists.
 */
public class MyPublishActivity extends TabActivity implements DialogInterface.OnClickListener, PopupMenu.OnMenuItemClickListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Paging state shared by all three tabs. A load in one tab therefore affects whether another
     * tab may load.
     */
    boolean canLoadMore = true;
    int pageIndex = 0;
    int pageCount = 1;
    Context context;
    String schoolId;
    String orgId;
    MyPublishAdapter approvingAdapter;
    MyPublishAdapter approvedAdapter;
    MyPublishAdapter failedAdapter;
    ProgressDialog progressDialog;
    List<CollegeInfoPerson> publishItems;
    String countryCode;
    /**
     * The three delete fields stay -1 until a long press fills them for the confirm dialog's
     * handler.
     */
    public int deleteItemId = -1;
    public int deleteItemPosition = -1;
    public int deleteItemType = -1;
    /**
     * Static, so the value is shared by every instance. Only loadApproving sets it, to 0.
     */
    static int currentRequestType = -1;
    /**
     * Intent extra keys that onItemClick sends to the editor activities.
     */
    public static String EXTRA_ITEM_ID = "ITEM_ID";
    public static String EXTRA_CREATE_MODE = "IN_CREATE_MODE";
    public AlertDialog confirmDialog;
    private TabHost tabHost;
    private ListView approvingListView;
    private ListView approvedListView;
    private ListView failedListView;
    private PopupMenu createMenu;

    /**
     * Adds the tabs in the order approving, approval failed, approved. The tags "approving",
     * "approv_failed" and "approvaled" are the names for selecting tabs.
     */
    private void initTabs() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.processing));

        tabHost = getTabHost();

        tabHost.addTab(tabHost.newTabSpec("approving").setIndicator(getResources().getString(R.string.approv_ing))
                .setContent(R.id.ll_approving));
        tabHost.addTab(tabHost.newTabSpec("approv_failed").setIndicator(getResources().getString(R.string.approv_failed))
                .setContent(R.id.ll_approv_failed));
        tabHost.addTab(tabHost.newTabSpec("approvaled").setIndicator(getResources().getString(R.string.approved))
                .setContent(R.id.ll_approved));

        approvedListView = (ListView) findViewById(R.id.lv_approved);
        approvingListView = (ListView) findViewById(R.id.lv_approving);
        failedListView = (ListView) findViewById(R.id.lv_approv_failed);

        // Starts empty. onItemClick and onItemLongClick index it by list position.
        publishItems = new ArrayList<>();

        approvingAdapter = new MyPublishAdapter(this);
        failedAdapter = new MyPublishAdapter(this);
        approvedAdapter = new MyPublishAdapter(this);

        createMenu = new PopupMenu(this, findViewById(R.id.btn_edit));
        createMenu.inflate(R.menu.create_project);
        // Only the positive button routes to this activity's onClick. The negative button has no
        // listener and just closes the dialog.
        confirmDialog = new AlertDialog.Builder(this)
                .setPositiveButton(getResources().getString(R.string.ok), this)
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .create();
    }

    /**
     * Must run after initTabs, since every view, adapter and the menu it wires are created there.
     */
    private void bindAdapters() {
        approvedListView.setAdapter(approvedAdapter);
        failedListView.setAdapter(failedAdapter);
        approvingListView.setAdapter(approvingAdapter);

        approvedListView.setOnScrollListener(this);
        failedListView.setOnScrollListener(this);
        approvingListView.setOnScrollListener(this);

        approvedListView.setOnItemClickListener(this);
        failedListView.setOnItemClickListener(this);
        approvingListView.setOnItemClickListener(this);

        approvedListView.setOnItemLongClickListener(this);
        failedListView.setOnItemLongClickListener(this);
        approvingListView.setOnItemLongClickListener(this);

        createMenu.setOnMenuItemClickListener(this);

        tabHost.setOnTabChangedListener(new PublishTabChangeListener(this));
    }

    /**
     * Increments the page first and rolls back when loading is blocked. Example: pageIndex 0,
     * pageCount 1 gives a request for page 1 and canLoadMore false. A second call computes 2,
     * which exceeds 1, and returns to 1.
     */
    public void loadApproving() {
        pageIndex++;
        if (!canLoadMore || pageIndex > pageCount) {
            pageIndex--;
        } else {
            currentRequestType = 0;
            canLoadMore = false;
            progressDialog.show();
            // Requests status "0". The last parameter is "0" for country "XX" and "1" for any
            // other country.
            ApiClient.getInstance().post(ApiEndpoints.getCollegeInforPersonUrl, RequestParamsFactory.buildWebcardParams(this,
                            schoolId, String.valueOf(0), pageIndex, orgId, countryCode.equals("XX") ? "0" : "1"),
                    new MyPublishListHandler(this, this));
        }
    }

    /**
     * Follows the same paging rule as loadApproving but requests status "1" and leaves
     * currentRequestType unchanged.
     */
    public void loadFailed() {
        pageIndex++;
        if (!canLoadMore || pageIndex > pageCount) {
            pageIndex--;
        } else {
            canLoadMore = false;
            progressDialog.show();
            ApiClient.getInstance().post(ApiEndpoints.getCollegeInforPersonUrl, RequestParamsFactory.buildWebcardParams(this,
                            schoolId, String.valueOf(1), pageIndex, orgId, countryCode.equals("XX") ? "0" : "1"),
                    new MyPublishListHandler(this, this));
        }
    }

    /**
     * Follows the same paging rule but requests status "2" and leaves currentRequestType
     * unchanged.
     */
    public void loadApproved() {
        pageIndex++;
        if (!canLoadMore || pageIndex > pageCount) {
            pageIndex--;
        } else {
            canLoadMore = false;
            progressDialog.show();
            ApiClient.getInstance().post(ApiEndpoints.getCollegeInforPersonUrl, RequestParamsFactory.buildWebcardParams(this,
                            schoolId, String.valueOf(2), pageIndex, orgId, countryCode.equals("XX") ? "0" : "1"),
                    new MyPublishListHandler(this, this));
        }
    }

    /**
     * Called only for the confirm dialog's positive button. It sends the id and type saved by
     * onItemLongClick.
     */
    @Override
    public void onClick(DialogInterface dialog, int item) {
        LogUtil.debug("deleteItemId", deleteItemId + "");
        LogUtil.debug("type", deleteItemType + "");
        ApiClient.getInstance().post(ApiEndpoints.delCollegeInforUrl,
                RequestParamsFactory.buildIdTypeParams(context, String.valueOf(deleteItemId),
                        deleteItemType), new PublishStatusHandler(this, this));
        // The item leaves publishItems right after the request is posted, before any response
        // arrives.
        publishItems.remove(deleteItemPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_edit:
                createMenu.show();
                break;
            default:
                break;
        }
    }

    /**
     * The preferences are read before initTabs and bindAdapters because the loaders send schoolId,
     * orgId and countryCode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);

        context = this;
        schoolId = UserPrefs.getWid(this);
        orgId = UserPrefs.getSemester(this);
        // The country comes from the stored user object rather than a single preference.
        countryCode = UserPrefs.loadUser(this).getCountry();

        initTabs();

        bindAdapters();
    }

    /**
     * Type "2" opens the dream editor, "1" opens the recommendation editor and "3" opens the
     * business editor, each with the item id and a create-mode flag of false. Any other type opens
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CollegeInfoPerson mitem = publishItems.get(position);

        if (mitem.getType().equals(String.valueOf(2))) {
            Intent intent = new Intent(this, CreateDreamActivity.class);
            intent.putExtra(EXTRA_ITEM_ID, mitem.getId());
            intent.putExtra(EXTRA_CREATE_MODE, false);
            startActivity(intent);
        }
        if (mitem.getType().equals(String.valueOf(1))) {
            Intent intent = new Intent(this, CreateRecommentActivity.class);
            intent.putExtra(EXTRA_ITEM_ID, mitem.getId());
            intent.putExtra(EXTRA_CREATE_MODE, false);
            startActivity(intent);
        }
        if (mitem.getType().equals(String.valueOf(3))) {
            Intent intent = new Intent(this, CreateBusinessActivity.class);
            intent.putExtra(EXTRA_ITEM_ID, mitem.getId());
            intent.putExtra(EXTRA_CREATE_MODE, false);
            startActivity(intent);
        }
    }

    /**
     * Saves the item's id, position and parsed type for the dialog's delete handler. parseInt
     * throws if the type is not numeric.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        CollegeInfoPerson mitem = publishItems.get(position);
        confirmDialog.setMessage(getResources().getString(R.string.check_remove) + mitem.getTitle() + "?");
        this.deleteItemId = mitem.getId();
        deleteItemPosition = position;
        this.deleteItemType = Integer.parseInt(mitem.getType());
        confirmDialog.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * Each entry opens its editor without extras, unlike onItemClick, which passes an id and a
     * mode.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_employment_recommend:
                startActivity(new Intent(this, CreateRecommentActivity.class));
                break;
            case R.id.menu_my_dream:
                startActivity(new Intent(this, CreateDreamActivity.class));
                break;
            case R.id.menu_business_world:
                startActivity(new Intent(this, CreateBusinessActivity.class));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Runs on every return to the screen. The paging fields are not reset, so whether a request
     * goes out depends on the canLoadMore and pageIndex values left by earlier loads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tabHost.setCurrentTabByTag("approving");
        loadApproving();
    }

    /**
     * Returns early while a request is pending or when only one page exists. Otherwise it loads
     * once the last row is visible: first 5 plus visible 6 against a total of 11 gives 11 ≥ 11, so
     * the load runs.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (!canLoadMore || pageCount == 1) {
            return;
        }

        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (view == approvingListView) {
                loadApproving();
            }
            if (view == approvedListView) {
                loadApproved();
            }
            if (view == failedListView) {
                loadFailed();
            }
        }
    }

    /**
     * Left empty, because only onScroll drives loading.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
