/*
 * Receives the result of the chat login started by MyCardFragment.loginIm. Only success does
 * anything: it stores the username and password used for that login on the application instance,
 * and errors and progress are ignored.
 */
package com.valvilin.ucard;

import com.easemob.EMCallBack;
import com.valvilin.util.LogUtil;

class ChatLoginCallback  implements EMCallBack{

	private final String username;
	private final String pwd;final MyCardFragment fragment;
	ChatLoginCallback (MyCardFragment fragment, String user, String pwd){
	this.fragment = fragment;
	
	this.username =user;
	this.pwd = pwd;
	
	}
	@Override
	public void onError(int arg0, String arg1) {
		
	}

	@Override
	public void onProgress(int arg0, String arg1) {
		
	}

	@Override
	public void onSuccess() {
		UcardApplication.getInstance().setUsername(username);
		UcardApplication.getInstance().setPassword(pwd);
		LogUtil.debug("HXXXXXXXXX", "环信登陆成功");

	}

}
