package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

import com.valvilin.util.UserPrefs;

import java.lang.ref.WeakReference;

/**
 * Holds the template screen weakly. Message 1 comes from TemplateSelectCallback with the id of the
 * template just set as obj; it is stored with the shown category and framed in the grid.
 */
public final class TemplateHandler extends Handler {
	private WeakReference<TemplateActivity> activityRef;

	TemplateHandler(TemplateActivity activity) {
		activityRef = new WeakReference<TemplateActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		TemplateActivity activity = activityRef.get();
		// Messages that arrive after the screen is collected are dropped.
		if (activity != null) {
			switch (msg.what) {
			case 1:
				activity.selectedTemplateId = (String) msg.obj;
				UserPrefs.saveTid(activity, activity.selectedTemplateId);
				UserPrefs.saveTcid(activity, activity.selectedCategory.getId());
				activity.markSelectedTemplate();
				activity.templateAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
