/*
 * List adapter for the department rows of SelectMultiContactActivity. Each row shows a name and a
 * select button whose left drawable reflects the department's status: none, all or part selected.
 * The button carries its Department as a tag. Clicking it toggles that department, always when the
 * activity's ignoreCheckable is set and otherwise only when the department is checkable. It then
 * reports the id, name and new status to the activity's deptSelectedListener and redraws the list.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.BaseListAdapter;
import com.valvilin.ucard.bean.Department;
import com.valvilin.ucard.bean.MultiselectorStatus;

import java.util.List;

class DepartmentAdapter extends BaseListAdapter<Department> implements  
		View.OnClickListener {

	/**
	 * Current context.
	 */
	final SelectMultiContactActivity activity;
	
	/**
	 * Constructor.
	 * @param context Current UI context.
	 * @param list The department list to show.
	 */
	public DepartmentAdapter(SelectMultiContactActivity activity
			, Context context, List list) {
		
		super(context, list);
		this.activity = activity;
	}
	/**
	 * Set department-select listener.
	 * @param deptSelectedListener 
	 * The listener to listen department-select and make some modification of the select-list.
	 * @see {@link #onClick(View)}
	 */
	public void setDeptSelectedListener(DeptSelectedListener deptSelectedListener) {
		
		// The listener is kept on the activity, which is where onClick reads it.
		activity.deptSelectedListener = deptSelectedListener;
	}
	/**
	 * Draw the list item one-by-one.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DepartmentViewHolder holder;
		
		if(null == convertView) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_multiselector_department, null);
			holder = new DepartmentViewHolder(this);
			
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_dep_name);
			holder.selectButton = (TextView) convertView.findViewById(R.id.btn_all_select);
			// One listener serves every row; the clicked department comes from the button tag set
			// in getView.
			holder.selectButton.setOnClickListener(this);
			
			convertView.setTag(holder);
		}
		else {
			
			holder = (DepartmentViewHolder) convertView.getTag();
		}
		
		Department dept = getItem(position);
		// The tag is rebound on every call because a recycled row can now show a different
		// department.
		holder.selectButton.setTag(dept);
		holder.nameText.setText(dept.getName());
		switch (dept.getSelectorStatus()) {

		case NoSelected:

			holder.selectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_multiselector_select_none, 0, 0, 0);
			break;
		case AllSelected:

			holder.selectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_multiselector_select_all, 0, 0, 0);
			break;
		case SelectedPartOf:

			holder.selectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_multiselector_select_part, 0, 0, 0);
			break;
		default:

			break;
		}
		
		// The filled row is handed to BaseListAdapter.getView, and whatever that returns is what
		// the list shows.
		return super.getView(position, convertView, parent);
	}
	/**
	 * Click the select-icon.
	 */
	@Override
	public void onClick(View v) {

		Department dept = (Department) v.getTag();
		// With ignoreCheckable set, even departments marked non-checkable can be toggled.
		if(activity.ignoreCheckable)
			dept.toggle();
		else {

			if(dept.getisCheckable())
				dept.toggle();
		}
		if(activity.deptSelectedListener != null)
			activity.deptSelectedListener.onDepartmentSelected(Integer.valueOf(dept.getId()), dept.getName()
				, dept.getSelectorStatus());
			
		// Redrawing refreshes every row's status drawable after the toggle.
		notifyDataSetChanged();
	}
}
