/*
 * Shows each entry of the activity's files list as a row with the file name and size. Each call
 * reads activity.files directly, so whoever changes the list must call notifyDataSetChanged
 * afterwards, as MeetingFileCallback does.
 */
package com.valvilin.ucard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.ItemFile;

/**
 * Rows of the meeting file list: file name and size.
 */
class FileListAdapter extends BaseAdapter {

    final GetMeetingFileActivity activity;

    FileListAdapter(GetMeetingFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count always follows the current size of activity.files, and no copy is kept.
        return activity.files.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not stay with a file once the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. A new one is inflated only when none is passed in.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_meeting_file, null);
        }
        ItemFile file = activity.files.get(position);
        ((TextView) convertView.findViewById(R.id.tv_file_name)).setText(file.getFilename());
        ((TextView) convertView.findViewById(R.id.tv_file_size)).setText(file.getFileSize());
        return convertView;
    }
}
