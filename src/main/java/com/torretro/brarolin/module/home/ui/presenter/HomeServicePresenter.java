/*
 * Opens the home screen's address, terminal, start-city and flight pickers and hands their results
 * back to the registered listeners. Each picker is started with a request code kept in a field,
 * and onActivityResultReceived matches the returned code against those same fields to choose a
 * listener, so codes must not change while a picker is open. Whether a city is served is read from
 * the service-city map taken from ConfigCache at construction. In an unserved city, a drop-off
 * request is stopped with a toast and a pickup request is sent to the start-city picker.
 * isTailored chooses between the tailored and the regular picker screens.
 */
package com.torretro.brarolin.module.home.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdevan.module.base.activityresult.ActivityResultHost;
import com.ixdevan.module.base.activityresult.ActivityResultListener;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.lifecycle.base.BaseActivityPresenter;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.model.AirInfoBean;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public class HomeServicePresenter extends BaseActivityPresenter implements ActivityResultListener {

    /**
     * These are the default codes per picker; the constructor replaces only the address code.
     * Results are tested in the order address, terminal, city, flight, so if two codes are equal
     * the earlier branch wins: setting addrRequestCode to 2010 sends terminal results to the
     * address listener.
     */
    int addrRequestCode = 1010;
    int terminalRequestCode = 2010;
    int cityRequestCode = 3010;
    int flightRequestCode = 4010;
    int serviceRequestCode = 5010;

    /**
     * Read once in the constructor; getCityServiceStatus looks only at its keys and ignores the
     * values.
     */
    private Map<String, Integer> dredgeCityMap;

    AddrSelectListener addrSelectListener;
    TerminalSelectListener terminalSelectListener;
    CitySelectListener citySelectListener;
    FlightInfoSelectListener flightInfoSelectListener;

    /**
     * False until setIsTailored is called; it is read at each launch, so a change applies to the
     * next picker opened.
     */
    private boolean isTailored;

    public HomeServicePresenter(ActivityResultHost host, int addrRequestCode) {
        super(host);
        this.addrRequestCode = addrRequestCode;
        loadDredgeCities();
    }

    public void setIsTailored(boolean isTailored) {
        this.isTailored = isTailored;
    }

    void loadDredgeCities() {
        dredgeCityMap = ConfigCache.getInstance().getDredgecity_list();
    }

    public void setAddrRequestCode(int addrRequestCode) {
        this.addrRequestCode = addrRequestCode;
    }

    public void setTerminalRequestCode(int terminalRequestCode) {
        this.terminalRequestCode = terminalRequestCode;
    }

    public void selectAddrWithText(AddrInfoBean.Type type, String city, String addr) {
        if (getActivity() == null) return;
        // Empty text falls back to selectAddr; otherwise the same city checks run and the text is
        // prefilled in the picker.
        if (TextUtils.isEmpty(addr)) {
            selectAddr(type, city);
            return;
        }
        // A drop-off in an unserved city stops after the toast; a pickup in an unserved city opens
        // the start-city picker instead, and its result still comes back under addrRequestCode.
        if (AddrInfoBean.Type.DROP.value == type.value) {
            if (!checkCityService(city)) return;
        } else if (AddrInfoBean.Type.UP.value == type.value) {
            if (getCityServiceStatus(city) == 1) {
                launchPicker(addrRequestCode);
                return;
            }
        }
        startAddrPicker(addrRequestCode, type, addr);
    }

    public void selectAddr(AddrInfoBean.Type type, String city) {
        if (getActivity() == null) return;
        if (AddrInfoBean.Type.DROP.value == type.value) {
            if (!checkCityService(city)) return;
        } else if (AddrInfoBean.Type.UP.value == type.value) {
            if (getCityServiceStatus(city) == 1) {
                launchPicker(addrRequestCode);
                return;
            }
        }
        startAddrPicker(addrRequestCode, type, "");
    }


    public void selectServiceAddr(boolean isDropAddr, boolean isAirGoBack) {
        if (getActivity() == null) return;
        //判断当前城市是否开通服务
        if (!isAirGoBack && !isDropAddr) {
            // Only the pickup that is not part of a return trip checks the current city here; an
            // unknown city (status -1) passes.
            String city = ConfigCache.getInstance().getUse_cityName();
            if (!checkCityService(city)) return;
        }
        String city;
        // On a return-trip drop-off in an unserved city, the regular start-city picker opens under
        // terminalRequestCode, whatever isTailored is set to.
        if (isAirGoBack && isDropAddr) {
            city = ConfigCache.getInstance().getUse_cityName();
            int status = getCityServiceStatus(city);
            if (status == 1) {
                AppNavigator.pickStartCity(getActivity(), terminalRequestCode);
                return;
            }
        }
        //选择地址的类型
        int addrType;
        // The cases map as follows: both flags true or both false select a terminal, isAirGoBack
        // alone selects a drop-off, and isDropAddr alone selects a pickup.
        if ((isAirGoBack && isDropAddr) || !isAirGoBack && !isDropAddr) {
            addrType = AddrInfoBean.Type.TERMINAL.value;
        } else if (isAirGoBack) {
            addrType = AddrInfoBean.Type.DROP.value;
        } else {
            addrType = AddrInfoBean.Type.UP.value;
        }
        // Always uses the regular picker with empty city and text, and its result returns under
        // terminalRequestCode.
        AppNavigator.openSelectAddress(getActivity(), terminalRequestCode, addrType, -1, "", "");
    }

    @Override
    public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // A result with no Intent is reported as unhandled, whatever its code.
        if (data == null) {
            return false;
        }
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == addrRequestCode) {
                AddrInfoBean addrInfoBean = data.getParcelableExtra("extra_data");
                if (addrSelectListener != null) {
                    // Whether the result counts as handled is decided by the listener's return
                    // value.
                    return addrSelectListener.onAddrSelect(addrInfoBean, requestCode);
                }
            } else if (requestCode == terminalRequestCode) {
                AddrInfoBean addrInfoBean = data.getParcelableExtra("extra_data");
                if (terminalSelectListener != null) {
                    return terminalSelectListener.onTerminalSelect(addrInfoBean, requestCode);
                }
            } else if (requestCode == cityRequestCode) {
                if (data == null || resultCode == Activity.RESULT_CANCELED) {
                    return true;
                }
                // The city listener's return value is dropped, so this branch falls through and
                // returns false.
                String city = data.getStringExtra("extra_city");
                if (citySelectListener != null) {
                    citySelectListener.onCitySelect(city);
                }
            } else if (requestCode == flightRequestCode) {
                AirInfoBean airInfoBean = data.getParcelableExtra("extra_data");
                boolean isArriveTab = data.getBooleanExtra("extra_arrive", false);

                if (flightInfoSelectListener != null) {
                    // The book date string is parsed with DateUtils' default format and passed on
                    // with the arrive-tab flag, which is false when the extra is absent.
                    Date date = DateUtils.parseDateDefault(airInfoBean.getBookDate());
                    return flightInfoSelectListener.onFlightInfoSelect(airInfoBean, date,
                            isArriveTab, requestCode);
                }
            }
        }
        // This line is reached for non-OK results, unmatched codes, a missing listener and every
        // city result.
        return false;
    }

    //绑定回调接口
    public void setAddrSelectListener(AddrSelectListener addrSelectListener) {
        this.addrSelectListener = addrSelectListener;
    }

    public interface AddrSelectListener {
        boolean onAddrSelect(AddrInfoBean addrInfoBean, int requestCode);
    }

    public void setTerminalSelectListener(TerminalSelectListener terminalSelectListener) {
        this.terminalSelectListener = terminalSelectListener;
    }

    public interface TerminalSelectListener {
        boolean onTerminalSelect(AddrInfoBean addrInfoBean, int requestCode);
    }

    public void setFlightInfoSelectListener(FlightInfoSelectListener flightInfoSelectListener) {
        this.flightInfoSelectListener = flightInfoSelectListener;
    }

    public interface FlightInfoSelectListener {
        boolean onFlightInfoSelect(AirInfoBean airInfoBean, Date date, boolean isArriveTab,
                                   int requestCode);
    }


    public void setCitySelectListener(CitySelectListener citySelectListener) {
        this.citySelectListener = citySelectListener;
    }

    public interface CitySelectListener {
        boolean onCitySelect(String city);
    }


    public void openAirServiceSelect(AIR_SERVICE_TYPE airServiceType) {
        // Opens the flight page under flightRequestCode so its result reaches the flight listener,
        // with the string fields left empty.
        AppNavigator.openFlightInfoPage(getActivity(), 0, airServiceType, "", "", "", flightRequestCode);
    }

    /**
     * Only status 1 blocks. Both -1 (no name, or an empty or missing map) and 0 pass, so a config
     * that has not loaded never blocks a request.
     */
    public boolean checkCityService(String cityName) {
        int status = getCityServiceStatus(cityName);
        if (status == 1) {
            ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.no_service));
            return false;
        } else {
            return true;
        }
    }

    public int getCityServiceStatus(String cityName) {
        // The status is -1 when it cannot be decided, 0 when the name is a key and 1 otherwise.
        // For example, with keys "A" and "B": "A" gives 0, "C" gives 1 and "" gives -1. Names are
        // compared with exact equals.
        if (TextUtils.isEmpty(cityName) || dredgeCityMap == null || dredgeCityMap.isEmpty()) {
            return -1;
        }
        Set<Map.Entry<String, Integer>> set = dredgeCityMap.entrySet();
        for (Map.Entry<String, Integer> entry : set) {
            if (cityName.equals(entry.getKey())) {
                return 0;
            }
        }
        return 1;
    }

    private void startAddrPicker(int requestCode, AddrInfoBean.Type type, String addr) {
        // Opens the tailored or the regular address screen depending on isTailored, with addr
        // prefilled as the search text.
        if (isTailored) {
            AppNavigator.openTailoredSelectAddress(getActivity(), requestCode, type.value, -1, "", addr);
        } else {
            AppNavigator.openSelectAddress(getActivity(), requestCode, type.value, -1, "", addr);
        }
    }

    private void launchPicker(int requestCode) {
        // The same tailored-or-regular choice as above, applied to the start-city picker.
        if (isTailored) {
            AppNavigator.pickTailoredStartCity(getActivity(), requestCode);
        } else {
            AppNavigator.pickStartCity(getActivity(), requestCode);
        }
    }
}
