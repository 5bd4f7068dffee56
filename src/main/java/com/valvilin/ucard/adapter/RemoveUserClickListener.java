/*
 * Handles a tap on a blacklist row's remove button by posting the user's card id to the
 * cancel-blacklist endpoint. A DeleteUserCallback for the same adapter and user handles the reply.
 */
package com.valvilin.ucard.adapter;

import android.view.View;

import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;

class RemoveUserClickListener implements View.OnClickListener {

	final UserBlackListAdapter adapter;

	private final User user;

	RemoveUserClickListener(UserBlackListAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		ApiClient.getInstance().post(ApiEndpoints.cancelCollegecardBlacklistUrl,
				RequestParamsFactory.buildIdOnlyParams(this.adapter.context, this.user.getUserCardId()),
				new DeleteUserCallback(adapter, user, adapter.context));
	}
}
