/*
 * Collects a project form with an optional funding field and a cropped square picture, then posts
 * it as a new entry or as an update. onCreate reads the user id, token and country, builds and
 * wires the views, and in edit mode requests the entry's details through fetchUploadInfo. Tapping
 * the picture opens a chooser under code 4096; if no bitmap returns, cropPhoto starts a crop under
 * code 4098, and onActivityResult writes the bitmap to photoFile. Publishing validates six fields
 * and sends the form to the create or update endpoint picked by isCreate.
 */
package com.valvilin.ucard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.validator.android.lib.form.core.FormValidator;
import com.validator.android.lib.form.core.FieldValidator;
import com.validator.android.lib.form.core.rules.ValidationRule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.StorageUtil;
import com.valvilin.util.UserPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreateDreamActivity extends Activity implements OnClickListener {

	/**
	 * etGetMoney is the only input left out of validation; both requests send null for it when
	 * empty.
	 */
	EditText etOriginator, etProjectName, etProjectIntroduction,
			etProjectBudget, etProjectSuperiority, etGetMoney, etProjectContact;
	ImageView dreamImage;
	ProgressDialog progressDialog;
	/**
	 * JPEG the picture result is written to; named when the picture is tapped, set to null by
	 * delete, and sent by both requests.
	 */
	private File photoFile;

	ImageLoader imageLoader;
	String userId;
	String userToken;
	private String countryCode;
	
	/**
	 * isCreate and dataId come from the intent in onCreate; imageChanged is 1 after a picture
	 * result and 0 after delete, and only updates send it.
	 */
	boolean isCreate = true;
	int dataId;
	int imageChanged = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results leave the picture, file and flag unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 4096:
			case 4098:
				// Set before the bitmap is checked, so a result routed to the crop fallback still
				// marks the picture as changed.
				imageChanged = 1;
				findViewById(R.id.btn_delete_mem).setVisibility(View.VISIBLE);
				// A missing "data" extra leaves photo null, so compress throws
				// NullPointerException and the fallback catch runs.
				Bitmap photo = data.getParcelableExtra("data");
				try {
					FileOutputStream fos = new FileOutputStream(photoFile);
					try {
						photo.compress(CompressFormat.JPEG, 80, fos);
					} finally {
						// Closed in finally so the stream is released even if compress throws.
						fos.close();
					}

					dreamImage.setImageBitmap(photo);
					// Only a successful write breaks here; the IO catches fall through to default.
					break;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
					// No bitmap returned: look up the picked document's file path and crop it
					if (requestCode == 4096){
						// Non-document URIs are cropped directly; document URIs are first resolved
						// to a file path.
						if (data != null && !DocumentsContract.isDocumentUri(this, data.getData())) {
							cropPhoto(data.getData());
						} else if (data != null) {
							String wholeID = DocumentsContract.getDocumentId(data
									.getData());
							// Media document IDs look like "image:42", giving row id "42". An ID
							// without a colon is used whole.
							String id = wholeID.substring(wholeID.indexOf(':') + 1); 
							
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
		case R.id.btn_delete_mem:
			dreamImage
					.setImageResource(R.drawable.btn_add_member_normal);
			imageChanged = 0;
			photoFile = null;
			findViewById(R.id.btn_delete_mem).setVisibility(View.INVISIBLE);
			break;
		case R.id.btn_public:
			// Six fields get one rule each, title_empty for the originator and content_empty for
			// the others; nothing is posted unless validate() returns true.
			FormValidator validator = new FormValidator();
			FieldValidator originatorValidator = new FieldValidator(
					etOriginator);
			originatorValidator.addRule(new ValidationRule(this,
					R.string.title_empty));
			validator.addField(originatorValidator);
			FieldValidator projectNameValidator = new FieldValidator(
					etProjectName);
			projectNameValidator.addRule(new ValidationRule(this,
					R.string.content_empty));
			validator.addField(projectNameValidator);
			FieldValidator introductionValidator = new FieldValidator(
					etProjectIntroduction);
			introductionValidator.addRule(new ValidationRule(this,
					R.string.content_empty));
			validator.addField(introductionValidator);
			FieldValidator superiorityValidator = new FieldValidator(
					etProjectSuperiority);
			superiorityValidator.addRule(new ValidationRule(this,
					R.string.content_empty));
			validator.addField(superiorityValidator);
			FieldValidator contactValidator = new FieldValidator(
					etProjectContact);
			contactValidator.addRule(new ValidationRule(this,
					R.string.content_empty));
			validator.addField(contactValidator);
			FieldValidator budgetValidator = new FieldValidator(
					etProjectBudget);
			budgetValidator.addRule(new ValidationRule(this,
					R.string.content_empty));
			validator.addField(budgetValidator);
			if (validator.validate()) {
				if (isCreate) {
					try {
						// Shown before the post; the catch dismisses it if building the parameters
						// throws FileNotFoundException.
						progressDialog.show();
						// Create posts the user id, form text, photoFile, token and a country
						// flag: "0" when the stored country equals "XX", otherwise "1". An empty
						// funding text is sent as null, e.g. "" gives null and "500" stays "500".
						ApiClient
								.getInstance()
								.post(ApiEndpoints.addCollegeInforDreamAndUrl,
										RequestParamsFactory.buildProjectWebcardParams(
												CreateDreamActivity.this,
												userId,
												etOriginator.getText().toString(),
												etProjectName.getText().toString(),
												etProjectIntroduction.getText().toString(),
												etProjectBudget.getText().toString(),
												etProjectSuperiority.getText().toString(),
												!etGetMoney.getText().toString()
												.equals("") ? etGetMoney.getText()
														.toString() : null,
												etProjectContact.getText().toString(),
												photoFile,
												userToken,
												(countryCode.equals("XX"))?"0":"1"),
										new CreateDreamCallback(CreateDreamActivity.this,
												CreateDreamActivity.this)
										);
					

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						progressDialog.dismiss();
					}
				} else {
					progressDialog.show();
					try {
						// Update sends dataId in place of the user id and adds imageChanged,
						// without the token or country flag; funding follows the same
						// empty-to-null rule.
						ApiClient
								.getInstance()
								.post(ApiEndpoints.setCollegeInforDreamAndUrl,
										RequestParamsFactory.buildProjectParams(
												CreateDreamActivity.this,
												String.valueOf(dataId),
												etOriginator.getText().toString(),
												etProjectName.getText().toString(),
												etProjectIntroduction.getText().toString(),
												etProjectBudget.getText().toString(),
												etProjectSuperiority.getText().toString(),
												!etGetMoney.getText().toString()
												.equals("") ? etGetMoney.getText()
														.toString() : null,
												etProjectContact.getText().toString(),
												photoFile,
												imageChanged),
										new CreateDreamCallback(CreateDreamActivity.this,
												CreateDreamActivity.this)
										);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						progressDialog.dismiss();
					}

				}
			}
			break;
		case R.id.iv_dream:
			// Built from the cache directory path and this activity's hash code, so repeated picks
			// on this screen reuse one file.
			photoFile = new File(StorageUtil.getCacheDirPath(this)
					+ String.valueOf(hashCode()) + ".jpg");
			// Asks the chooser for a 1:1, 300×300 JPEG returned inline under "data", with request
			// code 4096.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*"); // 这里是按类型选择图片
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

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_dream);
		userId = UserPrefs.getWid(this);
		userToken = UserPrefs.getSemester(this);
		countryCode = UserPrefs.loadUser(this).getCountry();
		// initViews must come before bindListeners and fetchUploadInfo, which use the views and
		// progressDialog it creates.
		initViews();
		bindListeners();
		
		// Without extras the screen creates a new entry and dataId stays 0.
		isCreate = getIntent().getBooleanExtra(MyPublishActivity.EXTRA_CREATE_MODE, true);
		dataId = getIntent().getIntExtra(MyPublishActivity.EXTRA_ITEM_ID, 0);
		if(!isCreate){
			imageLoader = ImageLoader.getInstance();
			// Edit mode loads the entry right away; create mode never calls the detail endpoint.
			fetchUploadInfo();
		}
	}
	private void cropPhoto(Uri uri) {
		System.out.println("----crop");
		// Starts the system crop on uri for a 300×300 square returned inline, with code 4098 so
		// onActivityResult saves it to photoFile; a null uri does nothing.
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
	
	// 获取创意投入编辑页面中，必需预填充的信息
	private void fetchUploadInfo(){
		// Asks the detail endpoint for entry dataId with type "2"; the progress dialog shows first
		// and DreamDetailCallback receives this activity.
		progressDialog.show();
		ApiClient
		.getInstance()
		.post(ApiEndpoints.getCollegeInforDetailAltUrl,
				RequestParamsFactory.buildIdTypeOnlyParams(
						CreateDreamActivity.this,
						String.valueOf(dataId),
						String.valueOf(2)
						),
				new DreamDetailCallback(
						CreateDreamActivity.this, 
						CreateDreamActivity.this
						)
				);
	}

	/**
	 * Finds the form views and creates the progress dialog with the publishing message; listeners
	 * are attached separately in bindListeners.
	 */
	private void initViews() {
		etOriginator = (EditText) findViewById(R.id.et_originator);
		etProjectName = (EditText) findViewById(R.id.et_project_name);
		etProjectIntroduction = (EditText) findViewById(R.id.et_project_introduction);
		etProjectBudget = (EditText) findViewById(R.id.et_project_budget);
		etProjectSuperiority = (EditText) findViewById(R.id.et_project_superiority);
		etGetMoney = (EditText) findViewById(R.id.et_get_money);
		etProjectContact = (EditText) findViewById(R.id.et_project_contact);
		dreamImage = (ImageView) findViewById(R.id.iv_dream);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.publishing));
	}
	/**
	 * Routes back, publish, picture and delete taps to onClick; the picture view itself is the tap
	 * target that opens the chooser.
	 */
	private void bindListeners() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_public).setOnClickListener(this);
		findViewById(R.id.iv_dream).setOnClickListener(this);
		findViewById(R.id.btn_delete_mem).setOnClickListener(this);
	}

}
