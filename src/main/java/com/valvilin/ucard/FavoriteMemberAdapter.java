/*
 * Grid adapter that shows EditFavoriteGroupActivity's members followed by one trailing "add" cell.
 * getCount is members.size()+1, or 1 when members is null, and the last position is always the add
 * cell. getView fills recycled item_mem cells either as that button, which sends clicks to the
 * activity, or as a user with name and icon. The member list is read live from the activity, so
 * changes to it show after notifyDataSetChanged.
 */
package com.valvilin.ucard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.User;

class FavoriteMemberAdapter extends BaseAdapter {

    FavoriteMemberAdapter(EditFavoriteGroupActivity activity) {
        this.activity = activity;
    }

    final EditFavoriteGroupActivity activity;

    /**
     * Returns null for the add cell. With 2 members, position 2 equals getCount()-1 and gives
     * null, while positions 0 and 1 give members.
     */
    public User getUser(int position) {
        User user = null;
        if (getCount() != position + 1 && activity.members != null)
            user = activity.members.get(position);
        return user;
    }

    public boolean isAddButton(int position) {
        return position == getCount() - 1;
    }

    @Override
    public int getCount() {

        int ret;
        if (activity.members == null) {
            ret = 1; // 只有一个“添加”按钮
        } else {
            ret = activity.members.size() + 1;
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
        // A recycled view may have shown the add button or a user before. Each branch therefore
        // resets the icon, click listener, id, name and delete-button visibility.
        if (isAddButton(position)) {// 如果是“添加”按钮
            ((ImageView) view.findViewById(R.id.iv_icon))
                    .setImageResource(R.drawable.btn_add_member_normal);
            view.setOnClickListener(activity);
            // User cells get their position as id instead, so this fixed id marks the add cell.
            view.setId(65281); // “添加”按钮的id
            ((TextView) view.findViewById(R.id.tv_name)).setText(null);
            view.findViewById(R.id.btn_delete_mem).setVisibility(View.GONE);
        } else {// 真正的用户item
            view.findViewById(R.id.btn_delete_mem).setVisibility(View.GONE);
            view.setOnClickListener(null);
            view.setId((int) getItemId(position));
            User user = getUser(position);
            ((TextView) view.findViewById(R.id.tv_name)).setText(user.getUserName());
            String iconUrl = user.getIcon();
            // Without an icon URL the loader clears the image a recycled cell still shows.
            ImageLoader.getInstance().displayImage(iconUrl,
                    (ImageView) view.findViewById(R.id.iv_icon));
        }
        return view;
    }
}
