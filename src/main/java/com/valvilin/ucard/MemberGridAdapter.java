/*
 * Drives the meeting editor's member grid from the activity's compere candidate list. In editable
 * mode the grid gets one extra last cell, an add-member button that uses the activity as its click
 * listener; otherwise it shows just the candidates. Member cells show a name and an icon and,
 * under the rules in getView, a delete button whose listener removes that member.
 */
package com.valvilin.ucard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.util.LogUtil;

class MemberGridAdapter extends BaseAdapter {

    final MeetingEditorActivity activity;

    MemberGridAdapter(MeetingEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the user at the given position, or null for the add-member button
     * that takes the last position in edit mode.
     * @param position
     * @return
     */
    public SelectMultiContactActivity.SUsr getUser(int position) {
        SelectMultiContactActivity.SUsr user = null;
        if (activity.editable) {
            // Example: with three candidates in edit mode getCount is 4, so position 3 is the
            // button and returns null, while positions 0 to 2 return candidates.
            if (getCount() != position + 1 && activity.compereCandidates != null) {
                user = activity.compereCandidates.get(position);
            }
        } else {
            if (activity.compereCandidates != null)
                user = activity.compereCandidates.get(position);
        }
        return user;
    }

    public boolean isAddButtonPosition(int position) {
        return activity.editable && position == getCount() - 1;
    }

    @Override
    public int getCount() {
        // Edit mode adds one cell for the button, so a null list counts as 1 in edit mode and 0
        // otherwise.
        return activity.editable ? (activity.compereCandidates == null ? 1 : (activity.compereCandidates
                .size() + 1))
                : (activity.compereCandidates == null ? 0 : activity.compereCandidates
                .size());

    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.log("getCount", getCount() + "");
        // Recycled cells are reused without a holder, so each branch resets the listener, id, name
        // and delete-button visibility that the other branch may have set.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_mem, null);
        }

        if (isAddButtonPosition(position)) {
            ((ImageView) convertView.findViewById(R.id.iv_icon))
                    .setImageResource(R.drawable.btn_add_member_normal);
            convertView.setOnClickListener(activity);
            // The button cell gets this fixed id, while member cells get their position as id.
            convertView.setId(65281);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(null);
            convertView.findViewById(R.id.btn_delete_mem).setVisibility(View.GONE);
        } else {
            // The first member never gets a delete button. In edit mode a count of 3 (two members
            // plus the button) hides it too, so the grid never offers removal below two members.
            if (position == 0) {
                convertView.findViewById(R.id.btn_delete_mem).setVisibility(
                        View.GONE);
            } else if (activity.editable) {
                if (getCount() == 3) {
                    convertView.findViewById(R.id.btn_delete_mem).setVisibility(
                            View.GONE);
                } else {
                    convertView.findViewById(R.id.btn_delete_mem).setVisibility(
                            View.VISIBLE);
                }
            } else {
                convertView.findViewById(R.id.btn_delete_mem).setVisibility(
                        View.GONE);
            }

            // Clears an add-button listener left over from recycling, so tapping a member cell
            // does nothing.
            convertView.setOnClickListener(null);

            convertView.setId((int) getItemId(position));
            SelectMultiContactActivity.SUsr user = getUser(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(user
                    .getName());
            // Without an icon URL the loader clears the image a recycled cell still shows.
            String iconUrl = user.getIcon();
            ImageLoader.getInstance().displayImage(
                    iconUrl,
                    (ImageView) convertView
                            .findViewById(R.id.iv_icon));


            // A new listener is made on every bind so that it captures the current user and
            // position.
            convertView.findViewById(R.id.btn_delete_mem)
                    .setOnClickListener(
                            new MeetingRemoveMemberClickListener(
                                    this,
                                    user,
                                    position));
        }

        return convertView;
    }
}
