/*
 * Shows a Baidu map, locates the device and returns the chosen fix to the caller. onCreate starts
 * the map manager before inflating the layout, adds one marker overlay and then starts location.
 * MapLocationListener, MapViewListener, MapGeneralListener and MapCancelListener get this activity
 * and act on it. lastLocation and mapView are static, so they outlive this instance; onDestroy
 * clears mapView. Location updates stop in onPause and start again in onResume.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.valvilin.app.R;

/**
 * 百度地图上的位置：定位当前位置（MapLocationListener 更新标记），定位成功后可发送：结果里带
 * latitude、longitude、address。
 */
public class BaiduMapActivity extends Activity implements View.OnClickListener {

	/** The last fix shown; MapLocationListener skips fixes at the same place. */
	static BDLocation lastLocation = null;
	static MapView mapView = null;

	private BMapManager mapManager;
	private LocationClient locationClient;
	MapController mapController;
	ItemizedOverlay<OverlayItem> overlay;
	Button sendButton;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapManager = new BMapManager(getApplicationContext());
		// Runs before setContentView, so the manager is initialised before the layout's MapView is
		// created.
		mapManager.init(getString(R.string.baidu_key), new MapGeneralListener(this));
		setContentView(R.layout.activity_baidumap);

		mapView = (MapView) findViewById(R.id.bmapView);
		sendButton = (Button) findViewById(R.id.btn_location_send);
		sendButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);

		mapController = mapView.getController();
		mapView.regMapViewListener(mapManager, new MapViewListener(this));
		// A single itemized overlay holds the location marker drawn with ic_location.
		overlay = new ItemizedOverlay<OverlayItem>(getResources().getDrawable(R.drawable.ic_location), mapView);
		mapView.getOverlays().add(overlay);

		showCurrentLocation();
	}

	/**
	 * The send button stays disabled until the first fix; cancelling the progress dialog leaves
	 * the screen.
	 */
	private void showCurrentLocation() {
		// A fix kept from an earlier map screen would make MapLocationListener skip this one's marker.
		lastLocation = null;
		sendButton.setEnabled(false);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.getting_location));
		progressDialog.setOnCancelListener(new MapCancelListener(this));
		progressDialog.show();

		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("gcj02");
		// Asks for a new fix every 30000 ms, i.e. every 30 seconds, while the client runs.
		option.setScanSpan(30000);
		// Requests address details so getAddrStr can be filled for the send result.
		option.setAddrType("all");
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new MapLocationListener(this));
		locationClient.registerNotify(new MapNotifyListener());
		locationClient.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_location_send:
			// The result goes on the intent that started this screen, so the caller gets its own
			// extras back with latitude, longitude and address.
			Intent intent = getIntent();
			intent.putExtra("latitude", lastLocation.getLatitude());
			intent.putExtra("longitude", lastLocation.getLongitude());
			intent.putExtra("address", lastLocation.getAddrStr());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		if (locationClient != null) {
			// Also runs right after onCreate, so start is called twice on the first showing.
			locationClient.start();
		}
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		mapView.destroy();
		// Cleared because the static field would otherwise keep the destroyed view reachable.
		mapView = null;
		mapManager.destroy();
		super.onDestroy();
	}
}
