/*
 * fastjson type reference for a BasicResponse of SUsr entries; it also keeps the activity that
 * created it.
 */
package com.valvilin.ucard;

import com.alibaba.fastjson.TypeReference;
import com.valvilin.ucard.bean.BasicResponse;

/**
 * 加载成员的JSON解析器
 * 
 */
class MemberListTypeRef extends
        TypeReference<BasicResponse<SelectMultiContactActivity.SUsr>> {

    MemberListTypeRef(DiscussEditorActivity activity) {
        this.activity = activity;
    }

    final DiscussEditorActivity activity;

}
