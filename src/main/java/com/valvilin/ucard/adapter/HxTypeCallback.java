/*
 * Network response handler that stores the HXType result on its OaAdapter and then sends message 1
 * to CardListFragment's stateHelper.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;

import com.valvilin.ucard.CardListFragment;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.HXType;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class HxTypeCallback extends BaseResponseHandler<HXType> {
  final OaAdapter owner;

  public HxTypeCallback(OaAdapter owner, Context context) {
    super(context, TypeReferenceFactory.HX_TYPE);
    this.owner = owner;
  }

  @Override public void onResponse(BasicResponse<HXType> response) {
    // A null response changes nothing, and business errors are ignored too, so hxTypes keeps its
    // previous value in both cases.
    if (response != null) {
      owner.hxTypes = response.getResult();

      CardListFragment.stateHelper.sendEmptyMessage(1);
    }
  }

  @Override public void onBusinessError(String msg, BasicResponse<HXType> obj) {
  }
}
