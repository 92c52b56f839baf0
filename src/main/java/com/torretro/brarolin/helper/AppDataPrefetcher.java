/*
 * Warms up shared configuration by fetching four things from SysApi: the opened cities, the full
 * city list, ad data and the domestic charter data. Each result is stored in ConfigCache or
 * AppPreferences. A lazily created singleton keeps one loaded flag per request, and getData fires
 * all four requests. A request is skipped on later calls once its flag has been set by a
 * successful response. Errors are swallowed and leave the flag false, so the next getData call
 * tries that request again.
 */
package com.torretro.brarolin.helper;

import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.common.model.Ad;
import brarolin.dz.business.common.model.AllCity;
import brarolin.dz.business.common.model.DCity;
import brarolin.dz.business.common.model.GetCountryCarDataBean;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.storage.AppPreferences;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.concurrent.locks.ReentrantLock;

public class AppDataPrefetcher {

    private static AppDataPrefetcher instance;
    /**
     * This lock guards only the creation of the singleton in getInstance.
     */
    private static ReentrantLock lock = new ReentrantLock();
    // 以下的变量标识api的请求状态，以便避免重复请求
    private boolean cityLoaded;
    private boolean allCityLoaded;
    private boolean adLoaded;
    private boolean countryCarLoaded;
    /**
     * 初始化SysApi
     */
    SysApi sysApi = new SysApi();

    public static AppDataPrefetcher getInstance() {
        lock.lock();
        try {
            // The null check runs under the lock, so concurrent first calls cannot create two
            // instances.
            if (instance == null) {
                instance = new AppDataPrefetcher();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    private AppDataPrefetcher() {
    }

    /**
     * The four requests are started one after another without waiting for each other. Each stores
     * its own result, so the order in which they complete does not matter.
     */
    public void getData() {
        getCityData();
        getAllCityData();
        getAd();
        getCountryCarData();
    }

    /**
     * 系统城市信息
     */
    private void getCityData() {
        if (cityLoaded) {
            return;
        }
        sysApi.getCitys2(SysApi.CityServiceOpenType.OPEN)
                .subscribe(new HttpObserver<DCity>() {

                    @Override
                    public void onSuccess(DCity city) {
                        // The flag is set only in onSuccess, so a failed request is sent again on
                        // the next getData call.
                        cityLoaded = true;
                        ConfigCache.getInstance().setDredgecity_list(city);
                    }

                    // An error leaves cityLoaded false and shows nothing to the user.
                    @Override
                    protected void showError(ApiException error) {

                    }
                });
    }

    /**
     * 获取所有城市
     */
    private void getAllCityData() {
        if (allCityLoaded) {
            return;
        }
        sysApi.getAllCitys()
                .subscribe(new HttpObserver<DCity>() {
                    @Override
                    public void onSuccess(DCity data) {
                        // Only an AllCity result is saved and marks the list as loaded. Any other
                        // DCity leaves the flag false, so the request repeats next time.
                        if (data instanceof AllCity) {
                            allCityLoaded = true;
                            ConfigCache.getInstance().saveCityList((AllCity) data);
                        }
                    }

                    @Override
                    protected void showError(ApiException error) {

                    }
                });
    }

    /**
     * 广告信息
     */
    private void getAd() {
        if (adLoaded) {
            return;
        }
        sysApi.getAd()
                .subscribe(new HttpObserver<Ad>() {
                    @Override
                    public void onSuccess(Ad data) {
                        adLoaded = true;
                        // Unlike the other three results, the ad data is written through
                        // AppPreferences instead of ConfigCache.
                        AppPreferences.setAdJson(data);
                    }

                    @Override
                    protected void showError(ApiException error) {

                    }
                });
    }

    /**
     * 国内包车
     */
    private void getCountryCarData() {
        if (countryCarLoaded) {
            return;
        }
        sysApi.getCountryCarData()
                .subscribe(new HttpObserver<GetCountryCarDataBean>() {
                    @Override
                    public void onSuccess(GetCountryCarDataBean data) {
                        // As with the other requests, the flag is set only once data has arrived,
                        // before it is cached.
                        countryCarLoaded = true;
                        ConfigCache.getInstance().setCountryCarDataBean(data);
                    }

                    @Override
                    protected void showError(ApiException error) {

                    }
                });
    }

}
