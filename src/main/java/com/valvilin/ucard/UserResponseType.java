/*
 * Captures BasicResponse<User> as a generic type for fastjson; SearchResponseHandler creates one
 * per user-search reply, passing itself as outer.
 */
package com.valvilin.ucard;

import com.alibaba.fastjson.TypeReference;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.User;

class UserResponseType extends TypeReference<BasicResponse<User>> {
    final SearchResponseHandler outer;

    UserResponseType(SearchResponseHandler outer2) {
        super();
        outer = outer2;
    }
}
