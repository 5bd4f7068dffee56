/*
 * Background thread that copies the body of DownloadFileActivity's connection into its localFile
 * while driving a progress dialog. The dialog maximum is the reported content length, and progress
 * is set after each read. The dialog is cancelled when the count reaches that length, when the
 * stream ends, or on an IO error. Missing parent directories of the target file are created before
 * writing.
 */
package com.valvilin.ucard;

import android.app.ProgressDialog;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileDownloadThread extends Thread {

    FileDownloadThread(DownloadFileActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    private final ProgressDialog progressDialog;
    final DownloadFileActivity activity;

    @Override
    public void run() {
        // getContentLength gives -1 when no length is sent, and that value then becomes the dialog
        // maximum.
        int fileSize = activity.connection.getContentLength();
        progressDialog.setMax(fileSize);
        int count = 0;
        byte[] buf;
        // count is 0 here, so the test is fileSize > 2048. A 5000-byte body gets a 2048 buffer and
        // a 300-byte body a 300 buffer. An unknown (-1) or zero length falls back to 2048.
        if (fileSize - count > 2048)
            buf = new byte[2048];
        else
            buf = new byte[fileSize > 0 ? fileSize : 2048];

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = activity.connection.getInputStream();

            if (!activity.localFile.getParentFile().exists())
                activity.localFile.getParentFile().mkdirs();
            // 创建输出流
            outputStream = new FileOutputStream(activity.localFile);

            for (int numread; (numread = inputStream.read(buf)) != -1;) {
                count += numread; // 增加到目前为止读到的;
                // When count equals fileSize the dialog is closed instead of being set to full. An
                // unknown length never matches, so only the cancel after the loop closes it.
                if (count != fileSize)
                    progressDialog.setProgress(count); // 更新进度
                else
                    progressDialog.cancel();
                outputStream.write(buf, 0, numread);
            }
            progressDialog.cancel();

            // 关闭输入输出流
            outputStream.flush();
            outputStream.close();
            inputStream.close();

        } catch (IOException e) {
            // IO failures are printed, the dialog is dismissed and a partial file is removed.
            e.printStackTrace();
            progressDialog.cancel();
            // A non-null output stream means the file was already created, so the partial copy is
            // deleted.
            if (outputStream != null) {
                activity.localFile.delete();
            }
        } finally {
            // Also runs after the normal close. closeQuietly swallows any IOException from closing
            // a second time.
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
