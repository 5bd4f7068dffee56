/*
 * Shows one location, passed in through intent extras, as a marker on an AMap map, and lets the
 * user copy its text and open it in another map app. onCreate reads the extras, gives the saved
 * state to MapView and then builds the map in setupMap. The pause, resume, save and destroy
 * callbacks each forward to the MapView.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.valvilin.app.R;
import com.valvilin.util.ClipboardHelper;

public class MapAmapActivity extends Activity implements View.OnClickListener, AMap.OnInfoWindowClickListener {

    private String title;
    private String snippet;
    private double latitude;
    private double longitude;

    // AMap相关
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;

    /**
     * Must run after mapView.onCreate, because getMap comes from the created view. Centres the
     * camera on the extra coordinates at zoom 15, adds one marker with its info window already
     * open, and turns on the scale bar and compass.
     */
    private void setupMap() {
        // 初始化地图
        aMap = mapView.getMap();
        uiSettings = aMap.getUiSettings();

        // 设置地图默认中心点
        LatLng latLng = new LatLng(latitude, longitude);

        // 设置地图初始状态
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(latLng).zoom(15).build()));

        // 添加标记
        aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)).position(latLng).title(title).snippet(snippet)).showInfoWindow();
        // 设置监听
        aMap.setOnInfoWindowClickListener(this);
        // 显示比例尺
        uiSettings.setScaleControlsEnabled(true);
        // 显示指南针
        uiSettings.setCompassEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_amap);

        // 初始化变量
        title = getIntent().getStringExtra("TITLE");
        snippet = getIntent().getStringExtra("SNIPPET");
        // Missing extras default to 0, which centres the map at latitude 0, longitude 0.
        latitude = getIntent().getDoubleExtra("LOCATION_LATITUDE", 0);
        longitude = getIntent().getDoubleExtra("LOCATION_LONGITUDE", 0);

        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // Init MapView
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        setupMap();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Copies the snippet, confirms with a toast, then opens a geo URI; latitude 10.5 and longitude
     * 20.25 give "geo:10.5,20.25?z=15". An exception, such as no app handling the URI, is printed
     * and ignored, and the copy has already happened by then.
     */
    @Override
    public void onInfoWindowClick(Marker arg0) {
        try {
            ClipboardHelper.copyToClipboard(snippet, this);
            Toast.makeText(this, R.string.save_to_clipboard_succeeded, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?z=15")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
