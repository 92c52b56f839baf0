/*
 * Holds app-wide configuration in one lazily created instance. Launch data, country-car data and
 * open-city lists are kept in memory and also written as JSON to AppPreferences, so their getters
 * parse the stored JSON whenever the in-memory field is still empty. City lookup tries cityMap
 * first and then the local CityDb; when that database needs a refresh it starts a server download
 * and answers null until the download has been saved. The ride city, pick-up time intervals and
 * dictionary-driven order limits are plain in-memory state that callers set and read back.
 * checkDredgeCity only sees stored open cities after getDredgecity_list or a setter has filled the
 * map.
 */
package brarolin.dz.business.core.config;

import android.text.TextUtils;

import com.google.gson.Gson;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.util.PinyinDatabase;
import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.common.model.AllCity;
import brarolin.dz.business.common.model.AutomaticDriverConfigBean;
import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.common.model.City;
import brarolin.dz.business.common.model.DCity;
import brarolin.dz.business.common.model.DCityItem;
import brarolin.dz.business.common.model.DictDataItem;
import brarolin.dz.business.common.model.EnterpriseDictConfigBean;
import brarolin.dz.business.common.model.EnterpriseTextConfigBean;
import brarolin.dz.business.common.model.FlightArriveTimeBean;
import brarolin.dz.business.common.model.GetCountryCarDataBean;
import brarolin.dz.business.common.model.IndividualDictConfigBean;
import brarolin.dz.business.common.model.PersonalTextConfigBean;
import brarolin.dz.business.core.address.city.CityDb;
import brarolin.dz.business.core.storage.AppPreferences;
import brarolin.dz.business.core.http.HttpObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用于缓存配置信息，并且提供全局的访问接口
 */
public class ConfigCache {
    /**
     * Guards the check-and-create in getInstance so concurrent first calls end up sharing a single
     * instance.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    private static ConfigCache instance;
    /**
     * Filled from preferences by getBd on first read and replaced by setBd only with successful
     * data.
     */
    public BaseData baseData;

    private Integer registerCityId;
    private String registerCityName;
    private String useCityName;
    private Integer useCityId;

    /**
     * Interval last passed to the matching setter, or null; the getter hands out a new empty bean
     * instead of null.
     */
    private FlightArriveTimeBean pickUpIntervalIndividual;
    private FlightArriveTimeBean pickUpIntervalEnterprise;

    /**
     * Selected pick-up time; each interval setter resets it to that interval's minimum, and the
     * plain setter overrides it afterwards.
     */
    private int pickUpTimeIndividual;
    private int pickUpTimeEnterprise;

    /**
     * Cache of name to City filled by findCity from the local database; created on first lookup.
     */
    private Map<String, City> cityMap;
    private IndividualDictConfigBean individualDictConfig;
    private EnterpriseDictConfigBean enterpriseDictConfig;
    private AutomaticDriverConfigBean automaticDriverConfig;

    /**
     * Starts as closed with a default notice until a caller sets the flag from configuration.
     */
    private boolean closeTailoredPickUpAndDropOff = true;
    private String closeTailoredPickUpAndDropOffDesc = "服务优化中，可选择实时/预约用车";

    private List<Map<String, HashMap<String, String>>> cityGroups;
    /**
     * Written by the callbacks in fetchCountryCarData: true after a non-null response is stored,
     * false on a null response or an error.
     */
    boolean countryCarFetchOk;
    private String addressDb;
    private GetCountryCarDataBean countryCarData;
    /**
     * Created up front so applyDredgeCityList can clear and refill it without a null check; maps
     * city name to city id.
     */
    private Map<String, Integer> dredgeCityMap = new HashMap<>();

    /**
     * Takes the lock before testing instance, so two threads cannot both see null and each create
     * one.
     */
    public static ConfigCache getInstance() {
        try {
            lock.lock();
            if (instance == null) {
                instance = new ConfigCache();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    /**
     * 获取启动的信息
     *
     * @return BaseData
     */
    public BaseData getBd() {
        // Reads lazily: only when nothing is in memory is the stored JSON parsed; if parsing
        // throws, baseData stays null and the next call tries again.
        if (baseData == null) {
            try {
                baseData = new Gson().fromJson(AppPreferences.getDataBase(),
                        BaseData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return baseData;
    }

    /**
     * 设置启动的信息
     *
     * @param bd BaseData
     */
    public void setBd(BaseData bd) {
        // Unsuccessful or null data is dropped, so the memory copy and the stored copy keep the
        // last successful response.
        if (bd != null && bd.isSuccess()) {
            baseData = bd;
            AppPreferences.setDataBase(baseData.toJsonString());
        }
    }

    /**
     * 设置个人启动信息
     *
     * @param bean PersonalTextConfigBean
     */
    public void setPersonalClientTextConfig(PersonalTextConfigBean bean) {
        // Only persisted, never held in memory; getPersonalClientTextConfig parses the stored JSON
        // on every call.
        if (bean != null) {
            AppPreferences.setClientPersonalTextConfig(bean.toJsonString());
        }
    }

    /**
     * 获取个人启动信息
     *
     * @return PersonalTextConfigBean
     */
    public PersonalTextConfigBean getPersonalClientTextConfig() {
        // Any parse exception is turned into a null result instead of being passed to the caller.
        try {
            return new Gson().fromJson(AppPreferences.getClientPersonalTextConfig(), PersonalTextConfigBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 设置企业启动信息
     *
     * @param bean EnterpriseTextConfigBean
     */
    public void setEnterpriseClientTextConfig(EnterpriseTextConfigBean bean) {
        // Like the personal variant, stored only as JSON in preferences and parsed again on each
        // read.
        if (bean != null) {
            AppPreferences.setClientEnterpriseTextConfig(bean.toJsonString());
        }
    }

    /**
     * 获取企业启动信息
     *
     * @return EnterpriseTextConfigBean
     */
    public EnterpriseTextConfigBean getEnterpriseTextConfig() {
        try {
            return new Gson().fromJson(AppPreferences.getClientEnterpriseTextConfig(), EnterpriseTextConfigBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 设置国别车信息
     *
     * @param countryCarDataBean GetCountryCarDataBean
     */
    public void setCountryCarDataBean(GetCountryCarDataBean countryCarDataBean) {
        // Only successful responses replace the memory copy and the stored JSON.
        if (countryCarDataBean != null && countryCarDataBean.isSuccess()) {
            countryCarData = countryCarDataBean;
            AppPreferences.setDataCountryCar(countryCarData.toJsonString());
        }
    }

    /**
     * 获取国别车信息
     *
     * @return 国别车信息
     */
    public GetCountryCarDataBean getGetCountryCarDataBean() {
        // Order of sources: memory first, then stored JSON; with nothing stored a server request
        // is started and the current value, possibly still null, is returned.
        if (countryCarData == null) {
            try {
                if (TextUtils.isEmpty(AppPreferences.getDataCountryCar())) {
                    fetchCountryCarData();
                } else {
                    countryCarData = new Gson().fromJson(AppPreferences.getDataCountryCar(), GetCountryCarDataBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return countryCarData;
    }


    /**
     * 向服务器取国别列表（获取国别车信息）
     */
    public boolean fetchCountryCarData() {
        // The callback stores a non-null response in both memory and preferences, so later calls
        // to getGetCountryCarDataBean find it in memory.
        new SysApi().getCountryCarData(new HttpObserver<GetCountryCarDataBean>() {
            @Override
            public void onSuccess(GetCountryCarDataBean response) {
                if (response != null) {
                    countryCarData = response;
                    AppPreferences.setDataCountryCar(countryCarData.toJsonString());
                    countryCarFetchOk = true;
                } else {
                    countryCarFetchOk = false;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                countryCarFetchOk = false;
            }
        });
        // Returns whatever countryCarFetchOk holds at the moment the method returns.
        return countryCarFetchOk;
    }

    /**
     * 查找城市信息
     *
     * @param cityName 城市名
     * @return City
     */
    public City findCity(String cityName) {
        // Empty or null names never reach the cache or the database.
        if (TextUtils.isEmpty(cityName)) {
            return null;
        }

        if (cityMap == null) {
            cityMap = new HashMap<>();
        }

        if (cityMap.containsKey(cityName)) {
            return cityMap.get(cityName);
        } else {
            // On a cache miss the database decides: if it needs a refresh the city list is
            // downloaded and this call yields null; otherwise the name is queried locally.
            final CityDb cityDb = new CityDb(AppContextHolder.getAppContext());
            if (cityDb.needsRefresh()) {
                // Passes -1 to getCitys; the response is converted to City objects and written to
                // CityDb, so a later findCity can succeed from the database.
                new SysApi().getCitys(-1, new HttpObserver<DCity>() {
                    @Override
                    public void onSuccess(DCity response) {
                        List<DCityItem> area = response.getArea();
                        List<City> cities = new ArrayList<>();
                        for (DCityItem item : area) {
                            City city = new City();
                            city.setCity_id(item.getId());
                            city.setCity_name(item.getArea());
                            city.setService_open(item.getServiceOpen());
                            // Stores only the first letter of the city's pinyin, e.g. a pinyin
                            // starting with "shang" gives "s".
                            city.setPinyin(PinyinDatabase.toPinyin(item.getArea()).substring(0, 1));
                            cities.add(city);
                        }

                        cityDb.saveCities(cities);
                    }
                });

                return null;
            } else {
                // Only the first non-null match is cached and returned, keyed by the City's own
                // name rather than the name the caller searched for.
                List<City> list = cityDb.queryCities(cityName, false);
                if (list != null && !list.isEmpty()) {
                    for (City city : list) {
                        if (city != null) {
                            cityMap.put(city.getName(), city);
                            return city;
                        }
                    }
                }
                return null;
            }
        }
    }

    /**
     * 根据城市名获取ID
     *
     * @param cityName 城市名
     * @return int ID
     */
    public Integer getCityId(String cityName) {
        // Maps a failed lookup, including the pending-download case in findCity, to -1.
        City city = findCity(cityName);
        if (city == null) {
            return -1;
        }

        return city.getCity_id();
    }


    public void saveCityList(DCity cities) {
        // Skips null, unsuccessful or empty responses, so an empty list never overwrites the
        // stored cities.
        if (cities != null && cities.isSuccess() && cities.getArea() != null &&
                !cities.getArea().isEmpty()) {
            final CityDb cityDb = new CityDb(AppContextHolder.getAppContext());
            cityDb.saveCities(DCity.parseCityBean(cities.getArea()));
        }
    }

    public void saveCityList(AllCity cityList) {
        // Only DCity instances are saved; any other AllCity is ignored.
        if (cityList instanceof DCity) {
            saveCityList((DCity) cityList);
        }
    }

    /**
     * 获取开通城市列表
     *
     * @return map<cityName,cityId>
     */
    public Map<String, Integer> getDredgecity_list() {
        // Reloads from the stored JSON only while the map is empty; the reload does not write back
        // to preferences.
        if (dredgeCityMap == null || dredgeCityMap.isEmpty()) {
            try {
                DCity cList = new Gson().fromJson(AppPreferences.getDataCityDredge(), DCity.class);
                applyDredgeCityList(cList, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dredgeCityMap;
    }

    /**
     * 设置开通城市列表
     *
     * @param dredgecity_list DCity
     */
    public void setDredgecity_list(DCity dredgecity_list) {
        // Unlike the reload in getDredgecity_list, this path also stores the list as JSON.
        applyDredgeCityList(dredgecity_list, true);
    }

    /**
     * 解析处开通城市列表，并且对本地数据进行持久化
     *
     * @param dredgecity_list 开通城市列表
     * @param saveCache       是否本地缓存
     */
    public void applyDredgeCityList(DCity dredgecity_list, boolean saveCache) {
        // An unsuccessful or empty list returns before the map is cleared, so the previous open
        // cities stay in place.
        if (dredgecity_list != null && dredgecity_list.isSuccess()) {
            if (dredgecity_list.getArea() == null || dredgecity_list.getArea().isEmpty()) {
                return;
            }
            if (saveCache) {
                AppPreferences.setDataCityDredge(dredgecity_list.toJsonString());
            }

            // Clears before refilling so cities missing from the new list disappear; with
            // duplicate names the later entry wins, e.g. A→1 then A→2 leaves A→2.
            dredgeCityMap.clear();
            for (int i = 0; i < dredgecity_list.getArea().size(); i++) {
                dredgeCityMap.put(dredgecity_list.getArea().get(i).getArea(),
                        dredgecity_list.getArea().get(i).getId());
            }
        }
    }

    /**
     * 判断某个城市是否已开通
     *
     * @param key 城市名
     * @return int 存在为0，不存在为1，城市名为空或缓存不存在为-1
     */
    public int checkDredgeCity(String key) {
        // Returns -1 for an empty name or an empty map, 0 when the name is an open city, 1
        // otherwise; the map is not reloaded here.
        if (TextUtils.isEmpty(key)) {
            return -1;
        }

        if (dredgeCityMap == null || dredgeCityMap.isEmpty()) {
            return -1;
        }

        for (Map.Entry<String, Integer> entry : dredgeCityMap.entrySet()) {
            if (key.equals(entry.getKey())) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * 获取注册城市ID
     *
     * @return Integer
     */
    public Integer getRegister_cityId() {
        return registerCityId;
    }

    /**
     * 设置注册城市ID
     *
     * @param register_cityId cityId
     */
    public void setRegister_cityId(Integer register_cityId) {
        this.registerCityId = register_cityId;
    }

    /**
     * 获取注册城市
     *
     * @return String
     */
    public String getRegister_cityName() {
        return registerCityName;
    }

    /**
     * 设置注册城市
     *
     * @param register_cityName 注册城市名
     */
    public void setRegister_cityName(String register_cityName) {
        this.registerCityName = register_cityName;
    }

    /**
     * 获取打车城市ID，未设置时返回上海的ID
     *
     * @return Integer
     */
    public Integer getUse_cityId() {
        // When no ride city id is set, the id is looked up for "上海" through findCity, so it can be
        // -1 while the city database is not ready.
        return useCityId == null ? getCityId("上海") : useCityId;
    }

    /**
     * 设置打车城市ID
     *
     * @param useCityId 打车城市ID
     */
    public void setUse_cityId(Integer useCityId) {
        this.useCityId = useCityId;
    }

    /**
     * 获取打车城市名，未设置时返回上海
     *
     * @return String
     */
    public String getUse_cityName() {
        // Falls back to the same default city name that getUse_cityId uses for its id lookup.
        return TextUtils.isEmpty(useCityName) ? "上海" : useCityName;
    }

    /**
     * 设置打车城市
     *
     * @param useCityName 打车城市
     */
    public void setUse_cityName(String useCityName) {
        this.useCityName = useCityName;
        // Keeps the id in step with the name; an unresolved name stores -1 as the id, while an
        // empty name leaves the old id unchanged.
        if (!TextUtils.isEmpty(useCityName)) {
            setUse_cityId(getCityId(useCityName));
        }
    }

    /**
     * 获取城市列表
     *
     * @return List<Map>
     */
    public List<Map<String, HashMap<String, String>>> getList() {
        // Returns the stored list itself, or null when setList was never called.
        return cityGroups;
    }

    /**
     * 设置城市列表
     *
     * @param list List<Map>
     */
    public void setList(List<Map<String, HashMap<String, String>>> list) {
        this.cityGroups = list;
    }

    /**
     * 获取地址库
     *
     * @return String
     */
    public String getAddressDb() {
        return addressDb;
    }

    /**
     * 设置地址库
     *
     * @param addressDb String
     */
    public void setAddressDb(String addressDb) {
        this.addressDb = addressDb;
    }

    /**
     * 个人订单预约时间区间，同时以其最小值作为预约时间
     *
     * @param timeInterval FlightArriveTimeBean
     */
    public void setPickUpTimeIntervalForIndividual(FlightArriveTimeBean timeInterval) {
        // A null interval is stored as null but leaves the previously selected pick-up time
        // untouched.
        pickUpIntervalIndividual = timeInterval;
        if (pickUpIntervalIndividual != null) {
            pickUpTimeIndividual = pickUpIntervalIndividual.getMin();
        }
    }

    public FlightArriveTimeBean getPickUpTimeIntervalForIndividual() {
        // The default bean is created on each call and not stored, so changes to it are lost.
        return pickUpIntervalIndividual != null ? pickUpIntervalIndividual :
                new FlightArriveTimeBean();
    }

    /**
     * 个人订单用户选择的预约时间
     *
     * @param timeToWait int
     */
    public void setPickUpTimeForIndividual(int timeToWait) {
        pickUpTimeIndividual = timeToWait;
    }

    /**
     * 获取个人订单用户选择的预约时间
     *
     * @return int
     */
    public int getPickUpTimeForIndividual() {
        return pickUpTimeIndividual;
    }


    /**
     * 企业订单预约时间区间，同时以其最小值作为预约时间
     *
     * @param timeInterval FlightArriveTimeBean
     */
    public void setPickUpTimeIntervalForEnterprise(FlightArriveTimeBean timeInterval) {
        // Same rule as the individual setter: a non-null interval resets the selected time to its
        // minimum.
        pickUpIntervalEnterprise = timeInterval;
        if (pickUpIntervalEnterprise != null) {
            pickUpTimeEnterprise = pickUpIntervalEnterprise.getMin();
        }
    }

    public FlightArriveTimeBean getPickUpTimeIntervalForEnterprise() {
        // As for individual orders, returns a fresh unsaved bean when no interval is set.
        return pickUpIntervalEnterprise != null ? pickUpIntervalEnterprise
                : new FlightArriveTimeBean();
    }

    /**
     * 企业订单用户选择的预约时间
     *
     * @param timeToWait int
     */
    public void setPickUpTimeForEnterprise(int timeToWait) {
        pickUpTimeEnterprise = timeToWait;
    }

    /**
     * 获取企业订单用户选择的预约时间
     *
     * @return int
     */
    public int getPickUpTimeForEnterprisel() {
        return pickUpTimeEnterprise;
    }

    /**
     * 自动车主配置
     *
     * @return AutomaticDriverConfigBean
     */
    public AutomaticDriverConfigBean getAutomaticDriverConfig() {
        return automaticDriverConfig;
    }

    public void setAutomaticDriverConfig(AutomaticDriverConfigBean config) {
        automaticDriverConfig = config;
    }

    public boolean isCloseTailoredPickUpAndDropOff() {
        return closeTailoredPickUpAndDropOff;
    }

    /**
     * 设置是否关闭个性化接送机服务
     *
     * @param closeIndividualAirport 是否关闭
     */
    public void setIsCloseTailoredPickUpAndDropOff(boolean closeIndividualAirport) {
        this.closeTailoredPickUpAndDropOff = closeIndividualAirport;
    }

    /**
     * 获取关闭个性化接送机服务时的提示文案
     *
     * @return String
     */
    public String getCloseTailoredPickUpAndDropOffDesc() {
        return closeTailoredPickUpAndDropOffDesc;
    }

    public void setCloseTailoredPickUpAndDropOffDesc(String desc) {
        this.closeTailoredPickUpAndDropOffDesc = desc;
    }

    /**
     * 个人订单字典配置
     */
    public IndividualDictConfigBean getIndividualDictConfigBean() {
        // Created on first access so setIndividualDictConfigBean always has an object to merge
        // values into.
        if (individualDictConfig == null) {
            individualDictConfig = new IndividualDictConfigBean();
        }
        return individualDictConfig;
    }

    /**
     * Merges server dictionary items into the existing config object instead of replacing it.
     */
    public void setIndividualDictConfigBean(List<DictDataItem> dictDataItems) {
        try {
            IndividualDictConfigBean dictConfig = getIndividualDictConfigBean();
            if (dictDataItems != null && dictDataItems.size() > 0) {
                for (DictDataItem item : dictDataItems) {
                    if (item.isIndividualTailoredCallForOtherFlag()) {
                        // Only the exact value "1" enables calling for others; any other value
                        // disables it.
                        dictConfig.setCanCallFor("1".equals(item.getDictValue()));
                    }
                    if (item.isIndividualTailoredMinTimeFlag()) {
                        // A non-numeric value throws out of the loop; the catch below swallows it,
                        // so later items and checkTime are skipped for that call.
                        dictConfig.setMinTime(Integer.parseInt(item.getDictValue()));
                    }
                    if (item.isIndividualTailoredMaxTimeFlag()) {
                        dictConfig.setMaxTime(Integer.parseInt(item.getDictValue()));
                    }
                }
                // checkTime runs once after every item has been applied, on the merged minimum and
                // maximum values.
                dictConfig.checkTime();
            }
        } catch (Exception e) {
        }

    }

    /**
     * 企业订单字典配置
     */
    public EnterpriseDictConfigBean getEnterpriseDictConfigBean() {
        // Created on first access, as for the individual config.
        if (enterpriseDictConfig == null) {
            enterpriseDictConfig = new EnterpriseDictConfigBean();
        }
        return enterpriseDictConfig;
    }

    /**
     * Follows the same merge rules as the individual version, using the enterprise flags on each
     * item.
     */
    public void setEnterpriseDictConfigBean(List<DictDataItem> dictDataItems) {
        try {
            EnterpriseDictConfigBean dictConfig = getEnterpriseDictConfigBean();
            if (dictDataItems != null && dictDataItems.size() > 0) {
                for (DictDataItem item : dictDataItems) {
                    if (item.isEnterpriseTailoredCallForOtherFlag()) {
                        dictConfig.setCanCallFor("1".equals(item.getDictValue()));
                    }
                    if (item.isEnterpriseTailoredMinTimeFlag()) {
                        dictConfig.setMinTime(Integer.parseInt(item.getDictValue()));
                    }
                    if (item.isEnterpriseTailoredMaxTimeFlag()) {
                        dictConfig.setMaxTime(Integer.parseInt(item.getDictValue()));
                    }
                }
                // Skipped when any item's value fails to parse, since the exception ends the whole
                // block.
                dictConfig.checkTime();
            }
        } catch (Exception e) {
        }
    }
}
