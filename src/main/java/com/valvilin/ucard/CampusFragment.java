/*
 * A support-library fragment whose screen depends on the user's app type, which onCreate loads
 * from UserPrefs. Type 1 shows a pull-to-refresh news list. Types 2 and 3 show a searchable list
 * of campus entries split into categories. Type 4 hosts a WebView page with a JavaScript bridge
 * for collecting media. onCreate reads preferences and intent extras, onCreateView inflates the
 * layout once, and onViewCreated runs initViews and then setupAdapters, which branch on the same
 * appType. In the WebView mode, captured or picked media comes back through onActivityResult and
 * is saved to the local ucard.db media table, replacing any earlier row with the same key.
 */
package com.valvilin.ucard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.util.PathUtil;
import com.valvilin.app.R;
import com.valvilin.ucard.adapter.CollegeAdapter;
import com.valvilin.ucard.adapter.NewsAdapter;
import com.valvilin.ucard.adapter.OaAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.CollegeInfo;
import com.valvilin.ucard.bean.Media;
import com.valvilin.ucard.bean.NewsList;
import com.valvilin.ucard.database.UcardDaoMaster;
import com.valvilin.ucard.database.UcardDaoSession;
import com.valvilin.ucard.database.UcardDevOpenHelper;
import com.valvilin.ucard.database.dao.MediaDao;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.LogUtil;
import com.valvilin.util.StorageUtil;
import com.valvilin.util.ShareUtil;
import com.valvilin.util.UserPrefs;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the listener for refresh, view clicks, search submit, list item clicks
 * and dialog choices. The two onClick overloads tell view clicks apart from dialog item clicks.
 */
public class CampusFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
    /**
     * Intent extra key for the entry id. onItemClick puts it on the intent it starts, and
     * readIntentExtras reads it back into collegeId.
     */
    public static String collegeIdKey = "COLL_ID";

    private LinearLayout businessWorld;
    // 采集相关
    protected static final int CHOOSE_VIDEO = 100;
    protected static final int CHOOSE_PICTURE = 23;
    protected static final int TAKE_PICTURE = 18;
    protected static final int CHOOSE_RECORDER = 32;
    protected static final int CHOOSE_FILE = 31;
    /**
     * These fields are package-private so JsInterface can read and write them directly. They are
     * only assigned in the appType 4 branch of initViews.
     */
    MediaDao mediaDao;
    SQLiteDatabase database;
    Context context;
    Cursor cursor;
    Dialog optionsDialog;
	ValueCallback<Uri> fileChooserCallback;
	/**
	 * Created by JsInterface.UpdateQuestion before a capture activity starts. onActivityResult
	 * sets its path and saves it.
	 */
	Media currentMedia;
	/**
	 * Result flag of setPathFromUri. The CHOOSE_FILE branch reads it right after the call and
	 * stops when it is false.
	 */
	private boolean pathFound;
    private QueryBuilder<Media> mediaQueryBuilder;
    // 待上传的素材列表
    List<Media> mediaUploadList;
    /**
     * Target file for the last camera capture. The camera writes to this file through
     * EXTRA_OUTPUT, so the TAKE_PICTURE result checks only that the file exists and ignores the
     * returned intent.
     */
    private File cameraFile;
    // 依次上传切换文件时要提交给ucardApi的文件
    File uploadFile;
    /**
     * Rows found by the last queryMedia call in onActivityResult. At most one of them, the first,
     * is deleted before the new row is inserted.
     */
    private List<Media> queriedMedia;
    String flag;
    AlertDialog deleteDialog;
    /**
     * Shown after each successful insert into the media table in onActivityResult.
     */
    private AlertDialog successDialog;
    private UcardDaoMaster daoMaster;
    private UcardDaoSession daoSession;

    /**
     * 校园分类
     */
    public static String collegeTypeKey = "COLL_TYPE";
    /**
     * 是否已经收藏
     */
    public static String collegeStatusKey = "COLL_STATUS";
    /**
     * 招聘信息
     */
    public static int typeEmployment = 1;
    /**
     * 招生信息
     */
    public static int typeDream = 2;
    /**
     * 商家信息
     */
    public static int typeBusiness = 3;
    /**
     * 我的收藏
     */
    public static int typeCollection = 4;
    /**
     * 搜索
     */
    public static int typeSearch = 5;
    /**
     * Stays null unless initViews registers an NDEF push callback.
     */
    private NfcAdapter nfcAdapter;

    /**
     * 当前检索的分类
     */
    public static int currentCategory = 0;
    /**
     * Set from the OPEN_NFC extra. initViews registers NFC push only when this is true, the API
     * level check passes and a card is bound.
     */
    private boolean nfcRequested;
    private String pageTitle, pageContent, imageUrl;
    /**
     * shareAllowed keeps the initial IS_SHARE value, while shareEnabled can later be set to true
     * by JsInterface.setShare.
     */
    private boolean isLogin, isCard, collegeView, showBottomBar, showCollegeView, shareAllowed;
    boolean shareEnabled;
    /**
     * Static, and replaced in every onCreate, so it refers to a handler built for the most
     * recently created instance.
     */
    public static Handler messageHandler;
    /**
     * The clicked list position, which counts the two header rows, so the first real entry is
     * position 2.
     */
    int selectedIndex;
    /**
     * Picks the layout and the branch in onCreateView, initViews and setupAdapters: 1 is news, 2
     * and 3 are the campus list (3 hides the publish button), and 4 is the web page.
     */
    private int appType;
    String appUrl;
    private String appTitle;
    private String collegeId, collegeType, collegeStatus;
    LinearLayout titleBar;
    private View rootView;
    /**
     * Read from UserPrefs in onCreate. userId goes with every list request; schoolCode and
     * sessionToken go with category requests.
     */
    private String userId, schoolCode, sessionToken;

    /* layout controls */
    private SearchView searchView;
    /**
     * Shown before each first-page category or search request in onClick and onQueryTextSubmit.
     */
    ProgressDialog progressDialog;
    ListView collegeListView;
    private LinearLayout employmentRecommend;
    private TextView titleText;
    private TextView listTitleText;
    private LinearLayout myDream;

    /* News related */
    SwipeRefreshLayout swipeRefresh;
    ListView newsList;
    List<NewsList> newsItems;
    NewsAdapter newsAdapter;
    /**
     * Response handler for every news page request sent by loadNewsPage. It is created once in
     * setupAdapters, before the first onRefresh call.
     */
    private NewsListCallback newsCallback;
    /**
     * 校园信息表
     */
    List<CollegeInfo> collegeList;
    /**
     * 列表数据及UI适配器
     */
    CollegeAdapter collegeAdapter;
    /**
     * Guards against overlapping page requests. loadNewsPage and loadCollegePage clear it when
     * they send a request. Category clicks, search submit and onRefresh set it back to true.
     */
    boolean canRequest = true;
    /**
     * 当前页码
     */
    int page = 0;
    /**
     * 最大页码
     */
    int maxPage = 1;
    /**
     * True until initViews adds the two header views. It is then false, so the headers are added
     * once per instance even when onViewCreated runs again on the kept rootView.
     */
    private boolean headersAdded = true;
    private String searchQuery = null;
    /**
     * Both clients get this fragment, so page events inside the WebView can reach its fields.
     */
    private WebChromeClient webChromeClient = new CampusChromeClient(this);
    private WebViewClient webViewClient = new CampusWebViewClient(this);
    WebView webView;
    // 加载失败的网址，重新加载时再打开它
    String pendingValue;

    /**
     * Response handler passed with each upload request that JsInterface.checkWIFI sends.
     */
    MediaDeleteCallback mediaUploadCallback;


    /**
     * Filled by JsInterface.setShare. The btn_share click in onClick reads its fields.
     */
    ShareParams shareParams;

    /**
     * Returns the stored Media rows that match all four key fields, in ascending id order. The
     * callers in onActivityResult treat the first row as the existing entry to replace.
     */
    private List<Media> queryMedia(String qid, String tid, String orderId, String type) {
        // A fresh builder each time, since where() adds to the conditions already given.
        mediaQueryBuilder = mediaDao.queryBuilder();
        mediaQueryBuilder.where(mediaQueryBuilder.and(
                MediaDao.Properties.Qid.eq(qid),
                MediaDao.Properties.Tid.eq(tid),
                MediaDao.Properties.OrderId.eq(orderId),
                MediaDao.Properties.Type.eq(type)));
        mediaQueryBuilder.orderAsc(MediaDao.Properties.Id);
        List<Media> list = mediaQueryBuilder.list();
        return list;
    }

    /**
     * Resolves a Uri to a filesystem path on currentMedia. It first asks the content resolver for
     * the images DATA column. If the resolver gives no cursor, it treats the Uri's own path as a
     * file. On success pathFound becomes true. On failure a centred toast appears and currentMedia
     * keeps its old path.
     */
    private void setPathFromUri(Uri uri) {
        pathFound = false;
        Cursor cursor2 = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor2 != null) {
            cursor2.moveToFirst();
            int columnIndex = cursor2
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            String string = cursor2.getString(columnIndex);
            cursor2.close();
            // A null column value and the literal text "null" both count as no path.
            if (string == null || string.equals("null")) {
                Toast toast = Toast.makeText(getActivity(), "找不到图片",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            currentMedia.setPath(string);
            pathFound = true;

        } else {

            // With no cursor the Uri is taken as a plain path, for example a file Uri, and
            // accepted only if that file exists.
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(getActivity(), "找不到图片",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {

                currentMedia.setPath(file.getAbsolutePath());
                pathFound = true;
            }
        }

    }

    /**
     * Looks up views and builds the objects for the current mode. It runs from onViewCreated
     * before setupAdapters, which uses the fields set here for the same appType.
     */
    @SuppressLint("NewApi")
    private void initViews() {
        if (appType == 1) {
            // News list
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.srfl_refresh);
            newsList = (ListView) rootView.findViewById(R.id.lv_news_list);
        } else if (appType == 2 | appType == 3) {
            if (appType == 3) {
                rootView.findViewById(R.id.btn_publish).setVisibility(View.INVISIBLE);
            }
            // 等待框初始化
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.processing));

            collegeList = new ArrayList<>();
            collegeListView = (ListView) rootView.findViewById(R.id.lv_compus);
            if (headersAdded) {
                headersAdded = false;
                // The list now has two header rows in front of the entries. onItemClick skips
                // positions 0 and 1 because of this.
                collegeListView.addHeaderView(View.inflate(getActivity(), R.layout.fragment_campus_header, null));
                collegeListView.addHeaderView(View.inflate(getActivity(), R.layout.fragment_campus_pop, null));
            }

            titleBar = (LinearLayout) rootView.findViewById(R.id.lv_title);
            employmentRecommend = (LinearLayout) rootView.findViewById(R.id.employment_recommend);
            myDream = (LinearLayout) rootView.findViewById(R.id.my_dream);
            businessWorld = (LinearLayout) rootView.findViewById(R.id.business_world);
            titleText = (TextView) rootView.findViewById(R.id.tv_title);
            listTitleText = (TextView) rootView.findViewById(R.id.tv_lv_title);
            searchView = (SearchView) rootView.findViewById(R.id.sv_college);
            // The campus mode hides the web container. The type 4 branch instead hides the list
            // container (fl_campus).
            rootView.findViewById(R.id.rtl_webview).setVisibility(View.GONE);
        } else if (appType == 4) {
            // Single Contact
            rootView.findViewById(R.id.fl_campus).setVisibility(View.GONE);
            webView = (WebView) rootView.findViewById(R.id.wv_contact);
            progressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);

            ((TextView) rootView.findViewById(R.id.tv_title)).setText(pageTitle);

            // Opens ucard.db only if this instance has no database yet. onDestroy closes it.
            if (database == null) database = new UcardDevOpenHelper(getActivity(), "ucard.db", null).getWritableDatabase();
            daoMaster = new UcardDaoMaster(database);
            daoSession = daoMaster.newSession();
            mediaDao = daoSession.getMediaDao();
            mediaQueryBuilder = mediaDao.queryBuilder();
            context = getActivity();
            // Both the upload callback and the media lists exist only in mode 4.
            // JsInterface.checkWIFI relies on them being set here.
            mediaUploadCallback = new MediaDeleteCallback(this, getActivity());
            mediaUploadList = new ArrayList<>();
            // 添加素材请求成功后的对话框
            successDialog = new AlertDialog.Builder(getActivity()).setPositiveButton(getResources().getString(R.string.ok), null).setMessage(R.string.add_success).create();
            deleteDialog = new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.delete_upload)).setNegativeButton(R.string.cancel, null).create();
            // Item choices go to onClick(DialogInterface, int) with this fragment as listener.
            // Index 0 takes a photo and index 1 opens an image picker.
            optionsDialog = new AlertDialog.Builder(getActivity()).setItems(R.array.menu_change_user_image, this).create();

            WebSettings webSettings = webView.getSettings();
            // Appends " Ucard/Android" to the default user agent string. The loaded pages receive
            // it with their requests.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " Ucard/Android");
            LogUtil.log("User-Agent", webSettings.getUserAgentString());
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Pages are fetched from the network each time instead of from the WebView cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            // With a valid URL and login, the page is opened with a POST of login parameters that
            // include appUrl. The POST goes to the login endpoint when isCard is set, otherwise
            // straight to appUrl. Otherwise a non-null appUrl is loaded with a plain GET.
            if (AppUtils.isValidUrl(appUrl) && isLogin) {
            	// 带登录参数POST打开页面
            	webView.postUrl(isCard ? ApiEndpoints.appLoginUrl : appUrl, RequestParamsFactory.buildLoginUrlParams(getActivity(), UserPrefs.getUrlUid(getActivity()), UserPrefs.getUserName(getActivity()), UserPrefs.getPsw(getActivity()), appUrl).toString().getBytes());
            } else if (appUrl != null) {
                webView.loadUrl(appUrl);
            }


            // 增加 NDEF 推送
            if (nfcRequested && AppUtils.isIceCreamSandwichOrLater() && UserPrefs.isCardBinded(getActivity())) {
                nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
                // To check whether NFC is available on device
                if (nfcAdapter != null) {
                    // Register callback
                    nfcAdapter.setNdefPushMessageCallback(new CampusNfcCallback(this), getActivity());
                }
            }
            // Page scripts can call the JsInterface methods marked @JavascriptInterface through a
            // global object named Geo.
            webView.addJavascriptInterface(new JsInterface(this), "Geo");
        }

    }

    /**
     * Reads launch options from the hosting activity's intent. Without extras, login, card, share
     * and bottom bar default to true, and NFC, college view and the OA flag default to false.
     */
    private void readIntentExtras() {
    	isLogin = getActivity().getIntent().getBooleanExtra("IS_LOGIN", true);
        isCard = getActivity().getIntent().getBooleanExtra("IS_CARD", true);
    	nfcRequested = getActivity().getIntent().getBooleanExtra("OPEN_NFC", false);
        pageTitle = getActivity().getIntent().getStringExtra("TITLE");
        pageContent = getActivity().getIntent().getStringExtra("CONTENT");
        imageUrl = getActivity().getIntent().getStringExtra("IMAGE_URL");
        shareEnabled = getActivity().getIntent().getBooleanExtra("IS_SHARE", true);
        showBottomBar = getActivity().getIntent().getBooleanExtra("SHOW_BOTTOM_BAR", true);
        collegeView = getActivity().getIntent().getBooleanExtra("COLLEGE_VIEW", false);
        showCollegeView = getActivity().getIntent().getBooleanExtra(OaAdapter.OA_IN_KEY, false);
        shareAllowed = shareEnabled;
        collegeId = getActivity().getIntent().getStringExtra(collegeIdKey);
        collegeType = getActivity().getIntent().getStringExtra(collegeTypeKey);
        collegeStatus = getActivity().getIntent().getStringExtra(collegeStatusKey);
    }

    /**
     * Attaches listeners and adapters to the views that initViews found. It must run after
     * initViews because it uses those fields without null checks.
     */
    private void setupAdapters() {
        if (appType == 1) {
            // News list
            swipeRefresh.setOnRefreshListener(this);
            AppUtils.setRefreshColors(swipeRefresh);
            newsItems = new ArrayList<>();
            newsAdapter = new NewsAdapter(getActivity(), newsItems);
            newsList.setAdapter(newsAdapter);
            newsList.setDividerHeight(0);
            newsList.setOnScrollListener(new CampusLoadMoreListener(this));
            newsCallback = new NewsListCallback(this, getActivity());
            // Starts the first news load right away. It also turns on the refresh spinner.
            onRefresh();
        } else if (appType == 2 | appType == 3) {
            searchView.setOnQueryTextListener(this);
            searchView.setSubmitButtonEnabled(true);
            collegeListView.setOnItemClickListener(this);
            employmentRecommend.setOnClickListener(this);
            myDream.setOnClickListener(this);
            businessWorld.setOnClickListener(this);
            titleBar.setOnClickListener(this);
            rootView.findViewById(R.id.my_collection).setOnClickListener(this);
            rootView.findViewById(R.id.btn_publish).setOnClickListener(this);
            collegeAdapter = new CollegeAdapter(getActivity(), collegeList);
            collegeListView.setAdapter(collegeAdapter);
            // Scroll events on the campus list go to CampusScrollButtonListener, which is given
            // this fragment.
            collegeListView.setOnScrollListener(new CampusScrollButtonListener(this));
        } else if (appType == 4) {
            // Single page initial items
            ((TextView) rootView.findViewById(R.id.page_title)).setText(appTitle);
            ((ImageButton) rootView.findViewById(R.id.btn_publish)).setVisibility(View.INVISIBLE);
            // Only the share button gets a click listener in this mode. updateShareVisibility
            // decides whether it is visible.
            rootView.findViewById(R.id.btn_share).setOnClickListener(this);
        }
    }

    /**
     * Raises page first and sends only if no request is in flight and the new page is within
     * maxPage; otherwise it rolls page back. Example: after onRefresh, page is 0 and maxPage is 1,
     * so page 1 is sent and canRequest becomes false. A further call makes page 2, which is
     * refused, so page returns to 1 and the spinner stops.
     */
    final void loadNewsPage() {
        page++;
        if (canRequest && page <= maxPage) {
            canRequest = false;
            ApiClient.getInstance().get(ApiEndpoints.getNewUrl,
                    RequestParamsFactory.buildPageParams(getActivity(), userId, page), newsCallback);
        } else {
            page--;
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * The same paging rule as loadNewsPage, but it posts the category request with the static
     * currentCategory as the type. It has no spinner to stop when a request is refused.
     */
    final void loadCollegePage() {
        page++;
        if (canRequest && page <= maxPage) {
            canRequest = false;
            ApiClient.getInstance().post(ApiEndpoints.getCollegeInforUrl,
                    RequestParamsFactory.buildTypeSemesterParams(getActivity(), userId, schoolCode,
                            String.valueOf(currentCategory), page, sessionToken),
                    new CollegeInfoCallback(this, getActivity()));
        } else {
            page--;
        }
    }

    /**
     * Called by JsInterface.setShare after it sets shareEnabled.
     */
    final void updateShareVisibility() {
        rootView.findViewById(R.id.btn_share).setVisibility(shareEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shown and hidden by JsInterface around uploads.
     */
    ProgressBar progressBar;

	/**
	 * Refuses with a toast when external storage is not mounted. Otherwise it names the file from
	 * the username and the current millisecond time, and asks the camera to write it there.
	 */
	public void takePhoto() {
		if (!StorageUtil.isExternalStorageMounted()) {
			Toast.makeText(getActivity(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		cameraFile = new File(PathUtil.getInstance().getImagePath(),
				UcardApplication.getInstance().getUsername()
						+ System.currentTimeMillis() + ".jpg");
		// Creates the image directory if needed, so the camera can write into it.
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				TAKE_PICTURE);
	}

	/**
	 * Dispatches on the request code. Code 1 answers a pending WebView file chooser. The other
	 * codes take the path of captured or picked media, store it on currentMedia and save it.
	 * Saving first deletes an existing row with the same qid, tid, orderId and type, then shows
	 * successDialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// fileChooserCallback gets exactly one value: the file Uri, or null on cancel or failure.
		// It is then cleared so a later result cannot reuse it.
		if (requestCode == 1) {
			if (null != fileChooserCallback) {
				// A cancelled chooser, or one that returned no intent, yields null.
				Uri result = data == null || resultCode != Activity.RESULT_OK ? null
						: data.getData();
				if (result != null) {
					Cursor cursor2 = getActivity().getContentResolver()
							.query(result, null, null, null, null);
					if (cursor2 != null) {
						cursor2.moveToFirst();
						int columnIndex = cursor2
								.getColumnIndex(MediaStore.Images.Media.DATA);
						LogUtil.log("columnIndex", columnIndex + "");
						String string = cursor2.getString(columnIndex);
						cursor2.close();
						if (string == null || string.equals("null")) {
							Toast toast = Toast.makeText(getActivity(),
									"找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							fileChooserCallback.onReceiveValue(null);
							fileChooserCallback = null;
							return;
						}
						// When the file exists, the content Uri is swapped for a file Uri and the
						// media scanner is told about it. When it does not exist, the original
						// content Uri is passed on.
						File file = new File(string);
						if (file.exists()) {
							result = Uri.fromFile(file);
							// 通知图库更新
							Intent scanIntent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									result);
							getActivity().sendBroadcast(scanIntent);

						}

					} else {

						// With no cursor, the Uri's path must point to an existing file, otherwise
						// the chooser gets null.
						File file = new File(result.getPath());
						if (!file.exists()) {
							Toast toast = Toast.makeText(getActivity(),
									"找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							fileChooserCallback.onReceiveValue(null);
							fileChooserCallback = null;
							return;
						} else {
							if (file.exists()) {
								result = Uri.fromFile(file);
								// 通知图库更新
								Intent scanIntent = new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
										result);
								getActivity().sendBroadcast(scanIntent);

							}
						}
					}
					fileChooserCallback.onReceiveValue(result);
					fileChooserCallback = null;
					return;
				} else {
					fileChooserCallback.onReceiveValue(null);
					fileChooserCallback = null;
				}
			}
		} else if (requestCode == CHOOSE_FILE) {

			// 选择文件
			if (data != null) {
				// A null intent or a null data Uri leaves the database untouched and shows no
				// dialog.
				Uri result = data.getData();
				if (null != result) {
					setPathFromUri(result);
					// setPathFromUri has already shown a toast when it could not find a path.
					if (!pathFound) return;
					queriedMedia = queryMedia(currentMedia.getQid(),
							currentMedia.getTid(), currentMedia.getOrderId(),
							currentMedia.getType());
					// An empty result inserts a new row. Otherwise the first matching row is
					// deleted before the insert, so one entry per key is kept.
					if (queriedMedia.size() == 0) {
						mediaDao.insert(currentMedia);
					} else {
						Long _id = queriedMedia.get(0).getId();
						mediaDao.deleteByKey(_id);
						mediaDao.insert(currentMedia);
					}

					successDialog.show();
				}

			}
			return;
		}

		else if (requestCode == CHOOSE_PICTURE) {

			if (data != null) {
				if (!"".equals(data)) {
					// The image grid activity returns the chosen path in the "path" extra.
					String path = data.getStringExtra("path");

					currentMedia.setPath(path);
					if (mediaDao != null && currentMedia != null) {

						queriedMedia = queryMedia(currentMedia.getQid(),
								currentMedia.getTid(), currentMedia
										.getOrderId(), currentMedia.getType());
						LogUtil.log("mediaList", queriedMedia + "");
						if (queriedMedia.size() == 0) {
							mediaDao.insert(currentMedia);
						} else {
							Long _id = queriedMedia.get(0).getId();
							mediaDao.deleteByKey(_id);
							mediaDao.insert(currentMedia);
						}

						successDialog.show();

					}
				}
			}
			return;
		}

		else if (requestCode == CHOOSE_VIDEO) {
			if (data == null) {
				return;
			}
			// The video recorder returns a content Uri in the "uri" extra. The path and duration
			// are read from the video columns.
			Uri uri = (Uri) data.getParcelableExtra("uri");
			String path = null;
			// 查询视频的路径和时长
			String[] mediaColumn = { MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.DURATION };
			Cursor cursor6 = getActivity().getContentResolver().query(uri,
					mediaColumn, null, null, null);
			// The path is only read when the cursor has a first row. Otherwise path stays null and
			// nothing is saved.
			if (cursor6 != null && cursor6.moveToFirst()) {
				path = cursor6.getString(cursor6
						.getColumnIndexOrThrow("_data"));
				int duration1 = cursor6.getInt(cursor6
						.getColumnIndexOrThrow("duration"));
				System.out.println("duration:" + duration1);
			}
			if (cursor6 != null) {
				cursor6.close();
			}
			// A null or empty path skips the save and the success dialog.
			if (path != null && !"".equals(path)) {
				currentMedia.setPath(path);
				if (mediaDao != null && currentMedia != null) {
					queriedMedia = queryMedia(currentMedia.getQid(),
							currentMedia.getTid(), currentMedia.getOrderId(),
							currentMedia.getType());
					LogUtil.log("mediaList", queriedMedia + "");
					if (queriedMedia.size() == 0) {
						mediaDao.insert(currentMedia);
					} else {
						Long _id = queriedMedia.get(0).getId();
						mediaDao.deleteByKey(_id);
						mediaDao.insert(currentMedia);
					}
					successDialog.show();

				}
			}
			return;
		}

		else if (requestCode == CHOOSE_RECORDER) {
			if (data != null) {
				if (!"".equals(data)) {
					// The recorder returns its file path under
					// RecordingDialogActivity.voicePathKey.
					String path = data
							.getStringExtra(RecordingDialogActivity.voicePathKey);

					currentMedia.setPath(path);
					if (mediaDao != null && currentMedia != null) {

						queriedMedia = queryMedia(currentMedia.getQid(),
								currentMedia.getTid(), currentMedia
										.getOrderId(), currentMedia.getType());

						if (queriedMedia.size() == 0) {
							mediaDao.insert(currentMedia);
						} else {
							Long _id = queriedMedia.get(0).getId();
							mediaDao.deleteByKey(_id);
							mediaDao.insert(currentMedia);
						}

						successDialog.show();

					}
				}
			}
			return;
		}

		else if (requestCode == TAKE_PICTURE) {
			// The camera returns no path, so success is judged by whether the file set in
			// takePhoto now exists.
			if (cameraFile != null && cameraFile.exists()) {
				currentMedia.setPath(cameraFile.getAbsolutePath());
				LogUtil.log("cameraFile  cameraFilePath",
						cameraFile.getAbsolutePath());
				if (mediaDao != null && currentMedia != null) {
					queriedMedia = queryMedia(currentMedia.getQid(),
							currentMedia.getTid(), currentMedia.getOrderId(),
							currentMedia.getType());

					if (queriedMedia.size() == 0) {
						mediaDao.insert(currentMedia);
					} else {
						Long _id = queriedMedia.get(0).getId();
						mediaDao.deleteByKey(_id);
						mediaDao.insert(currentMedia);
					}
					successDialog.show();

				}
			}
			return;
		}
	}

    /**
     * Only choices from optionsDialog are handled. Any other dialog, or an index other than 0 or
     * 1, does nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (dialog == optionsDialog) {// 图片来源选择对话框
            Intent intent;
        	switch (which) {
        	case 0:
        		takePhoto();
				break;

        	case 1:
        		// Below API 19 it uses GET_CONTENT filtered to images; from 19 on it uses
        		// ACTION_PICK on external images. Both return through CHOOSE_FILE.
        		if (android.os.Build.VERSION.SDK_INT < 19) {
        			intent = new Intent(Intent.ACTION_GET_CONTENT);
        			intent.setType("image/*");
        		} else {
        			intent = new Intent(Intent.ACTION_PICK,
        					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        		}
        		startActivityForResult(intent, CHOOSE_FILE);
        		break;
        	}

		}
    }

    /**
     * Each category button resets paging to page 1 with maxPage 1 and posts the first page
     * directly. Later pages come through loadCollegePage, which reads currentCategory.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish:
                startActivity(new Intent(getActivity(), MyPublishActivity.class));
                break;
            case R.id.lv_title:
                // The title bar click scrolls the campus list back to the top.
                collegeListView.smoothScrollToPosition(0);
                break;
            case R.id.btn_share:
                // Uses the values the page last gave through JsInterface.setShare.
                ShareUtil.share(getActivity(), shareParams.type, shareParams.title, shareParams.content, shareParams.url, shareParams.imageUrl);
                break;
            case R.id.employment_recommend:
                // Example: page 1 is sent here. A following loadCollegePage call moves to page 2,
                // which is refused while maxPage is still 1.
                canRequest = true;
                page = 1;
                maxPage = 1;
                currentCategory = typeEmployment;
                progressDialog.show();
                listTitleText.setText(getResources().getString(R.string.employment_recommend));
                titleText.setText(getResources().getString(R.string.employment_recommend));
                ApiClient.getInstance().post(ApiEndpoints.getCollegeInforUrl, RequestParamsFactory.buildTypeSemesterParams(getActivity(), userId, schoolCode, String.valueOf(typeEmployment), page, sessionToken),
                        new CollegeInfoCallback(this, getActivity()));
                break;
            case R.id.my_dream:
                canRequest = true;
                page = 1;
                maxPage = 1;
                currentCategory = typeDream;
                progressDialog.show();
                listTitleText.setText(getResources().getString(R.string.my_dream));
                titleText.setText(getResources().getString(R.string.my_dream));
                ApiClient.getInstance().post(ApiEndpoints.getCollegeInforUrl, RequestParamsFactory.buildTypeSemesterParams(getActivity(), userId, schoolCode, String.valueOf(typeDream), page, sessionToken),
                        new CollegeInfoCallback(this, getActivity()));
                break;
            case R.id.business_world:
                canRequest = true;
                page = 1;
                maxPage = 1;
                currentCategory = typeBusiness;
                progressDialog.show();
                listTitleText.setText(getResources().getString(R.string.business_world));
                titleText.setText(getResources().getString(R.string.business_world));
                ApiClient.getInstance().post(ApiEndpoints.getCollegeInforUrl, RequestParamsFactory.buildTypeSemesterParams(getActivity(), userId, schoolCode, String.valueOf(typeBusiness), page, sessionToken),
                        new CollegeInfoCallback(this, getActivity()));
                break;
            case R.id.my_collection:
                canRequest = true;
                page = 1;
                maxPage = 1;
                currentCategory = typeCollection;
                progressDialog.show();
                listTitleText.setText(getResources().getString(R.string.my_collection));
                titleText.setText(getResources().getString(R.string.my_collection));
                ApiClient.getInstance().post(ApiEndpoints.getCollegeInforUrl, RequestParamsFactory.buildTypeSemesterParams(getActivity(), userId, schoolCode, String.valueOf(typeCollection), page, sessionToken),
                        new CollegeInfoCallback(this, getActivity()));
                break;
        }
    }

    /**
     * Reads user data and intent extras before any view exists, because onCreateView and initViews
     * branch on appType.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = UserPrefs.getUid(getActivity());
        schoolCode = UserPrefs.getWid(getActivity());
        sessionToken = UserPrefs.getSemester(getActivity());
        readIntentExtras();
        appType = UserPrefs.loadUser(getActivity()).getAppType();
        appUrl = UserPrefs.loadUser(getActivity()).getApp_url();
        appTitle = UserPrefs.loadUser(getActivity()).getApp_title();
        messageHandler = new MessageHandler(this);
    }

    /**
     * Inflates once and caches rootView, so the same view tree, with its list and WebView state,
     * is reused when the fragment is attached again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            if (appType == 1) {
                rootView = inflater.inflate(R.layout.fragment_news, null);
            } else {
                rootView = inflater.inflate(R.layout.fragment_campus, null);
            }

        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached rootView from its old parent, so onCreateView can return it again
        // without it already having a parent.
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /**
     * Closes the database that initViews opened for mode 4. The other modes never open it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (database != null) {
            database.close();
        }
    }

    /**
     * Positions 0 and 1 are the two header rows added in initViews. Item lookups go through the
     * parent's adapter, which accounts for the header offset.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0 | position == 1) {
            return;
        }
        CollegeInfo collegeInfo = (CollegeInfo) parent.getAdapter().getItem(position);

        selectedIndex = position;

        String webUrl = collegeInfo.getUrl();
        Intent intent = new Intent(getActivity(), WebViewerActivity.class);
        intent.putExtra("WEBSITE", webUrl);
        intent.putExtra("TITLE", collegeInfo.getTitle());
        intent.putExtra(collegeIdKey, collegeInfo.getId());
        intent.putExtra(collegeTypeKey, collegeInfo.getInfor_type());
        intent.putExtra(collegeStatusKey, collegeInfo.getFav_status());
        // The viewer is told this is a college entry and not a card page, and gets the entry's id,
        // type and favourite status.
        intent.putExtra("COLLEGE_VIEW", true);
        intent.putExtra("IS_CARD", false);
        startActivity(intent);
    }

    /**
     * Returning false leaves typing to the SearchView's default handling. Only submit sends a
     * request.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Sends page 1 of a keyword search to the search endpoint and sets currentCategory to
     * typeSearch. Paging is reset in the same way as the category buttons.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        searchQuery = query;
        canRequest = true;
        page = 1;
        maxPage = 1;
        progressDialog.show();
        listTitleText.setText(getResources().getString(R.string.search_result));
        titleText.setText(getResources().getString(R.string.search_result));
        currentCategory = typeSearch;
        ApiClient.getInstance().post(ApiEndpoints.getCollegeInforSearchUrl, RequestParamsFactory.buildKeywordParams(getActivity(), query, page, userId),
                new CollegeInfoCallback(this, getActivity()));
        // Clearing focus takes the cursor out of the search field after submit.
        searchView.clearFocus();
        return true;
    }

    /**
     * Resets page to 0, so loadNewsPage requests page 1. It turns the spinner on if the user did
     * not pull to start it.
     */
    @Override
    public void onRefresh() {
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
        canRequest = true;
        page = 0;
        maxPage = 1;
        loadNewsPage();
    }

    /**
     * initViews must run before setupAdapters, since the second uses the views the first looks up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupAdapters();
    }

}
