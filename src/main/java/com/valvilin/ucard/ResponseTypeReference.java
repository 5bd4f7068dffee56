/*
 * fastjson TypeReference subclass whose generic superclass lets NoticeSwitchCallback parse bodies
 * as BasicResponse<BasicResponseObject>.
 */
package com.valvilin.ucard;

import com.alibaba.fastjson.TypeReference;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;

class ResponseTypeReference extends
		TypeReference<BasicResponse<BasicResponseObject>> {

	final NoticeSwitchCallback handler;
	
	ResponseTypeReference(NoticeSwitchCallback handler) {
		this.handler = handler;
	}
}
