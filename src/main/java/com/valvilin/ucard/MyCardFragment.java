/*
 * Shows and edits the signed-in user's card. On its first onResume, a one-time setup binds views,
 * loads the stored user and posts a request for card data; after that, each resume toggles panels
 * by card-bind status. All clicks go through one onClick, which swaps the show and edit panels
 * held in CardViews, submits validated edits, shows a QR code of the user's URL and opens other
 * screens. Avatar changes run camera or gallery, then crop, then onActivityResult, with photoFile
 * as the shared scratch file. Network replies go to callback objects built in onCreate, and the
 * back key is registered with the host activity only between onResume and onPause.
 */
package com.valvilin.ucard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.validator.android.lib.form.core.FormValidator;
import com.validator.android.lib.form.core.FieldValidator;
import com.easemob.chat.EMChatManager;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.SimpleQRCodeEncoder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.adapter.IndexAdapter;
import com.valvilin.ucard.bean.ImType;
import com.valvilin.ucard.bean.IndexItem;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.listener.BackPressHost;
import com.valvilin.ucard.listener.OnBackPressedListener;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AnimationUtils;
import com.valvilin.util.AppUtils;
import com.valvilin.util.ClipboardHelper;
import com.valvilin.util.ContextUtil;
import com.valvilin.util.DisplayUtil;
import com.valvilin.util.LogUtil;
import com.valvilin.util.ShareUtil;
import com.valvilin.util.StorageUtil;
import com.valvilin.util.UserPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for dialog choices, view clicks, grid item clicks and the host's back
 * key, so each handler tells its sources apart by dialog identity or view id.
 */
public class MyCardFragment extends Fragment implements android.content.DialogInterface.OnClickListener, OnClickListener, OnItemClickListener,
		OnBackPressedListener {
	android.app.AlertDialog imTypeDialog;
	com.valvilin.ucard.adapter.ImTypeAdapter imTypeAdapter;
	public String sessionId;
	public String accountName;

	public static Handler messageHandler;
	ProgressBar progressBar;
	/**
	 * Distinct codes let onActivityResult tell the results apart: the camera result is fed into a
	 * crop, while the gallery and crop results both carry a bitmap.
	 */
	private static final int REQUEST_CODE_PHOTO = 0x1000;
	private static final int REQUEST_CODE_CAMERA = 0x1001;
	private static final int REQUEST_CODE_CROP = 0x1002;
	/**
	 * True until initOnResume finishes its one-time setup; it is set true again only when
	 * onCreateView has to inflate a new root view.
	 */
	private boolean firstLoad = true;
	/**
	 * Inflated once and reused across view recreation, which is why onDestroyView detaches it from
	 * its parent.
	 */
	View rootView;
	private List<IndexItem> indexItems;
	User user;
	String userToken;
	private String wid;
	GridView settingGrid;
	private GridView unbindGrid;
	/**
	 * Static, and shared by both grids; bindViews creates it and setupGrids replaces it with a
	 * fresh one.
	 */
	static com.valvilin.ucard.adapter.IndexAdapter gridAdapter;
	private CardViews cardViews;
	private NfcAdapter nfcAdapter;

	private ImageButton backButton;
	private TextView templateButton;
	private ImageView userImageEdit;
	private ImageButton shareButton;

	private Button imTypeButton;

	private ApiResponseHandler loadCallback, commitCallback, userCallback;

	UploadAvatarCallback updateCallback;
	private Dialog imageSourceDialog;
	/**
	 * IM type to submit; fillEditFields seeds it from the user, the IM type dialog replaces it,
	 * and btn_commit aborts while it is null.
	 */
	private ImType selectedImType;
	ImageView userImage;
	android.app.AlertDialog progressDialog;
	List<ImType> imTypes;
	/**
	 * Scratch JPEG in the cache dir: first the camera's output target, then where the picked or
	 * cropped bitmap is written; it is deleted when editing starts or is backed out of.
	 */
	File photoFile;
	private OnFocusChangeListener focusListener = new EditFocusListener(this);

	ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		// Callbacks are built here, before any request, because fetchUserInfo, fetchDetails and
		// btn_commit hand them to ApiClient.
		cardViews = new CardViews(this);

		imageLoader = ImageLoader.getInstance();
		loadCallback = new UserInfoCallback(this, getActivity());// 加载名片信息的回调
		commitCallback = new EditUserInfoCallback(this, getActivity());// 提交名片的回调
		userCallback = new ImTypeCallback(this, getActivity());// 获取IM类型的回调
		updateCallback = new UploadAvatarCallback(this, getActivity());
		messageHandler = new MainHandler(this);
		// Both values are read from stored prefs, and fetchUserInfo sends both.
		userToken = com.valvilin.util.UserPrefs.getUid(getActivity());
		wid = com.valvilin.util.UserPrefs.getUcid(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		

		// A kept root view is returned as is, so the setup done by initOnResume survives; only a
		// fresh inflate re-arms the one-time setup.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_my_card, null);
			firstLoad = true;
		}
		
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * Detaches the retained root view from its container, because a View can have only one parent
	 * and onCreateView will hand back the same view.
	 */
	@Override
	public void onDestroyView() {
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	/**
	 * Maps an IM type id string to an icon: ids 1 through 8 each get their own drawable, e.g. 3
	 * gives ic_im_msn, and anything else, such as 9, falls back to ic_im. equals is called on id,
	 * so id must not be null.
	 */
	private int getImIcon(String id) {
		int res;
		if (id.equals("1"))
			res = R.drawable.ic_im_qq;
		else if (id.equals("2"))
			res = R.drawable.ic_im_wechat;
		else if (id.equals("3"))
			res = R.drawable.ic_im_msn;
		else if (id.equals("4"))
			res = R.drawable.ic_im_skype;
		else if (id.equals("5"))
			res = R.drawable.ic_im_facebook;
		else if (id.equals("6"))
			res = R.drawable.ic_im_twitter;
		else if (id.equals("7"))
			res = R.drawable.ic_im_whatsapp;
		else if (id.equals("8"))
			res = R.drawable.ic_im_laiwang;
		else
			res = R.drawable.ic_im;
		return res;
	}

	/**
	 * Sets only the edit-form avatar; the shown avatar in userImage is not changed here.
	 */
	private void setUserImage(Bitmap image) {

		userImageEdit.setImageBitmap(image);

	}

	// 根据Uri开始剪切图片
	private void cropImage(Uri uri) {
		
		System.out.println("----crop");

		// Nothing is launched for a null URI.
		if (uri == null) {
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 宽高1:1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 剪切后的大小
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// With return-data set, the cropped bitmap comes back inline in the data extra, which
		// onActivityResult reads under REQUEST_CODE_CROP.
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_CODE_CROP);
	}

	/**
	 * Returns BitmapUtil's blue-styled result; onActivityResult shows this version, while the
	 * unstyled bitmap is the one written to photoFile.
	 */
	final Bitmap processBitmap(Bitmap bmp) {

		Bitmap blueBitmap = com.valvilin.util.BitmapUtil.applyBlueStyle(bmp);

		return blueBitmap;
	}

	/**
	 * Looks up the views every other method uses, so it must run before bindClickListeners,
	 * fetchUserInfo and setupGrids. Both grids get the same adapter and this fragment as their
	 * item listener.
	 */
	private void bindViews() {
		userImage = (ImageView) rootView.findViewById(R.id.iv_user_image);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		templateButton = (TextView) rootView
				.findViewById(R.id.btn_change_template);
		userImageEdit = (ImageView) rootView
				.findViewById(R.id.iv_user_image_edit);
		shareButton = (ImageButton) rootView.findViewById(R.id.btn_share_info);
		imTypeButton = (Button) rootView.findViewById(R.id.btn_im_type);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progress);
		indexItems = new ArrayList<IndexItem>();
		settingGrid = (GridView) rootView.findViewById(R.id.gv_setting);
		unbindGrid = (GridView) rootView.findViewById(R.id.gv_setting_unbind);
		gridAdapter = new IndexAdapter(getActivity());
		settingGrid.setAdapter(gridAdapter);
		settingGrid.setOnItemClickListener(this);
		unbindGrid.setAdapter(gridAdapter);
		unbindGrid.setOnItemClickListener(this);

		// Fills the CardViews holder with the show and edit panels that onClick and onBackPressed
		// swap.
		cardViews.showInfoLayout = rootView.findViewById(R.id.rtl_show_info);
		cardViews.editInfoLayout = rootView.findViewById(R.id.rtl_edit_info);
		cardViews.showInfoCard = rootView.findViewById(R.id.useless_my_card);
		cardViews.editInfoCard = rootView.findViewById(R.id.useless_edit_card);

	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initOnResume() {
		// Runs once per inflated root view; later resumes skip straight to the bind-status toggle
		// in onResume.
		if (firstLoad) {
			// Order matters here, because the listeners and requests below read fields that
			// bindViews sets.
			bindViews();// 绑定视图
			bindClickListeners();// 绑定点击事件
			// user is only loaded further down in this method, so setupGrids returns early here
			// unless user was already set.
			setupGrids();

			fetchUserInfo();
			// If the stored user can't be loaded, the login screen is started and the host
			// activity is finished.
			try {
				user = UserPrefs.loadUser(getActivity());
			} catch (Exception e) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				getActivity().finish();
			}
			fetchUserInfo();
			firstLoad = false;
			// Built once here and reused for each commit; because it is not cancelable, it stays
			// up until code dismisses it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(false);

			// The NFC adapter is fetched only on Ice Cream Sandwich or later and only when a card
			// is bound; otherwise it stays null and setupGrids registers no push callback.
			if (AppUtils.isIceCreamSandwichOrLater()
					&& UserPrefs.isCardBinded(getActivity())) {
				nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
			}
			TextView userNameTitle = (TextView) rootView
					.findViewById(R.id.tv_title);
			// The title starts as the stored user name; setupGrids overwrites it with the loaded
			// user's name.
			userNameTitle.setText(UserPrefs.getUserName(getActivity()));
		}

	}

	/**
	 * Requires bindViews first, since several of these buttons are fields it sets. Email and phone
	 * get the focus listener so that their validation errors clear when focus leaves.
	 */
	private void bindClickListeners() {
		rootView.findViewById(R.id.btn_edit_info).setOnClickListener(this);
		rootView.findViewById(R.id.btn_show_qr_code).setOnClickListener(this);
		rootView.findViewById(R.id.btn_open_url).setOnClickListener(this);
		rootView.findViewById(R.id.btn_copy_url).setOnClickListener(this);
		rootView.findViewById(R.id.btn_commit).setOnClickListener(this);
		rootView.findViewById(R.id.btn_bind).setOnClickListener(this);
		rootView.findViewById(R.id.btn_pick_card).setOnClickListener(this);
		backButton.setOnClickListener(this);
		templateButton.setOnClickListener(this);
		
		userImageEdit.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		imTypeButton.setOnClickListener(this);
		userImage.setOnClickListener(this);
		rootView.findViewById(R.id.et_email).setOnFocusChangeListener(
				focusListener);
		rootView.findViewById(R.id.et_phone).setOnFocusChangeListener(
				focusListener);
	}

	/**
	 * Does nothing while no scratch file has been chosen.
	 */
	private void deletePhotoFile() {
		if (photoFile != null)
			photoFile.delete();
	}

	/**
	 * Marks state as Getting and shows the progress bar, then posts the token and card id to
	 * getAllUrl; the reply goes to loadCallback. progressBar must already be bound.
	 */
	final void fetchUserInfo() {
		state = LoadState.Getting;
		progressBar.setVisibility(View.VISIBLE);
		String url = ApiEndpoints.getAllUrl;
		ApiClient.getInstance().post(url,
				RequestParamsFactory.buildUserItemParams(
						getActivity(), userToken, wid), loadCallback);

	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	final void setupGrids() {
		if (user == null)
			return;
		gridAdapter = new IndexAdapter(getActivity());
		settingGrid.setAdapter(gridAdapter);

		TextView userNameTitle = (TextView) rootView.findViewById(R.id.tv_title);
		userNameTitle.setText(user.getUserName());

		int size = gridAdapter.getCount();
		int numColum = 0;
		// For example, 5 items give 3 columns and 4 items give 2; on a 1080-pixel-wide screen each
		// column is 360, so 3 columns are 1080 in total.
		if (size % 2 == 0) {
			numColum = size / 2;
		} else {
			numColum = size / 2 + 1;
		}

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();

		LogUtil.debug("size", size + "");
		LogUtil.debug("numColum", numColum + "");

		// The grid width is the column count times a third of the screen, so more than three
		// columns make the grid wider than the screen.
		int gvWidth = (numColum) * (width / 3);
		int itemWidth = width / 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gvWidth, LinearLayout.LayoutParams.FILL_PARENT);
		settingGrid.setLayoutParams(params);// 设置gridview的宽度占满一行
		settingGrid.setNumColumns(numColum);
		settingGrid.setColumnWidth(itemWidth);
		// NO_STRETCH keeps each column at itemWidth instead of spreading the columns to fill the
		// grid.
		settingGrid.setStretchMode(GridView.NO_STRETCH);
		gridAdapter.notifyDataSetChanged();

		// The unbound-card grid reuses the same adapter and the same layout params.
		unbindGrid.setAdapter(gridAdapter);
		unbindGrid.setLayoutParams(params);// 设置gridview的宽度占满一行
		unbindGrid.setNumColumns(numColum);
		unbindGrid.setColumnWidth(itemWidth);
		unbindGrid.setStretchMode(GridView.NO_STRETCH);
		View uselessWebsite = rootView.findViewById(R.id.useless_website);
		// The website section is shown only when the user has a serial.
		String serial = user.getSerial();
		if (serial != null)
			uselessWebsite.setVisibility(View.VISIBLE);
		else
			uselessWebsite.setVisibility(View.GONE);
		// Registers the NFC push callback only when initOnResume obtained an adapter.
		if (nfcAdapter != null) {
			nfcAdapter.setNdefPushMessageCallback(
					new NdefPushCallback(this), getActivity());
		}

	}

	/**
	 * Copies the loaded user into the edit form: it deletes any previous scratch photo, fills the
	 * text fields, rebuilds the IM type from the user's type id and name, and copies the shown
	 * avatar bitmap to the edit avatar.
	 */
	private void fillEditFields() {
		deletePhotoFile();

		EditText etIm = ((EditText) rootView.findViewById(R.id.et_im));
		etIm.setText(user.getIm());

		((EditText) rootView.findViewById(R.id.et_name)).setText(user
				.getUserName());
		((EditText) rootView.findViewById(R.id.et_title)).setText(user
				.getTitle());
		((EditText) rootView.findViewById(R.id.et_phone)).setText(user
				.getMobile());
		((EditText) rootView.findViewById(R.id.et_email)).setText(user
				.getEmail());
		imTypeButton.setText(user.getImName());
		// Reset from the user each time, which discards an unsaved choice from an earlier edit.
		selectedImType = new ImType();
		selectedImType.setId(user.getImType());
		selectedImType.setName(user.getImName());
		imTypeButton.setText(selectedImType.getName());
		String imTypeId = selectedImType.getId();
		etIm.setCompoundDrawablesWithIntrinsicBounds(getImIcon(imTypeId), 0, 0,
				0);

		// The cast requires the shown avatar's drawable to be a BitmapDrawable; with no drawable,
		// the edit avatar keeps whatever it had.
		if (userImage.getDrawable() != null) {
			BitmapDrawable drawable = (BitmapDrawable) userImage.getDrawable();

			setUserImage(drawable.getBitmap());
		}
	}

	/**
	 * Requests the list of IM types, from the college endpoint when the user's country equals XX
	 * and from the company endpoint otherwise; the reply goes to userCallback. getCountry must not
	 * return null.
	 */
	final void fetchDetails() {
		if (user.getCountry().equals("XX")) {
			ApiClient.getInstance().get(ApiEndpoints.getAllCollegeImtypeUrl,
					RequestParamsFactory.buildTypeParams(getActivity()),
					userCallback);
		} else {
			ApiClient.getInstance().get(ApiEndpoints.getAllCompanyImtypeUrl,
					RequestParamsFactory.buildTypeParams(getActivity()),
					userCallback);
		}
	}

	/**
	 * Swaps the main content for a refresh button; its click, handled in onClick, swaps back and
	 * fetches again.
	 */
	final void showRefreshButton() {
		rootView.findViewById(R.id.useless_main).setVisibility(View.GONE);
		View refreshButton = rootView.findViewById(R.id.btn_refresh);
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setOnClickListener(this);
	}

	/**
	 * Builds fresh validators on each call and returns true only when all three fields pass.
	 */
	private boolean validateInputs() {
		FieldValidator phoneValidator = new FieldValidator(
				(EditText) rootView.findViewById(R.id.et_phone));
		// The phone must be 6 to 19 characters made of digits, plus and minus signs: +86-10-1234
		// (11 characters) passes, 12345 fails as too short, and 123 456 fails on the space.
		phoneValidator.addRule(new com.validator.android.lib.form.core.rules.PatternRule(getActivity(),
				"^[\\+\\-\\d]{6,19}$", R.string.edit_error_phone));

		FieldValidator emailValidator = new FieldValidator(
				(EditText) rootView.findViewById(R.id.et_email));
		emailValidator.addRule(new com.validator.android.lib.form.core.rules.EmailRule(getActivity(), R.string.email_format_error));

		FieldValidator qqValidator = new FieldValidator(
				(EditText) rootView.findViewById(R.id.et_im));
		// The IM field is checked only by the pattern .{0,19}, which reports the too-long message.
		qqValidator.addRule(new com.validator.android.lib.form.core.rules.PatternRule(getActivity(),
				".{0,19}", R.string.edit_error_too_long));

		FormValidator formValidator = new FormValidator();
		formValidator.addField(phoneValidator);
		formValidator.addField(emailValidator);
		formValidator.addField(qqValidator);
		return formValidator.validate();
	}

	public void loginIm(String username, String pwd) {
		// On success, the callback stores the username and password on the application object;
		// failures are dropped without notice.
		EMChatManager.getInstance().login(username, pwd, new ChatLoginCallback(this, username, pwd));
	}

	/**
	 * Returns true, consuming the key, only while the edit panel is showing: it then discards the
	 * scratch photo and animates back to the show panel. Otherwise it returns false so the host
	 * handles back.
	 */
	@Override
	public boolean onBackPressed() {
		boolean result = false;
		if (cardViews.editInfoLayout.getVisibility() != View.GONE) {
			deletePhotoFile();
			cardViews.showInfoLayout.setVisibility(View.VISIBLE);
			AnimationUtils.playAnimation(getActivity(), cardViews.showInfoLayout,
					R.anim.push_left_in);
			cardViews.showInfoCard.setVisibility(View.VISIBLE);
			AnimationUtils.playAnimation(getActivity(), cardViews.showInfoCard,
					R.anim.push_left_in);

			AnimationUtils.playAnimation(getActivity(), cardViews.editInfoLayout,
					R.anim.push_right_out);
			cardViews.editInfoLayout.setVisibility(View.GONE);
			AnimationUtils.playAnimation(getActivity(), cardViews.editInfoCard,
					R.anim.push_right_out);
			cardViews.editInfoCard.setVisibility(View.GONE);

			result = true;
		}
		return result;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				// The camera wrote into photoFile through EXTRA_OUTPUT, so that file's URI is what
				// gets cropped; the crop then returns under REQUEST_CODE_CROP.
				cropImage(Uri.fromFile(photoFile));
				break;
			case REQUEST_CODE_PHOTO:
			case REQUEST_CODE_CROP:

				// Gallery and crop results are both read for a bitmap in the data extra; when it
				// is missing, compress throws NullPointerException and the branch below takes
				// over.
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");

				try {
					FileOutputStream fos = new FileOutputStream(photoFile);
					try {
						// The unstyled bitmap is saved as JPEG at quality 80; the styled version
						// is only displayed.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
					} finally {
						fos.close();
					}
					setUserImage(processBitmap(bitmap));
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				} catch (NullPointerException e) {

					e.printStackTrace();
					// When a gallery pick returns no bitmap, its address is cropped instead; a
					// document address has its id resolved to a file path first.
					if (requestCode == REQUEST_CODE_PHOTO && data != null) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
								|| !DocumentsContract.isDocumentUri(getActivity(), data.getData())) {
							cropImage(data.getData());
							break;
						}

						String wholeID = DocumentsContract.getDocumentId(data
								.getData());
						// The document id is split at the colon and its second part is used as the
						// MediaStore row id, e.g. image:42 gives 42.
						String id = wholeID.split(":")[1];
						String[] column = { MediaStore.Images.Media.DATA };
						String sel = MediaStore.Images.Media._ID + "=?";
						Cursor cursor = getActivity().getContentResolver()
								.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										column, sel, new String[] { id }, null);
						// path stays empty when no row matches, which gives a file URI with no
						// path.
						String path = "";
						int columnIndex = cursor.getColumnIndex(column[0]);
						if (cursor.moveToFirst()) {
							path = cursor.getString(columnIndex);
						}

						cursor.close();
						Uri uri = Uri.parse("file://" + path);
						cropImage(uri);

					}
				}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Sets the scratch file name from this fragment's hashCode in the cache dir, so repeated picks
	 * from one fragment reuse one file; the name is set before checking which dialog fired.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		photoFile = new File(
				StorageUtil.getCacheDirPath(getActivity()) + this.hashCode()
						+ ".jpg");
		if (dialog == imageSourceDialog) {
			switch (which) {
			// Item 0 is the camera: an old file of that name is deleted and an empty one created,
			// so the camera can write its photo there.
			case 0:
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					deletePhotoFile();
					photoFile.createNewFile();
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(photoFile));
					startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
				} catch (IOException e) {
					// If the file can't be created, a toast reports failure and no camera is
					// started.
					Toast.makeText(getActivity(), R.string.active_failed,
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			// Item 1 is the gallery, which asks for the same square 300x300 JPEG returned inline
			// that cropImage requests.
			case 1:
				Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);// 打开手机中的相册
				photoIntent.setType("image/*"); // 设置文件类型
				photoIntent.putExtra("crop", "true");
				photoIntent.putExtra("aspectX", 1);
				photoIntent.putExtra("aspectY", 1);
				photoIntent.putExtra("outputX", 300);
				photoIntent.putExtra("outputY", 300);
				photoIntent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				photoIntent.putExtra("return-data", true);

				startActivityForResult(photoIntent,
						REQUEST_CODE_PHOTO);

				break;
			}
		} else if (dialog == imTypeDialog) {
			// which is the tapped row, mapped through the adapter to an IM type; that type
			// replaces selectedImType and sets the icon on the IM field.
			selectedImType = imTypeAdapter.getImType(which);
			imTypeButton.setText(selectedImType.getName());
			String imTypeId = selectedImType.getId();
			((EditText) rootView.findViewById(R.id.et_im))
					.setCompoundDrawablesWithIntrinsicBounds(
							getImIcon(imTypeId), 0, 0, 0);

		}
	}

	/**
	 * Hides the soft keyboard first, then dispatches on the clicked view's id; several cases read
	 * user, so user must be set.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		ContextUtil.hideSoftInput(getActivity());
		int id = v.getId();

		switch (id) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_bind:
			startActivity(new Intent(getActivity(), BindCardActivity.class));
			break;
		case R.id.btn_commit:
			
			// Nothing is sent when any field fails validation.
			if (validateInputs()) {
				progressDialog.show();
				progressDialog.setMessage(getResources().getString(
						R.string.edit_usr_info_ing));
				String name = null;
				String title = null;
				// Name and title are sent only for card type 9, the same type for which
				// btn_edit_info shows those fields; otherwise they are sent as null.
				if (user.getCardType().equals("9")) {
					name = ((EditText) rootView.findViewById(R.id.et_name))
							.getText().toString();
					title = ((EditText) rootView.findViewById(R.id.et_title))
							.getText().toString();
				}
				String phone = ((EditText) rootView.findViewById(R.id.et_phone))
						.getText().toString();
				String email = ((EditText) rootView.findViewById(R.id.et_email))
						.getText().toString();
				String im = ((EditText) rootView.findViewById(R.id.et_im))
						.getText().toString();
				String imid;

				// A null selectedImType shows the failure toast and leaves the switch without
				// sending.
				try {
					imid = selectedImType.getId();
				} catch (NullPointerException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(),
							R.string.edit_usr_info_failed, Toast.LENGTH_SHORT)
							.show();
					break;
				}

				// Posts the user's wid and semester together with the edited fields to
				// setPersonUrl; the reply goes to commitCallback.
				ApiClient.getInstance().post(ApiEndpoints.setPersonUrl,
						RequestParamsFactory.buildProfileParams(getActivity(),

						user.getWid(), user.getSemester(), name, title, phone,
								email, imid, im), commitCallback);
			}

			break;
		case R.id.iv_user_image_edit:
			// The source dialog is built once and reused; its item positions are what
			// onClick(DialogInterface, int) switches on.
			if (imageSourceDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				imageSourceDialog = builder.setItems(
						R.array.menu_change_user_image, this).create();
			}
			imageSourceDialog.show();
			break;

		// Undoes showRefreshButton and fetches the card data again.
		case R.id.btn_refresh:
			rootView.findViewById(R.id.useless_main).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.btn_refresh).setVisibility(View.GONE);
			fetchUserInfo();
			break;
		case R.id.btn_edit_info:
			// The name and title fields are editable only for card type 9.
			if (user.getCardType().equals("9")) {
				rootView.findViewById(R.id.et_name).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.et_title).setVisibility(
						View.VISIBLE);
			} else {
				rootView.findViewById(R.id.et_name).setVisibility(View.GONE);
				rootView.findViewById(R.id.et_title).setVisibility(View.GONE);
			}
			AnimationUtils.playAnimation(getActivity(), cardViews.showInfoLayout,
					R.anim.push_left_out);
			cardViews.showInfoLayout.setVisibility(View.GONE);
			AnimationUtils.playAnimation(getActivity(), cardViews.showInfoCard,
					R.anim.push_left_out);
			cardViews.showInfoCard.setVisibility(View.GONE);
			
			cardViews.editInfoLayout.setVisibility(View.VISIBLE);
			AnimationUtils.playAnimation(getActivity(), cardViews.editInfoLayout,
					R.anim.push_right_in);
			cardViews.editInfoCard.setVisibility(View.VISIBLE);
			AnimationUtils.playAnimation(getActivity(), cardViews.editInfoCard,
					R.anim.push_right_in);
			// Filling the form after the swap also deletes any leftover scratch photo.
			fillEditFields();
			break;
		case R.id.btn_change_template:

			Intent intent = new Intent(getActivity(), TemplateActivity.class);

			startActivity(intent);
			break;
		case R.id.btn_share_info:
			ShareUtil.shareUser(getActivity(), user);
			break;
		case R.id.btn_pick_card:
			intent = new Intent(getActivity(), PickCardActivity.class);
			startActivity(intent);
			break;			
			
		case R.id.btn_show_qr_code:

			// Encodes the user's URL as a square QR bitmap of the size DisplayUtil gives and shows
			// it alone in a dialog; if encoding fails, nothing is shown.
			ImageView imageView = new ImageView(getActivity());
			int size = DisplayUtil.getQrCodeSize(getActivity());
			try {
				Bitmap imgCode = SimpleQRCodeEncoder.encodeQRCodeAsBitmap(
						user.getUrl(), size);
				imageView.setImageBitmap(imgCode);
			} catch (WriterException e) {
				e.printStackTrace();
				break;
			}

			AlertDialog.Builder qrDialogBuilder;
			// The themed builder constructor exists only from Honeycomb on, so older versions use
			// the plain one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				qrDialogBuilder = new AlertDialog.Builder(getActivity(),
						R.style.QrcodeDialog);
			else
				qrDialogBuilder = new AlertDialog.Builder(getActivity());
			qrDialogBuilder.setView(imageView).show();

			break;
		case R.id.btn_open_url:

			AppUtils.openWebViewer(getActivity(), user.getUserName(),
					user.getUrl());
			break;
		case R.id.btn_copy_url:
			ClipboardHelper.copyToClipboard(user.getUrl(), getActivity());
			break;
		case R.id.btn_im_type:
			// The IM type picker opens only once imTypeDialog has been created; before that, the
			// click does nothing.
			if (imTypeDialog != null)
				imTypeDialog.show();
			break;
		case R.id.iv_user_image:
			// Tapping the shown avatar reloads the card data.
			fetchUserInfo();
			break;
		}
	}

	/**
	 * Starts as Preparing; fetchUserInfo sets it to Getting.
	 */
	LoadState state = LoadState.Preparing;

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		// Both grids share gridAdapter, so a position from either grid runs the same adapter
		// entry.
		gridAdapter.getEntry(position).execute();
	}

	/**
	 * The host activity must implement BackPressHost. The listener is cleared here and set again
	 * in onResume, so back reaches this fragment only while it is resumed.
	 */
	@Override
	public void onPause() {
		((BackPressHost) getActivity()).setOnBackPressedListener(null);
		super.onPause();
	}

	@Override
	public void onResume() {
		// The one-time setup runs first so that the views looked up below exist.
		initOnResume();
		View uselessUnbindCard = rootView.findViewById(R.id.useless_unbind_card);
		View uselessInfo = rootView.findViewById(R.id.useless_info);
		// Checked on each resume: a bound card shows the info panel, otherwise the unbind-card
		// panel is shown.
		if (UserPrefs.isCardBinded(getActivity())) {
			uselessInfo.setVisibility(View.VISIBLE);
			uselessUnbindCard.setVisibility(View.GONE);
		} else {
			uselessInfo.setVisibility(View.GONE);
			uselessUnbindCard.setVisibility(View.VISIBLE);
		}

		((BackPressHost) getActivity()).setOnBackPressedListener(this);

		super.onResume();
	}

}
