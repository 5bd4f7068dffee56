/*
 * Collects a job recommendation (company, industry, position, person, hiring count, salary, place,
 * contact, requirements, introduction, welfare choices and an optional picture) and posts it to
 * the server, either as a new entry or as an edit of the entry whose id the launching intent
 * carries. onCreate reads user values from preferences, builds the views and the welfare dialog,
 * then requests the welfare options; each request is given a callback object that receives this
 * activity. Welfare picks live in the isSelected flags of welfareOptions and become
 * selectedWelfareIds and the label text only when the dialog's OK button is pressed. A picked or
 * cropped picture is written to imageFile, and hasImage records whether it should be sent.
 */
package com.valvilin.ucard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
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
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.CollegeInforOption;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.LogUtil;
import com.valvilin.util.StorageUtil;
import com.valvilin.util.UserPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both click interfaces, so one onClick serves the on-screen buttons and the other
 * serves the welfare dialog's positive button.
 */
public class CreateRecommentActivity extends Activity implements DialogInterface.OnClickListener,View.OnClickListener{
	
	public Context context;
	EditText companyNameInput,industryInput,recommendPersonInput,recommendPositionInput;
	EditText hiringCountInput,salaryInput,recommendPlaceInput,contactInput,jobRequirementsInput,companyIntroInput;
	TextView welfaresText;
	ImageView recommendImageView;
	
	List<CollegeInforOption> welfareOptions;
	WelfareAdapter recommendAdapter;
	private AlertDialog welfareDialog;
	private ListView welfareListView;
	private LinearLayout welfareDialogView;
	
	/**
	 * userId comes from the stored wid and userIdentity from the stored semester; both are sent
	 * only when creating a new entry.
	 */
	public String userId,userIdentity;
	/**
	 * Option values joined by commas, with no trailing comma once the dialog's OK handler has run;
	 * it pre-selects options in create mode and is sent as the welfare parameter.
	 */
	public String selectedWelfareIds = "";
	String selectedWelfareNames = "";
	ProgressDialog progressDialog;
	
	/**
	 * Read from the intent in onCreate, defaulting to true, so a missing extra means create mode.
	 */
	boolean isNewRecommend = true;
	/**
	 * Id of the entry being edited; 0 when the intent has no such extra.
	 */
	int recommendId;
	ImageLoader imageLoader;
	private String countryCode;
	/**
	 * Destination JPEG for the chosen picture; it gets its path when the picture view is tapped
	 * and is filled in onActivityResult.
	 */
	private File imageFile;
	public int hasImage = 0;//0：无图片，1：有图片
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		
		userId =UserPrefs.getWid(this);
		userIdentity = UserPrefs.getSemester(this);
		// countryCode is later compared with a fixed code to send "0" on a match and "1"
		// otherwise.
		countryCode = UserPrefs.loadUser(this).getCountry();
		context = this;
		// initViews must run before initListeners, which attaches the adapter to the list view
		// that initViews inflates.
		initViews();
		initListeners();
		// welfareOptions already exists at this point, because initListeners creates it.
		loadWelfareOptions();
		isNewRecommend = getIntent().getBooleanExtra(
				MyPublishActivity.EXTRA_CREATE_MODE, true);
		recommendId = getIntent().getIntExtra(
				MyPublishActivity.EXTRA_ITEM_ID, 0);
		// The image loader singleton is only fetched in edit mode.
		if (!isNewRecommend) {
			imageLoader = ImageLoader.getInstance();
		}
	}
	
	/**
	 * Posts the entry id with a fixed type value of "1" to the detail endpoint;
	 * RecommendDetailCallback receives the reply.
	 */
	final void loadRecommend(){
		
		ApiClient.getInstance().post(ApiEndpoints.getCollegeInforDetailAltUrl, RequestParamsFactory.buildIdTypeOnlyParams(this, String.valueOf(recommendId), String.valueOf(1)), new RecommendDetailCallback(this, this));
		
	}


	
	/**
	 * Hands the Uri to a system crop activity asking for a 1:1 frame, a 300x300 output and the
	 * bitmap inside the result. The result comes back as request 4098, which onActivityResult
	 * handles in the same branch as 4096. A null Uri does nothing.
	 */
	private void cropImage(Uri photoImgUri) {
		System.out.println("----crop");
		if (photoImgUri != null) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(photoImgUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);   // 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);   // 输出图片大小
			intent.putExtra("outputY", 300);

			intent.putExtra("scale", true);
            intent.putExtra("return-data", true);
            // 输出格式一般设为JPEG
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
			// 4098：裁剪结果
			this.startActivityForResult(intent,4098);
		}
	}
	
	/**
	 * Requests the welfare option list with the key and time parameters; RecommendOptionsCallback
	 * receives the reply.
	 */
	private void loadWelfareOptions(){
		ApiClient.getInstance().post(ApiEndpoints.getCollegeInforOptionUrl, RequestParamsFactory.buildKeyTimeParams(this), new RecommendOptionsCallback(this, this));
	}
	
	private void initViews() {
		companyNameInput = (EditText)findViewById(R.id.et_company_name1);
		industryInput= (EditText)findViewById(R.id.et_industry);
		recommendPersonInput= (EditText)findViewById(R.id.et_recommend_person);
		recommendPositionInput= (EditText)findViewById(R.id.et_recommend_position);
		hiringCountInput= (EditText)findViewById(R.id.et_number_of_hiring);
		salaryInput= (EditText)findViewById(R.id.et_salary);
		recommendPlaceInput= (EditText)findViewById(R.id.et_recommend_place);
		contactInput= (EditText)findViewById(R.id.et_contact);
		jobRequirementsInput= (EditText)findViewById(R.id.et_job_requirements);
		companyIntroInput= (EditText)findViewById(R.id.et_company_introduction);
		welfaresText = (TextView)findViewById(R.id.tv_welfares);
		recommendImageView = (ImageView) findViewById(R.id.iv_recommend);
		
		// The dialog wraps this inflated list layout. OK routes to onClick(DialogInterface, int),
		// while Cancel only closes it and leaves any isSelected flags the user changed.
		welfareDialogView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dialog_welfare, null);
		welfareListView = (ListView) welfareDialogView.findViewById(R.id.lv_welfare);
		recommendAdapter = new WelfareAdapter(this);
		welfareDialog = new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.welfare))
		.setView(welfareDialogView)
		.setPositiveButton(R.string.ok, this)
		.setNegativeButton(R.string.cancel, null)
		.create();
		
		// A single progress dialog is reused; the create path changes its message to "publishing"
		// before showing it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.processing));
	}
	
private void initListeners() {
		
		// Holds the options that the dialog list shows and that the OK handler scans for selected
		// flags.
		welfareOptions = new ArrayList<CollegeInforOption>();
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_public).setOnClickListener(this);
		findViewById(R.id.ll_welfare).setOnClickListener(this);
		findViewById(R.id.btn_delete_mem).setOnClickListener(this);
		findViewById(R.id.iv_recommend).setOnClickListener(this);
		welfareListView.setAdapter(recommendAdapter);
	}

	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break; 
		case R.id.btn_public:
			// A new validator is built on every tap, with one rule per required field; salary,
			// recommend person and company introduction are not checked.
			FormValidator fv = new FormValidator();
			
			FieldValidator tv = new FieldValidator(companyNameInput);
			tv.addRule(new ValidationRule(this,R.string.title_empty));
			fv.addField(tv);
			FieldValidator tv2 = new FieldValidator(industryInput);
			tv2.addRule(new ValidationRule(this,R.string.content_empty));
			fv.addField(tv2);
			FieldValidator tv3 = new FieldValidator(recommendPositionInput);
			tv3.addRule(new ValidationRule(this,R.string.content_empty));
			fv.addField(tv3);
			FieldValidator tv4 = new FieldValidator(hiringCountInput);
			tv4.addRule(new ValidationRule(this,R.string.content_empty));
			fv.addField(tv4);
			FieldValidator tv5 = new FieldValidator(welfaresText);
			tv5.addRule(new ValidationRule(this,R.string.content_empty));
			fv.addField(tv5);
			FieldValidator tv6 = new FieldValidator(contactInput);
			tv6.addRule(new ValidationRule(this,R.string.content_empty));
			fv.addField(tv6);
			FieldValidator tv7 = new FieldValidator(recommendPlaceInput);
			tv7.addRule(new ValidationRule(this,R.string.content_empty));
			fv.addField(tv7);
			FieldValidator tv8 = new FieldValidator(jobRequirementsInput);
			tv8.addRule(new ValidationRule(this,R.string.content_empty));
			fv.addField(tv8);
			
		
			// Nothing is posted unless fv.validate() returns true.
			boolean result = fv.validate();

			if (result) {
				// Only the create path shows the progress dialog; the edit path posts without it.
				if (isNewRecommend) {
					try {
						progressDialog.setMessage(getResources().getString(R.string.publishing));
						progressDialog.show();
						// A new entry sends userId, the picture only when hasImage is 1,
						// userIdentity, and "0" or "1" depending on whether countryCode equals the
						// fixed code.
						ApiClient.getInstance().post(ApiEndpoints.addCollegeInforRecommentAndUrl,
								RequestParamsFactory.buildJobWebcardParams(
										context,
										userId,
										companyNameInput.getText().toString(),
										industryInput.getText().toString(),
										recommendPositionInput.getText().toString(),
										recommendPersonInput.getText().toString(),
										salaryInput.getText().toString(),
										recommendPlaceInput.getText().toString(),
										selectedWelfareIds,
										jobRequirementsInput.getText().toString(),
										hiringCountInput.getText().toString(),
										contactInput.getText().toString(),
										companyIntroInput.getText().toString(),
										hasImage == 1 ? imageFile : null,
										userIdentity,
										countryCode.equals("XX")?"0":"1"), 
								new CreateRecommendCallback(this, this));
						
					} catch (FileNotFoundException e) {
						
						// Building the parameters threw before any request went out, so the dialog
						// shown just above is dismissed here.
						e.printStackTrace();
						progressDialog.dismiss();
					}
				}else {
					try {
						// An edit sends recommendId and always passes imageFile together with the
						// hasImage flag, instead of choosing the file by the flag as the create
						// path does.
						ApiClient.getInstance().post(ApiEndpoints.setCollegeInforRecommentAndUrl, RequestParamsFactory.buildJobParams(
								context,
								String.valueOf(recommendId),
								companyNameInput.getText().toString(),
								industryInput.getText().toString(),
								recommendPositionInput.getText().toString(),
								recommendPersonInput.getText().toString(),
								salaryInput.getText().toString(),
								recommendPlaceInput.getText().toString(),
								selectedWelfareIds,
								jobRequirementsInput.getText().toString(),
								hiringCountInput.getText().toString(),
								contactInput.getText().toString(),
								companyIntroInput.getText().toString(),
								imageFile,
								hasImage), new CreateRecommendCallback(this, this));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					} 
				
			}
			break;
		case R.id.ll_welfare:
			
			if (isNewRecommend) {
				
				// In create mode, options whose value appears in the stored ids are marked before
				// showing; for "3,7" the split gives "3" and "7", and options with those values
				// get isSelected set. Marks are only added here, never cleared.
				String welfareStr=selectedWelfareIds;
				String[] strs =welfareStr.split(",");
				LogUtil.log("welfareStr", welfareStr);
				LogUtil.log("strs", strs.toString()+"");
				
				for (String s : strs) {
					for (CollegeInforOption option : welfareOptions) {
					
						if(option.getVal().equals(s)){
						
							option.setSelected(true);
							
						}
					}
				}
			
				welfareDialog.show();
			}else {
				// In edit mode the dialog opens with the flags exactly as they are.
				welfareDialog.show();
			}
			break;
		case R.id.btn_delete_mem:
			// Restores the placeholder and sets hasImage to 0, so the create path sends no file;
			// imageFile keeps its path.
			recommendImageView.setImageResource(R.drawable.btn_add_member_normal);
			hasImage=0;
			findViewById(R.id.btn_delete_mem).setVisibility(View.INVISIBLE);
			break;
		case R.id.iv_recommend:
			
			// The name comes from this activity's hash code, so repeated picks in the same
			// instance overwrite the same cache file.
			imageFile = new File(StorageUtil.getCacheDirPath(this) + String.valueOf(this.hashCode())+".jpg");
			
			// Asks for any image through a content picker with the same crop extras as cropImage,
			// so a picker that honours them returns a bitmap directly under request 4096.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	        intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);   // 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);   // 输出图片大小
			intent.putExtra("outputY", 300);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("return-data", true);
			// 4096：从相册选图
			this.startActivityForResult(intent,4096);
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so hasImage and the preview keep their previous
		// state.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			
				case 4096:
				case 4098:
						// hasImage and the delete button are set before the bitmap is saved, so
						// they stay set even when saving fails or falls back to cropping.
						hasImage=1;
						findViewById(R.id.btn_delete_mem).setVisibility(View.VISIBLE);
						// The bitmap is null when the result carries no "data" extra; compress
						// then throws NullPointerException, which leads into the fallback below.
						Bitmap bitmap = data.getParcelableExtra("data");
						try {
							FileOutputStream out = new FileOutputStream(imageFile);
							try {
								// JPEG at quality 80; the finally block closes the stream even
								// when compress throws, and the preview is updated only after the
								// write succeeds.
								bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
							} finally {
								out.close();
							}
							recommendImageView.setImageBitmap(bitmap);
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}catch (NullPointerException e) {
							e.printStackTrace();
							
							// 没有返回图片数据时，按文档 ID 查出文件路径后再裁剪
							if (requestCode == 4096 && data != null
									&& !DocumentsContract.isDocumentUri(this, data.getData())) {
								// A plain content or file Uri is cropped directly, and the crop
								// result returns here as 4098 with a bitmap.
								cropImage(data.getData());
							} else if (requestCode == 4096 && data != null
									&& DocumentsContract.getDocumentId(data.getData()).contains(":")) {
								Uri selectedImage = data.getData();
								String wholeID = DocumentsContract
										.getDocumentId(selectedImage);
								// Document ids of the form "type:number" are split and the second
								// part is kept; for "image:42" this gives "42", which is then
								// looked up as the _ID of an external image.
								String id = wholeID.split(":")[1];
								
								String[] column = { MediaStore.Images.Media.DATA };
								String sel = MediaStore.Images.Media._ID + "=?";
								
								// Asks only for the DATA column of the row with that id, which
								// holds the file path.
								Cursor cursor = getContentResolver()
										.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												column, sel, new String[] { id },
												null);
								
								String filePath = "";
									int columnIndex = cursor.getColumnIndex(column[0]);
									if (cursor.moveToFirst()) {
										filePath = cursor.getString(columnIndex);
									}
								
								cursor.close();
								// The file path found above is turned into a file Uri for the crop
								// activity.
								cropImage(Uri.parse("file://" + filePath));
							}

						}
						
						
					break;
					
				default:
					break;
			}
		}
	}
	/**
	 * Runs on the dialog's OK button and rebuilds both strings from the selected flags. For
	 * example, selecting options with values 2 and 5 and names A and B builds "2,5," and "A,B,",
	 * and the trailing commas are then cut to "2,5" and "A,B".
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		selectedWelfareIds="";
		selectedWelfareNames="";
		for (CollegeInforOption option : welfareOptions) {
			if(option.isSelected){
				selectedWelfareIds +=option.getVal()+",";
				selectedWelfareNames +=option.getName_cn()+",";
			}
		}
		
		if(selectedWelfareIds!=null && selectedWelfareIds.length()>0){
			selectedWelfareIds = selectedWelfareIds.substring(0, selectedWelfareIds.length()-1);
			welfaresText.setText(selectedWelfareNames.substring(0, selectedWelfareNames.length()-1));
		}else {
			// With nothing selected the label is cleared and the ids stay empty.
			welfaresText.setText("");
		}
		
	}

	
}
