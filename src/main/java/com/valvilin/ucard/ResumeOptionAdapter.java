/*
 * List adapter that shows the Chinese name of each resume option in an item_meeting_option row for
 * EditResumeActivity. Rows are inflated once and recycled, and the name is set on every call.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.BaseListAdapter;
import com.valvilin.ucard.bean.ResumeOption;

import java.util.List;

/**
 * 简历选项适配器
 */

class ResumeOptionAdapter extends BaseListAdapter<ResumeOption> {

    final EditResumeActivity activity;
    Context context2;
    List<ResumeOption> options;

    /**
     * The raw List parameter is handed to the base class and also kept in options, which getView
     * reads directly by position.
     */
    public ResumeOptionAdapter(EditResumeActivity activity, Context context, List options) {
        super(context, options);
        this.activity = activity;
        this.context2 = context;
        this.options = options;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context2)
                    .inflate(R.layout.item_meeting_option, null);
        }
        // Looked up on each call because the recycled row holds no view holder.
        TextView name = (TextView) convertView.findViewById(R.id.tv_meeting_option);
        if (options != null || options.size() != 0) {
            name.setText(options.get(position).getName_cn());

        }
        return convertView;
    }
}
