/*
 * Hosts a WebView page that can log the user in first, and lets the page's JavaScript, through the
 * object registered as "Geo", open maps, start downloads, set up sharing and collect media for
 * later upload. onCreate reads the intent extras and opens the local media database. It then
 * builds the views before the WebView, because initWebView uses the webView and dialogs that
 * initViews creates. A page call to UpdateQuestion stores the question in currentMedia and
 * launches a camera, recorder or picker; onActivityResult then writes the file path into
 * currentMedia and saves it, replacing an earlier row with the same question keys. On Wi-Fi,
 * checkWIFI later reads the saved rows and posts the first one to the server.
 */
package com.valvilin.ucard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.util.PathUtil;
import com.valvilin.app.R;
import com.valvilin.ucard.adapter.OaAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.ItemFile;
import com.valvilin.ucard.bean.Media;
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
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for both the option dialogs and the title bar buttons, and as the
 * WebView's download listener; onClick(DialogInterface) tells the two dialogs apart by comparing
 * the dialog against menuDialog.
 */
public class WebViewerActivity extends Activity implements DialogInterface.OnClickListener,
		View.OnClickListener, DownloadListener {
	/**
	 * Both clients receive this activity when the fields are initialised, and initWebView attaches
	 * them to the WebView.
	 */
	private WebViewerClient pageClient = new WebViewerClient(this);
	private WebViewerChromeClient chromeClient = new WebViewerChromeClient(this);
	/** The website url. */
	String websiteUrl;

	/**
	 * Copied from showShare once in onCreate; later page calls to setShare change showShare but
	 * not this flag.
	 */
	boolean shareEnabled;
	private boolean hideShare;
	/**
	 * initWebView first builds it from the intent extras with profile 2; a page call to
	 * setShare(true, ...) replaces it, and every share action reads from it.
	 */
	ShareInfo shareInfo;
	private String title;
	private String content;
	private String imageUrl;
	private boolean isLogin;
	private boolean isCard;
	/**
	 * Comes from the IS_SHARE extra and defaults to true; refreshShareButton turns it into the
	 * share button being visible or invisible.
	 */
	boolean showShare;

	private boolean openNfc;
	private NfcAdapter nfcAdapter;
	private boolean showBottomBar;

	WebView webView;
	ImageView collectButton;

	private boolean isCollege;
	private String userId;
	Context context;
	ProgressBar progressBar;

	private File cameraFile;
	/**
	 * These are request codes read back in onActivityResult. Each must differ from the others and
	 * from 1, which that method treats as the web page's file chooser result.
	 */
	private static final int PHOTOHRAPH = 18;// 拍照
	private final static int ADD_PHOTO_FROM_GALLERY = 31;// 多媒体上传从相册中选择图片
	private final static int ADD_TEXT_VOICE = 32;// 语音录制上传
	private static final int PICK_CONTACT = 23;// 图片上传接收图片
	private static final int TAKE_VIDEO = 100;// 视频上传接收视频地址

	private String qid;
	private String tid;
	private UcardDaoMaster daoMaster;
	private UcardDaoSession daoSession;
	/**
	 * The DAO and the raw database field share the one writable connection opened in onCreate: DAO
	 * calls save media rows, while checkWIFI queries the same table directly.
	 */
	MediaDao mediaDao;
	Dialog menuDialog;
	AlertDialog deleteDialog;
	private AlertDialog successDialog;
	MediaUploadCallback postCallback;
	/**
	 * Holds the cursor from the most recent checkWIFI query.
	 */
	Cursor cursor;
	SQLiteDatabase database;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.activity_web_viewer);

		websiteUrl = getIntent().getStringExtra("WEBSITE");
		isLogin = getIntent().getBooleanExtra("IS_LOGIN", true);
		isCard  = getIntent().getBooleanExtra("IS_CARD", true);
		openNfc = getIntent().getBooleanExtra("OPEN_NFC", false);
		title = getIntent().getStringExtra("TITLE");
		content = getIntent().getStringExtra("CONTENT");
		imageUrl = getIntent().getStringExtra("IMAGE_URL");
		showShare = getIntent().getBooleanExtra("IS_SHARE", true);
		showBottomBar = getIntent().getBooleanExtra("SHOW_BOTTOM_BAR",
				true);

		isCollege = getIntent().getBooleanExtra("COLLEGE_VIEW", false);
		hideShare = getIntent().getBooleanExtra(OaAdapter.OA_IN_KEY, false);

		shareEnabled = showShare;

		// The question id, type id and favourite state matter only in the college view, where
		// collectState picks the collect button's icon and decides what the collect button sends.
		qid = getIntent().getStringExtra(CampusFragment.collegeIdKey);
		tid = getIntent().getStringExtra(CampusFragment.collegeTypeKey);
		collectState = getIntent().getStringExtra(
				CampusFragment.collegeStatusKey);
		userId = UserPrefs.getUid(this);

		// Opens "ucard.db" for writing; the session's MediaDao and the raw database field both use
		// this connection.
		database = (new UcardDevOpenHelper(this, "ucard.db", null))
				.getWritableDatabase();
		daoMaster = new UcardDaoMaster(database);
		daoSession = daoMaster.newSession();
		mediaDao = daoSession.getMediaDao();
		mediaQuery = mediaDao.queryBuilder();
		context = this;

		// initViews must run first, because it assigns webView, progressBar and the dialogs that
		// initWebView and the page callbacks use.
		initViews();

		initWebView();
	}

	String mediaNote;

	public void takePhoto() {
		// Without mounted external storage there is no output file to give the camera, so the user
		// only gets a toast.
		if (!StorageUtil.isExternalStorageMounted()) {

			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The file name is the user name followed by the current time in milliseconds, so each
		// shot gets a new file; the camera writes to it and onActivityResult reads it back under
		// PHOTOHRAPH.
		cameraFile = new File(PathUtil.getInstance().getImagePath(),
				UcardApplication.getInstance().getUsername()
						+ System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				PHOTOHRAPH);
	}

	File uploadFile;
	private QueryBuilder<Media> mediaQuery;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the video branch sets this, from the media store row of the recorded clip.
		String filePath = null;

		// Code 1 answers the page's file chooser. The callback is handed one Uri or null and then
		// cleared, so a later result stops at the null check below.
		if (requestCode == 1) {// 网页文件选择返回结果
			if (this.fileChooserCallback == null)
				return;

			Uri uri = null;
			if (data != null && resultCode == RESULT_OK)
				uri = data.getData();
			Cursor cursor;
			if (uri != null) {
				// A content Uri is resolved to a file path through the DATA column. When that file
				// exists, the Uri is replaced by a file Uri and the media scanner is told about
				// the file.
				cursor = this.getContentResolver().query(uri, null, null, null,
						null);
				if (cursor != null) {
					cursor.moveToFirst();
					int columnIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					LogUtil.debug("columnIndex", columnIndex + "");
					String imgPath = cursor.getString(columnIndex);
					cursor.close();
					// The text "null" counts as a missing path.
					if (imgPath != null && !imgPath.equals("null")) {
						File file = new File(imgPath);
						if (file.exists()) {
							uri = Uri.fromFile(file);
							Intent scanIntent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
							sendBroadcast(scanIntent);
						}
					} else {
						Toast toast = Toast.makeText(this, "找不到图片",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						this.fileChooserCallback.onReceiveValue(null);
						this.fileChooserCallback = null;
						return;
					}

				} else {
					// With no cursor, the Uri's path part is taken as a plain file path.
					File file = new File(uri.getPath());
					if (!file.exists()) {
						Toast toast = Toast.makeText(this, "找不到图片",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						this.fileChooserCallback.onReceiveValue(null);
						this.fileChooserCallback = null;
						return;
					}
					if (file.exists()) {
						uri = Uri.fromFile(file);
						Intent scanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(scanIntent);
					}
				}

				this.fileChooserCallback.onReceiveValue(uri);
				this.fileChooserCallback = null;
			} else {
				this.fileChooserCallback.onReceiveValue(null);
				this.fileChooserCallback = null;
			}
		} else if (requestCode == ADD_PHOTO_FROM_GALLERY) {// 相册图片返回结果
			if (data != null) {
				Uri originalUri = data.getData(); // 获得原始地址
				if (originalUri != null) {

					{
						setPathFromUri(originalUri);
						// The lookup matches on qid, tid, order id and type, so saving an answer
						// again for the same question replaces the earlier row: the row with the
						// lowest id is deleted and the new one inserted.
						mediaList = queryMediaList(currentMedia.getQid(),
								currentMedia.getTid(),
								currentMedia.getOrderId(),
								currentMedia.getType());
						if (mediaList.size() == 0) {
							mediaDao.insert(currentMedia);
						} else {
							Long delId = mediaList.get(0).getId();
							mediaDao.deleteByKey(delId);
							mediaDao.insert(currentMedia);
						}
						successDialog.show();
					}

				}
			}
		} else if (requestCode == PICK_CONTACT) {// 相册或文件选择图片相关

			if (data == null || "".equals(data)) {
				return;
			} else {
				String path = data.getStringExtra("path");
				currentMedia.setPath(path);
				if (mediaDao == null || currentMedia == null) {
					return;
				}
				mediaList = queryMediaList(currentMedia.getQid(),
						currentMedia.getTid(), currentMedia.getOrderId(),
						currentMedia.getType());
				LogUtil.debug("mediaList", "" + mediaList);
				if (mediaList.size() == 0) {
					mediaDao.insert(currentMedia);
				} else {
					Long delId = mediaList.get(0).getId();
					mediaDao.deleteByKey(delId);
					mediaDao.insert(currentMedia);
				}
				successDialog.show();
			}

		} else if (requestCode == TAKE_VIDEO) {// 视频接口返回视频地址

			if (data == null) {
				return;
			}
			Uri uri = data.getParcelableExtra("uri");
			String[] mediaColumns = { MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.DURATION };
			Cursor cursor1 = this.getContentResolver().query(uri,
					mediaColumns, null, null, null);
			if (cursor1 != null && cursor1.moveToFirst()) {
				String path = cursor1
						.getString(cursor1
								.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				int duration = cursor1
						.getInt(cursor1
								.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

				System.out.println("duration:" + duration);
				filePath = path;
			}
			if (cursor1 != null) {
				cursor1.close();
			}
			// If the media store gives no path, nothing is saved.
			if (filePath == null || "".equals(filePath)) {
				return;
			} else {
				currentMedia.setPath(filePath);
				if (mediaDao == null || currentMedia == null) {
					return;
				}
				mediaList = queryMediaList(currentMedia.getQid(),
						currentMedia.getTid(), currentMedia.getOrderId(),
						currentMedia.getType());
				LogUtil.debug("mediaList", "" + mediaList);
				if (mediaList.size() == 0) {
					mediaDao.insert(currentMedia);
				} else {
					Long delId = mediaList.get(0).getId();
					mediaDao.deleteByKey(delId);
					mediaDao.insert(currentMedia);
				}
				successDialog.show();
			}
		} else if (requestCode == ADD_TEXT_VOICE) {// 语音录制上传录音地址
			if (data == null || "".equals(data)) {
				return;
			} else {
				String voicePath = data
						.getStringExtra(RecordingDialogActivity.voicePathKey);
				currentMedia.setPath(voicePath);
				if (mediaDao == null || currentMedia == null) {
					return;
				}
				mediaList = queryMediaList(currentMedia.getQid(),
						currentMedia.getTid(), currentMedia.getOrderId(),
						currentMedia.getType());
				if (mediaList.size() == 0) {
					mediaDao.insert(currentMedia);
				} else {
					Long delId = mediaList.get(0).getId();
					mediaDao.deleteByKey(delId);
					mediaDao.insert(currentMedia);
				}
				successDialog.show();
			}
		} else if (requestCode == PHOTOHRAPH) {// 拍照返回图片地址
			if (cameraFile != null && cameraFile.exists()) {
				currentMedia.setPath(cameraFile.getAbsolutePath());
				LogUtil.debug("cameraFile  cameraFilePath",
						cameraFile.getAbsolutePath());
				if (mediaDao == null || currentMedia == null) {
					return;
				}
				mediaList = queryMediaList(currentMedia.getQid(),
						currentMedia.getTid(), currentMedia.getOrderId(),
						currentMedia.getType());
				if (mediaList.size() == 0) {
					mediaDao.insert(currentMedia);
				} else {
					Long delId = mediaList.get(0).getId();
					mediaDao.deleteByKey(delId);
					mediaDao.insert(currentMedia);
				}
				successDialog.show();
			}

		}
	}

	/**
	 * The question the page most recently started through UpdateQuestion; every media branch in
	 * onActivityResult writes its path into this object and inserts it.
	 */
	Media currentMedia;
	/** The media list. */
	private List<Media> mediaList;

	/**
	 * Returns the rows that match all four keys, lowest id first; onActivityResult relies on index
	 * 0 being that lowest-id row when it replaces an entry.
	 */
	private List<Media> queryMediaList(String qid, String tid,
			String orderIndex, String mediaType) {
		// A fresh builder each time, since where() adds to the conditions already given.
		mediaQuery = mediaDao.queryBuilder();
		mediaQuery.where(
				mediaQuery.and(MediaDao.Properties.Qid.eq(qid),
						MediaDao.Properties.Tid.eq(tid),
						MediaDao.Properties.OrderId.eq(orderIndex),
						MediaDao.Properties.Type.eq(mediaType)));
		mediaQuery.orderAsc(MediaDao.Properties.Id);
		return mediaQuery.list();

	}

	/**
	 * Writes the resolved file path into currentMedia, or leaves its path unchanged and shows a
	 * toast when no path is found. For a content Uri the path comes from the DATA column. When the
	 * query returns no cursor, the Uri's path is used as a file path, so a Uri with path
	 * /sdcard/a.jpg gives /sdcard/a.jpg if that file exists.
	 */
	private void setPathFromUri(android.net.Uri originalUri) {

		Cursor c = this.getContentResolver().query(originalUri, null, null,
				null, null);// 返回一个指向数据库的可操作的游标
		String imagePath = "";
		if (c != null) {
			// 指向第一条记录
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
			imagePath = c.getString(columnIndex);
			c.close();

			if ((imagePath == null) || imagePath.equals("null")) {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			} else {
				currentMedia.setPath(imagePath);
			}

		} else {
			File temp = new File(originalUri.getPath());

			if (!temp.exists()) {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			imagePath = temp.getAbsolutePath();
			currentMedia.setPath(imagePath);

		}

	}

	/**
	 * Rebuilt from the whole media table on each checkWIFI call; each call uploads only the list's
	 * first entry.
	 */
	List<Media> uploadMediaList;

	/**
	 * Registered with the WebView under the name "Geo", so page scripts call these methods as
	 * Geo.method(...). The WebView calls them off the UI thread, which is why view and dialog work
	 * is posted with runOnUiThread.
	 */
	public class JsInterface {
		final WebViewerActivity activity;

		public JsInterface(WebViewerActivity activity) {
			this.activity = activity;
		}

		/**
		 * Builds a geo: Uri with latitude first and zoom 15. The page passes longitude first, so
		 * ShowGeo("116.4", "39.9", name) opens "geo:39.9,116.4?z=15", and any app that handles geo
		 * Uris may answer.
		 */
		@JavascriptInterface
		public void ShowGeo(String lng, String lat, String name) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"
					+ lat + "," + lng + "?z=15"));
			activity.startActivity(intent);
		}

		/**
		 * 
		 * <p>
		 * Title: UpdateQuestion
		 * </p>
		 * <p>
		 * Description:出现浏览器dialog过程
		 * </p>
		 */
		@JavascriptInterface
		public void UpdateQuestion(String pair, String qid, String tid,
				String orderIndex, String mediaType, String scene, String collect) {
			// A new Media replaces any earlier one, so only the most recently started question
			// receives the next activity result.
			currentMedia = new Media();
			currentMedia.setTitle(pair);
			currentMedia.setQid(qid);
			currentMedia.setTid(tid);
			currentMedia.setOrderId(orderIndex);
			currentMedia.setType(mediaType);
			currentMedia.setScene(scene);
			LogUtil.debug("qid", qid);
			// Type "3" means video when collect is "0" and an image otherwise, "2" means voice and
			// "1" means text, which needs no other activity; any other type only records
			// currentMedia.
			if (mediaType.equals("3")) {

				if ("0".equals(collect)) {// 视频录制
					Intent intent = new Intent(activity,
							RecorderVideoActivity.class);
					activity.startActivityForResult(intent, TAKE_VIDEO);// 录制视频结果
																		// 接口方法
				} else {// 图片上传
					Intent intent = new Intent(activity, ImageGridActivity.class);// 使用改图片筛选
																					// 调用
					activity.startActivityForResult(intent, PICK_CONTACT);// 选择图片结果
																			// 接口方法
				}
			} else if (mediaType.equals("2")) {

				Intent intent = new Intent(activity,
						RecordingDialogActivity.class);
				activity.startActivityForResult(intent, ADD_TEXT_VOICE);// 语音录制结果
																		// 接口方法

			} else if (mediaType.equals("1")) {// 文字内容
			// Text input is shown as a dialog, which must be built on the UI thread.
			activity.runOnUiThread(new JsDialogRunnable(this, collect));
			}

		}

		/**
		 * Uploads one stored media row per call, and only on Wi-Fi; otherwise a dialog is posted
		 * to the UI thread. postCallback handles the result of the post.
		 */
		@JavascriptInterface
		public void checkWIFI() {
			if (AppUtils.isWifiConnected(context)) {
				activity.runOnUiThread(new ViewVisibilityRunnable(progressBar, View.VISIBLE));
				// Rows are read sorted by path with localized collation, so the row uploaded is
				// the first path in that order, not the oldest row.
				String orderBySql = MediaDao.Properties.Path.columnName
						+ " COLLATE LOCALIZED ASC";
				cursor = database.query(mediaDao.getTablename(),
						mediaDao.getAllColumns(), null, null, null, null,
						orderBySql);
				uploadMediaList.clear();
				while (cursor.moveToNext()) {
					// The column indexes follow the table's column order of id, title, qid, tid,
					// order id, type, scene and path, which puts qid at 2 and tid at 3.
					long id = cursor.getLong(0);
					String title1 = cursor.getString(1);
					String tid1 = cursor.getString(3);
					String qid1 = cursor.getString(2);
					String orderId = cursor.getString(4);
					String type = cursor.getString(5);
					String scene = cursor.getString(6);
					String path = cursor.getString(7);
					uploadMediaList.add(new Media(id, title1, qid1, tid1,
							orderId, type, scene, path));
				}
				LogUtil.debug("mediaUploadList", "" + uploadMediaList.toString());
				if (uploadMediaList.isEmpty()) {// 没有待上传的素材
					activity.runOnUiThread(new ViewVisibilityRunnable(progressBar, View.GONE));
					return;
				}
				if (uploadMediaList.get(0).getPath() != null) {
					uploadFile = new File(uploadMediaList.get(0).getPath());
				}
				// The request carries the row id together with the question keys and the file; a
				// FileNotFoundException while building the params is only printed.
				try {
					ApiClient
							.getInstance()
							.post(ApiEndpoints.uploadListAndUrl,
									RequestParamsFactory.buildUploadParams(
											activity, uploadMediaList.get(0)
													.getId(), uploadMediaList
													.get(0).getQid(),
											uploadMediaList.get(0).getTid(),
											uploadMediaList.get(0).getOrderId(),
											uploadMediaList.get(0).getType(),
											uploadMediaList.get(0).getScene(),
											uploadFile), postCallback);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				activity.runOnUiThread(new WebViewerJsShowDialogRunnable(this));
			}
		}

		/**
		 * 
		 * <p>
		 * Title: download
		 * </p>
		 * <p>
		 * Description: 下载文件列表的文件
		 * </p>
		 * 
		 * @param fname
		 *            文件名
		 * @param linkSrc
		 *            文件地址
		 * @param filesize
		 *            文件大小
		 */
		@JavascriptInterface
		public void download(String fname, String linkSrc, String filesize) {

			// The file name, link and size are passed as strings in an ItemFile under
			// GetMeetingFileActivity.itemFileKey; the download itself happens in
			// DownloadFileActivity.
			Intent intent = new Intent(activity, DownloadFileActivity.class);
			ItemFile itemFile = new ItemFile();
			itemFile.setFilename(fname);
			itemFile.setFilepath(linkSrc);
			itemFile.setFileSize(filesize);
			intent.putExtra(GetMeetingFileActivity.itemFileKey, itemFile);
			activity.startActivity(intent);
		}

		/**
		 * With share set to true the page only configures sharing: the info is stored and the
		 * share button shown for the user to press. With share set to false the share sheet opens
		 * at once, and the stored info and the button stay as they were.
		 */
		@JavascriptInterface
		public void setShare(boolean share, int profile, String title,
				String content, String url, String imgLink) {
			ShareInfo shareInfo = new ShareInfo(activity, profile, title,
					content, url, imgLink);

			if (share) {
				activity.showShare = share;
				activity.shareInfo = shareInfo;
				activity.refreshShareButton();

			} else {
				ShareUtil.share(activity, shareInfo.profile, shareInfo.title,
						shareInfo.content, shareInfo.url, shareInfo.imageUrl);

			}

		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the button's space in the title bar.
	 */
	void refreshShareButton() {
		findViewById(R.id.btn_share).setVisibility(
				showShare ? View.VISIBLE : View.INVISIBLE);
	}

	String collectState;

	/**
	 * Creates the dialogs and looks up the views, then sets button visibility. The checks run in
	 * order and later ones win: the college view hides share but shows share-to and collect, and
	 * the OA extra hides share last of all.
	 */
	private void initViews() {
		menuDialog = new AlertDialog.Builder(this).setItems(
				R.array.menu_change_user_image, this).create();
		successDialog = new AlertDialog.Builder(this)
				.setPositiveButton(getResources().getString(R.string.ok), null)
				.setMessage(R.string.add_success).create();
		deleteDialog = new AlertDialog.Builder(this)
				.setMessage(getResources().getString(R.string.delete_upload))
				.setNegativeButton(R.string.cancel, null).create();

		// The upload callback receives this activity in both arguments; checkWIFI passes it to
		// every upload post.
		postCallback = new MediaUploadCallback(this, this);
		collectButton = (ImageView) findViewById(R.id.btn_collect);
		webView = (WebView) findViewById(R.id.wv_contact);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		((TextView) findViewById(R.id.tv_title)).setText(title);

		if (!showShare) {
			findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
		}
		if (!showBottomBar) {
			findViewById(R.id.useless_bottom).setVisibility(View.GONE);
		}
		if (isCollege) {
			findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
			findViewById(R.id.btn_share_to).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_collect).setVisibility(View.VISIBLE);
			// A state of "1" shows the pressed collect icon; onClick uses the same value to choose
			// what to send.
			if (collectState.equals("1")) {
				collectButton.setImageResource(R.drawable.btn_collect_pressed);
			}
		}
		if (hideShare) {
			findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The code-1 branch of onActivityResult gives it a single result and then clears it.
	 */
	ValueCallback<Uri> fileChooserCallback;

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initWebView() {
		// These lists must exist before the page can call checkWIFI or a media result can arrive,
		// since both use them without creating them.
		uploadMediaList = new ArrayList<Media>();
		mediaList = new ArrayList<Media>();
		shareInfo = new ShareInfo(this, 2, title, content,
				websiteUrl, imageUrl);
		webView.setDownloadListener(this);
		WebSettings set = webView.getSettings();
		// Adds " Ucard/Android" to the WebView's default user agent string; with LOAD_NO_CACHE
		// below, pages are always fetched fresh rather than from the cache.
		set.setUserAgentString(set.getUserAgentString() + " Ucard/Android");
		LogUtil.debug("User-Agent", set.getUserAgentString());
		set.setSupportZoom(true);
		set.setBuiltInZoomControls(true);
		set.setJavaScriptEnabled(true);
		set.setJavaScriptCanOpenWindowsAutomatically(true);
		set.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(pageClient);
		webView.setWebChromeClient(chromeClient);

		// With a valid URL and IS_LOGIN set, the page is opened through a POST that carries the
		// stored user id, name and password plus the target URL. For a card page the POST goes to
		// the app login endpoint with websiteUrl as a parameter; otherwise it goes to websiteUrl
		// itself. Without login the URL is loaded with a plain GET, and a null URL loads nothing.
		if (AppUtils.isValidUrl(websiteUrl) && isLogin) {
			String loginUrl = isCard ? ApiEndpoints.appLoginUrl : websiteUrl;
			String params = RequestParamsFactory.buildLoginUrlParams(
					this, UserPrefs.getUrlUid(this),
					UserPrefs.getUserName(this), UserPrefs.getPsw(this),
					websiteUrl).toString();
			webView.postUrl(loginUrl, params.getBytes());
		} else if (websiteUrl != null) {
			webView.loadUrl(websiteUrl);
		}

		// NFC push is set up only when requested, on Ice Cream Sandwich or later, with a bound
		// card, on a device that has an adapter.
		if (openNfc && AppUtils.isIceCreamSandwichOrLater()
				&& UserPrefs.isCardBinded(this)) {
			nfcAdapter = NfcAdapter.getDefaultAdapter(this);
			if (nfcAdapter != null) {
				nfcAdapter.setNdefPushMessageCallback(new NdefMessageCallback(
						this), this);
			}
		}

		webView.addJavascriptInterface(new JsInterface(this), "Geo");
	}

	/**
	 * Handles both the photo menu and the share list dialog built in onClick(View). Any dialog
	 * other than menuDialog is treated as the share list, where item 0 shares and item 1 opens the
	 * page in an external browser.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (dialog == menuDialog) {
			switch (which) {

			// 拍照上传
			case 0:
				takePhoto();
				break;
			case 1:// 点击类型为从相册选择
				Intent intent;
				// Before KitKat the generic content picker is used; from KitKat on the app picks
				// from the media store directly. Either result comes back under
				// ADD_PHOTO_FROM_GALLERY.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
				} else {
					intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}

				startActivityForResult(intent, ADD_PHOTO_FROM_GALLERY);
				break;
			}
		} else {
			switch (which) {
			case 0:
				ShareUtil.share(this, shareInfo.profile, shareInfo.title,
						shareInfo.content, shareInfo.url, shareInfo.imageUrl);
				break;
			case 1:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(websiteUrl)));
				break;
			}
		}

	}

	@Override
	public void onBackPressed() {

		// Loading stops before the activity finishes, so the page does not keep fetching.
		webView.stopLoading();
		super.onBackPressed();
	}

	// 分享
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_share:
			// For card pages the share button opens the page in an external browser instead of
			// sharing.
			if (isCard) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(websiteUrl)));
				return;
			}
			// The list dialog uses this activity as its listener, so the choice lands in the
			// non-menu branch of onClick(DialogInterface).
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setItems(R.array.webview_share, this)
					.setNegativeButton(R.string.cancel, null).show();
			break;
		case R.id.btn_collect:
			// A state of "0" sends 1 to add the item to favourites, and "1" sends 0 to remove it;
			// CollectCallback handles the reply.
			if (collectState.equals("0")) {
				ApiClient
						.getInstance()
						.post(ApiEndpoints.setCollegeInforFavUrl,
								RequestParamsFactory.buildIdStatusParams(this,
										qid, userId, tid,
										String.valueOf(1)),
								new CollectCallback(this, this));
			}
			if (collectState.equals("1")) {
				ApiClient
						.getInstance()
						.post(ApiEndpoints.setCollegeInforFavUrl,
								RequestParamsFactory.buildIdStatusParams(this,
										qid, userId, tid,
										String.valueOf(0)),
								new CollectCallback(this, this));
			}

			break;
		///////////////////////////////////////////////////////////////////
		// 直播大厅 直播分享
		case R.id.btn_share_to:
			ShareUtil.share(this, shareInfo.profile, shareInfo.title,
					shareInfo.content, shareInfo.url, shareInfo.imageUrl);
			break;
		}
	}

	/**
	 * Takes the file name from Content-Disposition by splitting on ";" and then on "=". For
	 * "attachment; filename=report.pdf" the parts are "attachment" and " filename=report.pdf"; the
	 * second part's trimmed key matches, giving "report.pdf". Quotes around the value are kept and
	 * the last filename part wins; if none is found, nothing is downloaded.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimeType, long contentLength) {
		String[] split = contentDisposition.split(";");
		String filename = null;
		for (String str : split) {
			String[] pair = str.split("=");
			try {
				if (pair[0].trim().equals("filename"))
					filename = pair[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (filename != null)
			AppUtils.downloadFile(this, url, filename, true);
	}

	@Override
	protected void onPause() {
		try {
			// WebView.onPause is reached by reflection. If the lookup or the call fails, the error
			// is printed and the activity still pauses, because super.onPause runs after the try.
			Method pause = webView.getClass().getMethod("onPause");
			pause.invoke(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}

}
