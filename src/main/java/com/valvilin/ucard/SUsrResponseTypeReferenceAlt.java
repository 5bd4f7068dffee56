/*
 * Keeps the generic type of a member-list response, so fastjson can turn its result entries into
 * SUsr objects.
 */
package com.valvilin.ucard;

import com.alibaba.fastjson.TypeReference;
import com.valvilin.ucard.bean.BasicResponse;

class SUsrResponseTypeReferenceAlt extends TypeReference<BasicResponse<SelectMultiContactActivity.SUsr>> {

    final MeetingEditorActivity activity;

    SUsrResponseTypeReferenceAlt(final MeetingEditorActivity activity) {
        this.activity = activity;
    }
}
