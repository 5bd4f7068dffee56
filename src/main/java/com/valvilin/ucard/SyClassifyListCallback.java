/*
 * Handles the classification list reply for SelectMultiContactActivity. It stores the list on the
 * activity and inserts an entry for the activity's own company at position 0. It then shows a
 * dialog listing every entry, with the activity as item click listener and a cancel button. A
 * business error shows the server's message.
 */
package com.valvilin.ucard;

import android.app.AlertDialog.Builder;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.SyClassify;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

class SyClassifyListCallback extends BaseResponseHandler<SyClassify>{
	
	/**
	 * {@code Activity} context.
	 */
	final SelectMultiContactActivity activity;
	/**
	 * Constructor.
	 * @param context {@code Activity} context.
	 * @param typeRef Type reference of data type {@code T}.
	 */
	public SyClassifyListCallback(SelectMultiContactActivity activity
			, Context context, Type typeRef) {
		
		super(context, typeRef);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<SyClassify> response) {
		
		activity.classifies = response.getResult();
		// Inserted first, so dialog index 0 is always the activity's own company and server
		// entries start at index 1.
		activity.classifies.add(0, new SyClassify(activity.companyId, "我的公司"));
		// The dialog is kept on the activity so the activity can refer to it later.
		activity.classifyDialog = new Builder(context)
								.setAdapter(new 
										ArrayAdapter<SyClassify>(context
										, android.R.layout.simple_list_item_1
										, activity.classifies), activity)
								.setNegativeButton(R.string.cancel, null)
								.show();
	}

	@Override
	public void onBusinessError(String error, BasicResponse<SyClassify> response) {
		
		Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
	}

}
