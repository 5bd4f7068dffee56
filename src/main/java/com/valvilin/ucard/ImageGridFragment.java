/*
 * Queries the MediaStore for each external image's id and file path, newest DATE_ADDED first, and
 * shows them in a grid through a SimpleCursorAdapter. This fragment is also the adapter's binder,
 * so each cell's picture is loaded from its path by the image loader. Tapping a cell reads that
 * row's path, returns it as RESULT_OK under "path" and finishes the host activity. The cursor
 * lives from onCreateView until onDestroyView, where it is closed.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;

/**
 * Shows the pictures on the device, newest first. Picking one returns its file path to the caller
 * under "path".
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener,
        SimpleCursorAdapter.ViewBinder {

    /**
     * Owned by this fragment and closed in onDestroyView.
     */
    private Cursor cursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_grid, container, false);
        // _ID is part of the projection because CursorAdapter needs an "_id" column. The query
        // runs on the calling thread.
        cursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA },
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // Flags 0 registers no content observer, so images added while the grid is shown do not
        // appear.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(), R.layout.item_image_grid,
                cursor, new String[] { MediaStore.Images.Media.DATA }, new int[] { R.id.iv_image }, 0);
        adapter.setViewBinder(this);
        GridView gridView = (GridView) view.findViewById(R.id.gv_images);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        ImageLoader.getInstance().displayImage("file://" + cursor.getString(columnIndex), (ImageView) view);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter returns the cursor itself, moved to the tapped row.
        Cursor item = (Cursor) parent.getItemAtPosition(position);
        // DATA is in the projection, so the lookup does not throw here.
        String path = item.getString(item.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("path", path));
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // ContentResolver.query may return null, so the cursor is checked before it is closed.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroyView();
    }
}
