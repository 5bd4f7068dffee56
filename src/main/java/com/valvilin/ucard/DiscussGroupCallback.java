/*
 * Merges one page of discussion groups into the discussion activity's list and paging fields, then
 * redraws the adapter. Both paths set canLoadMore back to true and stop the refresh spinner.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.DiscussGroup;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;
import java.util.List;

class DiscussGroupCallback extends BaseResponseHandler<DiscussGroup> {

	final DiscussActivity activity;

	public DiscussGroupCallback(DiscussActivity activity, Context context, Type type) {
		super(context, type);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<DiscussGroup> response) {
		activity.canLoadMore = true;
		activity.refreshLayout.setRefreshing(false);
		activity.maxPage = response.getAllpage();
		activity.pageIndex = response.getPage();
		// Page 1 replaces the list; later pages append.
		if (activity.pageIndex == 1) {
			activity.discussGroups.clear();
		}

		List<DiscussGroup> discussGroups = response.getResult();
		if (discussGroups != null) {
			activity.discussGroups.addAll(discussGroups);
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onBusinessError(String message, BasicResponse<DiscussGroup> response) {
		activity.canLoadMore = true;
		// On error the index steps back one, e.g. 4 to 3, never below 1; the toast uses the
		// handler's stored context.
		if (activity.pageIndex > 1) {
			activity.pageIndex--;
		}
		activity.refreshLayout.setRefreshing(false);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
