package com.valvilin.ucard;

import com.valvilin.ucard.bean.MultiselectorStatus;

/**
 * The listener for the department select-action. 
 */
interface DeptSelectedListener {
	/**
	 * Listener {@code onDepartmentSelected}.
	 * @param departmentId The department's id.
	 * @param name Department name.
	 * @param selectorStatus The department's current select status.
	 */
	public void onDepartmentSelected(int departmentId, String name, MultiselectorStatus selectorStatus);
}
