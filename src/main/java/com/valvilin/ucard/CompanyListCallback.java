package com.valvilin.ucard;

import android.app.AlertDialog.Builder;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

/**
 * Callback to handle company list response from server.
 */
class CompanyListCallback extends BaseResponseHandler<Company>{
	/**
	 * {@code Activity} context.
	 */
	final SelectMultiContactActivity activity;
	/**
	 * Constructor.
	 * @param context {@code Activity} context.
	 * @param typeRef Type reference of data type {@code T}.
	 */
	public CompanyListCallback(SelectMultiContactActivity activity
			, Context context, Type typeRef) {
		
		super(context, typeRef);
		this.activity = activity;
	}

	/**
	 * If the companies returned successfully, a company-select dialog will be shown.
	 */
	@Override
	public void onResponse(BasicResponse<Company> response) {
		
		// The dialog adapter is backed by this same list, and the activity is its click listener,
		// so a clicked index maps directly into activity.companies.
		activity.companies = response.getResult();
		
		// The dialog is kept on the activity so it can still be reached once shown.
		activity.companyDialog = new Builder(context)
								.setAdapter(new 
										ArrayAdapter<Company>(context
										, android.R.layout.simple_list_item_1
										, activity.companies), activity)
								.setNegativeButton(R.string.cancel, null)
								.show();
		
	}

	@Override
	public void onBusinessError(String error, BasicResponse<Company> response) {
		
		// Shows the server's error text as is.
		Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
	}

}
