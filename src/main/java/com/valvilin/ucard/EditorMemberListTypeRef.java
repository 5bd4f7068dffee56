/*
 * Keeps the full generic type BasicResponse of SelectMultiContactActivity.SUsr as a fastjson
 * TypeReference, so member-list replies parse with their element type.
 */
package com.valvilin.ucard;

import com.alibaba.fastjson.TypeReference;
import com.valvilin.ucard.bean.BasicResponse;

class EditorMemberListTypeRef extends TypeReference<BasicResponse<SelectMultiContactActivity.SUsr>> {
    final WorkPlanEditorActivity activity;

    EditorMemberListTypeRef(WorkPlanEditorActivity activity) {
        this.activity = activity;
    }
}
