package com.valvilin.ucard;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TemplateCategory;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Fills the category strip; the first reply also opens the category of the card's current
 * template.
 */
class TemplateCategoryLoader extends BaseResponseHandler<TemplateCategory> {

	final TemplateActivity activity;

	public TemplateCategoryLoader(TemplateActivity activity, Context context) {
		super(context, TypeReferenceFactory.TEMPLATE_CATEGORY);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<TemplateCategory> response) {
		// Each reply replaces all categories.
		activity.categories.clear();
		if (response.getResult() != null)
			activity.categories.addAll(response.getResult());
		activity.categoryAdapter.notifyDataSetChanged();

		// Only once per screen, so a later reply does not undo the user's pick.
		if (activity.initialized) {
			activity.initialized = false;
			activity.selectCategory();
		}
	}

	@Override
	public void onBusinessError(String message, BasicResponse<TemplateCategory> response) {
		activity.progressBar.setVisibility(View.GONE);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
