/*
 * Hosts the taxi address board on the home screen and reports its height to the HomeView callback
 * under the Taxi service type. The callback is set by newInstance. onCreateView wires the address
 * and terminal presenters as the board's listeners, and the first pre-draw pass sets the business
 * type and sends the measured height once. Later height changes come through the board's change
 * listener. Calls made before the view exists are ignored or answered with defaults, except that
 * setBoardHeight stores the mode for the board created later.
 */
package com.torretro.brarolin.module.home.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.constants.cenum.CAR_BUSSINESS_TYPE;
import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;
import com.torretro.brarolin.model.constants.cenum.SERVICE_HOME_TYPE;
import com.torretro.brarolin.module.home.HomeView;
import com.torretro.brarolin.module.home.ui.widget.AddrBoardView;

import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.model.AddrInfoBean;

public class TaxiHomeFragment extends Fragment {
    /**
     * Null when the fragment was not made through newInstance; every use checks it first.
     */
    private HomeView homeCallback;
    private AddrBoardView addrBoardView;

    private void setHomeFragmentCallback(HomeView callback) {
        this.homeCallback = callback;
    }

    public static TaxiHomeFragment newInstance(HomeView callback) {
        TaxiHomeFragment fragment = new TaxiHomeFragment();
        fragment.setHomeFragmentCallback(callback);
        return fragment;
    }

    /**
     * The value last passed to setBoardHeight, kept so onCreateView can apply it to a board
     * created afterwards; only 1 is replayed.
     */
    private int airportMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_taxi, container, false);
        addrBoardView = (AddrBoardView) rootView.findViewById(R.id.view_addr_board);
        if (homeCallback != null) {
            // No flight-info listener is wired here, unlike the tailored page, so this board
            // reports only address and terminal choices.
            addrBoardView.setAddrSelectListener(homeCallback.getAddrSelectPresenter());
            addrBoardView.setTerminalSelectListener(homeCallback.getTerminalSelectPresenter());
        }
        // Waits for the first pre-draw, when layout is done and getHeight returns the real height
        // rather than 0.
        addrBoardView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        addrBoardView.setViewHightChangeListen(() -> notifyHeightChanged());
        if (airportMode == 1) {
            addrBoardView.setAirServiceMode(airportMode);
        }
        return rootView;
    }

    //首次加载完成
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            addrBoardView.setCarBussinessType(CAR_BUSSINESS_TYPE.Taxi);

            // Unregistering inside the callback keeps this to the first frame; later resizes go
            // through notifyHeightChanged.
            addrBoardView.getViewTreeObserver().removeOnPreDrawListener(this);
            if (homeCallback != null) {
                homeCallback.onServiceTypeChange(addrBoardView.getHeight(), SERVICE_HOME_TYPE.Taxi);
            }
            return true;
        }
    };

    /**
     * Triggered by the board's own height-change listener, so the host can resize around the board
     * whenever it grows or shrinks.
     */
    private void notifyHeightChanged() {
        if (homeCallback != null) {
            homeCallback.onServiceTypeChange(addrBoardView.getHeight(), SERVICE_HOME_TYPE.Taxi);
        }
    }

    /**
     * Resets the board's service state; on this page clearAddrBoard calls clearTripBean, the
     * reverse of how the tailored page splits these two calls.
     */
    public void resetAddrBoard() {
        if (addrBoardView != null) {
            addrBoardView.resetServiceState();
        }
    }

    public void showAddrBoard() {
        if (addrBoardView != null) {
            addrBoardView.showQueryError();
        }
    }

    public void setAddrInfo(AddrInfoBean bean, int requestCode) {
        if (addrBoardView != null) {
            addrBoardView.setStartAddress(bean, requestCode);
        }
    }

    public int getRequestCode_Addr() {
        // Returns -1 while no board exists.
        return addrBoardView != null ? addrBoardView.getRequestCode_Addr() : -1;
    }

    public void setCityName(String cityName) {
        if (addrBoardView != null) {
            addrBoardView.setDropHint(cityName);
        }
    }

    public OrderTypeEnum getOrderType() {
        return addrBoardView == null ? null : addrBoardView.getOrderType();
    }

    public String getTime() {
        return addrBoardView == null ? "" : addrBoardView.getTime();
    }

    public SERVICE_CAR_TYPE getServiceCarType() {
        return addrBoardView == null ? null : addrBoardView.getServiceCarType();
    }

    public void clearAddrBoard() {
        if (addrBoardView != null) {
            addrBoardView.clearTripBean();
        }
    }

    /**
     * The value is stored before the null check, so a call made before onCreateView still takes
     * effect once the board is inflated.
     */
    public void setBoardHeight(int height) {
        // The config can answer before the pager has created this page; the board takes the mode when it is made.
        airportMode = height;
        if (addrBoardView != null) {
            addrBoardView.setAirServiceMode(height);
        }
    }

}
