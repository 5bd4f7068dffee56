package com.valvilin.ucard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** What the campus, web viewer and publishing tests share. */
final class Campus {

    /** A signed-in staff member on a phone with its storage mounted. */
    static void signIn() {
        OaScreens.signIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The user info reply (getAll) of a student whose campus tab shows the given kind of page. */
    static String user(int appType) {
        return "{\"success\":true,\"result\":[{\"_uid\":\"u1001\",\"b_id\":\"2001\",\"w_id\":\"3001\",\"d_id\":\"5001\","
                + "\"semester\":\"2025\",\"country\":\"CN\",\"user_name\":\"张伟\",\"level\":1,\"appType\":" + appType
                + ",\"app_title\":\"校园服务\",\"app_url\":\"" + Host.server().url() + "/apps/campus/\"}]}";
    }

    /** Scrolls a list to its last row, as a fling does. */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), list.getHeight());
        Host.settle();
    }

    /** A finger on the voice dialog's talk button, at a height (negative: above the button). */
    static void touch(RecordingDialogActivity dialog, int action, float y) {
        dialog.findViewById(com.valvilin.app.R.id.btn_press_to_speak).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    static void wifi(boolean on) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The device's media store as far as the screens use it: two pictures, and a scanner that files a video as row 7. */
    static class MediaStore extends ContentProvider {
        static final Uri VIDEO = Uri.parse("content://media/external/video/media/7");
        String scanned;

        static MediaStore install() {
            return Robolectric.setupContentProvider(MediaStore.class, android.provider.MediaStore.AUTHORITY);
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            scanned = path;
            Bundle out = new Bundle();
            out.putParcelable("android.intent.extra.STREAM", VIDEO);
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(uri.equals(VIDEO) ? new String[] {"_data", "duration"} : new String[] {"_id", "_data"});
            if (uri.equals(VIDEO)) {
                rows.addRow(new Object[] {scanned, 8000});
            } else {
                rows.addRow(new Object[] {2, "/sdcard/DCIM/lab.jpg"});
                rows.addRow(new Object[] {1, "/sdcard/DCIM/gate.jpg"});
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Campus() {
    }
}
