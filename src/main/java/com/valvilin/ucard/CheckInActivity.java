/*
 * Records a check-in or check-out. Locating starts on creation, and input stays disabled until a
 * fix with a description arrives; the user can then attach a camera photo and a note before
 * posting. onLocationReceived sets location and locationDesc, and the submit branch of onClick
 * requires both, so a failed fix or one without a description closes the screen. The photo lives
 * in one cache file: the capture branch creates it, onActivityResult rewrites it, and finish or
 * the remove button deletes it.
 */
package com.valvilin.ucard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.location.LocationCallback;
import com.valvilin.ucard.location.LocationHelper;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.BitmapUtil;
import com.valvilin.util.DateFormats;
import com.valvilin.util.StorageUtil;
import com.valvilin.util.UserPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CheckInActivity extends Activity implements View.OnClickListener,
		LocationCallback {
	private TextView tvTime;
	private TextView tvLocation;
	private View flPhoto;
	private ImageButton btnTakePhoto;
	private ImageView ivPhoto;
	private EditText etContent;

	/**
	 * 0 for check-in or 1 for check-out, as sent by the home screen; it defaults to 0 and is sent
	 * as text with the submit request.
	 */
	private int checkType;

	private Location location;
	String semester;
	private String locationDesc;

	/**
	 * Temporary capture file, null when no photo is attached; it is passed as is to the submit
	 * parameters.
	 */
	private File photoFile;
	ProgressDialog progressDialog;

	private void initViews() {
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvLocation = (TextView) findViewById(R.id.tv_location);
		flPhoto = findViewById(R.id.fl_photo);
		btnTakePhoto = (ImageButton) findViewById(R.id.btn_take_photo);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		etContent = (EditText) findViewById(R.id.et_content);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initDialogAndTime() {
		// Locating starts before the dialog is built, so the fix may arrive while setup continues.
		requestLocation();

		progressDialog = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new ProgressDialog(
				this, ProgressDialog.THEME_HOLO_LIGHT) : new ProgressDialog(
				this);
		progressDialog.setMessage(getResources().getString(
				R.string.uploading_info));
		progressDialog.setCancelable(false);

		// Shows the opening time; onLocationReceived overwrites it with the time of the fix.
		tvTime.setText(DateFormats.format("yyyy-MM-dd HH:mm:ss"));
	}

	private void requestLocation() {
		tvLocation.setText(getString(R.string.getting_location));
		// Both location callbacks remove this listener, so one fix or failure ends the request;
		// tapping the location label calls this again.
		LocationHelper.addListener(this);
		LocationHelper.startLocating();
	}

	private void deletePhotoFile() {
		if (photoFile != null) {
			photoFile.delete();
			photoFile = null;
		}
	}

	@Override
	public void onLocationReceived(Location location) {
		// Only the first result is used; later fixes are ignored until requestLocation runs again.
		LocationHelper.removeListener(this);

		this.location = location;

		tvTime.setText(DateFormats.format("yyyy-MM-dd HH:mm:ss"));
		// A fix counts only when its extras carry a "desc" string; that text is shown and later
		// sent as the place name.
		Bundle bundle = location.getExtras();
		if (bundle != null) {
			locationDesc = bundle.getString("desc");
			if (locationDesc != null) {
				tvLocation.setText(locationDesc);

				// Submit, note and photo are enabled only here, once a described fix exists.
				findViewById(R.id.btn_submit).setEnabled(true);
				findViewById(R.id.et_content).setEnabled(true);
				findViewById(R.id.btn_take_photo).setEnabled(true);
			} else {
				onLocationFailed(null, null);
			}
		} else {
			onLocationFailed(null, null);
		}
	}

	@Override
	public void onLocationFailed(String address, Throwable error) {
		LocationHelper.removeListener(this);

		String message = getString(R.string.get_location_failed);
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		tvLocation.setText(message);

		// Closes the screen, so no check-in can proceed without a location.
		onBackPressed();
	}

	@Override
	public void finish() {
		// Deletes the temporary photo on every finish, so no capture file is left in the cache
		// after the screen closes.
		deletePhotoFile();

		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 4097 is the request code used when the camera is launched in onClick.
			if (requestCode == 4097) {
				// Decodes a downsampled copy, passing 800 to the sampling helper, then overwrites
				// the same file with it as a JPEG at quality 80, so the upload carries the reduced
				// image.
				Bitmap bitmap = BitmapUtil.decodeSampledFile(
						photoFile.getAbsolutePath(),
						800);
				try {
					photoFile.delete();
					photoFile.createNewFile();
					FileOutputStream outputStream = new FileOutputStream(
							photoFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG,
							80, outputStream);
					outputStream.close();

					// The preview replaces the take-photo button only after the file has been
					// written successfully.
					flPhoto.setVisibility(View.VISIBLE);
					btnTakePhoto.setVisibility(View.GONE);
					ivPhoto.setImageBitmap(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 4097) {
			// A cancelled capture leaves behind the empty file created before launch, so it is
			// deleted here.
			deletePhotoFile();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_close:
			onBackPressed();
			break;
		case R.id.btn_submit:
			// The tap is ignored until a described fix exists.
			if (location != null && locationDesc != null) {
				// The dialog cannot be dismissed by the user; here it is cancelled only when
				// building the parameters throws FileNotFoundException.
				progressDialog.show();
				try {
					ApiClient.getInstance().post(
							ApiEndpoints.addOACheckInAndUrl,
							RequestParamsFactory.buildStatusLocationParams(this,
									UserPrefs.getUid(this),
									UserPrefs.getWid(this),
									UserPrefs.getBid(this),
									String.valueOf(checkType), String
											.valueOf(location.getLatitude()),
									String.valueOf(location.getLongitude()),
									etContent.getText().toString(),
									locationDesc, semester, photoFile),
							new CheckInCallback(this, this));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					progressDialog.cancel();
				}
			}
			break;
		case R.id.tv_location:
			requestLocation();
			break;
		case R.id.btn_take_photo:
			// The name comes from this instance's hash code, so retaking a photo reuses and
			// overwrites one file per screen instance.
			photoFile = new File(StorageUtil.getCacheDirPath(this)
					+ String.valueOf(hashCode()) + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// The file must exist before the camera writes to its Uri; if creating it fails,
				// the camera is not launched and a toast is shown.
				photoFile.createNewFile();
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(intent,
						4097);
			} catch (IOException e1) {
				Toast.makeText(this, R.string.active_failed, Toast.LENGTH_SHORT)
						.show();
				e1.printStackTrace();
			}
			break;
		case R.id.btn_remove_image:
			// Deleting also nulls the field, so a later submit carries no photo.
			deletePhotoFile();

			flPhoto.setVisibility(View.GONE);
			btnTakePhoto.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_in);

		checkType = getIntent().getIntExtra("CHECK_TYPE", 0);
		semester = UserPrefs.loadUser(this).getSemester();
		initViews();
		// initViews must run first because requestLocation and the time display write to the views
		// it looks up.
		initDialogAndTime();
	}

	@Override
	protected void onDestroy() {
		// Stops a pending location request from calling back into a destroyed screen.
		LocationHelper.removeListener(this);

		super.onDestroy();
	}
}
