/*
 * Turns keyword searches and airport-terminal lookups into lists of AddrInfoBean stamped with the
 * picker's type, and hands them to the AddrListCallback set by setListener. That listener must be
 * set before a search or terminal load succeeds, because both success paths call it without a null
 * check. loadCommonUsed fetches the user's saved addresses for a city and passes the raw result to
 * the optional CommonUsedCallback. handleAddr stores a chosen address in an AddrStore chosen by
 * the type; the store is created on the first call and reused.
 */
package com.torretro.brarolin.module.common.address2;

import android.content.Context;
import android.text.TextUtils;

import com.torretro.brarolin.api.AirportTerminalApi;
import com.torretro.brarolin.api.MapApi;
import com.torretro.brarolin.api.UserInfoApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.item.PoiBean;
import com.torretro.brarolin.model.vo.oldBean.DerminalInformation;
import com.torretro.brarolin.model.vo.result.GetAirportTerminalResultBean;
import com.torretro.brarolin.model.vo.result.MapKeywordSearchResultBean;
import com.torretro.brarolin.model.vo.result.QueryAddressBean;

import brarolin.dz.base.ui.widget.statelayout.StateLayout;
import brarolin.dz.base.util.city.CityUtils;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.address.AddrStore;
import brarolin.dz.business.core.address.AddrStoreImpl;
import brarolin.dz.business.core.address.DropAddrStore;
import brarolin.dz.business.core.address.SecondaryAddrStore;
import brarolin.dz.business.core.address.UpAddrStore;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.exception.ApiException;

import com.ixdevan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddrSearchPresenter {


    private Context context;
    /**
     * Set only in the constructor; it decides whether keyword search runs, which store handleAddr
     * uses, and the type stamped on every built address.
     */
    private AddrInfoBean.Type pickType;
    /**
     * One list reused across keyword searches: each successful response clears and refills it, so
     * the listener receives the same instance every time.
     */
    private List<AddrInfoBean> addrList;
    private AddrListCallback listener;
    private AddrInfoBean.Type otherType;

    MapApi mapSearchApi;
    /**
     * Passed to the search subscriber; if none was assigned, searchPoi creates a bare StateLayout.
     */
    StateLayout statusLayout;

    CommonUsedCallback commonUsedCallback;
    /**
     * Created lazily by whichever handle method runs first; because pickType never changes, every
     * later call takes the same branch and reuses it.
     */
    private AddrStore addrHandler;


    public AddrSearchPresenter(Context context, AddrInfoBean.Type otherType, AddrInfoBean.Type pickType) {
        this.context = context;
        this.pickType = pickType;
        this.otherType = otherType;
        addrList = new ArrayList<>();
    }

    public void searchPoi(String poiName, String cityName) {
        // Terminal picks skip keyword search; their list comes from loadAirportTerminals.
        if (pickType == AddrInfoBean.Type.TERMINAL) {
            return;
        }

        // An empty city falls back to the configured city name; only if that is also empty does
        // the method show a "please select a city" toast and stop.
        if (TextUtils.isEmpty(cityName)) {
            cityName = ConfigCache.getInstance().getUse_cityName();
        }
        if (TextUtils.isEmpty(cityName)) {
            ToastUtils.showShortToast("请选择城市");
            return;
        }

        if (statusLayout == null) {
            statusLayout = new StateLayout();
        }

        if (mapSearchApi == null) {
            mapSearchApi = new MapApi();
        }

        mapSearchApi.searchKeyword(poiName, cityName, -1, new BaseStateSubscriber<MapKeywordSearchResultBean>(statusLayout) {

            @Override
            public void onSuccess(MapKeywordSearchResultBean mapKeywordSearchResultBean) {

                // A null response leaves the previous addrList as it was and does not call the
                // listener.
                if (mapKeywordSearchResultBean == null)
                    return;

                addrList.clear();
                List<PoiBean> pois = mapKeywordSearchResultBean.getPois();

                for (PoiBean item : pois) {
                    AddrInfoBean addr = new AddrInfoBean();
                    addr.setAddr(item.getName());
                    addr.setAddrDetail(CityUtils.prependIfAbsent(item.getAddress(), item.getName()));
                    // City name and id come from the response as a whole, so all results of one
                    // search share the same city.
                    addr.setAddrCityName(mapKeywordSearchResultBean.getCity());
                    addr.setAddrCityId(mapKeywordSearchResultBean.getCityIdInt());
                    addr.setAddrLat(item.getLat());
                    addr.setAddrLot(item.getLon());
                    addr.setType(pickType);
                    addrList.add(addr);
                }

                // False is passed as shouldTipNoMore.
                AddrSearchPresenter.this.listener.onAddrList(addrList, false);

            }
        });
    }

    /**
     * Types other than UP, DROP, REMOVER_SEND and REMOVER_RECEIVE (TERMINAL, for example) save
     * nothing.
     */
    public void handleAddr(AddrInfoBean addr) {
        if (pickType == AddrInfoBean.Type.UP) {
            handleUp(addr);
        } else if (pickType == AddrInfoBean.Type.DROP) {
            handleDrop(addr);
        } else if (pickType == AddrInfoBean.Type.REMOVER_SEND) {
            handleSendRemover(addr);
        } else if (pickType == AddrInfoBean.Type.REMOVER_RECEIVE) {
            handleReceiveRemover(addr);
        }
    }


    /**
     * 上车地址的操作
     *
     * @param addr 地址
     */
    private void handleUp(AddrInfoBean addr) {
        if (addrHandler == null) {
            addrHandler = new UpAddrStore(context);
        }

        addrHandler.save(addr);
    }


    /**
     * 下车地址的操作
     *
     * @param addr 地址
     */
    private void handleDrop(AddrInfoBean addr) {
        if (addrHandler == null) {
            addrHandler = new DropAddrStore(context);
        }

        addrHandler.save(addr);
    }

    private void handleSendRemover(AddrInfoBean addr) {
        if (addrHandler == null) {
            addrHandler = new AddrStoreImpl(context);
        }

        addrHandler.save(addr);
    }

    private void handleReceiveRemover(AddrInfoBean addr) {
        if (addrHandler == null) {
            addrHandler = new SecondaryAddrStore(context);
        }

        addrHandler.save(addr);
    }

    // 加载城市的机场航站楼
    public void loadAirportTerminals(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            ToastUtils.showShortToast("请选择城市");
            return;
        }
        // The name is mapped to an id through ConfigCache; a name it does not know returns null
        // and the method ends silently, with no toast.
        final Integer cityId = ConfigCache.getInstance().getCityId(cityName);

        if (cityId == null) {
            return;
        }
        final AirportTerminalApi airportTerminalApi = new AirportTerminalApi();
        // Unlike searchPoi, this subscriber is built without a StateLayout.
        airportTerminalApi.getAirportTerminal(cityId, new BaseStateSubscriber<GetAirportTerminalResultBean>() {
            @Override
            public void onSuccess(GetAirportTerminalResultBean airportTerminal) {
                if (airportTerminal != null) {
                    // A new list is built on each call, so terminal results never overwrite
                    // addrList.
                    List<AddrInfoBean> terminalList = new ArrayList<>();
                    List<DerminalInformation> lists = airportTerminal.getLists();
                    if (lists == null) {
                        ToastUtils.showShortToast("暂未获取到航站楼信息");
                        return;
                    }

                    for (DerminalInformation info : lists) {
                        AddrInfoBean addr = new AddrInfoBean();
                        addr.setAddrDetail(info.getName());
                        addr.setAddr(info.getName());
                        addr.setAddrLat(info.getLat());
                        addr.setAddrLot(info.getLon());
                        addr.setType(pickType);
                        // City name and id come from the caller's input and the looked-up id, not
                        // from the response.
                        addr.setAddrCityName(cityName);
                        addr.setAddrCityId(cityId);
                        addr.setAirportCode(info.getAirportCode());
                        terminalList.add(addr);
                    }
                    AddrSearchPresenter.this.listener.onAddrList(terminalList, false);

                } else {
                    ToastUtils.showShortToast("暂未获取到航站楼信息");
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
            }
        });
    }

    /**
     * 查询常用地址
     */
    public void loadCommonUsed(Context context, String cityName) {


        // The context parameter shadows the field, so the subscriber below uses the caller's
        // context rather than the constructor's.
        Integer cityId = ConfigCache.getInstance().getCityId(cityName);

        UserInfoApi api = new UserInfoApi();

        // An unknown city sends null; a known id goes as its decimal string, for example 10
        // becomes "10".
        api.queryAddress(cityId == null ? null : "" + cityId, new BaseStateSubscriber<QueryAddressBean>(context, true) {

            @Override
            public void onSuccess(QueryAddressBean queryAddressBean) {
                // Without a callback the result is dropped; when one is set it receives the
                // response as-is, even null.
                if (commonUsedCallback != null)
                    commonUsedCallback.onResult(queryAddressBean);
            }

        });

    }


    public void setListener(AddrListCallback listener) {
        this.listener = listener;
    }

    public void setSearchCommonUsed(CommonUsedCallback commonUsedCallback) {
        this.commonUsedCallback = commonUsedCallback;
    }


    public interface AddrListCallback {
        void onAddrList(List<AddrInfoBean> addrList, boolean shouldTipNoMore);
    }

    public interface CommonUsedCallback {
        void onResult(QueryAddressBean result);
    }

}
