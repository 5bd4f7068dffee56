/*
 * Grid adapter over DiscussEditorActivity's selectedUsers, with two modes chosen by the activity's
 * editable flag. When editable, an extra "add" cell follows the users, and user cells after the
 * first may show a delete button wired to RemoveMemberClickListener. When not editable, only the
 * users appear, with no add cell and no delete buttons. The list is read live from the activity,
 * so the callbacks that change it call notifyDataSetChanged on this adapter.
 */
package com.valvilin.ucard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;

class MemberAdapter extends BaseAdapter {

    MemberAdapter(DiscussEditorActivity activity) {
        this.activity = activity;
    }

    final DiscussEditorActivity activity;

    /**
     * In edit mode the last position is the add cell and yields null. In view mode every position
     * maps straight into selectedUsers.
     */
    public SelectMultiContactActivity.SUsr getUser(int position) {
        SelectMultiContactActivity.SUsr user = null;
        if (activity.editable) {
            if (getCount() != position + 1 && activity.selectedUsers != null)
                user = activity.selectedUsers.get(position);
        } else {
            if (activity.selectedUsers != null) {
                user = activity.selectedUsers.get(position);
            }
        }
        return user;
    }

    public boolean isAddButton(int position) {
        return activity.editable && position == getCount() - 1;
    }

    /**
     * Examples: editable with 3 users gives 4, editable with a null list gives 1, and read-only
     * with a null list gives 0.
     */
    @Override
    public int getCount() {

        int ret;
        if (activity.editable) {
            if (activity.selectedUsers == null) {
                ret = 1; // 只有一个“添加”按钮
            } else {
                ret = activity.selectedUsers.size() + 1;
            }
        } else {
            ret = activity.selectedUsers == null ? 0
                    : activity.selectedUsers.size();
        }
        return ret;
    }

    @Override
    public Object getItem(int i) {
        return getUser(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {
        if (view == null)
            view = activity.getLayoutInflater().inflate(R.layout.item_mem, null);
        if (isAddButton(position)) {// 如果是“添加”按钮
            ((ImageView) view.findViewById(R.id.iv_icon))
                    .setImageResource(R.drawable.btn_add_member_normal);
            view.setOnClickListener(activity);
            view.setId(65281); // “添加”按钮的id
            ((TextView) view.findViewById(R.id.tv_name)).setText(null);
            view.findViewById(R.id.btn_delete_mem).setVisibility(View.GONE);
        } else {// 真正的用户item
            // The first member never gets a delete button, in either mode.
            if (position == 0) {
                view.findViewById(R.id.btn_delete_mem).setVisibility(View.GONE);
            } else if (!activity.editable) {
                view.findViewById(R.id.btn_delete_mem).setVisibility(View.GONE);
            } else {
                // In edit mode a count of 3 means two users plus the add cell. At that size the
                // delete button is hidden, so a group of two cannot lose a member from this grid.
                if (getCount() == 3) {
                    view.findViewById(R.id.btn_delete_mem).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.btn_delete_mem).setVisibility(View.VISIBLE);
                }
            }
            // A recycled cell may have been the add cell, so its click listener is cleared and its
            // id reset to the position.
            view.setOnClickListener(null);
            view.setId((int) getItemId(position));
            SelectMultiContactActivity.SUsr user = getUser(position);
            ((TextView) view.findViewById(R.id.tv_name)).setText(user.getName());
            String iconUrl = user.getIcon();
            // Without an icon URL the loader clears the image a recycled cell still shows.
            ImageLoader.getInstance().displayImage(iconUrl,
                    (ImageView) view.findViewById(R.id.iv_icon));
            // The listener drops this cell's user from selectedUsers.
            view.findViewById(R.id.btn_delete_mem).setOnClickListener(
                    new RemoveMemberClickListener(this, user));
        }
        return view;
    }
}
