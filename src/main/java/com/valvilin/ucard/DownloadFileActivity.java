/*
 * Shows a meeting file's name and size and lets the user download it to shared storage or open a
 * local copy. onCreate reads the ItemFile extra. showFileInfo then formats the size, computes the
 * local path and shows the view button if that file already exists. Download opens a URLConnection
 * into fields and runs FileDownloadThread with a progress dialog. View opens .pdf files in
 * MuPDFActivity and sends other files to FileUtils.openFile.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.easemob.util.FileUtils;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.ItemFile;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

public class DownloadFileActivity extends Activity implements View.OnClickListener {

	TextView fileNameView;
	Button downloadButton;
	Button viewButton;

	ItemFile fileItem;

	/**
	 * Local path set in showFileInfo: external storage, then ucard, then the file name.
	 */
	File localFile;

	// 下载文件用变量
	URL fileUrl;
	/**
	 * Set by downloadFile before the download thread starts; it stays unchanged if opening the
	 * connection throws.
	 */
	URLConnection connection;

	/***
	 * 下载文件, 有进度提示
	 * 
	 * @return 返回保存在本地的文件对象
	 */
	private File downloadFile(String remoteFileUrl) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(fileItem.getFilename());
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		try {
			// URL and IO errors are only printed, and the dialog and thread still start
			// afterwards.
			fileUrl = new URL(remoteFileUrl);
			connection = fileUrl.openConnection();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		dialog.setIndeterminate(false); // 进度条不显示 滚动点
		dialog.setCancelable(false);
		dialog.show();
		new FileDownloadThread(this, dialog).start();
		// Returns the path computed in showFileInfo right away, without waiting for the thread.
		return localFile;
	}

	private void initViews() {
		fileNameView = (TextView) findViewById(R.id.tv_file_name);
		downloadButton = (Button) findViewById(R.id.btn_download);
		viewButton = (Button) findViewById(R.id.btn_view);

		downloadButton.setOnClickListener(this);
		viewButton.setOnClickListener(this);
	}

	/** 显示文件信息 */
	private void showFileInfo() {
		// The server size string is parsed as an int byte count, and a non-numeric value throws
		// NumberFormatException.
		int fileSize = Integer.parseInt(fileItem.getFileSize());
		// "###.0" always prints one decimal place. Examples: 1572864 bytes gives "1.5MB", 2048
		// gives "2.0KB", and exactly 1024 fails both strict > tests and gives "1024.0B".
		DecimalFormat myformat = new DecimalFormat("###.0");
		String fileSizeString = "";
		if (fileSize > 1024 * 1024) {
			double tempSize = fileSize / 1024.0 / 1024;
			fileSizeString = myformat.format(tempSize) + "MB";
		} else if (fileSize > 1024) {
			double tempSize = fileSize / 1024.0;
			fileSizeString = myformat.format(tempSize) + "KB";
		} else {
			int tempSize = fileSize;
			fileSizeString = myformat.format(tempSize) + "B";
		}

		fileNameView
				.setText(fileItem.getFilename() + "(" + fileSizeString + ")");

		localFile = new File(Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "ucard" + File.separator
				+ fileItem.getFilename());

		// 判断文件是否已经存在本地
		if (localFile.exists()) {
			downloadButton.setVisibility(View.GONE);
			viewButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_download:
			// 文件地址
			downloadFile(fileItem.getFilepath());
			// The buttons are swapped right after the thread starts, without waiting for it to
			// finish.
			downloadButton.setVisibility(View.GONE);
			viewButton.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_view:
			// The suffix check is case-sensitive, so ".PDF" goes to FileUtils.openFile.
			if (fileItem.getFilename().endsWith(".pdf")) {
				// 查看pdf文件
				Intent i = new Intent(this, MuPDFActivity.class);
				i.setData(Uri.parse(localFile.getPath()));
				i.setAction(Intent.ACTION_VIEW);

				startActivity(i);
			} else {
				FileUtils.openFile(localFile, this);
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_file);
		fileItem = (ItemFile) getIntent().getParcelableExtra(
				GetMeetingFileActivity.itemFileKey);
		initViews();
		showFileInfo();
	}

}
