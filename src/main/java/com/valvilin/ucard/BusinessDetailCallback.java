/*
 * Fills CreateBusinessActivity's business form from the first Business record of a detail
 * response, writing straight into the activity's inputs and image view. The type label is found by
 * looking up the business type in activity.shopTypes, so that list has to be filled before this
 * runs, or the label is left unchanged. The progress dialog is closed on success and on business
 * error alike.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.view.View;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Business;
import com.valvilin.ucard.bean.CollegeInforOption;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class BusinessDetailCallback extends BaseResponseHandler<Business> {
	final CreateBusinessActivity activity;
	public BusinessDetailCallback(CreateBusinessActivity activity,Context context) {
		super(context, TypeReferenceFactory.BUSINESS);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<Business> response) {
		activity.progressDialog.cancel();
		if(response.getResult() != null){
			Business business = response.getResult().get(0);
			activity.etShopName.setText(business.getShop());
			activity.etShopOwner.setText(business.getPartner());
			activity.shopType=business.getType();
			// Only an option whose fld is "shoptype" and whose val equals the business type
			// supplies the label. The first match wins, and with no match shopTypeText keeps its
			// earlier text.
			for (CollegeInforOption o : activity.shopTypes) {
				if (o.getVal().equals(business.getType())
						&& o.getFld().equals("shoptype")) {
					activity.shopTypeText.setText(o.getName_cn());
					break;
				}
			}
			
			activity.etShopContent.setText(business.getAbstra());
			activity.etShopFuturePlan.setText(business.getFuture());
			activity.etShopAddress.setText(business.getAddr());
			activity.etShopTel.setText(business.getContact());
			activity.etShopWeb.setText(business.getWeb());
			activity.imageLoader.displayImage(business.getImg(), activity.shopImage);
			// imageChanged records whether an image is present. A non-empty URL sets it to 1 and
			// shows the delete button. A null or empty URL sets it to 0, hides the button and puts
			// the add-image drawable back over whatever displayImage drew.
			if (business.getImg() != null && business.getImg().length() > 0) {
				activity.imageChanged = 1 ;
				activity.findViewById(R.id.btn_delete_mem).setVisibility(View.VISIBLE);
			}
			else {
				activity.imageChanged = 0;
				activity.findViewById(R.id.btn_delete_mem).setVisibility(View.INVISIBLE);
				activity.shopImage.setImageResource(R.drawable.btn_add_member_normal);
			}  
		}
	}

	@Override
	public void onBusinessError(String errorMsg,BasicResponse<Business> response) {
		activity.progressDialog.cancel();
	}
}
