/*
 * A fastjson TypeReference subclass that captures BasicResponse<BasicResponseObject> as the parse
 * target for MessageNoticeSetCallback, keeping a reference to that callback.
 */
package com.valvilin.ucard;

import com.alibaba.fastjson.TypeReference;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;

class MessageNoticeSetTypeReference extends TypeReference<BasicResponse<BasicResponseObject>> {

    final MessageNoticeSetCallback owner;

    MessageNoticeSetTypeReference(MessageNoticeSetCallback owner) {
        super();
        this.owner = owner;
    }

}
