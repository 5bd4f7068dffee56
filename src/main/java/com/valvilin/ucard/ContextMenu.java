/*
 * Shows an action menu for one chat message, its layout chosen by the message type in the type
 * extra, and reports the chosen action to the caller. Each action method sets its own result code
 * with the position extra in the result intent and finishes: copy 1, delete 2, forward 3, open 4,
 * download 5, save to cloud 6. A touch that reaches the activity instead closes it without a
 * result.
 */
package com.valvilin.ucard;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage.Type;
import com.valvilin.app.R;

public class ContextMenu extends BaseActivity {

    private int position;

    /**
     * copy
     *
     * @param view
     */
    public void copy(View view) {
        setResult(1,
                new Intent().putExtra("position", position));
        finish();
    }

    /**
     * delete
     *
     * @param view
     */
    public void delete(View view) {
        setResult(2,
                new Intent().putExtra("position", position));
        finish();
    }

    public void download(View view) {
        setResult(5,
                new Intent().putExtra("position", position));
        finish();
    }

    /**
     * forward
     *
     * @param view
     */
    public void forward(View view) {
        setResult(3,
                new Intent().putExtra("position", position));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Type.TXT.ordinal();
        // The type extra is compared with EMMessage.Type ordinals; a missing or unlisted type
        // leaves no layout set.
        int type = getIntent().getIntExtra("type", -1);
        if (type == Type.TXT.ordinal())
            setContentView(R.layout.context_menu_for_text);
        else if (type == Type.LOCATION.ordinal())
            setContentView(R.layout.context_menu_for_location);
        else if (type == Type.IMAGE.ordinal())
            setContentView(R.layout.context_menu_for_image);
        else if (type == Type.VOICE.ordinal())
            setContentView(R.layout.context_menu_for_voice);
        else if (type == Type.VIDEO.ordinal())
            setContentView(R.layout.context_menu_for_video);
        // Defaults to -1 when absent and is returned unchanged in every result intent.
        position = getIntent().getIntExtra("position", -1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No result is set here, so the caller receives RESULT_CANCELED.
        finish();
        return true;
    }

    /**
     * open
     *
     * @param view
     */
    public void open(View view) {
        setResult(4,
                new Intent().putExtra("position", position));
        finish();
    }

    /**
     * save to cloud
     *
     * @param view
     */
    public void toCloud(View view) {
        setResult(6,
                new Intent().putExtra("position", position));
        finish();
    }

}
