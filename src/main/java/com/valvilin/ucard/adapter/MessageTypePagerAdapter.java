package com.valvilin.ucard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.valvilin.ucard.MessageListFragment;
import com.valvilin.ucard.bean.MessageType;

import java.util.List;

/**
 * One page per message type, each a MessageListFragment of that type's messages.
 */
public class MessageTypePagerAdapter extends FragmentPagerAdapter {

	private List<MessageType> types;
	private SparseArray<MessageListFragment> pages = new SparseArray<MessageListFragment>();

	public MessageTypePagerAdapter(FragmentManager fm, List<MessageType> types) {
		super(fm);
		// The list is held, not copied; the owner fills it and calls notifyDataSetChanged.
		this.types = types;
	}

	@Override
	public Fragment getItem(int position) {
		return MessageListFragment.newInstance(types.get(position).getId());
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Remembers the page shown at this position, whether new or restored by the manager.
		MessageListFragment fragment = (MessageListFragment) super.instantiateItem(container, position);
		pages.put(position, fragment);
		return fragment;
	}

	/**
	 * After the server cleared the messages, every page built so far drops its read messages.
	 */
	public void clearAll() {
		for (int i = 0; i < pages.size(); i++) {
			pages.valueAt(i).clearReadMessages();
		}
	}
}
