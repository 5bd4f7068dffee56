/*
 * fastjson TypeReference that describes an ArrayList of SelectMultiContactActivity.SDept for
 * parsing. It also holds a reference to that activity.
 */
package com.valvilin.ucard;

import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

class SDeptListTypeReference extends TypeReference<ArrayList<SelectMultiContactActivity.SDept>>{
	final SelectMultiContactActivity activity;
	
	SDeptListTypeReference(SelectMultiContactActivity activity){
		this.activity = activity;
	}
	 
}
