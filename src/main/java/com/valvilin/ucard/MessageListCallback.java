/*
 * Applies one page of the message list response to the fragment's shared paging state and list.
 * Page 1 replaces the list and later pages append to it. Either outcome re-enables loading and
 * stops the refresh spinner.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Message;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class MessageListCallback extends BaseResponseHandler<Message> {
	
	final MessageListFragment fragment;
	
	public MessageListCallback(MessageListFragment fragment, Context context) {
		super(context, TypeReferenceFactory.MESSAGE);
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BasicResponse<Message> response) {

		fragment.canLoad = true;
		fragment.refreshLayout.setRefreshing(false);
		// The page numbers come from the response, so the fragment's counter follows what the
		// server actually returned.
		fragment.currentPage = response.getPage();
		fragment.totalPages = response.getAllpage();
		if (fragment.currentPage == 1)
			fragment.messages.clear();
		if (response.getResult() != null)
			fragment.messages.addAll(response.getResult());
		
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onBusinessError(String error, BasicResponse<Message> response) {
		fragment.canLoad = true;
		// Rolls back loadMore's increment for pages above 1, so the failed page is requested again
		// on the next load.
		if (fragment.currentPage > 1) {
			fragment.currentPage--;
		}
		fragment.refreshLayout.setRefreshing(false);
		
		Toast.makeText(fragment.getActivity(), error, Toast.LENGTH_SHORT).show();
	}
}
