/*
 * Fills CreateRecommentActivity's form from the first Recommend in a detail response, then marks
 * the record's welfare options. The weal string is a comma-separated list of option values. Each
 * value is matched against activity.welfareOptions, which must already be loaded; each match is
 * set selected and its name is added to a comma-joined display text. The progress dialog closes
 * whether or not data arrives.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.view.View;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.CollegeInforOption;
import com.valvilin.ucard.bean.Recommend;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.LogUtil;

class RecommendDetailCallback extends BaseResponseHandler<Recommend> {
	final CreateRecommentActivity activity;

	public RecommendDetailCallback(CreateRecommentActivity activity,
			Context context) {
		super(context, TypeReferenceFactory.RECOMMEND);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<Recommend> response) {
		activity.progressDialog.cancel();
		if (response.getResult() != null && !response.getResult().isEmpty()
				&& response.getResult().get(0) != null) {
			Recommend recommend = response.getResult().get(0);
			activity.companyNameInput.setText(recommend.getCompany());
			activity.industryInput.setText(recommend.getTrade());
			activity.recommendPersonInput.setText(recommend.getReferee());
			activity.recommendPositionInput.setText(recommend.getJob());
			activity.salaryInput.setText(recommend.getSalary());
			activity.recommendPlaceInput.setText(recommend.getAddr());
			activity.jobRequirementsInput.setText(recommend.getRequest());
			activity.hiringCountInput.setText(recommend.getNum());
			activity.contactInput.setText(recommend.getContact());
			activity.companyIntroInput.setText(recommend.getAbstra());
			activity.imageLoader.displayImage(recommend.getImg(), activity.recommendImageView);
			// hasImage is 1 when the URL is non-empty, which shows the delete button. Otherwise it
			// is 0, the button is hidden and the placeholder drawable replaces the loaded image.
			if (recommend.getImg() != null && recommend.getImg().length() > 0) {
				activity.hasImage = 1 ;
				activity.findViewById(R.id.btn_delete_mem).setVisibility(View.VISIBLE);
			} else {
				activity.hasImage = 0 ;
				activity.findViewById(R.id.btn_delete_mem).setVisibility(View.INVISIBLE);
				activity.recommendImageView.setImageResource(R.drawable.btn_add_member_normal);
			}
			// The raw value list is kept as selectedWelfareIds, while the display names are built
			// separately below.
			activity.selectedWelfareIds = recommend.getWeal();
			String[] strs = recommend.getWeal().split(",");
			LogUtil.debug(" recommend.getWeal()", recommend.getWeal());
			LogUtil.debug("strs", "" + strs.toString());
			// Example: weal "2,5" with options of val 2 named A and val 5 named B appends "A,"
			// then "B," to selectedWelfareNames and marks both options selected. Values with no
			// matching option are skipped, and names follow the order of the weal string.
			for (String str : strs) {
				for (CollegeInforOption option : activity.welfareOptions) {
					if (option.getVal().equals(str)) {
						activity.selectedWelfareNames += option.getName_cn()+ ",";
						option.setSelected(true);
					}
				}
			}
			// drop the trailing separator once all names are joined
			if (activity.selectedWelfareNames != null && activity.selectedWelfareNames.endsWith(",")) {
				activity.selectedWelfareNames = activity.selectedWelfareNames
						.substring(
								0,
								activity.selectedWelfareNames
										.length() - 1);
			}
			activity.welfaresText.setText(activity.selectedWelfareNames);
		}
	}

	@Override
	public void onBusinessError(String errorMsg, BasicResponse<Recommend> response) {
		activity.progressDialog.cancel();
	}
}
