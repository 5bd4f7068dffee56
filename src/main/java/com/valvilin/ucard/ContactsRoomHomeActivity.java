/*
 * Entry screen for location-based rooms: the user types a room number and either joins, which
 * opens ContactsRoomActivity with the number as ROOM_NUMBER, or creates a room. Creating shows a
 * non-cancelable progress dialog, registers with LocationHelper and starts locating. Whichever of
 * onLocationReceived or onLocationFailed runs then unregisters and posts the create request, with
 * CreateRoomCallback handling the reply. Both buttons first check that the room number field is
 * not empty.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.location.LocationCallback;
import com.valvilin.ucard.location.LocationHelper;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

public class ContactsRoomHomeActivity extends Activity implements View.OnClickListener, LocationCallback {
    ProgressDialog progressDialog;
    private CreateRoomCallback createRoomCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_room_home);

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while locating and creating are under way.
        progressDialog.setCancelable(false);
        createRoomCallback = new CreateRoomCallback(this, this);
    }

    /**
     * Returns true and puts an error on the field when it is empty, so callers stop before sending
     * anything.
     */
    private boolean isRoomNoEmpty() {
        EditText roomNoText = (EditText) findViewById(R.id.et_room_no);
        boolean roomNoEmpty = TextUtils.isEmpty(roomNoText.getText());
        if (roomNoEmpty) {
            AppUtils.setErrorText(roomNoText, getString(R.string.room_num_empty));
        }
        return roomNoEmpty;
    }

    private String getRoomNo() {
        EditText roomNoText = (EditText) findViewById(R.id.et_room_no);
        return roomNoText.getText().toString();
    }

    @Override
    public void onLocationReceived(Location location) {
        LocationHelper.removeListener(this);
        progressDialog.setMessage(getString(R.string.creating_room));
        ApiClient.getInstance().post(ApiEndpoints.createMeetingUrl,
                RequestParamsFactory.buildMeetingCheckinParams(
                        this,
                        UserPrefs.getUid(this),
                        getRoomNo(),
                        String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude())),
                createRoomCallback);
    }

    @Override
    public void onLocationFailed(String message, Throwable throwable) {
        LocationHelper.removeListener(this);
        progressDialog.setMessage(getString(R.string.creating_room));
        Toast.makeText(this, R.string.get_location_failed, Toast.LENGTH_SHORT).show();
        ApiClient.getInstance().post(ApiEndpoints.createMeetingUrl,
                RequestParamsFactory.buildMeetingCheckinParams(
                        this,
                        UserPrefs.getUid(this),
                        getRoomNo(),
                        "0",
                        "0"),
                createRoomCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_join:
                if (isRoomNoEmpty()) {
                    return;
                }
                Intent intent = new Intent(this, ContactsRoomActivity.class);
                intent.putExtra("ROOM_NUMBER", getRoomNo());
                startActivity(intent);
                break;
            case R.id.btn_create:
                if (isRoomNoEmpty()) {
                    return;
                }
                // The message switches from locating to creating once a location result arrives.
                progressDialog.setMessage(getString(R.string.getting_location));
                progressDialog.show();
                LocationHelper.addListener(this);
                LocationHelper.startLocating();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener so a location result arriving after the screen closes does not
        // reach it.
        LocationHelper.removeListener(this);
        super.onDestroy();
    }
}
