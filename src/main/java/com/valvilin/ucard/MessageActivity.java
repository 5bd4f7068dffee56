/*
 * Marked deprecated, the activity shows message categories as pages in a ViewPager, with a popup
 * menu for switching notifications, clearing all messages and opening the black list. onCreate
 * reads the stored user settings and builds four callbacks, then initViews builds the menu and
 * loadData attaches an adapter over an empty list and requests the category list and, for a bound
 * card, the notice status. A region of "XX" selects the college endpoints and any other the
 * company ones. The callbacks receive this activity and can reach its package-visible fields such
 * as messageTypes and noticeStatus.
 */
package com.valvilin.ucard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.MessageTypePagerAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.MessageType;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.ucard.widget.PageIndicator;
import com.valvilin.util.PushHelper;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MessageActivity
        extends FragmentActivity
        implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {
    ViewPager viewPager;
    PageIndicator pageIndicator;
    TextView titleView;
    MessageTypePagerAdapter pagerAdapter;
    /**
     * The adapter is given this same list instance in loadData.
     */
    List<MessageType> messageTypes;

    private MessageTypeCallback messageListCallback;
    private NoticeStatusCallback noticeCallback;
    private MessageNoticeSetCallback noticeSwitchCallback;
    private MessageCleanCallback clearAllCallback;

    private String region;
    private String sessionToken;
    private String userId;
    private String deviceCode;

    /**
     * Only 0 and 1 change the menu title or send a toggle request; any other value does nothing.
     */
    int noticeStatus;
    /**
     * Read from the "JUMP_TO_PAGE_BY_ID" extra, default 0, and not used within this class.
     */
    int initialPage;

    private PopupMenu moreMenu;
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new MessageTypePageListener(this);

    private void initViews() {
        this.viewPager = ((ViewPager) findViewById(R.id.vp_pager));
        pageIndicator = (PageIndicator) findViewById(R.id.pi_guide);
        titleView = (TextView) findViewById(R.id.tv_title);

        moreMenu = new PopupMenu(this, findViewById(R.id.btn_more));
        moreMenu.inflate(R.menu.message_more);

        // The notice toggle is offered only when a card is bound.
        if (!UserPrefs.isCardBinded(this)) {
            moreMenu.getMenu().removeItem(R.id.menu_is_notice);
        }

        // Region "CN" hides the black-list entry.
        if (this.region.equals("CN")) {
            moreMenu.getMenu().removeItem(R.id.menu_black_list);
        }

        moreMenu.setOnMenuItemClickListener(this);
    }

    private void loadData() {
        this.messageTypes = new ArrayList();
        this.pagerAdapter = new MessageTypePagerAdapter(getSupportFragmentManager(), messageTypes);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(pageChangeListener);
        // Region "XX" fetches college message types, any other region company ones.
        if (this.region.equals("XX"))
            ApiClient.getInstance().post(ApiEndpoints.getCollegeMsgTypeUrl, RequestParamsFactory.buildBidTypeParams(this, userId, sessionToken), messageListCallback);
        else
            ApiClient.getInstance().post(ApiEndpoints.getCompanyMsgTypeUrl, RequestParamsFactory.buildUserBidTypeParams(this, userId, sessionToken), messageListCallback);
        // Notice status is only requested for a bound card, the same case in which the toggle item
        // is kept.
        if (UserPrefs.isCardBinded(this))
            ApiClient.getInstance().post(ApiEndpoints.getNoticeUrl, RequestParamsFactory.buildUidOnlyParams(this, userId), noticeCallback);

    }

    final void updateNoticeMenuItem() {
        switch (this.noticeStatus) {
            case 0:
                // Position 0 is taken as the notice item; it is in the menu only for a bound card.
                moreMenu.getMenu().getItem(0).setTitle(R.string.menu_if_notice_true);
                break;

            case 1:
                moreMenu.getMenu().getItem(0).setTitle(R.string.menu_if_notice_false);
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_more:
                moreMenu.show();
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        this.initialPage = getIntent().getIntExtra("JUMP_TO_PAGE_BY_ID", 0);

        this.region = UserPrefs.getCountry(this);
        this.sessionToken = UserPrefs.getBid(this);
        this.deviceCode = UserPrefs.getWid(this);
        this.userId = UserPrefs.getUid(this);

        // The callbacks must exist before loadData and onMenuItemClick pass them to post.
        this.messageListCallback = new MessageTypeCallback(this, this);
        this.noticeCallback = new NoticeStatusCallback(this, this);
        this.noticeSwitchCallback = new MessageNoticeSetCallback(this, this);
        this.clearAllCallback = new MessageCleanCallback(this, this);

        // initViews reads region, so the settings above must be loaded first.
        initViews();
        loadData();
    }

    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_is_notice:
                // The server value differs from the local one: status 0 sends 2 and enables push,
                // status 1 sends 1 and disables it.
                switch (noticeStatus) {
                    case 0:
                        ApiClient.getInstance().post(ApiEndpoints.setNoticeUrl, RequestParamsFactory.buildNoticeStatusParams(this, userId, 2), noticeSwitchCallback);
                        PushHelper.enablePush(getApplicationContext());
                        break;

                    case 1:
                        ApiClient.getInstance().post(ApiEndpoints.setNoticeUrl, RequestParamsFactory.buildNoticeStatusParams(this, userId, 1), noticeSwitchCallback);
                        PushHelper.disablePush(getApplicationContext());
                        break;
                }
                break;
            case R.id.menu_clear_all:
                // Clearing sends user id, session token and device code, to the college or company
                // endpoint by region.
                if (this.region.equals("XX"))
                    ApiClient.getInstance().post(ApiEndpoints.cleanCollegeMsgUrl, RequestParamsFactory.buildUidBidWidParams(this, userId, sessionToken, deviceCode), clearAllCallback);
                else
                    ApiClient.getInstance().post(ApiEndpoints.cleanCompanyMsgUrl, RequestParamsFactory.buildUidBidWidParams(this, userId, sessionToken, deviceCode), clearAllCallback);
                break;
            case R.id.menu_black_list:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }
}
