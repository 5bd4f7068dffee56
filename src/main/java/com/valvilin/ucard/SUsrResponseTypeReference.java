/*
 * Captures the full generic type of a member-list response, so fastjson can parse the result
 * entries as SUsr objects.
 */
package com.valvilin.ucard;

import com.alibaba.fastjson.TypeReference;
import com.valvilin.ucard.bean.BasicResponse;

class SUsrResponseTypeReference extends TypeReference<BasicResponse<SelectMultiContactActivity.SUsr>> {

    final MeetingEditorActivity activity;

    SUsrResponseTypeReference(final MeetingEditorActivity activity) {
        this.activity = activity;
    }
}
