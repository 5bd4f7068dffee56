package com.valvilin.ucard.bean;

/**
 * The public flag of the user's card as the server keeps it, 0 or 1.
 */
public class Public {
	private int isPublic;

	public int getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(int isPublic) {
		this.isPublic = isPublic;
	}
}
