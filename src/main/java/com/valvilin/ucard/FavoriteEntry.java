package com.valvilin.ucard;

/**
 * One checked room member to add to favourites. The list is sent as JSON, so only the getters'
 * values (semester and wid) are written.
 */
class FavoriteEntry {

	final ContactsRoomActivity activity;

	private String semester;
	private String wid;

	FavoriteEntry(ContactsRoomActivity activity) {
		this.activity = activity;
	}

	public String getSemester() {
		return semester;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}
}
