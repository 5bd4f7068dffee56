/*
 * Lists work plan summaries as numbered rows with a title, a progress percent and an unread
 * marker. The marker reads the unread message count of the chat conversation keyed by each plan's
 * hx id. Bound rows then go to the base class, which slides in rows that show a new position.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.WorkPlanSummary;

import java.util.List;

public class WorkPlanSummaryAdapter extends BaseListAdapter<WorkPlanSummary> {

	public WorkPlanSummaryAdapter(Context context,
			List<WorkPlanSummary> workPlanSummaries) {
		super(context, workPlanSummaries);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkPlanSummaryViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_work_plan, null);

			holder = new WorkPlanSummaryViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.percent = (TextView) convertView.findViewById(R.id.tv_percent);
			holder.unreadView = convertView.findViewById(R.id.v_unread);

			convertView.setTag(holder);
		} else {
			holder = (WorkPlanSummaryViewHolder) convertView.getTag();
		}

		WorkPlanSummary workPlan = getItem(position);
		holder.title.setText(workPlan.getTitle());
		holder.percent.setText(workPlan.getPercent() + "%");
		// Numbers start at 1; for example, position 0 shows "1.".
		holder.num.setText((position + 1) + ".");

		// The count is read fresh on each bind, so the marker updates only when the list is
		// redrawn.
		int unreadCount = EMChatManager.getInstance().getConversation(workPlan.getHx_id()).getUnreadMsgCount();

		// Any unread message shows the marker. Both branches are needed, because recycled rows
		// keep their old visibility.
		if (unreadCount > 0) {
			holder.unreadView.setVisibility(View.VISIBLE);
		} else {
			holder.unreadView.setVisibility(View.GONE);
		}

		// The base class may animate the row, and it returns the same view.
		return super.getView(position, convertView, parent);
	}
}
