/*
 * Captures BasicResponse<Company> as a generic type for fastjson; SearchResponseHandler creates
 * one per company reply, passing itself as outer.
 */
package com.valvilin.ucard;

import com.alibaba.fastjson.TypeReference;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Company;

class CompanyResponseType extends TypeReference<BasicResponse<Company>> {
    final SearchResponseHandler outer;

    CompanyResponseType(SearchResponseHandler outer2) {
        super();
        outer = outer2;
    }
}
