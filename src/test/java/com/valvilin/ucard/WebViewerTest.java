/*
 * Tests the in-app web viewer, the JavaScript bridge its pages call, and the screens those calls
 * open. Setup signs in, opens the main activity, moves to navigation tab 4, taps row 3 of the more
 * list to open the viewer, and takes the bridge object registered under "Geo". Tests call bridge
 * methods as a page would: setShare, UpdateQuestion, checkWIFI and download. They then drive the
 * launched screen, and asked() and returned() carry its result back into the viewer. Kept
 * pictures, voice notes and videos are checked through the viewer's mediaDao.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static com.valvilin.ucard.OaScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web viewer, the calls its pages make into the app, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class WebViewerTest {
    private ApiServer server;
    private WebViewerActivity web;
    /**
     * The bridge object the page sees; tests call its methods directly, as page script would.
     */
    private WebViewerActivity.JsInterface page;

    @BeforeClass
    public static void host() {
        Host.server();
    }

    /** The "my WiFi" page of the more menu, open in the viewer. */
    @Before
    public void open() throws Exception {
        server = Host.server();
        server.reset();
        Campus.signIn();
        // setup() runs create, start and resume; settle then lets the main screen's first loads
        // finish.
        ContentActivity main = Robolectric.buildActivity(ContentActivity.class).setup().get();
        Host.settle();
        ((FragmentTabHost) main.findViewById(R.id.fth_nav_bar)).setCurrentTab(4);
        Host.settle();
        tap((ListView) main.findViewById(R.id.lv_more_main), 3);
        web = next(main, WebViewerActivity.class);
        page = (WebViewerActivity.JsInterface) shadowOf(web.webView).getJavascriptInterface("Geo");
    }

    /** Builds the screen the page asked for with a result in mind. */
    private <T extends Activity> T asked(Class<T> screen) {
        // peek leaves the intent queued, so returned() can still take it later; call asked before
        // returned.
        return Robolectric.buildActivity(screen, shadowOf(web).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands that screen's result back to the viewer and checks that the viewer kept it. */
    private void returned(Activity from, String path) {
        // This takes the queued request intent and passes the screen's result code and data, as
        // the system would on return.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        assertEquals(web.getString(R.string.add_success), shadowOf(dialog()).getMessage().toString());
        // Reads the first kept item, which is only the one just added while mediaDao held nothing
        // before.
        assertEquals(path, web.mediaDao.loadAll().get(0).getPath());
    }

    @Test
    public void aPagesShareOfferLastsUntilTheNextPageFinishes() {
        // The viewer opens the WiFi page from the local server.
        assertEquals(server.url() + "/apps/MyWIFI/", shadowOf(web.webView).getLastLoadedUrl());
        // The share button stays hidden until a page offers something to share.
        assertEquals(View.INVISIBLE, web.findViewById(R.id.btn_share).getVisibility());
        // With true the offer waits behind the share button, and the first dialog item sends it.
        page.setShare(true, 2, "校园WiFi", "免费上网指南", "http://wifi/guide", "");
        click(web, R.id.btn_share);
        shadowOf(dialog()).clickOnItem(0);
        Intent send = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("校园WiFi", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the description, a newline, then the link.
        assertEquals("免费上网指南\nhttp://wifi/guide", send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, server.url() + "/apps/MyWIFI/help");
        // Finishing another page withdraws the offer.
        assertEquals(View.INVISIBLE, web.findViewById(R.id.btn_share).getVisibility());
        // With false the share starts at once; with a null link only the description is sent.
        page.setShare(false, 2, "校园WiFi", "直接分享", null, null);
        send = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("直接分享", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPictureChosenInTheDialogIsKeptAndUploadedOnWifiOnly() throws Exception {
        File picture = new File(web.getCacheDir(), "blackboard.jpg");
        // A three-byte file in the cache directory is enough; its content is never read back.
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        page.UpdateQuestion("板书", "q7", "t3", "2", "1", "s1", "1");
        Host.settle();
        // Dialog item 1 chooses the gallery, which asks with ACTION_PICK.
        shadowOf(dialog()).clickOnItem(1);
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(web.getString(R.string.add_success), shadowOf(dialog()).getMessage().toString());

        Campus.wifi(false);
        // Off WiFi, the upload check only asks about deleting the pending upload and sends
        // nothing.
        page.checkWIFI();
        Host.settle();
        assertEquals(web.getString(R.string.delete_upload), shadowOf(dialog()).getMessage().toString());
        assertNull(server.last("/UploadListAND/"));
        Campus.wifi(true);
        // The first upload on WiFi gets success false.
        server.answer("/Home/FireFile/UploadListAND/", "{\"success\":false,\"msg\":\"busy\"}");
        page.checkWIFI();
        Host.settle();
        // After the reset the next check gets the server's normal reply.
        server.reset();
        page.checkWIFI();
        Host.settle();
        Map<String, String> sent = server.last("/UploadListAND/");
        assertEquals("q7", sent.get("qid"));
        assertEquals("blackboard.jpg", sent.get("file"));
        // The pending item is sent once after the reset, with the question id and the file's name.
        assertEquals("the item is sent once", 1, Host.asked("/UploadListAND/"));
        // A sent item loses both its local file and its entry, and the loading bar is hidden
        // again.
        assertFalse(picture.exists());
        assertEquals(0, web.mediaDao.count());
        assertEquals(View.GONE, web.findViewById(R.id.pb_loading).getVisibility());

        // With nothing pending, another check sends nothing and shows no loading bar.
        page.checkWIFI();
        Host.settle();
        assertEquals(1, Host.asked("/UploadListAND/"));
        assertEquals(View.GONE, web.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void aVoiceNoteIsKeptWhenReleasedOnTheButtonOnly() throws Exception {
        // A question of this kind starts the voice recording screen.
        page.UpdateQuestion("朗读", "q8", "t3", "1", "2", "s2", "");
        RecordingDialogActivity recording = asked(RecordingDialogActivity.class);
        Campus.touch(recording, MotionEvent.ACTION_DOWN, 10);
        // Releasing at y -30 is off the button: the take is dropped and the screen stays.
        Campus.touch(recording, MotionEvent.ACTION_UP, -30);
        assertFalse(recording.isFinishing());
        assertEquals("a cancelled take is dropped", 0, recording.voiceDir.listFiles().length);
        Campus.touch(recording, MotionEvent.ACTION_DOWN, 10);
        // Dragging off while held shows the release-to-cancel hint; dragging back to y 10 and
        // releasing there keeps the take.
        Campus.touch(recording, MotionEvent.ACTION_MOVE, -30);
        assertEquals(recording.getString(R.string.release_to_cancel), text(recording, R.id.tv_recording_hint));
        Campus.touch(recording, MotionEvent.ACTION_MOVE, 10);
        Campus.touch(recording, MotionEvent.ACTION_UP, 10);
        assertTrue(recording.isFinishing());
        assertEquals(1, recording.voiceDir.listFiles().length);
        File voice = new File(shadowOf(recording).getResultIntent().getStringExtra(RecordingDialogActivity.voicePathKey));
        byte[] wav = Files.readAllBytes(voice.toPath());
        // The saved file starts with "RIFF", a WAV header.
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        returned(recording, voice.getPath());
    }

    @Test
    public void aPictureIsPickedFromTheDevicesImages() {
        // Installs a media store with two device images for the grid to list.
        Campus.MediaStore.install();
        page.UpdateQuestion("校园风景", "q9", "t3", "1", "3", "s3", "1");
        ImageGridActivity picker = asked(ImageGridActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.gv_images);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping an image finishes the picker with that image's path.
        tap(grid, 0);
        assertTrue(picker.isFinishing());
        returned(picker, "/sdcard/DCIM/lab.jpg");

        // Picking for q10 twice leaves one entry for it, so q9 plus q10 gives 2.
        for (int i = 0; i < 2; i++) {
            page.UpdateQuestion("实验室", "q10", "t3", "1", "3", "s3", "1");
            ImageGridActivity again = asked(ImageGridActivity.class);
            tap((GridView) again.findViewById(R.id.gv_images), 1);
            returned(again, "/sdcard/DCIM/lab.jpg");
        }
        assertEquals("q10's second picture replaces its first", 2, web.mediaDao.count());
    }

    private DownloadFileActivity download(String name, String size) {
        // The bridge passes the name, its url on the local server and the size as a string.
        page.download(name, server.url() + "/files/" + name, size);
        return next(web, DownloadFileActivity.class);
    }

    private static File local(String name) {
        // Kept files live in "ucard" under external storage.
        return new File(Environment.getExternalStorageDirectory(), "ucard/" + name);
    }

    @Test
    public void aPdfIsDownloadedWithProgressAndOpensInTheReader() throws Exception {
        DownloadFileActivity screen = download("handbook.pdf", "590");
        // The size is shown in bytes below 1024: "590" shows as 590.0B, while 2048 shows as 2.0KB.
        assertEquals("handbook.pdf(590.0B)", text(screen, R.id.tv_file_name));
        click(screen, R.id.btn_download);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog's maximum is the size the page gave, 590.
        assertEquals(590, progress.getMax());
        assertFalse(progress.isShowing());
        // The kept copy must match the file the local server holds, byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/handbook.pdf")), Files.readAllBytes(local("handbook.pdf").toPath()));

        click(screen, R.id.btn_view);
        MuPDFActivity reader = next(screen, MuPDFActivity.class);
        // A PDF opens in the MuPDF reader with the kept file as its data.
        assertEquals(local("handbook.pdf").getPath(), reader.getIntent().getData().getPath());
        assertEquals("handbook.pdf", ((TextView) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)).getText());
    }

    @Test
    public void aFileAlreadyKeptOpensInTheAppForItsType() throws Exception {
        local("x").getParentFile().mkdirs();
        Files.write(local("timetable.txt").toPath(), "周一 高等数学".getBytes("UTF-8"));
        DownloadFileActivity screen = download("timetable.txt", "2048");
        assertEquals("timetable.txt(2.0KB)", text(screen, R.id.tv_file_name));
        // A file already kept hides the download button.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_download).getVisibility());
        click(screen, R.id.btn_view);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.fromFile(local("timetable.txt")), view.getData());
        // Other files go out to an activity for their type: ".txt" is sent as text/plain.
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void aVideoIsRecordedAndSentBackOnceTheThirtySecondsAreUp() {
        page.UpdateQuestion("实验视频", "q10", "t3", "1", "3", "s4", "0");
        RecorderVideoActivity recorder = asked(RecorderVideoActivity.class);
        // Backing out returns a result that must keep nothing.
        recorder.onBackPressed();
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent,
                shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertTrue("a cancelled recording keeps nothing", web.mediaDao.loadAll().isEmpty());
        page.UpdateQuestion("实验视频", "q10", "t3", "1", "3", "s4", "0");
        recorder = asked(RecorderVideoActivity.class);
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) recorder.findViewById(R.id.mVideoView)).getFakeSurfaceHolder();
        // Robolectric never creates the preview surface itself, so each registered callback is
        // told it exists to start the camera preview.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) callback.surfaceCreated(surface);
        assertTrue(shadowOf(recorder.camera).isPreviewing());
        click(recorder, R.id.recorder_start);
        click(recorder, R.id.recorder_stop);
        assertEquals("是否发送？", shadowOf(dialog()).getMessage().toString());
        // Declining the send dialog goes back to the preview for a new take.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(recorder.camera).isPreviewing());

        click(recorder, R.id.recorder_start);
        assertTrue(recorder.videoPath.endsWith(".mp4"));
        // Reaching the recorder's maximum duration stops the take and asks the same send question.
        recorder.onInfo(null, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        // Installed before confirming, so the media scan of the new video is recorded.
        Campus.MediaStore store = Campus.MediaStore.install();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(recorder.isFinishing());
        // The video is handed to the media scanner by its own path before being returned.
        assertEquals(recorder.videoPath, store.scanned);
        returned(recorder, recorder.videoPath);
    }

    @Test
    public void aCheckInPhotoIsShownFullScreenAndCanBeZoomed() {
        CheckInHomeActivity home = fromGrid(R.string.oa_check_in, CheckInHomeActivity.class);
        click(home, R.id.btn_history);
        CheckInHistoryActivity history = next(home, CheckInHistoryActivity.class);
        // Clicking the photo in history row 0 opens it on its own screen.
        row((ListView) history.findViewById(R.id.lv_history), 0).findViewById(R.id.iv_img).performClick();
        ImageView image = (ImageView) next(history, ImageViewActivity.class).findViewById(R.id.iv_image);
        assertTrue(image.getDrawable() != null);
        // MATRIX scaling lets the image be zoomed and moved by a matrix.
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
    }
}
