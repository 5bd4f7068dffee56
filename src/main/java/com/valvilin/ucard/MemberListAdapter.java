/*
 * Lists the editor's compere candidates by name, one text row each, through a view holder kept in
 * the row tag. It reads the activity's list anew on every call, so a notify after the list changes
 * shows the new state. The list must not be null while this adapter is attached, because the count
 * reads its size directly.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvilin.app.R;

class MemberListAdapter extends BaseAdapter {

    final MeetingEditorActivity activity;

    public MemberListAdapter(MeetingEditorActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.compereCandidates.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.compereCandidates.get ( position ) ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeetingOptionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_meeting_option, null);
            holder = new MeetingOptionViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_meeting_option);
            convertView.setTag(holder);
        } else {
            holder = (MeetingOptionViewHolder) convertView.getTag();
        }
        SelectMultiContactActivity.SUsr user = (SelectMultiContactActivity.SUsr) activity.compereCandidates.get(position);
        holder.nameView.setText(user.getName());
        return convertView;
    }
}
