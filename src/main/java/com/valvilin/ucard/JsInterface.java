/*
 * A bridge object that the fragment's WebView exposes to page scripts. Its @JavascriptInterface
 * methods run on a WebView thread, not the UI thread, so view changes go through runOnUiThread.
 * The methods write directly into the fragment's package-private fields. UpdateQuestion prepares
 * currentMedia and starts a capture activity, whose result returns to the fragment's
 * onActivityResult. checkWIFI reads the stored media and sends the first item for upload. setShare
 * shows a share button or shares at once.
 */
package com.valvilin.ucard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.ItemFile;
import com.valvilin.ucard.bean.Media;
import com.valvilin.ucard.database.dao.MediaDao;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.LogUtil;
import com.valvilin.util.ShareUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class JsInterface {
    /**
     * The fragment whose fields and activity these bridge methods use. It must already be attached
     * when a page calls them.
     */
    final CampusFragment fragment;

    public JsInterface(CampusFragment fragment) {
        this.fragment = fragment;
    }

    // 导航
    @JavascriptInterface
    public void ShowGeo(String latitude, String longitude, String label) {
        // Builds a geo Uri from the two coordinate strings with zoom level 15 and lets any map app
        // that handles VIEW open it.
        Uri uri = Uri.parse("geo:" + longitude + "," + latitude + "?z=15");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        fragment.startActivity(it);
    }

    // Js UpdateQuestion 采集素材
    @JavascriptInterface
    public void UpdateQuestion(String title, String qid, String tid, String orderId, String type, String scene, String flag) {

        // Each call replaces currentMedia, so only the latest request is saved when a result comes
        // back.
        fragment.currentMedia = new Media();
        fragment.currentMedia.setTitle(title);
        fragment.currentMedia.setQid(qid);
        fragment.currentMedia.setTid(tid);
        fragment.currentMedia.setOrderId(orderId);
        fragment.currentMedia.setType(type);
        fragment.currentMedia.setScene(scene);
        LogUtil.log("qid", qid);
        // For type "3", flag "0" opens the video recorder (request code 100 = CHOOSE_VIDEO); any
        // other flag opens the image grid (23 = CHOOSE_PICTURE). Type "2" records audio (32 =
        // CHOOSE_RECORDER). Type "1" starts no activity here and instead posts JsLoadingRunnable
        // to the UI thread.
        if (type.equals("3")) {// 图片或视频
            if ("0".equals(flag)) {// 视频采集
                Intent intent1 = new Intent(fragment.getActivity(), RecorderVideoActivity.class);
                fragment.startActivityForResult(intent1, 100);
            } else {
                Intent intent1 = new Intent(fragment.getActivity(), ImageGridActivity.class);
                fragment.startActivityForResult(intent1, 23);

            }
        } else if (type.equals("2")) {// 语音采集
            Intent intent1 = new Intent(fragment.getActivity(), RecordingDialogActivity.class);
            fragment.startActivityForResult(intent1, 32);

        } else if (type.equals("1")) {// 在UI线程中处理
            fragment.getActivity().runOnUiThread(new JsLoadingRunnable(this, flag));
        }
    }

    // Js checkWIFI 自动上传功能
    @JavascriptInterface
    @SuppressWarnings("all")
    public void checkWIFI() {
        // Uses fragment.context, which initViews sets only in mode 4. Off Wi-Fi, a dialog runnable
        // is posted instead of uploading.
        if (AppUtils.isWifiConnected(fragment.context)) {// 如果是wifi网络
            fragment.getActivity().runOnUiThread(new ViewVisibilityRunnable(fragment.progressBar, View.VISIBLE));
            // The rows are ordered by path using the localized collation.
            String orderByPath = MediaDao.Properties.Path
                    .columnName
                    + " COLLATE LOCALIZED ASC";
            fragment.cursor = fragment.database.query(fragment.mediaDao.getTablename(),
                    fragment.mediaDao.getAllColumns(), null, null, null, null, orderByPath);

            fragment.mediaUploadList.clear();
            // Columns are read by position, so this depends on getAllColumns returning id, path,
            // qid, tid, orderId, type, scene and title in that order.
            while (fragment.cursor.moveToNext()) {
                Long _id = fragment.cursor.getLong(0);
                String path = fragment.cursor.getString(1);
                String tid = fragment.cursor.getString(3);
                String qid = fragment.cursor.getString(2);
                String orderId = fragment.cursor.getString(4);
                String type = fragment.cursor.getString(5);
                String scene = fragment.cursor.getString(6);
                String title = fragment.cursor.getString(7);

                fragment.mediaUploadList.add(new Media(_id, path, qid, tid, orderId,
                        type, scene, title));
            }
            LogUtil.log("mediaUploadList", String.valueOf(fragment.mediaUploadList));
            // An empty table hides the progress bar again and sends nothing.
            if (fragment.mediaUploadList.isEmpty()) {// 没有待上传的素材
                fragment.getActivity().runOnUiThread(new ViewVisibilityRunnable(fragment.progressBar, View.GONE));
                return;
            }
            // 默认从第一项开始上传
            if (fragment.mediaUploadList.get(0).getPath() != null) {
                // When the first row has no path, uploadFile keeps whatever file it held before.
                fragment.uploadFile = new File(fragment.mediaUploadList.get(0).getPath());
            }

            // Only the first entry is posted here. The response goes to mediaUploadCallback, built
            // in initViews.
            try {
                ApiClient.getInstance().post(ApiEndpoints.uploadListAndUrl,
                        RequestParamsFactory.buildUploadParams(fragment.getActivity(), fragment.mediaUploadList.get(0).getId(),
                                fragment.mediaUploadList.get(0).getQid(),
                                fragment.mediaUploadList.get(0).getTid(),
                                fragment.mediaUploadList.get(0).getOrderId(),
                                fragment.mediaUploadList.get(0).getType(),
                                fragment.mediaUploadList.get(0).getScene(), fragment.uploadFile),
                        fragment.mediaUploadCallback);
            } catch (FileNotFoundException e) {
                // The exception is only printed. The progress bar shown above is not hidden on
                // this path.
                e.printStackTrace();
            }

        } else { // 非wifi网络
            fragment.getActivity().runOnUiThread(new JsShowDialogRunnable(this));

        }
    }

    // Js download 文件下载功能
    @JavascriptInterface
    public void download(String filename, String filepath, String filesize) {
        Intent intent = new Intent(fragment.getActivity(),
                DownloadFileActivity.class);
        ItemFile itemFile = new ItemFile();
        itemFile.setFilename(filename);
        itemFile.setFilepath(filepath);
        itemFile.setFileSize(filesize);
        // DownloadFileActivity receives the file description under the key defined in
        // GetMeetingFileActivity.
        intent.putExtra(GetMeetingFileActivity.itemFileKey, itemFile);
        fragment.startActivity(intent);
    }

    /**
     * Set share
     *
     * @param isShowShare 是否显示转发选项
     * @param type        转发样式
     * @param title       标题
     * @param content     内容文字
     * @param url         句柄
     * @param image       图片
     */
    @JavascriptInterface
    public void setShare(boolean isShowShare, int type, String title, String content, String url, String image) {
        // When isShowShare is true, the values are stored and the share button is shown. When it
        // is false, sharing starts at once and the button keeps its current state.
        ShareParams shareParams = new ShareParams(fragment, type, title, content, url, image);
        if (isShowShare) {
            fragment.shareEnabled = isShowShare;
            fragment.shareParams = shareParams;
            fragment.updateShareVisibility();
        } else {
            ShareUtil.share(fragment.getActivity(), shareParams.type, shareParams.title, shareParams.content, shareParams.url, shareParams.imageUrl);
        }
    }

}
