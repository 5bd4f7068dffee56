/*
 * Handles the card review popup for one message captured when the popup opened. Refuse, agree and
 * blacklist each post the matching review status with the message's getSid value and remove the
 * message from the fragment's list at once. A new MessageActionCallback handles the toast and the
 * adapter refresh.
 */
package com.valvilin.ucard;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.Message;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;

class MessageMenuListener implements PopupMenu.OnMenuItemClickListener {

	final MessageListFragment fragment;
	/**
	 * Fixed at construction, unlike fragment.selectedMessage, which the open action uses.
	 */
	private final Message message;

	MessageMenuListener(MessageListFragment fragment, Message item) {
		this.fragment = fragment;
		this.message = item;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_open:
			// Open reads fragment.selectedMessage, not the captured message.
			AppUtils.openWebViewer(fragment.getActivity(),
					fragment.selectedMessage.getUserName(),
					fragment.selectedMessage.getUrl());
			break;
		case R.id.menu_refuse:
			ApiClient.getInstance().post(
					ApiEndpoints.setCollegecardReviewUrl,
					RequestParamsFactory.buildSidStatusParams(fragment.getActivity(),
							message.getSid(), String.valueOf(MessageListFragment.TYPE_REFUSE)), 
							new MessageActionCallback(fragment, fragment.getActivity()));
			// Removal happens when the request is sent, whatever the response; the list view
			// redraws only once the callback gets code 1.
			fragment.messages.remove(message);
			break;
		case R.id.menu_agree:
			ApiClient.getInstance().post(
					ApiEndpoints.setCollegecardReviewUrl,
					RequestParamsFactory.buildSidStatusParams(fragment.getActivity(),
							message.getSid(), String.valueOf(MessageListFragment.TYPE_AGREE)), 
							new MessageActionCallback(fragment, fragment.getActivity()));
			fragment.messages.remove(message);
			break;
		case R.id.menu_black_list:
			ApiClient.getInstance().post(
					ApiEndpoints.setCollegecardReviewUrl,
					RequestParamsFactory.buildSidStatusParams(fragment.getActivity(),
							message.getSid(), String.valueOf(MessageListFragment.TYPE_BLACK_LIST)), 
							new MessageActionCallback(fragment, fragment.getActivity()));
			fragment.messages.remove(message);
			break;
		}
		return true;
	}
}
