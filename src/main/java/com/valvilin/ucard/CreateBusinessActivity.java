/*
 * Collects a shop form, a cropped square picture and a shop type chosen from a server-loaded list,
 * then posts it as a new entry or as an update. onCreate reads the user id, token and country from
 * UserPrefs, builds the views, routes taps to onClick and starts the type request. Tapping the
 * picture opens a chooser under code 4096; when no bitmap comes back, cropPhoto starts a crop
 * under code 4098, and onActivityResult writes the bitmap into photoFile. Publishing validates six
 * fields and sends the form with photoFile to the create or update endpoint picked by isCreate.
 */
package com.valvilin.ucard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.validator.android.lib.form.core.FormValidator;
import com.validator.android.lib.form.core.FieldValidator;
import com.validator.android.lib.form.core.rules.ValidationRule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.CollegeInforOption;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.StorageUtil;
import com.valvilin.util.UserPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreateBusinessActivity extends Activity implements OnClickListener,
		OnItemClickListener {

	/**
	 * Address and web are sent with the request but are not checked by the validator in onClick.
	 */
	EditText etShopName, etShopOwner, etShopContent, etShopFuturePlan,
			etShopAddress, etShopTel, etShopWeb;
	ImageView shopImage;
	TextView shopTypeText;
	ProgressDialog progressDialog;
	public ListView optionList;
	public LinearLayout optionLayout;
	/**
	 * Backing list of shopTypeAdapter, created empty in initViews; onItemClick reads the chosen
	 * row's name_cn and val from it by position.
	 */
	public List<CollegeInforOption> shopTypes;
	private String user_Id;
	private String userToken;
	private String countryCode;
	public OptionAdapter shopTypeAdapter;
	/**
	 * Server value of the chosen type, set only by onItemClick, so it is null until the user picks
	 * a row.
	 */
	public String shopType;
	private AlertDialog shopTypeDialog;
	/**
	 * Target JPEG for the picture, named in onClick before the chooser opens; onActivityResult
	 * writes into it, delete sets it to null, and both requests send whatever it holds.
	 */
	private File photoFile;
	ImageLoader imageLoader;
	/**
	 * Set in onCreate from the intent's create-mode extra (default true); selects the endpoint and
	 * parameter builder used on publish.
	 */
	boolean isCreate = true;
	int dataId;
	/**
	 * 1 once a picture result arrives, 0 after delete; only the update request carries it.
	 */
	int imageChanged = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, leaving the current picture, file and flag as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 4096:
			case 4098:
				// The flag and delete button change before the bitmap is checked, so they are also
				// set when the crop fallback below runs.
				imageChanged = 1;
				findViewById(R.id.btn_delete_mem).setVisibility(View.VISIBLE);
				// With return-data set, the picker or cropper puts a Bitmap under "data"; when it
				// does not, photo is null, compress throws NullPointerException and control goes
				// to the fallback catch.
				Bitmap photo = data.getParcelableExtra("data");
				try {
					FileOutputStream fos = new FileOutputStream(photoFile);
					try {
						// Quality 80 JPEG; the finally closes the stream even when compress
						// throws.
						photo.compress(CompressFormat.JPEG, 80, fos);
					} finally {
						fos.close();
					}
					shopImage.setImageBitmap(photo);
					// Leaves the switch only after a successful write; the IO catches fall through
					// to default instead.
					break;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
					// No bitmap returned: look up the picked document's file path and crop it
					if (requestCode == 4096){
						// Plain content or file URIs go straight to the cropper; document-provider
						// URIs are first turned into a file path by the lookup below.
						if (data != null && !DocumentsContract.isDocumentUri(this, data.getData())) {
							cropPhoto(data.getData());
						} else if (data != null) {
							String wholeID = DocumentsContract.getDocumentId(data
									.getData());
							// Takes the text after the first colon, up to any second one, as the
							// media row id, e.g. "image:42" gives "42"; the ID must contain a
							// colon for index 1 to exist.
							String id = wholeID.split(":")[1]; 
							
							String[] column = { Media.DATA };            
							
							String sel = Media._ID + "=?";                 
							
							// Reads the DATA column of that row from the external images table.
							Cursor cursor = getContentResolver().
							                      query(Media.EXTERNAL_CONTENT_URI,
									                    column, sel, new String[]{ id }, null);                                                 

						    String filePath = "";                         
						                                                 
						    int columnIndex = cursor.getColumnIndex(column[0]);                        

						    if (cursor.moveToFirst()) {                                                 
						    	filePath = cursor.getString(columnIndex);                              
						    }                                          
						                                                 
						    cursor.close();
						                                                 
							cropPhoto(Uri.parse("file://"+filePath));
						}
					}
					
					break;
				}
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		// The dialog lists whatever shopTypes holds at this moment.
		case R.id.ll_shoptype:
			shopTypeDialog.show();
			break;
		case R.id.iv_business:
			// Built from the cache directory path and this activity's hash code, e.g. hash 12345
			// ends in 12345.jpg, so repeated picks on the same screen reuse one file.
			photoFile = new File(StorageUtil.getCacheDirPath(this)
					+ String.valueOf(hashCode()) + ".jpg");
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*"); // 这里是按类型选择图片
			// These extras ask the picker for a 1:1, 300×300 JPEG returned inline under "data".
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 4096);
			break;
		case R.id.btn_delete_mem:
			// The preview, the flag and photoFile are reset, so no image is sent after a delete.
			shopImage.setImageResource(R.drawable.btn_add_member_normal);
			imageChanged = 0;
			photoFile = null;
			findViewById(R.id.btn_delete_mem).setVisibility(View.INVISIBLE);
			break;
		case R.id.btn_public:
			// Six fields get one rule each, title_empty for the name and content_empty for the
			// rest; nothing is posted unless validate() returns true.
			FormValidator validator = new FormValidator();
			FieldValidator nameField = new FieldValidator(etShopName);
			nameField.addRule(new ValidationRule(this, R.string.title_empty));
			validator.addField(nameField);
			FieldValidator ownerField = new FieldValidator(etShopOwner);
			ownerField.addRule(new ValidationRule(this, R.string.content_empty));
			validator.addField(ownerField);
			// The type is validated through its text view, which onItemClick fills; shopType
			// itself is not checked.
			FieldValidator typeField = new FieldValidator(shopTypeText);
			typeField.addRule(new ValidationRule(this, R.string.content_empty));
			validator.addField(typeField);
			FieldValidator infoField = new FieldValidator(etShopContent);
			infoField.addRule(new ValidationRule(this, R.string.content_empty));
			validator.addField(infoField);
			FieldValidator futurePlanField = new FieldValidator(
					etShopFuturePlan);
			futurePlanField.addRule(new ValidationRule(this, R.string.content_empty));
			validator.addField(futurePlanField);
			FieldValidator telField = new FieldValidator(etShopTel);
			telField.addRule(new ValidationRule(this, R.string.content_empty));
			validator.addField(telField);
			if (validator.validate()) {
				if (isCreate) {
					// Shown before the post; the catch dismisses it if building the parameters
					// throws FileNotFoundException.
					progressDialog.show();
					try {
						// Create sends the user id, token and a flag from the stored country: "0"
						// when it equals "XX", otherwise "1"; countryCode must be non-null here.
						ApiClient
								.getInstance()
								.post(ApiEndpoints.addCollegeInforPioneerAndUrl,
										RequestParamsFactory.buildShopWebcardParams(
												CreateBusinessActivity.this,
												user_Id,
												etShopName.getText().toString(),
												etShopOwner.getText().toString(),
												shopType,
												etShopContent.getText().toString(),
												etShopFuturePlan.getText().toString(),
												etShopAddress.getText().toString(),
												etShopTel.getText().toString(),
												etShopWeb.getText().toString(),
												photoFile,
												userToken,
												(countryCode.equals("XX"))?"0":"1"),
										new CreateBusinessCallback(CreateBusinessActivity.this,
												CreateBusinessActivity.this)
										);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						progressDialog.dismiss();
					}
				} else {
					// Update sends dataId in place of the user id and adds imageChanged, without
					// the token or country flag.
					try {
						ApiClient
								.getInstance()
								.post(ApiEndpoints.setCollegeInforPioneerAndUrl,
										RequestParamsFactory.buildShopParams(
												CreateBusinessActivity.this,
												String.valueOf(dataId),
												etShopName.getText().toString(),
												etShopOwner.getText().toString(),
												shopType,
												etShopContent.getText().toString(),
												etShopFuturePlan.getText().toString(),
												etShopAddress.getText().toString(),
												etShopTel.getText().toString(),
												etShopWeb.getText().toString(), 
												photoFile, 
												imageChanged),
										new CreateBusinessCallback(CreateBusinessActivity.this,
												CreateBusinessActivity.this)
										);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						progressDialog.dismiss();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business);
		user_Id = UserPrefs.getWid(this);
		userToken = UserPrefs.getSemester(this);
		countryCode = UserPrefs.loadUser(this).getCountry();
		// initViews must run before bindListeners, which attaches the list and adapter created
		// there, and before anything shows progressDialog.
		initViews();
		bindListeners();
		
		// The type request is sent on every start, in create and edit mode alike.
		loadShopTypes();
		
		// Without extras the screen creates a new entry and dataId stays 0.
		isCreate = getIntent().getBooleanExtra(MyPublishActivity.EXTRA_CREATE_MODE, true);
		dataId = getIntent().getIntExtra(MyPublishActivity.EXTRA_ITEM_ID, 0);
		if(!isCreate){
			// Only edit mode keeps an ImageLoader; in create mode imageLoader stays null.
			imageLoader = ImageLoader.getInstance();
		}
	}

	/**
	 * Opens the system crop action on uri for a 300×300 square returned inline, using code 4098 so
	 * onActivityResult writes it to photoFile; a null uri does nothing.
	 */
	private void cropPhoto(Uri uri) {
		System.out.println("----crop");
		if(uri != null){
			// 调用系统中自带的图片剪裁  
			Intent intent = new Intent("com.android.camera.action.CROP");  
			intent.setDataAndType(uri, "image/*");  
			intent.putExtra("crop", "true");  
			intent.putExtra("aspectX", 1);// 输出是X方向的比例  
			intent.putExtra("aspectY", 1);  
			intent.putExtra("outputX", 300);// 输出X方向的像素  
			intent.putExtra("outputY", 300);  
			intent.putExtra("scale", true);  
			intent.putExtra("return-data", true);   
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
			intent.putExtra("noFaceDetection", true); // no face detection  
			startActivityForResult(intent, 4098);  
			
		}
	}
	/**
	 * Posts key/time parameters to the option endpoint; BusinessOptionsCallback gets this
	 * activity, whose shopTypes and shopTypeAdapter are public fields.
	 */
	private void loadShopTypes() {
		ApiClient
				.getInstance()
				.post(ApiEndpoints.getCollegeInforOptionUrl,
						RequestParamsFactory.buildKeyTimeParams(this),
						new BusinessOptionsCallback(CreateBusinessActivity.this,
								this)
				);
	}

	/**
	 * Builds the form views, the type dialog around an inflated list layout, the empty shopTypes
	 * list with its adapter, and the progress dialog; no listeners are attached here.
	 */
	private void initViews() {
		etShopName = (EditText) findViewById(R.id.et_shop_name);
		etShopOwner = (EditText) findViewById(R.id.et_shop_owner);
		etShopContent = (EditText) findViewById(R.id.et_shop_content);
		etShopFuturePlan = (EditText) findViewById(R.id.et_shop_future_plan);
		etShopAddress = (EditText) findViewById(R.id.et_shop_address);
		etShopWeb = (EditText) findViewById(R.id.et_shop_web);
		etShopTel = (EditText) findViewById(R.id.et_shop_tel);
		shopTypeText = (TextView) findViewById(R.id.tv_shop_type);
		optionLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.meeting_dialog, null);
		shopTypeDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.shop_type)
				.setView(optionLayout).create();
		optionList = (ListView) optionLayout
				.findViewById(R.id.meeting_Option_list);
		shopTypes = new ArrayList<CollegeInforOption>();
		shopTypeAdapter = new OptionAdapter(CreateBusinessActivity.this,
				CreateBusinessActivity.this, shopTypes);
		shopImage = (ImageView) findViewById(R.id.iv_business);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.processing));
	}
	/**
	 * Must follow initViews, since optionList and shopTypeAdapter are null before it; taps go to
	 * onClick and list rows to onItemClick.
	 */
	private void bindListeners() {
		optionList.setAdapter(shopTypeAdapter);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_public).setOnClickListener(this);
		findViewById(R.id.ll_shoptype).setOnClickListener(this);
		findViewById(R.id.btn_delete_mem).setOnClickListener(this);
		findViewById(R.id.iv_business).setOnClickListener(this);
		optionList.setOnItemClickListener(this);

	}
	
	// 获取创意投入编辑页面中，必需预填充的信息
	final void fetchUploadInfo(){
		// Asks the detail endpoint for entry dataId with type "3"; BusinessDetailCallback is
		// handed this activity.
		progressDialog.show();
		ApiClient
		.getInstance()
		.post(ApiEndpoints.getCollegeInforDetailAltUrl,
				RequestParamsFactory.buildIdTypeOnlyParams(
						CreateBusinessActivity.this,
						String.valueOf(dataId),
						String.valueOf(3)
						),
				new BusinessDetailCallback(
						CreateBusinessActivity.this, 
						CreateBusinessActivity.this
					)
				);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shows the chosen row's name_cn and stores its val for the request, then cancel closes
		// the dialog.
		shopTypeText.setText(shopTypes.get(position).name_cn);
		shopType = shopTypes.get(position).val;
		shopTypeDialog.cancel();
	}

}
