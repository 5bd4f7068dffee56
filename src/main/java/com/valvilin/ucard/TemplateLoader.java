/*
 * Loads the template grid for TemplateActivity. A reply hides the progress bar, swaps in the new
 * templates and marks the selected one before redrawing. A business error hides the bar and shows
 * the message.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Template;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Fills the template grid with the selected category's templates and frames the card's current
 * one.
 */
class TemplateLoader extends BaseResponseHandler<Template> {

	final TemplateActivity activity;

	public TemplateLoader(TemplateActivity activity, Context context) {
		super(context, TypeReferenceFactory.TEMPLATE);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<Template> response) {
		activity.progressBar.setVisibility(View.GONE);
		// Each reply replaces all templates.
		activity.templates.clear();
		if (response.getResult() != null)
			activity.templates.addAll(response.getResult());
		// Runs after the refill and before the redraw, so it sees the new templates. A null result
		// leaves the list empty and still reaches this call.
		activity.markSelectedTemplate();
		activity.templateAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBusinessError(String message, BasicResponse<Template> response) {
		activity.progressBar.setVisibility(View.GONE);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
