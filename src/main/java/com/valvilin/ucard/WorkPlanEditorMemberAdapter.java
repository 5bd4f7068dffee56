/*
 * Adapter over the work-plan editor's members. When the editor is editable, an extra last cell
 * acts as the add button, so the count is the number of members plus one, or one when members is
 * null. Otherwise the count is just the number of members, or zero when members is null. Member
 * cells show a name, an icon and a delete button wired to DeleteMemberClickListener; the add cell
 * uses the editor as its click listener.
 */
package com.valvilin.ucard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.SelectMultiContactActivity.SUsr;

class WorkPlanEditorMemberAdapter extends BaseAdapter {
    final WorkPlanEditorActivity editor;

    WorkPlanEditorMemberAdapter(WorkPlanEditorActivity editor) {
        this.editor = editor;
    }

    public boolean isAddButton(int position) {
        // Only in editable mode is the last position the add cell: with 3 members the count is 4,
        // and position 3 is the add button.
        return editor.editable && position == getCount() - 1;
    }

    @Override
    public int getCount() {
        return editor.editable ? editor.members == null ? 1 : editor.members.size() + 1 : editor.members == null ? 0 : editor.members.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public SUsr getUser(int position) {
        // Gives null for the add position: editable with 2 members, position 2 gives null, and
        // positions 0 and 1 give the members.
        return editor.editable ? getCount() != position + 1 ? editor.members == null ? null : editor.members.get(position) : null : editor.members == null ? null : editor.members.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = editor.getLayoutInflater().inflate(R.layout.item_mem, null);
        } else {
            view = convertView;
        }
        // A recycled view may switch between add cell and member cell, so both branches reset the
        // icon, click listener, id, name and delete-button visibility.
        if (isAddButton(position)) {

            ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
            imageView.setImageResource(R.drawable.btn_add_member_normal);

            view.setOnClickListener(editor);
            // Member cells overwrite this id with their position, so a recycled view does not keep
            // it.
            view.setId(65281);

            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(null);

            view.findViewById(R.id.btn_delete_mem).setVisibility(View.GONE);

        } else {

            // The first member never gets a delete button.
            if (position == 0) {
                view.findViewById(R.id.btn_delete_mem).setVisibility(View.GONE);

            } else {
                if (editor.editable) {
                    // Editable with two members plus the add cell gives a count of 3, and the
                    // second member's delete button is hidden, so deletion stops at two members.
                    if (getCount() == 3) {
                        view.findViewById(R.id.btn_delete_mem).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.btn_delete_mem).setVisibility(View.VISIBLE);
                    }
                } else {
                    view.findViewById(R.id.btn_delete_mem).setVisibility(View.GONE);
                }
            }

            // Clearing the listener keeps a view that was the add cell before from still sending
            // clicks to the editor.
            view.setOnClickListener(null);
            view.setId((int) getItemId(position));

            final SUsr user = getUser(position);

            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(user.getName());

            String icon = user.getIcon();
            // Without an icon URL the loader clears the image a recycled cell still shows.
            ImageLoader.getInstance().displayImage(icon, (ImageView) view.findViewById(R.id.iv_icon));

            // A new listener is bound on each call so that it holds the member now shown in this
            // cell.
            view.findViewById(R.id.btn_delete_mem).setOnClickListener(
                    new DeleteMemberClickListener(this, user));
        }
        return view;
    }

}
