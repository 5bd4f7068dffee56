/*
 * A fastjson TypeReference subclass that captures BasicResponse<BasicResponseObject> as the parse
 * target for MemoSaveCallback, keeping a reference to that callback.
 */
package com.valvilin.ucard;

import com.alibaba.fastjson.TypeReference;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;

class MemoSaveTypeReference extends TypeReference<BasicResponse<BasicResponseObject>> {

	final MemoSaveCallback owner;
	
	MemoSaveTypeReference(MemoSaveCallback owner) {
		super();
		this.owner = owner;
	}

}
