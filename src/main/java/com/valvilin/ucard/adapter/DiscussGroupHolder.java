/*
 * Caches a discussion-group row's views together with the image task last started for that row.
 * Keeping that task is what lets getView cancel an earlier load when the row is rebound.
 */
package com.valvilin.ucard.adapter;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.valvilin.ucard.widget.MemberGroupImageView;

class DiscussGroupHolder extends ViewHolder{
		MemberGroupImageView groupImage;
		TextView title, time;
		AsyncTask<ImageTaskParams, Object, Object> loadTask; 
		View unreadDot;
		final DiscussGroupAdapter adapter;

		DiscussGroupHolder(DiscussGroupAdapter adapter) {
			this.adapter = adapter;
		}
	}
