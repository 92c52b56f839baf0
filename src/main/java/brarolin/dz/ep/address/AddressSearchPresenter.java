/*
 * Presenter behind an address search screen: it builds AddrInfoBean lists from
 * FlightApi.queryAirportTerminal and from map keyword search, passes saved customer addresses to
 * the view, and writes a chosen address to an UpAddrStore or DropAddrStore. swapAddressType sets
 * the end type. Later calls use that type to pick a path and stamp it on each result, so
 * swapAddressType needs to run before the queries. Terminal lists are kept in an in-memory store
 * after the first fetch. Keyword results reuse one shared list, and onDestroy disposes the three
 * API objects.
 */
package brarolin.dz.ep.address;

import android.content.Context;
import android.text.TextUtils;

import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.util.city.CityUtils;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.address.AddrStore;
import brarolin.dz.business.core.address.DropAddrStore;
import brarolin.dz.business.core.address.MemoryAddrStore;
import brarolin.dz.business.core.address.UpAddrStore;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.ep.api.EPMapApi;
import brarolin.dz.ep.api.EPUserApi;
import brarolin.dz.ep.api.FlightApi;
import brarolin.dz.ep.bean.EPPoi;
import brarolin.dz.ep.bean.addr.EPDerminalInformation;
import brarolin.dz.ep.bean.addr.EPGetAirportTerminalResultBean;
import brarolin.dz.ep.bean.addr.EPMapKeywordSearchResultBean;
import brarolin.dz.ep.bean.addr.EPQueryAddressBean;
import brarolin.dz.ep.bean.requestbody.EPModifyCustomerAddressRequesBody;
import brarolin.dz.ep.contract.SearchAddressContract;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchPresenter extends SearchAddressContract.SearchPresenter {

    private final EPMapApi keywordModel;
    private final FlightApi airportModel;
    private final EPUserApi addressModel;
    private final Context context;
    /**
     * Every keyword search reuses this list: each successful callback clears and refills it, and
     * the same list instance goes to the view each time.
     */
    private List<AddrInfoBean> results;
    /**
     * Created by the first call to queryAddress and never replaced. Selections are saved to a
     * store chosen by the current endType.
     */
    private AddrStore addressCache;

    private AddrInfoBean.Type startType;
    /**
     * Chooses which store selectAddress writes to and whether queryAddressInRegion runs, and is
     * copied onto every built AddrInfoBean; it is null until swapAddressType is called.
     */
    private AddrInfoBean.Type endType;

    public AddressSearchPresenter(Context context) {
        super();
        this.context = context;
        results = new ArrayList<>();
        keywordModel = new EPMapApi();
        airportModel = new FlightApi();
        addressModel = new EPUserApi();
    }


    @Override
    public void swapAddressType(AddrInfoBean.Type startType, AddrInfoBean.Type endType) {
        this.endType = endType;
        this.startType = startType;
    }

    @Override
    public void selectAddress(AddrInfoBean addrInfoBean) {
        // Only UP and DROP are saved. Any other endType, including TERMINAL or null, leaves the
        // selection unsaved. A new store object is built from the context on each call.
        if (endType == AddrInfoBean.Type.UP) {
            new UpAddrStore(context).save(addrInfoBean);

        } else if (endType == AddrInfoBean.Type.DROP ) {
            new DropAddrStore(context).save(addrInfoBean);
        }
    }

    /*******************************address start *****************************************/
    @Override
    public void queryAddress(String cityName) {

        // The store is created here as a MemoryAddrStore for this first cityName.
        if (addressCache == null) {
            addressCache = new MemoryAddrStore(cityName);
        }

        // A non-empty hit for the city is shown at once and no request is made; a null or empty
        // result falls through to the network fetch.
        List<AddrInfoBean> addrinfos = addressCache.queryByCity(cityName);
        if (addrinfos != null && !addrinfos.isEmpty()) {
            view.showSearchResults(addrinfos, false);
            return;
        }


        Integer cityId = ConfigCache.getInstance().getCityId(cityName);
        // A city that ConfigCache cannot resolve ends the call with no request and no view update.
        if (cityId == null) {
            return;
        } else {

            airportModel.queryAirportTerminal(cityId, new HttpObserver<EPGetAirportTerminalResultBean>() {
                @Override
                public void onSuccess(EPGetAirportTerminalResultBean airportTerminalResultBeans) {

                    if (airportTerminalResultBeans != null) {
                        List<AddrInfoBean> datas = new ArrayList<>();
                        List<EPDerminalInformation> acturalAirTerminals = airportTerminalResultBeans.getLists();
                        // A response without a terminal list shows a toast and then clears the
                        // view by passing null as the results.
                        if (acturalAirTerminals == null) {
                            ToastUtils.showShortToast("暂未获取到航站楼信息");
                            view.showSearchResults(null, false);
                            return;
                        }

                        // Each terminal becomes one AddrInfoBean whose addr and addrDetail are
                        // both the terminal name, tagged with endType and the requested city name
                        // and id. For example, two terminals yield two beans in response order.
                        for (EPDerminalInformation terminalInformation : acturalAirTerminals) {
                            AddrInfoBean addrInfoBean = new AddrInfoBean();
                            addrInfoBean.setAddrDetail(terminalInformation.getName());
                            addrInfoBean.setAddr(terminalInformation.getName());
                            addrInfoBean.setAddrLat(terminalInformation.getLat());
                            addrInfoBean.setAddrLot(terminalInformation.getLon());
                            addrInfoBean.setType(endType);
                            addrInfoBean.setAddrCityName(cityName);
                            addrInfoBean.setAddrCityId(cityId);
                            addrInfoBean.setAirportCode(terminalInformation.getAirportCode());
                            datas.add(addrInfoBean);
                        }
                        // The list is shown before it is cached, so the next query for a city that
                        // queryByCity matches is answered from addressCache without a request.
                        view.showSearchResults(datas, false);
                        // 加载到缓存器中
                        addressCache.saveAll(datas);

                    } else {
                        // A null response body only shows a toast; the view keeps whatever results
                        // it had.
                        ToastUtils.showShortToast("暂未获取到航站楼信息");
                    }

                }

                @Override
                public void dispatchError(ApiException apiException) {
                    super.dispatchError(apiException);
                }
            });
        }
    }


    @Override
    public void queryAddressInRegion(String keywords, String city) {
        // No keyword search runs while endType is TERMINAL; terminal addresses come from
        // queryAddress instead.
        if (endType == AddrInfoBean.Type.TERMINAL) {
            return;
        } else {

            // An empty city falls back to the configured use city name. If that is empty too, only
            // a toast is shown and no request is sent.
            if (TextUtils.isEmpty(city)) {
                city = ConfigCache.getInstance().getUse_cityName();
            }

            if (TextUtils.isEmpty(city)) {
                ToastUtils.showShortToast("请选择城市");
            } else {
                keywordModel.searchKeywords(keywords, city, -1, new HttpObserver<EPMapKeywordSearchResultBean>() {
                    @Override
                    public void onSuccess(EPMapKeywordSearchResultBean epMapKeywordSearchResultBean) {
                        // A null response leaves both the shared results list and the view
                        // unchanged.
                        if (epMapKeywordSearchResultBean == null) {
                            return;
                        }

                        results.clear();
                        List<EPPoi> lists = epMapKeywordSearchResultBean.getPois();
                        for (EPPoi poi : lists) {
                            AddrInfoBean freeAddress = new AddrInfoBean();
                            freeAddress.setAddr(poi.getName());
                            // The detail text is built from the POI address and name through
                            // CityUtils.prependIfAbsent. City name and id come from the response,
                            // not from the city argument.
                            freeAddress.setAddrDetail(CityUtils.prependIfAbsent(poi.getAddress(), poi.getName()));
                            freeAddress.setAddrCityName(epMapKeywordSearchResultBean.getCity());
                            freeAddress.setAddrCityId(epMapKeywordSearchResultBean.getCityIdInt());
                            freeAddress.setAddrLat(poi.getLat());
                            freeAddress.setAddrLot(poi.getLon());
                            freeAddress.setType(endType);
                            results.add(freeAddress);
                        }
                        view.showSearchResults(results, false);
                    }
                });
            }
        }

    }
    /**
     * 搜索常用地址
     *
     * @param context :
     * @param city    城市名
     */
    @Override
    public void searchAddress(Context context, String city) {
        // For an unknown city cityId is null, and the string concatenation then sends the text
        // "null" as the id.
        final Integer cityId = ConfigCache.getInstance().getCityId(city);
        addressModel.getUserAddress(cityId + "", new HttpObserver<EPQueryAddressBean>(context, true) {
            @Override
            public void onSuccess(EPQueryAddressBean epQueryAddressBean) {
                // The response bean goes to the view as is, without conversion to AddrInfoBean.
                view.showAddressDetail(epQueryAddressBean);
            }
        });
    }

    @Override
    public void saveCustomerAddress(EPModifyCustomerAddressRequesBody requesBody) {
        addressModel.updateUserAddress(requesBody, new HttpObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                ToastUtils.showShortToast("常用地址添加成功");
                // showNoResult runs only while view is non-null; the success toast shows either
                // way.
                if (view != null)
                    view.showNoResult();
            }
        });
    }


    /*******************************address end*******************************************/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each API object created in the constructor is disposed here, after the base teardown.
        keywordModel.dispose();
        airportModel.dispose();
        addressModel.dispose();
    }

}
