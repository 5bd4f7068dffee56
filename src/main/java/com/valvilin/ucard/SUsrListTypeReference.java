/*
 * Fastjson TypeReference that keeps the generic type BasicResponse of
 * SelectMultiContactActivity.SUsr for parsing member-list replies.
 */
package com.valvilin.ucard;

import com.alibaba.fastjson.TypeReference;
import com.valvilin.ucard.bean.BasicResponse;

class SUsrListTypeReference extends TypeReference<BasicResponse<SelectMultiContactActivity.SUsr>> {
    final WorkPlanEditorActivity activity;
    SUsrListTypeReference(WorkPlanEditorActivity activity) {
        this.activity = activity;
    }
}
