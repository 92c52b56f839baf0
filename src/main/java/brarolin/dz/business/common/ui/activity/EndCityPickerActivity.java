/*
 * Lets the user pick a city and returns its name as "extra_city" with RESULT_OK. On create it
 * shows a location-permission tip if needed and requests the permission. It shows the cities
 * stored in CityRepository at once and also asks the server for the list. The server list replaces
 * the shown one only when its count differs, and it is then saved through ConfigCache. Location
 * results from LocationManager are passed to the picker view as events, and search queries are
 * answered by the repository. The activity registers as a location callback once the permission
 * callback runs and removes itself in onDestroy.
 */
package brarolin.dz.business.common.ui.activity;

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
import brarolin.dz.business.common.ui.widget.city.EndCityPickerView;
import brarolin.dz.business.core.address.city.CityRepository;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.HttpObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择市
 */

public class EndCityPickerActivity extends BaseEventActivity implements LocationManager.LocationCallback, EndCityPickerView.CityPickerListener {
    /**
     * Assigned in onCreate after onRetry; filterCities depends on it being set.
     */
    private CityRepository cityRepository;
    private EndCityPickerView cityPicker;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that LocationManager stops calling into a destroyed activity.
        LocationManager.getInstance().removeCallback(this);

        LogAutoHelper.onActivityDestroy(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_end_citypicker);

        setCustomerTitleBar(new TitleBarV2(this));

        cityPicker = findViewById(R.id.view_citypick);
        cityPicker.setOnCityPickerViewListener(this);
        // Runs before cityRepository is assigned, which is fine because the permission path never
        // touches it.
        onRetry();

        cityRepository = new CityRepository(AppContextHolder.getAppContext());
        List<City> list = cityRepository.getAllCities();
        // True only when nothing cached could be shown; it is passed as the second argument of
        // HttpObserver.
        boolean needLoad = true;
        if (list != null && !list.isEmpty()) {
            showCities(list);
            needLoad = false;
        }
        loadCityList(list, needLoad);

        LogAutoHelper.onActivityCreate(this);
    }

    /**
     * 如果没有权限，弹出对话框申请权限
     */
    private void onRetry() {
        try {
            // The tip is shown only when a location permission is missing, but the request is made
            // either way; any exception is swallowed so the list still loads.
            if (!onCommonUsedSaved()) {
                showPermissionTip(true, getString(R.string.permission_spec_location_title), getString(R.string.permission_spec_location_content));
            }
            LocationPermissionManager.getInstance().requestLocationPermission(
                    this, this::onLocationPermissionChanged);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the tip and starts locating whatever hasPermission is; a denial shows up later through
     * onLocationFailed or not at all.
     */
    private void onLocationPermissionChanged(boolean hasPermission) {
        showPermissionTip(false, "", "");
        LocationManager.getInstance().addCallback(this);
        LocationManager.getInstance().startLocation();
    }

    private void loadCityList(final List<City> cities, boolean needLoad) {
        SysApi sysApi = new SysApi();
        sysApi.getCitys(-1, new HttpObserver<DCity>(this,needLoad) {
            @Override
            public void onSuccess(DCity result) {
                List<DCityItem> dCityItems = result.getArea();
                if (dCityItems == null || dCityItems.isEmpty()) {
                    return;
                }
                // A server list the same size as the cached one is dropped, e.g. 300 cached and
                // 300 received means no redraw even if names changed; with no cache the list is
                // always rebuilt.
                if (cities != null && dCityItems.size() == cities.size()) {
                    return;
                }
                List<City> citys = new ArrayList<>();
                for (DCityItem dCityItem : dCityItems) {
                    City city = new City();
                    city.setCity_id(dCityItem.getId());
                    city.setCity_name(dCityItem.getArea());
                    city.setService_open(dCityItem.getServiceOpen());
                    // Keeps only the first character of the PinyinUtil output for each city name.
                    city.setPinyin(PinyinUtil.toPinyin(dCityItem.getArea()).substring(0, 1));
                    citys.add(city);
                }
                // Only the raw server result is cached; the converted list goes straight to the
                // picker.
                ConfigCache.getInstance().saveCityList(result);
                showCities(citys);
            }
        });
    }

    private void showCities(List<City> cities) {
        cityPicker.setCities(cities);
    }

    @Override
    public void onCitySelected(String city) {
        Intent intent = new Intent();
        // Callers read the chosen city name from this extra.
        intent.putExtra("extra_city", city);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public List<City> filterCities(String query) {
        return cityRepository.searchCities(query);
    }

    @Override
    public void onLocationChanged(DZLocation location) {
        String city = location.city;
        // The city name goes to the picker as event 888, and a failure goes as event 666 with no
        // value.
        cityPicker.dispatchEvent(888, city);
    }

    @Override
    public void onLocationFailed() {
        cityPicker.dispatchEvent(666, null);
    }

    /**
     * 显示权限提示
     */
    public void showPermissionTip(boolean isShow, String title, String content) {
        // Looked up on every call, since the tip can be toggled several times.
        LinearLayout permissionSpecLayout = findViewById(R.id.ll_permission_spec);

        if (isShow) {
            permissionSpecLayout.setVisibility(View.VISIBLE);
            TextView tvPermissionSpecTitle = findViewById(R.id.tv_permission_spec_title);
            tvPermissionSpecTitle.setText(title);
            TextView tvPermissionSpecContent = findViewById(R.id.tv_permission_spec_content);
            tvPermissionSpecContent.setText(content);
        } else {
            permissionSpecLayout.setVisibility(View.GONE);
        }
    }


    private boolean onCommonUsedSaved() {
        // Returns true only when both fine and coarse location are granted; if either is missing
        // it returns false.
        if (checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED ||
                checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {

            return false;
        } else {
            return true;
        }
    }

}
