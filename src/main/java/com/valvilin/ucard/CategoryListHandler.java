/*
 * Turns a category-list reply into the shared categories list of CompanyFavoriteActivity and
 * redraws its adapter. A business error only shows the server's message as a short toast.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.CompanyCategory;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Fills the category strip of CompanyFavoriteActivity. Each reply replaces all categories.
 */
class CategoryListHandler extends BaseResponseHandler<CompanyCategory> {

	final CompanyFavoriteActivity activity;

	CategoryListHandler(CompanyFavoriteActivity activity, Context context) {
		super(context, TypeReferenceFactory.COMPANY_CATTEGORY);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<CompanyCategory> response) {
		// Clearing before the null check means a reply with no result empties the strip.
		activity.categories.clear();
		if (response.getResult() != null)
			activity.categories.addAll(response.getResult());
		activity.categoryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBusinessError(String message, BasicResponse<CompanyCategory> response) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
