/*
 * Shows a card application form in one of two modes chosen by the applying intent extra. Either
 * the current user fills in and submits an application with an avatar photo, or a reviewer sees an
 * applicant's details and accepts or rejects them. A photo comes from the camera (request 4097,
 * then a crop returned as 4098) or from a content picker (4096). Both paths end in
 * onActivityResult, which writes the bitmap to photoFile for the later submit. onCreate must run
 * initViews before readIntentExtras, since the latter wires listeners and fills the views.
 */
package com.valvilin.ucard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.validator.android.lib.form.core.FieldValidator;
import com.validator.android.lib.form.core.FormValidator;
import com.validator.android.lib.form.core.rules.ValidationRule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.BitmapUtil;
import com.valvilin.util.StorageUtil;
import com.valvilin.util.UserPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ApprovalPersonActivity extends Activity implements
		 android.content.DialogInterface.OnClickListener,View.OnClickListener {

    /**
     * true when the screen is the user's own application; false (the default) means reviewing
     * someone else's.
     */
    boolean applying;
    private String requestId;
    private String avatarUrl;
    private String applicantName;
    private String applicantTitle;
    private String applicantPhone;
    private String applicantEmail;
    private String applicantIm;
    private String imType;
	private String sessionId;
	private String companyId;
	private String branchId;
    private File imageFile;
	/**
	 * Cache file named from this activity's hashCode, so every photo chosen in one screen instance
	 * reuses the same path. It is passed to the submit request.
	 */
	private File photoFile;
    ImageView avatarView;

    private EditText nameInput;
    private EditText titleInput;
    private EditText phoneInput;
    private EditText emailInput;
    private EditText imInput;
    private Button passButton;
    private Button noPassButton;
    private Dialog imageDialog;
    private ImageLoader imageLoader;
    private ApprovalCallback requestCallback;
    private User user;
    private String joinCompanyId;
    private String departmentId;
    private String departmentName;

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.iv_usr);
        nameInput = (EditText) findViewById(R.id.et_name);
        titleInput = (EditText) findViewById(R.id.et_position);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        emailInput = (EditText) findViewById(R.id.et_email);
        imInput = (EditText) findViewById(R.id.et_IM);
        passButton=(Button)findViewById(R.id.pass);
        noPassButton=(Button)findViewById(R.id.no_pass);
    }

    private void showAvatar(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
    }

    private void cropImage(Uri uri) {
		// 调用系统中自带的图片剪裁
    	System.out.println("----crop");
    	// A null uri starts no crop.
    	if(uri != null){
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// The 1:1 aspect and 300x300 output give a square avatar. return-data asks for the
			// result as a bitmap in the "data" extra, which onActivityResult reads under request
			// 4098.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, 4098);
    	}
    }
    
    private Bitmap compressBitmap(Bitmap b){
    	// The styled bitmap is only displayed; the unstyled bitmap is the one written to
    	// photoFile.
    	return BitmapUtil.applyBlueStyle(b);
    }

    private void readIntentExtras() {
        // The keys are constants of the activities that start this one; absent extras leave these
        // strings null.
        requestId = getIntent().getStringExtra(AddCompanyApprovalActivity.applyIdKey);
        avatarUrl = getIntent().getStringExtra(AddCompanyApprovalActivity.applyIconKey);
        applicantName = getIntent().getStringExtra(AddCompanyApprovalActivity.applyNameKey);
        applicantTitle = getIntent().getStringExtra(AddCompanyApprovalActivity.applyTitleKey);
        applicantEmail = getIntent().getStringExtra(AddCompanyApprovalActivity.applyEmailKey);
        applicantPhone = getIntent().getStringExtra(AddCompanyApprovalActivity.applyPhoneKey);
        applicantIm = getIntent().getStringExtra(AddCompanyApprovalActivity.applyImKey);
        // A missing flag defaults to false, which selects review mode.
        applying = getIntent().getBooleanExtra(DepartmentActivity.flagApplyKey, false);
        joinCompanyId = getIntent().getStringExtra(JoinCompanyActivity.applyCompanyIdKey);
        departmentId= getIntent().getStringExtra(DepartmentActivity.applyDepartmentIdKey);
        departmentName = getIntent().getStringExtra(DepartmentActivity.applyLevelKey);

        imageLoader = ImageLoader.getInstance();
        requestCallback = new ApprovalCallback(this, this,
            TypeReferenceFactory.BASE_BEAN);
        findViewById(R.id.btn_back).setOnClickListener(this);
        passButton.setOnClickListener(this);
        noPassButton.setOnClickListener(this);
        // Submit, pass and no-pass share onClick(View); fillForm decides which of them are
        // visible.
        findViewById(R.id.btn_submit).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        fillForm();
    }

    private void fillForm() {
    	if (applying) {
    		// Own application: the fields come from the saved user and the avatar path from the
    		// user's icon. The approve buttons are hidden and submit is shown.
    		avatarUrl = UserPrefs.loadUser(this).getIcon();
    		nameInput.setText(user.getUserName());
            titleInput.setText(user.getTitle());
            phoneInput.setText(user.getMobile());
            emailInput.setText(user.getEmail());
            imInput.setText(user.getIm());
            findViewById(R.id.ll_approve).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_title)).setText(getResources().getString(R.string.apply));
            imageFile = new File(avatarUrl);
		} else {
			// Review mode shows pass and no-pass and fills the fields from the intent extras.
			findViewById(R.id.ll_approve).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_submit).setVisibility(View.INVISIBLE);
            nameInput.setText(applicantName);
            titleInput.setText(applicantTitle);
            phoneInput.setText(applicantPhone);
            emailInput.setText(applicantEmail);
            imInput.setText(applicantIm);
		}
    	// Both modes load avatarUrl asynchronously through a listener that is given this activity.
    	imageLoader.loadImage(avatarUrl, new ApprovalImageLoadingListener(this));
    }

    private boolean validateForm() {
        // Name, title, phone and email each get one ValidationRule, and the IM field is not
        // checked. validate() returns the result for all four together.
        FormValidator validator = new FormValidator();
        FieldValidator nameValidator = new FieldValidator(nameInput);
        nameValidator.addRule(new ValidationRule(this));
        FieldValidator titleValidtor = new FieldValidator(titleInput);
        titleValidtor.addRule(new ValidationRule(this));
        FieldValidator phoneValidator = new FieldValidator(phoneInput);
        phoneValidator.addRule(new ValidationRule(this));
        FieldValidator emailValidator = new FieldValidator(emailInput);
        emailValidator.addRule(new ValidationRule(this));
        validator.addField(nameValidator);
        validator.addField(titleValidtor);
        validator.addField(phoneValidator);
        validator.addField(emailValidator);
        return validator.validate();
    }

    private void deleteTempFile() {
        if (photoFile != null) {
            // The result of the delete is ignored.
            photoFile.delete();
        }
    }

    @SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped, so photoFile keeps its previous contents.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
               case 4096:
                case 4098:
                    // Requests 4096 and 4098 both expect a bitmap in the "data" extra. It is
                    // written as JPEG at quality 80 into photoFile, and the stream is closed in
                    // finally even if compress throws.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    try {
                        FileOutputStream fos = new FileOutputStream(photoFile);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        } finally {
                            fos.close();
                        }
                        showAvatar(compressBitmap(bitmap));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        deleteTempFile();
                        Toast.makeText(this, R.string.active_failed, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        deleteTempFile();
                        Toast.makeText(this, R.string.active_failed, Toast.LENGTH_SHORT).show();
                    } catch(NullPointerException e){
                        e.printStackTrace();
                        deleteTempFile();
                        if (requestCode == 4098) {
                            Toast.makeText(this, R.string.active_failed, Toast.LENGTH_SHORT).show();
                        }
                        if(requestCode == 4096 && data!=null){
                            // No bitmap returned: resolve the picked document to a file path and crop it
                            Uri pickedUri = data.getData();
                            // For a document URI, the part after the colon in the document id
                            // (e.g. "image:42" gives "42") is used as the media row id; otherwise
                            // the last path segment is used. That id is looked up in the external
                            // images table to get its DATA file path.
                            String imgName = DocumentsContract.isDocumentUri(this, pickedUri)
                                    ? DocumentsContract.getDocumentId(pickedUri).split(":")[1]
                                    : pickedUri.getLastPathSegment();
                            String imgPath = "";
                            String[] proj = { MediaStore.Images.Media.DATA };
                            Cursor actualImageCursor = this.getContentResolver().query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                                    "_id=?", new String[] { imgName}, null);
                            int actual_image_column_index = actualImageCursor
                                    .getColumnIndex(proj[0]);
                            // With no matching row, imgPath stays empty.
                            if (actualImageCursor.moveToFirst()) {
                                imgPath = actualImageCursor.getString(actual_image_column_index);
                            }
                            actualImageCursor.close();
                            cropImage(Uri.parse("file://" + imgPath));
                        }
                    }
                    break;
                case 4097:
                    // The camera wrote its full image into photoFile; that file goes to the
                    // cropper, whose result comes back as 4098.
                    cropImage(Uri.fromFile(photoFile));
                    break;
                default:
                    break;
            }

        }
    }

    public void onClick(DialogInterface dialog, int which) {
        // Recreated on every dialog click, before the dialog is checked; for this instance the
        // path is the same each time.
        photoFile = new File(StorageUtil.getCacheDirPath(this) + String.valueOf(hashCode())
            + ".jpg");

        if (dialog == imageDialog) {
            switch (which) {
                // Item 0 is the camera: the old temp file is removed and an empty one created so
                // the camera can write to its URI.
                case 0:
                    Intent takePhotoIntent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        deleteTempFile();
                        photoFile.createNewFile();
                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        startActivityForResult(takePhotoIntent, 4097);
                    } catch (IOException e) {
                        Toast.makeText(this, R.string.active_failed, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // Item 1 picks from content providers. The crop extras ask the picker for a
                    // square 300x300 bitmap returned in "data", which onActivityResult handles
                    // under 4096.
                    Intent pickPhotoIntent = new Intent(Intent.ACTION_GET_CONTENT);

                    pickPhotoIntent.setType("image/*");
                    pickPhotoIntent.putExtra("crop", "true");
                    pickPhotoIntent.putExtra("aspectX", 1);
                    pickPhotoIntent.putExtra("aspectY", 1);
                    pickPhotoIntent.putExtra("outputX", 300);
                    pickPhotoIntent.putExtra("outputY", 300);
                    pickPhotoIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    pickPhotoIntent.putExtra("return-data", true);
                    startActivityForResult(pickPhotoIntent, 4096);
                    break;
                default:
                    break;
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
            	if(validateForm()){
	            	// photoFile is passed to the request builder. If that throws
	            	// FileNotFoundException, the submit button stays clickable because
	            	// setClickable is never reached.
	            	try {
						ApiClient.getInstance().post(ApiEndpoints.applyCardAndUrl,
							    RequestParamsFactory.buildApplyParams(this, companyId, sessionId,
		                		branchId, nameInput.getText().toString(), titleInput.getText().toString(),
	                        phoneInput.getText().toString(), emailInput.getText().toString(),imType,imInput.getText().toString(), photoFile, joinCompanyId, departmentId,departmentName),
	                    requestCallback);
	                    // Disabled after sending so the same application is not posted twice from
	                    // this screen.
	                    findViewById(R.id.btn_submit).setClickable(false);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(this, R.string.active_failed, Toast.LENGTH_SHORT).show();
					}
            	}
                break;
            case R.id.iv_usr:
                // Built once with this activity as item listener, so item clicks reach
                // onClick(DialogInterface, int).
                if (imageDialog == null) {
                    imageDialog = new AlertDialog.Builder(this)
                        .setItems(R.array.menu_change_user_image, this).create();
                }
                imageDialog.show();
                break;
            case R.id.pass://同意申请
            	if(validateForm()){
            		// Approval sends status "2" with the possibly edited fields, and rejection
            		// below sends "1" to the same endpoint. Either one disables both buttons once
            		// sent.
            		ApiClient.getInstance().post(ApiEndpoints.setOAApplyCardUrl,
                            RequestParamsFactory.buildCaptchaParams(this,requestId, nameInput.getText().toString(),
                        		emailInput.getText().toString(), titleInput.getText().toString(),phoneInput.getText().toString(),imInput.getText().toString(),"2"),
                        requestCallback);
                    passButton.setClickable(false);
                    noPassButton.setClickable(false);
                    }
                break;
            case R.id.no_pass://拒绝申请
            if(validateForm()){
            		ApiClient.getInstance().post(ApiEndpoints.setOAApplyCardUrl,
                            RequestParamsFactory.buildCaptchaParams(this, requestId,nameInput.getText().toString(),
                        		emailInput.getText().toString(), titleInput.getText().toString(),phoneInput.getText().toString(),imInput.getText().toString(),"1"),
                        requestCallback);
                    passButton.setClickable(false);
                    noPassButton.setClickable(false);
                    }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_person);
        // companyId, sessionId, branchId, imType and user come from stored preferences. user must
        // be set before readIntentExtras, whose fillForm reads it in applying mode.
        companyId = UserPrefs.getUid(this);
        sessionId = UserPrefs.getWid(this);
        branchId=UserPrefs.loadUser(this).getBid();
        imType=UserPrefs.loadUser(this).getImType();
        user = UserPrefs.loadUser(this);
        // initViews must come first, because readIntentExtras sets listeners on the buttons it
        // finds and fills the inputs.
        initViews();
        readIntentExtras();
    }

}
