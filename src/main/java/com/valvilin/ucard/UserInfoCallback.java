/*
 * Drives MyCardFragment's setup once the user's info arrives. The first result item becomes
 * owner.user and gets the stored token and the card-binding flag. The user, session and index
 * values are then saved to preferences before the grids, details, avatar load, chat login and
 * conversation loading run. Card-bound users also start a notice-status request whose reply may
 * bind push. The state ends as Done on success; a null user or a business error shows the refresh
 * button and sets Error.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.adapter.IndexAdapter;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

class UserInfoCallback extends BaseResponseHandler<User> {

	final MyCardFragment	owner;

	public UserInfoCallback(MyCardFragment owner, Context context) {
		super(context, TypeReferenceFactory.USER);
		this.owner = owner;
	}

	@Override
	public void onResponse(BasicResponse<User> response) {
		owner.progressBar.setVisibility(View.GONE);
		// A null first item takes the same error path as a server error.
		owner.user = response.getResult().get(0);
		if (owner.user == null) {
			onBusinessError(owner.getString(R.string.net_status_unknow_error), response);
		} else {
			owner.user.setUid(owner.userToken);
			owner.sessionId = response.getOa();
			owner.accountName = response.getIndex();

			// The flag comes from local preferences rather than the reply, so it is set before the
			// user is saved and before the isBindCard check below.
			owner.user.setBindCard(UserPrefs.isCardBinded(context));

			UserPrefs.saveUser(context, owner.user);
			UserPrefs.saveOAItem(context, owner.sessionId);
			UserPrefs.saveIndexItem(context, owner.accountName);

			owner.setupGrids();
			owner.fetchDetails();

			// A new static grid adapter replaces any earlier one on each successful load.
			MyCardFragment.gridAdapter = new IndexAdapter(context);
			owner.settingGrid.setAdapter(MyCardFragment.gridAdapter);

			if (owner.user.getAppType() == 2) {
				ContentActivity.mainHandler
						.sendEmptyMessage(7);
			}
			AppUtils.saveUserImage(context, UserPrefs.getUserName(context),
					owner.user.getIcon());
			// AvatarLoadingListener reads this callback's owner and context to show the result.
			owner.imageLoader.loadImage(owner.user.getIcon(),
					new AvatarLoadingListener(this));

			owner.loginIm(owner.user.getHx_user(),
					owner.user.getHx_pwd());
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();

			if (owner.user.isBindCard()) {
				// request notice status; push is bound when notices are enabled
				ApiClient.getInstance().post(
						ApiEndpoints.getNoticeUrl,
						RequestParamsFactory.buildUidOnlyParams(
								owner.getActivity(), owner.userToken),
						new PushBindCallback(owner, owner.getActivity()));
			}

			AppUtils.postRequest(owner.getActivity(), owner.userToken,
					owner.user.getBid());

			// Set last, so Done means every step above has run.
			owner.state = LoadState.Done;
		}
	}

	@Override
	public void onBusinessError(String message, BasicResponse<User> response) {
		owner.showRefreshButton();
		owner.progressBar.setVisibility(View.GONE);
		owner.state = LoadState.Error;
	}
}
