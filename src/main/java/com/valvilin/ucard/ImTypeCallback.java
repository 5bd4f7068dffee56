/*
 * Receives the list of IM types for MyCardFragment. The first time a non-null list arrives while
 * no dialog exists, it builds an adapter and a chooser dialog whose item clicks go to the
 * fragment. Later replies replace owner.imTypes but do not rebuild the dialog or adapter. Business
 * errors are ignored.
 */
package com.valvilin.ucard;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;

import com.valvilin.ucard.adapter.ImTypeAdapter;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.ImType;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class ImTypeCallback extends BaseResponseHandler<ImType> {
	final MyCardFragment	owner;

	public ImTypeCallback(MyCardFragment owner, Context context) {
		super(context, TypeReferenceFactory.IM_TYPE);
		this.owner = owner;
	}

	@Override
	public void onResponse(BasicResponse<ImType> response) {
		owner.imTypes = response.getResult();
		if (owner.imTypes != null && owner.imTypeDialog == null) {
			owner.imTypeAdapter = new ImTypeAdapter(owner.getActivity(), owner.imTypes);
			Builder builder = new AlertDialog.Builder(owner.getActivity());
			owner.imTypeDialog = builder.setAdapter(owner.imTypeAdapter, owner)
					.create();
		}
	}

	@Override
	public void onBusinessError(String message, BasicResponse<ImType> response) {
	}
}
