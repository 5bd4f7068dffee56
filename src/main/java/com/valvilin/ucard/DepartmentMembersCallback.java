package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Fills a fully selected department's wids with all of its users (read with all=a). On error the
 * department's selection is dropped again.
 */
class DepartmentMembersCallback extends BaseResponseHandler<User> {

	final SelectMultiContactActivity activity;
	private final SelectMultiContactActivity.SDept dept;

	DepartmentMembersCallback(SelectMultiContactActivity activity, Context context,
			SelectMultiContactActivity.SDept dept) {
		super(context, TypeReferenceFactory.USER);
		this.activity = activity;
		this.dept = dept;
	}

	@Override
	public void onResponse(BasicResponse<User> response) {
		activity.pendingDeptLoads--;
		// A department unticked (or partly unticked) while the list was on its way keeps what the
		// user chose since.
		if (!dept.isAllSelected || !activity.selectedDepts.contains(dept))
			return;
		if (response.getResult() != null) {
			for (User u : response.getResult()) {
				Integer wid = Integer.valueOf(u.getWid());
				if (!dept.wids.contains(wid))
					dept.wids.add(wid);
			}
		}
		activity.updateDepartmentStatus(dept.did);
	}

	@Override
	public void onBusinessError(String error, BasicResponse<User> response) {
		activity.pendingDeptLoads--;
		activity.selectedDepts.remove(dept);
		activity.updateDepartmentStatus(dept.did);
		Toast.makeText(activity, R.string.member_formate_failed, Toast.LENGTH_SHORT).show();
	}
}
