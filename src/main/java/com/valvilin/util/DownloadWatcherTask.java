/*
 * Polls DownloadManager every 2 seconds on the AsyncTask background thread for the one download id
 * queued by AppUtils.downloadFile. A failed download ends the polling silently. A successful one
 * starts an ACTION_VIEW intent: files ending in .apk get the package-archive type so the installer
 * opens, and .vcf or .vcard files get the vCard type. Any other name gets an intent with no data.
 */
package com.valvilin.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

class DownloadWatcherTask extends AsyncTask<Long, Object, Object> {

	private final DownloadManager downloadManager;
	private final Context context;
	private final String fileName;

	DownloadWatcherTask(DownloadManager mgr, String fileName, Context ctx) {
		this.downloadManager = mgr;
		this.fileName = fileName;
		this.context = ctx;
	}

	@Override
	protected Object doInBackground(Long... downloadIds) {
		return pollDownloadStatus(downloadIds);
	}

	/**
	 * With no id passed, the index error gives -1 and no polling happens. Otherwise the loop runs
	 * until the status is FAILED or SUCCESSFUL, so pending, running or paused downloads keep being
	 * polled.
	 */
	protected Object pollDownloadStatus(Long... downloadIds) {
		DownloadManager.Query q;
		long downloadId;
		boolean downloading = true;

		try {
			downloadId = downloadIds[0];
		} catch (IndexOutOfBoundsException e) {
			downloadId = -1;

		}

		if (downloadId >= 0) {
			while (downloading) {
				q = new DownloadManager.Query().setFilterById(downloadId);
				Cursor cursor = downloadManager.query(q);
				cursor.moveToFirst();
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				if (DownloadManager.STATUS_FAILED == status) {
					downloading = false;
					cursor.close();
					return null;
				} else if (DownloadManager.STATUS_SUCCESSFUL == status) {
					downloading = false;
					Intent intent = new Intent();
					// NEW_TASK is needed because the stored context may not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					if (fileName.endsWith(".apk")) {
						intent.setDataAndType(
								Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))), 
								"application/vnd.android.package-archive");
					} else if (fileName.endsWith(".vcf") || fileName.endsWith(".vcard")) {
						intent.setDataAndType( 
								Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))), 
								"text/x-vcard");
					}

					cursor.close();
					context.startActivity(intent);

					return null;
				}
				// Each pass closes its cursor before sleeping, so a long wait does not hold
				// cursors open.
				cursor.close();

				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}
}
