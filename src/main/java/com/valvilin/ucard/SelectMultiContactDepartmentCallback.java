/*
 * Fills SelectMultiContactActivity's department list from the server reply. On success it stops
 * the refresh indicator and replaces the departments with the returned list. Each department
 * matching a selected SDept is marked: a fully selected one becomes AllSelected, and one with
 * selected wids becomes SelectedPartOf. A second pass makes every department with either status
 * non-checkable and all others checkable, then the adapter redraws. On error it stops refreshing
 * and shows the message.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Department;
import com.valvilin.ucard.bean.MultiselectorStatus;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.util.List;

class SelectMultiContactDepartmentCallback extends BaseResponseHandler<Department>{

	/**
	 * Current object.
	 */
	final SelectMultiContactActivity activity;
	
	public SelectMultiContactDepartmentCallback(SelectMultiContactActivity activity, Context context) {
		
		super(context, TypeReferenceFactory.DEPARTMENT);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<Department> result) {

		activity.deptRefreshLayout.setRefreshing(false);
		// The list is cleared before the null check, so a null or empty reply leaves no
		// departments shown.
		activity.departments.clear();
		List<Department> dl = result.getResult();
		
		if(null != dl && dl.size() != 0) {
			
			activity.departments.addAll(dl);
		
			for (SelectMultiContactActivity.SDept sd : activity.selectedDepts) {

				// The numeric did is turned into a string to match Department ids; for example, 12
				// matches "12".
				String idString = String.valueOf(sd.did);
				for (Department d : activity.departments) {

					if(idString.equals(d.getId())) {

						if(sd.isAllSelected) {

							d.setSelectorStatus(MultiselectorStatus.AllSelected);
							d.setCheckable(false);
						}
						else if(sd.wids != null && sd.wids.size() > 0) {

							d.setSelectorStatus(MultiselectorStatus.SelectedPartOf);
							d.setCheckable(false);
						}
						// Only the first department with a matching id is marked.
						break;
					}
				}
			}
			// This pass overrides the checkable flags set above, based only on each department's
			// current status.
			for (Department d : activity.departments) {

				if(d.getSelectorStatus().equals(MultiselectorStatus.AllSelected) || d.getSelectorStatus().equals(MultiselectorStatus.SelectedPartOf))
					d.setCheckable(false);
				else
					d.setCheckable(true);
			}
		}
		activity.deptAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBusinessError(String error, BasicResponse<Department> result) {

		activity.deptRefreshLayout.setRefreshing(false);
		Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
	}

}
