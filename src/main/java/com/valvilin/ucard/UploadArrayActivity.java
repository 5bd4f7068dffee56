/*
 * Lists media records stored in the app's local SQLite MEDIA table and uploads them to a server
 * endpoint. onCreate opens the database and builds the DAO session, list adapter and dialog in
 * initialize, then loadMedia reads every row into mediaList, which backs the list view. The upload
 * button posts the first list entry, together with its file, through ApiClient, and
 * UploadArrayCallback receives the response. The database handle stays open until onDestroy.
 */
package com.valvilin.ucard;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.MediaOptionAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.Media;
import com.valvilin.ucard.database.UcardDaoMaster;
import com.valvilin.ucard.database.UcardDaoSession;
import com.valvilin.ucard.database.UcardDevOpenHelper;
import com.valvilin.ucard.database.dao.MediaDao;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class UploadArrayActivity extends ListActivity implements View.OnClickListener {
	
	Context context;
	private UcardDaoMaster daoMaster;
	private UcardDaoSession daoSession;
	private SQLiteDatabase database;
	
	ProgressBar progressBar;
	private TextView titleView;

	Media media;
	File file;
	private Cursor cursor;
	MediaDao mediaDao;
	AlertDialog dialog;
	MediaOptionAdapter adapter;
	UploadArrayCallback uploadCallback;
	
	List<Media> mediaList;
	
	String titleColumn = MediaDao.Properties.Title.columnName;
	String orderBy = titleColumn + " COLLATE LOCALIZED ASC";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_array);
		
		context = this;
		
		initialize();
		// Must run after initialize, because it closes the cursor opened there and fills the
		// mediaList and database created there.
		loadMedia();
	}
	
	private void initialize() {
		media = new Media();
		mediaList = new ArrayList<>();
		
		// Opens or creates the file named ucard.db, and the writable handle is shared by every
		// query in this activity.
		UcardDevOpenHelper deOpenHelper = new UcardDevOpenHelper(UploadArrayActivity.this, "ucard.db", null);
		database = deOpenHelper.getWritableDatabase();
		
		daoMaster = new UcardDaoMaster(database);
		daoSession = daoMaster.newSession();
		mediaDao = daoSession.getMediaDao();
		
		uploadCallback = new UploadArrayCallback(this, context);
		
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.upload_array));
		cursor = database.query(mediaDao.getTablename(), mediaDao.getAllColumns(), null, null, null, null, orderBy);
		
		// The adapter is handed the same list object that loadMedia fills afterwards, so no second
		// adapter is needed.
		adapter = new MediaOptionAdapter(context, mediaList);
		setListAdapter(adapter);
		
		// Built once and reused; a null button listener means OK only dismisses it.
		dialog = new AlertDialog.Builder(UploadArrayActivity.this)
				.setMessage(getResources().getString(R.string.all_upload_success))
				.setPositiveButton(R.string.ok, null)
				.create();
	}
	
	private void loadMedia() {
		cursor.close();
		cursor = database.query("MEDIA", mediaDao.getAllColumns(), null, null, null, null, null);
		
		progressBar = (ProgressBar) findViewById(R.id.pb);
		findViewById(R.id.btn_upload_array).setVisibility(View.VISIBLE);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_upload_array).setOnClickListener(this);
		
		// Columns are read by position from the MEDIA table
		while (cursor.moveToNext()) {
			long mediaId = cursor.getLong(0);
			String mediaTitle = cursor.getString(1);
			String mediaPath = cursor.getString(3);
			// Type comes from column 2 and path from column 3, matching the constructor's order of
			// type before path.
			String mediaType = cursor.getString(2);
			String mediaTid = cursor.getString(4);
			String mediaQid = cursor.getString(5);
			String mediaOrderId = cursor.getString(6);
			String mediaScene = cursor.getString(7);
			
			mediaList.add(new Media(mediaId, mediaTitle, mediaType, mediaPath, mediaTid, mediaQid, mediaOrderId, mediaScene));
		}
		cursor.close();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_upload_array:
			// With no rows, the tap does nothing and the progress bar stays hidden.
			if (mediaList.isEmpty()) {
				break;
			}
			progressBar.setVisibility(View.VISIBLE);
			// Only the first loaded item is sent on each tap.
			media = mediaList.get(0);
			
			try {
				file = new File(media.getPath());
				ApiClient.getInstance().post(ApiEndpoints.uploadListAndUrl, RequestParamsFactory.buildUploadParams(this, media.getId().longValue(), media.getQid(), media.getTid(), media.getOrderId(), media.getType(), media.getScene(), file), uploadCallback);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				progressBar.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the connection opened in initialize before the activity goes away.
		database.close();
		super.onDestroy();
	}
}
