package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

/**
 * The OA grid's handler. Message 1 comes from HxTypeCallback once the chat group types are stored
 * on the adapter, and redraws the grid so the unread dots follow them.
 */
public class OaHelper extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			// The adapter is the static one shared by every CardListFragment.
			if (CardListFragment.adapter != null)
				CardListFragment.adapter.notifyDataSetChanged();
			break;
		}
	}
}
