package com.valvilin.ucard;

/**
 * The listener  for the contact select-action. 
 */
interface SelectedChangeListener {
	
	/**
	 * Listener {@code onUserSelected}.
	 * @param uid User's id.
	 * @param wid User's wid.
	 * @param name User's name.
	 * @param icon Avatar icon path.
	 * @param isSelected If the user is selected.<br> 
	 * true: Select the user.<br>
	 * false: Cancel the user in select-list.
	 */
	public void onUserSelected(int uid, int wid, String name, String icon, boolean isSelected);
}
