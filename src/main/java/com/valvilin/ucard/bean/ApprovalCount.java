/*
 * Holds two integer counts, count and count_apply. Both are primitives, so each reads 0 when the
 * JSON lacks its key.
 */
package com.valvilin.ucard.bean;

public class ApprovalCount {
    public int count;
    public int count_apply;

	public int getCount() {
		return count;
	}

	public int getCount_apply() {
		return count_apply;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCount_apply(int count_apply) {
		this.count_apply = count_apply;
	}


}
