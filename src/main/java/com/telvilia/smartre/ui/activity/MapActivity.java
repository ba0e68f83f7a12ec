/*
 * Wraps an AMap 2D MapView and forwards the activity's lifecycle to it: onCreate in
 * preparedCreate, then resume, pause, state saving and destroy in the matching callbacks. A map
 * tap stores the point and redraws one marker. The confirm button toasts until a point exists, and
 * after that returns RESULT_OK with longitude and latitude as doubles.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.telvilia.smartre.R;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.ToastUtils;

/**
 * 活动地点选择：点击地图选点，确定后把经纬度（longitude、latitude）返回给活动发布页
 */
public class MapActivity extends BaseActivity {
    private MapView mMapView;
    private AMap aMap;
    /**
     * Null until the first map tap; the confirm button checks it.
     */
    private LatLng mLatLng;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_map);
        mMapView = (MapView) findViewById(R.id.map_view);
        // MapView 需要在 getMap() 之前执行 onCreate
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        initTitle("选择活动地点");
        findViewById(R.id.btn_map_confirm).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getMap relies on mMapView.onCreate having already run in preparedCreate.
        aMap = mMapView.getMap();
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mLatLng = latLng;
                //只保留一个标记
                aMap.clear();
                // The marker cannot be dragged, so the stored point changes only through taps.
                aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location))
                        .position(latLng)
                        .draggable(false));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_map_confirm:
                if (mLatLng == null) {
                    ToastUtils.showShortToast("请点击地图选择活动地点");
                } else {
                    Intent data = new Intent();
                    // Stored as double extras, so the caller reads them with getDoubleExtra under
                    // the same keys.
                    data.putExtra("longitude", mLatLng.longitude);
                    data.putExtra("latitude", mLatLng.latitude);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
