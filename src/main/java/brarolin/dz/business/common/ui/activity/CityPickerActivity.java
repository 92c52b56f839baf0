/*
 * Lets the user pick a city and hands it back to the caller as the "extra_city" string extra with
 * RESULT_OK. On create it shows any cities already stored in the local repository, then always
 * asks the server for the list. The server result replaces what is shown only when it is non-empty
 * and its count differs from the local list. Location results from the shared location manager
 * feed the picker view's located-city entry. Search queries and picks come back from the view
 * through its listener interface.
 */
package brarolin.dz.business.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.location.DZLocationManager;
import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.base.BaseApp;
import brarolin.dz.base.commom.LocationService;
import brarolin.dz.base.ui.widget.titlebar.TitleBarView;
import brarolin.dz.base.util.PinyinUtils;
import brarolin.dz.business.R;
import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.common.model.City;
import brarolin.dz.business.common.model.DCity;
import brarolin.dz.business.common.model.DCityItem;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.common.ui.widget.city.CityPickerView;
import brarolin.dz.business.core.cache.CityCacheManager;
import brarolin.dz.business.core.data.local.CityRepository;
import brarolin.dz.business.core.http.CityHttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 */
public class CityPickerActivity extends BaseEventActivity implements DZLocationManager.OnLocationListener, CityPickerView.OnCityPickerViewListener {

	private CityPickerView cityPickerView;
	private CityRepository cityRepository;

	@Override public void onResume(){
		super.onResume();
		// Added on each resume and removed on pause, so location callbacks only reach the view
		// while this screen is in the foreground.
		DZLocationManager.getInstance().addListener(this);
		DZLocationManager.getInstance().startLocation();
		LogAutoHelper.onActivityResume(this);
	}

	@Override public void onPause(){
		super.onPause();
		DZLocationManager.getInstance().removeListener(this);
		LogAutoHelper.onActivityPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citypicker);
		setCustomerTitleBar(new TitleBarView(this));
		cityPickerView = (CityPickerView) findViewById(R.id.view_citypick);
		cityPickerView.setOnCityPickerViewListener(this);
		DZLocationManager.getInstance().addListener(this);
		// The first location request waits for the permission result and starts only when it is
		// granted.
		LocationService.getInstance().request(this, granted -> {
			if (granted) {
				DZLocationManager.getInstance().startLocation();
			}
		});

		cityRepository = new CityRepository(BaseApp.getAppContext());

		List<City> cityList = cityRepository.getCities();
		// Passed to the HTTP callback; it stays true only when there was no local list to show.
		boolean needFetch = true;
		if(cityList != null && !cityList.isEmpty()) {
			needFetch = false;
			showCities(cityList);
		}
		// The server is asked even when local cities were shown; the local list, possibly null, is
		// kept so onSuccess can compare counts.
		fetchCities(cityList, needFetch);

		LogAutoHelper.onActivityCreate(this);
	}

	/**
	 * 获取城市列表
	 */
	private void fetchCities(final List<City> cityList, boolean needFetch) {
		new SysApi().getCityList(-1,new CityHttpCallback<DCity>(this,needFetch) {
			@Override public void onSuccess(DCity dCity) {
				List<DCityItem> cityList_new = dCity.getArea();
				if(cityList_new == null || cityList_new.isEmpty()) {
					return;
				}
				// Counts alone decide: 300 local and 300 remote cities leave the shown list as it
				// is, while 301 remote cities rebuild and replace it.
				if(cityList != null && cityList_new.size() == cityList.size()) {
					return;
				}
				List<City> cities = new ArrayList<>();
				for(DCityItem item : cityList_new) {
					City city = new City();
					city.setCity_id(item.getId());
					city.setCity_name(item.getArea());
					city.setService_open(item.getServiceOpen());
					// The first character of the area name's pinyin becomes the city's index
					// letter.
					city.setPinyin(PinyinUtils.toPinyin(
						item.getArea()).substring (0,1
					));
					cities.add(city);
				}
				// The raw response is cached before the converted list is shown.
				CityCacheManager.getInstance().saveCities(dCity);
				showCities(cities);
			}
		});
	}

	/**
	 * 显示城市列表
	 */
	private void showCities( List<City> cityList) {
		cityPickerView.setCities(cityList);
	}

	@Override public void onCityPicked(String cityName) {
		Intent data = new Intent();
		data.putExtra("extra_city", cityName);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override public List<City> searchCities(String keyword) {
		return cityRepository.searchCity(keyword);
	}

	@Override public void onLocationSuccess(DZLocation location) {
		String city = location.city;
		// The adapter receives state 888 with the located city name; on failure it receives 666
		// and no name.
		cityPickerView.setLocatedCity(
			888, city
		);
	}

	@Override public void onLocationFailed() {
		cityPickerView.setLocatedCity(666,null);
	}
}
