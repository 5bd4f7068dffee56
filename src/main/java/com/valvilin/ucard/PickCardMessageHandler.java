package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valvilin.app.R;

/**
 * Built with no Looper argument, so it handles messages on the thread that created it. A what of
 * 4081 hides PickCardActivity's back button and 4082 shows it; any other value does nothing.
 */
public class PickCardMessageHandler extends Handler {

	public PickCardMessageHandler(PickCardActivity pickCardActivity) {
		activity = pickCardActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 4081:
			activity.findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
			break;
		case 4082:
			activity.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
			break;
		}
	}

	final PickCardActivity activity;
}
