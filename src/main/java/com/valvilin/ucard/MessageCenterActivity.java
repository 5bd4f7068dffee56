/*
 * Runs a message center whose ListView shows one header row per message type, then a title row,
 * then the messages of the chosen type, fetched page by page. onCreate reads the user identifiers
 * from UserPrefs and builds the response callbacks, passing each one this activity. initViews then
 * wires the views and menus, and loadData posts the first type and notice-status requests. The
 * country code picks the endpoint family at every request: "XX" uses the college URLs and
 * parameter builders, and any other code uses the company ones. selectedMessage, set when a
 * message is tapped, is the target shared by the dialog, the popup menus, markAsRead and
 * deleteSelectedMessage.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.MessageListAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.Message;
import com.valvilin.ucard.bean.MessageType;
import com.valvilin.ucard.net.ActionCallback;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.ContactAddHandler;
import com.valvilin.ucard.net.PraiseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.LogUtil;
import com.valvilin.util.PushHelper;
import com.valvilin.util.UserPrefs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A single instance serves as the listener for dialog buttons, popup menu items, view clicks and
 * list item clicks, and each handler dispatches on the dialog's identity or on a view or item id.
 */
public class MessageCenterActivity extends Activity implements DialogInterface.OnClickListener, PopupMenu.OnMenuItemClickListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The id of the currently chosen type. It is sent with page, read and delete requests, and
     * onItemClick switches on it to decide what a message tap does: 1, 2, 3 and 5 open the dialog,
     * 4 opens the contact menu and 6 opens the checked menu.
     */
    int msgTypeId;
    /**
     * Read as 0 for notifications off and 1 for on. A value outside these leaves both
     * updateNoticeMenu and the notice menu action doing nothing.
     */
    int noticeState;
    int jumpPageId;// 跳转页面ID
    int unreadCount;
    /**
     * Set to the tapped header position in onItemClick.
     */
    int selectedPosition;
    /**
     * Paging state. canLoadMore is cleared while a page request is out, pageIndex holds the last
     * page requested and pageCount is the upper bound. Starting at 0 and 1 makes the first
     * loadNextPage call ask for page 1.
     */
    boolean canLoadMore = true;
    int pageIndex = 0;
    int pageCount = 1;
    MessageListAdapter messageAdapter;
    Message selectedMessage;
    TextView msgCountView;
    TextView titlePopText;
    TextView headerTitleView;
    LinearLayout titlePopLayout;
    ListView messageListView;
    private ProgressBar progressBar;
    List<Message> messages;
    List<MessageType> messageTypes;
    private String userId;
    private String countryCode;
    private String accessToken;
    private String schoolId;
    private String studentId;
    private AlertDialog actionDialog;
    private PopupMenu moreMenu;
    private MessageCenterTypeCallback loadCallback;
    private MessageCenterListCallback pageCallback;
    private MessageCenterNoticeStatusCallback moreInfoCallback;
    private NoticeSwitchCallback noticeCallback;
    private MessageCenterCleanCallback clearAllCallback;
    private MessageCenterDeleteCallback deleteCallback;
    private MessageReadCallback clearCallback;
    private TextView msgTypeView;
    private LayoutInflater layoutInflater;
    private View headerView;
    private ApiResponseHandler favoriteCallback;
    private ApiResponseHandler likeCallback;

    static int loadingFlagA = 1;
    static int loadingFlagB = 2;
    static int loadingFlagC = 3;

    /**
     * Passed into the ContactAddHandler that loadData builds, and that handler receives the
     * favourite request's response.
     */
    private ActionCallback messageListHandler = new MessageCenterRefreshListener(this);

    /**
     * Passed into the PraiseHandler that loadData builds for the like request.
     */
    private ActionCallback contactHandler = new MessageCenterPraiseListener(this);

    /**
     * Requires countryCode to be set already, because it calls countryCode.equals, so onCreate
     * must read the preferences before calling this.
     */
    private void initViews() {
        // 加载进度条
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        // 类型列表
        messageTypes = new ArrayList<>();
        // 消息列表
        messageListView = (ListView) findViewById(R.id.lv_message);
        messages = new ArrayList<>();
        // title处的文字
        titlePopText = (TextView) findViewById(R.id.title_pop);
        // 标题栏
        titlePopLayout = (LinearLayout) findViewById(R.id.lv_title_pop);
        // 更多按钮的弹出菜单
        moreMenu = new PopupMenu(this, findViewById(R.id.btn_more));
        // The menu is inflated before the removals below, so removeItem finds the items by id.
        // updateNoticeMenu later reaches the notice entry by position 0, not by id.
        moreMenu.inflate(R.menu.message_more);

        // 为标题文字添加监听器

        titlePopLayout.setOnClickListener(this);


        // 未绑定卡的用户，隐藏接收通知的按钮
        if (!UserPrefs.isCardBinded(this)) {
            // Users without a bound card lose the notice toggle, and loadData likewise skips the
            // notice-status request for them.
            moreMenu.getMenu().removeItem(R.id.menu_is_notice);
        }
        // 国家代码为CN时隐藏黑名单按钮
        if (countryCode.equals("CN")) {
            // Only the exact code "CN" hides the black list entry.
            moreMenu.getMenu().removeItem(R.id.menu_black_list);
        }
        moreMenu.setOnMenuItemClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.lv_title_pop).setOnClickListener(this);
        messageListView.setOnItemClickListener(this);
        messageListView.setOnScrollListener(new MessageCenterScrollListener(this));
    }

    /**
     * Creates the callbacks that are used only after user actions, then posts the startup
     * requests. loadCallback and moreInfoCallback must already exist, since onCreate creates them
     * before calling this.
     */
    private void loadData() {
        deleteCallback = new MessageCenterDeleteCallback(this, this);
        clearCallback = new MessageReadCallback(this, this);
        favoriteCallback = new ContactAddHandler(this, messageListHandler);
        likeCallback = new PraiseHandler(this, contactHandler);

        // The dialog is created empty. Its title, message and buttons are filled in on each
        // message tap in onItemClick.
        actionDialog = new AlertDialog.Builder(this).create();

//       __XX__   海外版
        if (countryCode.equals("XX")) {
            // "XX" fetches the type list from the college endpoint with buildBidTypeParams; any
            // other country uses the company endpoint with buildUserBidTypeParams.
            ApiClient.getInstance().post(ApiEndpoints.getCollegeMsgTypeUrl,
                    RequestParamsFactory.buildBidTypeParams(this, userId, accessToken), loadCallback);
        } else {
            //国内版
            ApiClient.getInstance().post(ApiEndpoints.getCompanyMsgTypeUrl,
                    RequestParamsFactory.buildUserBidTypeParams(this, userId, accessToken), loadCallback);
        }

        // 绑定卡的加载信息
        if (UserPrefs.isCardBinded(this)) {
            // Only the user id is sent for the notice status, and only for card-bound users,
            // matching the removal of the menu item in initViews.
            ApiClient.getInstance().post(ApiEndpoints.getNoticeUrl,
                    RequestParamsFactory.buildUidOnlyParams(this, userId), moreInfoCallback);
        }
    }

    /**
     * Increments first and rolls back if the page may not be fetched. Example: pageIndex 0,
     * pageCount 1 and canLoadMore true gives pageIndex 1 and a request for page 1 with canLoadMore
     * false. A second call makes pageIndex 2, fails the test and returns to 1 without a request.
     */
    final void loadNextPage() {
        pageIndex++;
        if (canLoadMore && pageIndex <= pageCount) {
            // Clearing the flag before posting stops repeated calls, such as from scrolling, from
            // sending the same page again while the first request is outstanding.
            canLoadMore = false;
            if (countryCode.equals("XX")) {
                ApiClient.getInstance().post(ApiEndpoints.getCollegeMsgUrl,
                        RequestParamsFactory.buildWorkTypeParams(this,
                                userId, schoolId, msgTypeId, pageIndex), pageCallback);
            } else {
                ApiClient.getInstance().post(ApiEndpoints.getCompanyMsgUrl,
                        RequestParamsFactory.buildWorkParams(this,
                                userId, schoolId, msgTypeId, pageIndex), pageCallback);
            }
        } else {
            // Restores pageIndex so it keeps naming the last page actually requested.
            pageIndex--;
        }
    }

//     标记为已阅读


    private void markAsRead() {
//        对消息的状态检查
        if(selectedMessage.getStatus()==0){
            // Only a message with status 0 is posted, and it is posted with status 1.
            // deleteSelectedMessage uses the same endpoints with status 2. Only the college
            // variant also sends studentId.
            if (countryCode.equals("XX")) {
//                海外版标记已阅读
                ApiClient.getInstance().post(ApiEndpoints.setCollegeMsgUrl,
                        RequestParamsFactory.buildMidPidStatusParams(this, userId, schoolId,
                                selectedMessage.getPid(), studentId,
                                msgTypeId, 1), clearCallback);
            } else {
//                国内版标记已阅读
                ApiClient.getInstance().post(ApiEndpoints.setCompanyMsgUrl,
                        RequestParamsFactory.buildPidStatusParams(this, userId, schoolId,
                                selectedMessage.getPid(), msgTypeId, 1), clearCallback);
            }
        }
    }


    /**
     * Adds one inflated header per type, then the title header, then sets the adapter. This order
     * fixes the list positions onItemClick relies on: with three types, positions 0 to 2 are type
     * rows, 3 is the title row and messages start at 4. Calling every addHeaderView before
     * setAdapter is what older Android versions require.
     */
    final void refreshHeaders() {
        // 头部
        for (int i = 0; i < messageTypes.size(); i++) {
            // Each pass inflates a fresh header and reassigns the shared view fields, so after the
            // loop they refer to the last type's row. Integer.parseInt throws
            // NumberFormatException when a count string is not numeric.
            headerView = layoutInflater.inflate(R.layout.headerview_message_type_item, null);
            msgTypeView = (TextView) headerView.findViewById(R.id.msg_type);
            msgCountView = (TextView) headerView.findViewById(R.id.msg_count);

            //数字
            unreadCount = Integer.parseInt(messageTypes.get(i).getCount());

            msgTypeView.setText(messageTypes.get(i).getName());
            // A count of "0" hides the badge with INVISIBLE, which keeps the row's layout space,
            // instead of showing the number.
            if (messageTypes.get(i).getCount().equals("0")) {
                msgCountView.setVisibility(View.INVISIBLE);
            } else {
                LogUtil.debug("refreshView", unreadCount + "");
                msgCountView.setText(unreadCount + "");
            }
            // Passing true for isSelectable lets header taps reach onItemClick.
            messageListView.addHeaderView(headerView, null, true);
        }
        // The title header is kept in headerTitleView so that onItemClick can rename it to the
        // chosen type.
        headerView = View.inflate(this, R.layout.headview_message_center, null);
        headerTitleView = (TextView) headerView.findViewById(R.id.tv_title);
        messageListView.addHeaderView(headerView, null, true);
        messageListView.setAdapter(messageAdapter);

    }


    /**
     * Retitles the first menu item by position. State 0 offers turning notices on and state 1
     * offers turning them off.
     */
    final void updateNoticeMenu() {
        switch (noticeState) {
//            已关闭，可以打开
            case 0:
                moreMenu.getMenu().getItem(0).setTitle(R.string.menu_if_notice_true);
                break;

            case 1:
//                已打开，可以关闭
                moreMenu.getMenu().getItem(0).setTitle(R.string.menu_if_notice_false);
                break;

        }
    }

    /**
     * Shows progress and records the target on deleteCallback before posting status 2, so the
     * message travels with the callback even if a later tap replaces selectedMessage.
     */
    private void deleteSelectedMessage() {
        showProgress(true);
        deleteCallback.message = selectedMessage;
        if (countryCode.equals("XX")) {
            ApiClient.getInstance().post(ApiEndpoints.setCollegeMsgUrl,
                    RequestParamsFactory.buildMidPidStatusParams(this, userId, schoolId,
                            selectedMessage.getPid(), studentId,
                            msgTypeId, 2), deleteCallback);
        } else {
            ApiClient.getInstance().post(ApiEndpoints.setCompanyMsgUrl,
                    RequestParamsFactory.buildPidStatusParams(this, userId, schoolId,
                            selectedMessage.getPid(), msgTypeId, 2), deleteCallback);
        }
    }

    /**
     * Public, so code outside the class, such as the callbacks given this activity, can toggle the
     * spinner. GONE removes its layout space.
     */
    public void showProgress(boolean shouldShow) {
        if (shouldShow) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }


//    消息对话框按钮
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only actionDialog is handled. Its negative button carries the delete label and its
        // positive button the back label, so the negative button deletes and the positive one only
        // closes.
        if (dialog == actionDialog) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    deleteSelectedMessage();
                    dialog.cancel();
                    break;

                case DialogInterface.BUTTON_POSITIVE:
                    dialog.cancel();
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Tapping the title area scrolls to the top, matching a tap on the title header row in
        // onItemClick.
        switch (v.getId()) {
            case R.id.lv_title_pop:
                // 滚动到顶部
                messageListView.smoothScrollToPosition(0);
                break;

            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_more:
                moreMenu.show();
                break;
        }

    }

    /**
     * The order matters: the preferences are read before initViews uses countryCode, and the
     * callbacks are built before loadData posts with them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);

        //获取用户信息
        countryCode = UserPrefs.getCountry(this);

        // getBid supplies the value later sent as the access token in the type and clear-all
        // requests.
        accessToken = UserPrefs.getBid(this);

        schoolId = UserPrefs.getWid(this);
        userId = UserPrefs.getUid(this);

        studentId = UserPrefs.getMid(this);
        layoutInflater = getLayoutInflater();


        // Falls back to 0 when the launching intent has no such extra.
        jumpPageId = getIntent().getIntExtra("JUMP_TO_PAGE_BY_ID", 0);
        LogUtil.debug("JUMP_TO_PAGE_BY_ID", "JUMP_TO_PAGE_BY_ID");

        loadCallback = new MessageCenterTypeCallback(this, this);
        moreInfoCallback = new MessageCenterNoticeStatusCallback(this, this);
        noticeCallback = new NoticeSwitchCallback(this, this);
        clearAllCallback = new MessageCenterCleanCallback(this, this);
        pageCallback = new MessageCenterListCallback(this, this);

        initViews();


        loadData();
    }


    // 点击listView中的类型头或消息
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header rows first: below messageTypes.size() is a type header,
        // exactly size() is the title row, and anything above is a message.
        switch (parent.getId()) {
            case R.id.lv_message:
//  点击的是消息类型头
                if (position < messageTypes.size()) {

                    // Choosing a type swaps in a new adapter over the shared messages list,
                    // renames both titles and resets paging, so loadNextPage requests page 1 of
                    // the new type.
                    selectedPosition = position;
                    unreadCount=Integer.parseInt(messageTypes.get(position).getCount());

                    msgCountView = (TextView) layoutInflater.inflate(
                            R.layout.headerview_message_type_item, null).findViewById(R.id.msg_count);
                    msgTypeId = messageTypes.get(position).getId();
                    //更新adapter数据
                    messageAdapter=new MessageListAdapter(this, messages, msgTypeId);
                    messageListView.setAdapter(messageAdapter);
                    //更改title文字
                    headerTitleView.setText(messageTypes.get(position).getName());
                    titlePopText.setText(messageTypes.get(position).getName());
                    LogUtil.debug("onItemClick","mMsgType="+msgTypeId);

                    //标记未加载完
                    canLoadMore = true;
                    // Resetting pageCount to 1 and clearing messages first keeps pages of the
                    // previous type out of the new list.
                    pageIndex = 0;
                    pageCount = 1;
                    //清空消息列表，加载第一页
                    messages.clear();
                    loadNextPage();

                } else {
                    // With three types, position 3 is the title row, and tapping it scrolls back
                    // to the top.
                    if (position == messageTypes.size()) {
                        // 跳转到顶部
                        messageListView.smoothScrollToPosition(0);
                    } else {
                        // 单条消息的处理
                        selectedMessage = (Message) parent.getAdapter().getItem(position);
                        // The item comes from the parent's adapter, which accounts for the header
                        // rows. Type ids not listed here do nothing on a tap.
                        switch (msgTypeId) {
                            case 1:
                            case 2:
                            case 3:
                                case 5:
                                actionDialog.setTitle(selectedMessage.getTitle());
                                actionDialog.setMessage(selectedMessage.getContent());
                                // The buttons are set again on every tap with this activity as the
                                // listener. markAsRead runs after show, so the request is posted
                                // while the dialog is open.
                                actionDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.delete), this);

                                actionDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.back),
                                        this);

                                actionDialog.show();
                                markAsRead();
                                break;

                            // Marks the message read, then builds a contact popup anchored at the
                            // tapped row.
                            case 4: {
                                markAsRead();
                                PopupMenu contactMenu = new PopupMenu(this, view);
                                // 通过反射强制显示菜单图标
                                try {
                                    // Finds the popup's private mPopup field and calls its
                                    // setForceShowIcon(true) so the icons appear. Any exception is
                                    // printed and the menu simply shows without icons.
                                    Field[] fields = contactMenu.getClass().getDeclaredFields();
                                    for (Field field : fields) {
                                        if ("mPopup".equals(field.getName())) {
                                            field.setAccessible(true);
                                            Object menuPopupHelper = field.get(contactMenu);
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
                                contactMenu.inflate(R.menu.message_contact);
                                // The item at index 2 is the like entry. Status 0 offers like, and
                                // status 1 offers removing the like. Other values keep the
                                // inflated defaults.
                                switch (selectedMessage.getPraiseStatus()) {
                                    case 0:
                                        contactMenu.getMenu().getItem(2).setIcon(R.drawable.ic_like);
                                        contactMenu.getMenu().getItem(2).setTitle(R.string.menu_like);
                                        break;
                                    case 1:
                                        contactMenu.getMenu().getItem(2).setIcon(R.drawable.ic_remove_like);
                                        contactMenu.getMenu().getItem(2).setTitle(R.string.menu_like_remove);
                                        break;

                                }
                                contactMenu.setOnMenuItemClickListener(this);
                                contactMenu.show();
                            }

                            break;

                            // Unlike case 4, this neither marks the message read nor uses this
                            // activity as the listener. A MessageCenterMenuListener receives the
                            // tapped message directly.
                            case 6: {
                                // This reads the same item selectedMessage already holds, captured
                                // locally for the listener below.
                                Message message = (Message) parent.getAdapter().getItem(position);

                                PopupMenu contactMenu = new PopupMenu(this, view);
                                // 通过反射强制显示菜单图标
                                try {
                                    Field[] fields = contactMenu.getClass().getDeclaredFields();
                                    for (Field field : fields) {
                                        if ("mPopup".equals(field.getName())) {
                                            field.setAccessible(true);
                                            Object menuPopupHelper = field.get(contactMenu);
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
                                contactMenu.inflate(R.menu.ucard_checked);
                                contactMenu.setOnMenuItemClickListener(new MessageCenterMenuListener(this, message));
                                contactMenu.show();
                            }
                            break;
                        }

                    }
                }
                break;
        }
    }


//      处理选中了menu item
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Serves both the more menu and the contact popup from case 4. The last five cases act on
        // selectedMessage, so they assume a message was tapped first.
        switch (item.getItemId()) {
            case R.id.menu_is_notice:
                switch (noticeState) {
                    case 0:
                        // State 0 sends notice status 2 and enables push; state 1 sends 1 and
                        // disables push. noticeState itself is not changed here.
                        ApiClient.getInstance().post(ApiEndpoints.setNoticeUrl,
                                RequestParamsFactory.buildNoticeStatusParams(this, userId, 2),
                                noticeCallback);
                        PushHelper.enablePush(getApplicationContext());
                        break;
                    case 1:
                        ApiClient.getInstance().post(ApiEndpoints.setNoticeUrl,
                                RequestParamsFactory.buildNoticeStatusParams(this, userId, 1),
                                noticeCallback);
                        PushHelper.disablePush(getApplicationContext());
                        break;
                }
                break;
            // Both variants send the same uid, token and school parameters and differ only in the
            // endpoint.
            case R.id.menu_clear_all:
                if (countryCode.equals("XX")) {
                    ApiClient.getInstance().post(ApiEndpoints.cleanCollegeMsgUrl,
                            RequestParamsFactory.buildUidBidWidParams(this, userId, accessToken, schoolId),
                            clearAllCallback);
                } else {
                    ApiClient.getInstance().post(ApiEndpoints.cleanCompanyMsgUrl,
                            RequestParamsFactory.buildUidBidWidParams(this, userId, accessToken, schoolId),
                            clearAllCallback);
                }
                break;

            case R.id.menu_black_list:
                startActivity(new Intent(this, BlackListActivity.class));
                break;


            case R.id.menu_like:
                showProgress(true);
                // The flag is true when the message is not yet liked (status 0), so the same item
                // both likes and removes a like.
                ApiClient.getInstance().post(ApiEndpoints.setPraiseUrl,
                        RequestParamsFactory.buildStatusFlagParams(this, userId, selectedMessage.getWid(),
                                selectedMessage.getSemester(), (selectedMessage.getPraiseStatus() == 0)),
                        likeCallback);
                break;
            case R.id.menu_favorit:
                showProgress(true);
                ApiClient.getInstance().post(ApiEndpoints.setCardFavUrl,
                        RequestParamsFactory.buildCidParams(this, userId, selectedMessage.getWid(),
                                selectedMessage.getBid(), selectedMessage.getCid(), selectedMessage.getSemester()),
                        favoriteCallback);
                break;
            case R.id.menu_remove:
                // The same delete request as the dialog's delete button.
                deleteSelectedMessage();
                break;
            case R.id.menu_open:
                AppUtils.openWebViewer(this, selectedMessage.getUserName(), selectedMessage.getUrl());
                break;
        }
        // Returning false reports the item as not consumed.
        return false;
    }
}
