/*
 * Menu screen that opens the check-in form, the check-out form or the history list.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvilin.app.R;

public class CheckInHomeActivity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_check_in:
			Intent checkIn = new Intent(this, CheckInActivity.class);
			checkIn.putExtra("CHECK_TYPE", 0);
			startActivity(checkIn);
			break;
		case R.id.btn_history:
			startActivity(new Intent(this, CheckInHistoryActivity.class));
			break;
		case R.id.btn_check_out:
			Intent checkOut = new Intent(this, CheckInActivity.class);
			checkOut.putExtra("CHECK_TYPE", 1);
			startActivity(checkOut);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_in_home);
	}
}
