/*
 * Carries the generic type BasicResponse<SelectMultiContactActivity.SUsr> for fastjson parsing,
 * with a reference to the editor activity.
 */
package com.valvilin.ucard;

import com.alibaba.fastjson.TypeReference;
import com.valvilin.ucard.bean.BasicResponse;

@SuppressWarnings("serial")
class SelectUserTypeReference extends
		TypeReference<BasicResponse<SelectMultiContactActivity.SUsr>> {

	final DiscussEditorActivity activity;

	SelectUserTypeReference(DiscussEditorActivity activity) {
		this.activity = activity;
	}
}
