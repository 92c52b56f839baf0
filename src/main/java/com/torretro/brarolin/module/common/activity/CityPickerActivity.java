/*
 * Lets the user pick a city and returns the chosen name to the calling activity. onCreate starts
 * an AMap location request once location permission is granted, shows any cities already held by
 * CityHelper, then asks SysApi for the server list. loadCities converts that list into City
 * entries, caches it through ConfigCache and hands it to the CityPickerView. The view calls back
 * into filterCities for searches and onCitySelected for the final choice, while location results
 * are pushed into the view through onLocationChanged.
 */
package com.torretro.brarolin.module.common.activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bralevex.core.city.CityPickerView;
import com.bralevex.core.city.db.CityHelper;
import com.bralevex.core.city.model.City;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import brarolin.dz.business.common.api.SysApi;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.component.amap.LocationHelper;
import brarolin.dz.base.util.PinyinUtil;
import brarolin.dz.base.util.SuperPermissionUtils;
import brarolin.dz.business.common.model.DCity;
import brarolin.dz.business.common.model.DCityItem;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.HttpObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市页面
 */
public class CityPickerActivity extends BaseToolbarActivity implements AMapLocationListener, CityPickerView.OnCityPickerViewListener {
    CityPickerView cityPickerView;
    LocationHelper locationManager;//定位工具类
    CityHelper cityCache;

    /**
     * Starts the picker for a result; the caller receives the city name under the "_city" extra
     * with RESULT_OK on the given request code.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, CityPickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citypicker);
        setupToolbar("选择城市");

        cityPickerView = (CityPickerView) findViewById(R.id.view_citypick);
        cityPickerView.setOnCityPickerViewListener(this);

        locationManager = new LocationHelper(this);
        locationManager.setMapLocationListener(this);

        //定位权限申请
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    // Location only starts once both permissions are granted; on refusal a dialog
                    // is shown instead and no location request is started.
                    if (granted) {
                        locationManager.startLocation(true);
                    } else {
                        SuperPermissionUtils.showPermissionDialog(this, getString(R.string.permissions_location));
                    }
                });

        cityCache = new CityHelper(DApplication.getApplicationContext());
        List<City> cities = cityCache.getCities();
        // isGetNew stays true only when the cache is null or empty; it goes to HttpObserver, and
        // the cached list goes along so the refresh can compare sizes.
        boolean isGetNew = true;
        if (cities != null && !cities.isEmpty()) {
            showCities(cities);
            isGetNew = false;
        }
        loadCities(cities, isGetNew);
    }

    /**
     * 刷新访问城市,先展示缓存的城市,然后刷新新的城市列表
     */
    private void loadCities(List<City> oldCities, boolean isGetNew) {
        new SysApi().getCitys(-1, new HttpObserver<DCity>(this, isGetNew) {
            @Override
            public void onSuccess(DCity cityBean) {
                handleCityBean(cityBean);
            }

            public void handleCityBean(DCity cityBean) {
                List<DCityItem> area = cityBean.getArea();
                // An empty or missing server list leaves whatever is already displayed untouched.
                if (area == null || area.isEmpty()) {
                    return;
                }

                // Same-size lists count as unchanged: with 30 cached cities and 30 returned,
                // nothing is rebuilt, saved or redrawn.
                if (oldCities != null && area.size() == oldCities.size()) {
                    return;
                }

                List<City> citys = new ArrayList<>();
                City city;
                for (DCityItem cityItem : area) {
                    city = new City();
                    city.setCity_id(cityItem.getId());
                    city.setCity_name(cityItem.getArea());
                    city.setService_open(cityItem.getServiceOpen());
                    // Only the first character of the pinyin of the city name is kept, as the
                    // letter the city is grouped under.
                    city.setPinyin(PinyinUtil.toPinyin(cityItem.getArea()).substring(0, 1));
                    citys.add(city);
                }
                // The raw response is saved before the converted list replaces the displayed one.
                ConfigCache.getInstance().saveCityList(cityBean);
                showCities(citys);
            }
        });
    }

    private void showCities(List<City> cities) {
        cityPickerView.setCities(cities);
    }

    @Override
    public void onCitySelected(String city) {
        Intent data = new Intent();
        data.putExtra("_city", city);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public List<City> filterCities(String key) {
        // Search queries go to the local CityHelper store rather than to the list last passed to
        // the view.
        return cityCache.searchCities(key);
    }

    /*
     * 定位结果回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 counts as a successful fix and sends the city name with code 888; any
            // other error sends 666 and no name. A null location is ignored.
            if (aMapLocation.getErrorCode() == 0) {
                String city = aMapLocation.getCity();
                cityPickerView.updateCity(888, city);
            } else {
                cityPickerView.updateCity(666, null);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //移除定位
        if(locationManager != null){
            // Stops the location request started in onCreate; the null check covers a destroy
            // before the helper was assigned.
            locationManager.stopLocation();
        }
    }
}
