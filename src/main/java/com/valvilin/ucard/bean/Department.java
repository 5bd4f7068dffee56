package com.valvilin.ucard.bean;

/**
 * A department (or classroom) of the company: its id, name and member count. The selector status
 * and the checkable flag are kept on the item by the multi-select list; they are not sent by the
 * server.
 */
public class Department {
	private String id;
	private String name;
	private String count;
	private MultiselectorStatus selectorStatus = MultiselectorStatus.NoSelected;
	/**
	 * False locks the item, so the list toggles it only when told to ignore the lock.
	 */
	private boolean checkable = true;

	public String getCount() {
		return count;
	}

	public String getId() {
		return id;
	}

	public boolean getisCheckable() {
		return checkable;
	}

	public String getName() {
		return name;
	}

	public MultiselectorStatus getSelectorStatus() {
		return selectorStatus;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelectorStatus(MultiselectorStatus selectorStatus) {
		this.selectorStatus = selectorStatus;
	}

	/**
	 * A fully selected department becomes unselected; an unselected or partly selected one becomes
	 * fully selected.
	 */
	public void toggle() {
		if (selectorStatus == MultiselectorStatus.AllSelected)
			selectorStatus = MultiselectorStatus.NoSelected;
		else
			selectorStatus = MultiselectorStatus.AllSelected;
	}
}
