/*
 * Shows a list of cities for choosing a trip's start city and returns the choice to the caller.
 * The isTailored intent extra decides which city list is fetched and which manager,
 * TailoredCityManager or TaxiCityManager, answers later keyword searches. Alongside this it
 * requests location permission and, once that is answered, registers with LocationManager so the
 * picker view can show the current city. Picking a city puts its name under extra_city with
 * RESULT_OK and finishes.
 */
package brarolin.dz.business.common.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.util.LocationManager;
import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.commom.LocationPermissionManager;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV2;
import brarolin.dz.base.util.PinyinUtil;
import brarolin.dz.business.R;
import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.common.model.City;
import brarolin.dz.business.common.model.DCity;
import brarolin.dz.business.common.model.DCityItem;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.common.ui.widget.city.StartCityPickerView;
import brarolin.dz.business.core.address.city.TailoredCityManager;
import brarolin.dz.business.core.address.city.TaxiCityManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.HttpObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 起点城市列表
 */
public class StartCityPickerActivity extends BaseEventActivity
        implements LocationManager.LocationCallback, StartCityPickerView.CityPickerListener {
    private StartCityPickerView cityPickerView;
    /**
     * False unless the caller passes isTailored as true; it selects both the fetch and the search
     * source.
     */
    private boolean isTailored = false;

    private TailoredCityManager tailoredCityManager;
    private TaxiCityManager taxiCityManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so location updates stop reaching this activity; the registration happens in
        // onLocationPermissionResult.
        LocationManager.getInstance().removeCallback((Object) this);
        LogAutoHelper.onActivityDestroy(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_citypicker);
        setCustomerTitleBar(new TitleBarV2(StartCityPickerActivity.this));
        try {
            isTailored = getIntent().getBooleanExtra("isTailored", false);
        } catch(Exception e){
            e.printStackTrace();
        }
        // 城市选择控件
        cityPickerView = (StartCityPickerView) this.findViewById(R.id.view_citypick);
        cityPickerView.setOnCityPickerViewListener(this);
        onRetry();
        // Both managers are created before the fetch below because its onSuccess writes the city
        // list into them.
        tailoredCityManager = new TailoredCityManager(AppContextHolder.getAppContext());
        taxiCityManager = new TaxiCityManager(AppContextHolder.getAppContext());
        if (isTailored) {
            getTailoredOpenTask();
        } else {
            getTaxiCityTask();
        }
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {
        try {
            // The explanation banner appears only when a permission is missing; the request call
            // runs either way.
            if (!hasLocationPermission()) {
                showPermissionTip(true,
                        getString(R.string.permission_spec_location_title),
                        getString(R.string.permission_spec_location_content));
            }
            LocationPermissionManager.getInstance()
                    .requestLocationPermission(this, this::onLocationPermissionResult);
        } catch (Exception e) {
        }
    }

    private void onLocationPermissionResult(boolean granted) {
        // Runs for both granted and denied results: the banner is hidden and location is started
        // in either case, with failures arriving through onLocationFailed.
        showPermissionTip(false, "", "");
        LocationManager.getInstance().addCallback(this);
        LocationManager.getInstance().startLocation();
    }

    private void getTaxiCityTask() {
        SysApi api = new SysApi();
        api.getCitys(1, new HttpObserver<DCity>(this, true) {
            @Override
            public void onSuccess(DCity response) {
                // The picker is filled first, then the same area list is handed to the manager
                // that filterCities uses.
                setCityData(response);
                taxiCityManager.setCityList(DCity.parseCityBean(response.getArea()));
            }
        });
    }

    private void getTailoredOpenTask() {
        SysApi api = new SysApi();
        api.getPremierOpeningCities(0, new HttpObserver<DCity>(this, true) {
            @Override
            public void onSuccess(DCity response) {
                setCityData(response);
                tailoredCityManager.setCityList(DCity.parseCityBean(response.getArea()));
            }
        });
    }

    private void setCityData(DCity response) {
        // A null response or an empty area list returns early, leaving the picker and ConfigCache
        // unchanged.
        if (response == null
                || response.getArea() == null
                || response.getArea().isEmpty()) {
            return;
        }
        List<City> list = new ArrayList<>();
        for (DCityItem item : response.getArea()) {
            City city = new City();
            city.setCity_id(item.getId());
            city.setCity_name(item.getArea());
            city.setService_open(item.getServiceOpen());
            // Only the first character of the city's pinyin is kept as its index letter.
            city.setPinyin(PinyinUtil.toPinyin(item.getArea()).substring(0, 1));
            list.add(city);
        }
        // The whole response is cached, not the converted City list.
        ConfigCache.getInstance().setDredgecity_list(response);
        showCities(list);
    }

    private void showCities(List<City> list) {
        cityPickerView.setCities(list);
    }

    @Override
    public void onCitySelected(String cityName) {
        Intent intent = new Intent();
        intent.putExtra("extra_city", cityName);
        // The caller reads only the city name from extra_city; no id is returned.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public List<City> filterCities(String keyword) {
        if (isTailored) {
            return tailoredCityManager.searchCities(keyword);
        } else {
            return taxiCityManager.searchCities(keyword);
        }
    }

    @Override
    public void onLocationChanged(DZLocation location) {
        String cityName = location.city;
        // Only the city field of the location is forwarded to the picker view.
        cityPickerView.dispatchEvent(888, cityName);
    }

    @Override
    public void onLocationFailed() {
        cityPickerView.dispatchEvent(666, null);
    }

    public void showPermissionTip(boolean show, String title, String content){
        // Views are looked up on every call, and title and content are ignored when hiding.
        LinearLayout contentView = (LinearLayout) findViewById(R.id.ll_permission_spec);
        if(show){
            contentView.setVisibility(View.VISIBLE);
            TextView tv_title = (TextView) findViewById(R.id.tv_permission_spec_title);
            TextView tv_content = (TextView) findViewById(R.id.tv_permission_spec_content);
            tv_title.setText(title);
            tv_content.setText(content);
        }else{
            contentView.setVisibility(View.GONE);
        }
    }

    private boolean hasLocationPermission(){
        // Both fine and coarse location must be granted; if either is missing this returns false.
        return checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
