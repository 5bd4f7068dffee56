/*
 * Lists the files of one meeting and opens DownloadFileActivity for the tapped file. The meeting
 * arrives as a Parcelable extra, and its mid is posted in a request whose MeetingFileCallback
 * receives this activity; FileListAdapter shows the rows. The settings button opens
 * MeetingEditorActivity with the same meeting extra. This screen finishes when the editor returns
 * result code 3, 5 or 7, which the log messages call deleted, modified and closed.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.ItemFile;
import com.valvilin.ucard.bean.MeetingContent;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议下载文件列表界面
 */
public class GetMeetingFileActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView fileList;
    /**
     * onItemClick indexes this list by row position, so it has to stay in the same order as the
     * adapter's rows.
     */
    List<ItemFile> files;
    FileListAdapter fileListAdapter;

    int meetingId;

    ItemFile selectedFile;

    MeetingContent meeting;

    /**
     * Static holder recreated in each onCreate from the current instance, so it refers to the most
     * recently created one.
     */
    public static FileAdapterHolder fileAdapterHolder;

    public static String itemFileKey = "ITEM_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_file);
        fileAdapterHolder = new FileAdapterHolder(this);
        // The meeting extra is required, because its mid and im_status are read right away. An
        // im_status of 1 hides the settings button, so the editor can't be opened from this
        // screen.
        meeting = (MeetingContent) getIntent().getParcelableExtra(MeetingEditorActivity.extraMeetingContent);
        meetingId = meeting.getMid();
        if (meeting.getIm_status().intValue() == 1) {
            findViewById(R.id.btn_setting).setVisibility(View.INVISIBLE);
        }

        fileList = (ListView) findViewById(R.id.lv_File_list);
        files = new ArrayList<ItemFile>();
        fileListAdapter = new FileListAdapter(this);
        fileList.setAdapter(fileListAdapter);
        fileList.setOnItemClickListener(this);
        loadFiles();
    }

    private void loadFiles() {
        ApiClient.getInstance().post(
                ApiEndpoints.getOAMeetingFileUrl,
                RequestParamsFactory.buildMidOnlyParams(this,
                        String.valueOf(meetingId)), new MeetingFileCallback(this, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only editor results under request code 21 are handled. Result codes 3, 5 and 7 all
        // finish this activity; any other code keeps it open.
        switch (requestCode) {
            case 21:
                if (resultCode == 3) {
                    finish();
                    LogUtil.debug("tag", "MeetingChatGroupActivity 会议删除成功！");
                } else if (resultCode == 5) {
                    finish();
                    LogUtil.debug("tag", "MeetingChatGroupActivity 会议修改成功！");
                } else if (resultCode == 7) {
                    finish();
                    LogUtil.debug("tag", "MeetingChatGroupActivity 会议关闭成功！");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_setting:

                Intent intent = new Intent(this, MeetingEditorActivity.class);
                intent.putExtra(MeetingEditorActivity.extraMeetingContent,
                        (Parcelable) getIntent().getParcelableExtra(MeetingEditorActivity.extraMeetingContent));
                startActivityForResult(intent, 21);

                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped ItemFile is put in the intent under itemFileKey.
        selectedFile = files.get(i);
        Intent intent = new Intent(this, DownloadFileActivity.class);
        intent.putExtra(itemFileKey, selectedFile);
        startActivity(intent);
    }
}
