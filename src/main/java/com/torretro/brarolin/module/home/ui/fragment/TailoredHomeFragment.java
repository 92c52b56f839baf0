/*
 * Hosts the tailored-taxi address board on the home screen and passes its height and selections to
 * the HomeView callback. newInstance stores the callback before any view exists. onCreateView
 * inflates the board, wires the callback's presenters in as its listeners, and adds a one-shot
 * pre-draw listener that sets the business type and reports the first measured height. Later
 * height changes from the board take the same path to the callback. Until onCreateView has run,
 * the public methods do nothing or return defaults, and setBoardHeight keeps its value so a board
 * made later still gets the mode.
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
import com.torretro.brarolin.module.airport.data.FlightBean;
import com.torretro.brarolin.module.home.HomeView;
import com.torretro.brarolin.module.home.ui.widget.TailoredAddrBoardView;

import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.model.AddrInfoBean;

public class TailoredHomeFragment extends Fragment {
    /**
     * Set only by newInstance; when it is null, the listener wiring and every height report are
     * skipped.
     */
    private HomeView homeCallback;
    private TailoredAddrBoardView addrBoardView;

    private void setHomeFragmentCallback(HomeView callback) {
        this.homeCallback = callback;
    }

    public static TailoredHomeFragment newInstance(HomeView callback) {
        TailoredHomeFragment fragment = new TailoredHomeFragment();
        fragment.setHomeFragmentCallback(callback);
        return fragment;
    }

    /**
     * Holds the last value given to setBoardHeight and stays 0 until then; onCreateView replays it
     * to a new board only when it equals 1.
     */
    private int airportMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_tailored, container, false);
        addrBoardView = (TailoredAddrBoardView) rootView.findViewById(R.id.view_addr_board);
        if (homeCallback != null) {
            // The listeners come from the callback's presenters, so selections on the board are
            // handled there; only this tailored board also gets the flight-info listener.
            addrBoardView.setAddrSelectListener(homeCallback.getAddrSelectPresenter());
            addrBoardView.setTerminalSelectListener(homeCallback.getTerminalSelectPresenter());
            addrBoardView.setFlightInfoSelectListener(homeCallback.getFlightInfoSelectPresenter());
        }
        // The board's height is known only after layout, so the first report waits for the first
        // pre-draw pass.
        addrBoardView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        addrBoardView.setViewHightChangeListen(() -> notifyHeightChanged());
        // For example, setBoardHeight(1) called before the page exists stores 1, and the fresh
        // board is switched to that mode here; a stored 0 is not forwarded.
        if (airportMode == 1) {
            addrBoardView.onAirportModeChanged(airportMode);
        }
        return rootView;
    }

    // 首次加载完成
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            addrBoardView.setCarBussinessType(CAR_BUSSINESS_TYPE.TailoredTaxi);
            // Removing itself makes this run only once; returning true lets the first frame draw.
            addrBoardView.getViewTreeObserver().removeOnPreDrawListener(this);
            if (homeCallback != null) {
                homeCallback.onServiceTypeChange(addrBoardView.getHeight(), SERVICE_HOME_TYPE.TailoredTaxi);
            }
            return true;
        }
    };

    /**
     * Reports the board's current height with the same service type as the first report, each time
     * the board signals a change.
     */
    private void notifyHeightChanged() {
        if (homeCallback != null) {
            homeCallback.onServiceTypeChange(addrBoardView.getHeight(), SERVICE_HOME_TYPE.TailoredTaxi);
        }
    }

    /**
     * Calls resetTrip on the board, while clearAddrBoard calls resetServiceState.
     */
    public void resetAddrBoard() {
        if (addrBoardView != null) {
            addrBoardView.resetTrip();
        }
    }

    public void showAddrBoard() {
        if (addrBoardView != null) {
            addrBoardView.showQueryError();
        }
    }

    public void setAddrInfo(AddrInfoBean bean, int requestCode) {
        if (addrBoardView != null) {
            addrBoardView.setStartAddr(bean, requestCode);
        }
    }

    public int getRequestCode_Addr() {
        // -1 means there is no board yet, because onCreateView has not run.
        return addrBoardView != null ? addrBoardView.getRequestCode_Addr() : -1;
    }

    public void setCityName(String city) {
        if (addrBoardView != null) {
            addrBoardView.setDropHint(city);
        }
    }

    public OrderTypeEnum getOrderType() {
        return addrBoardView == null ? null : addrBoardView.getOrderType();
    }

    public String getTime() {
        // Returns an empty string rather than null before the board exists; the other getters here
        // return null.
        return addrBoardView == null ? "" : addrBoardView.getTime();
    }

    public SERVICE_CAR_TYPE getServiceCarType() {
        return addrBoardView == null ? null : addrBoardView.getServiceCarType();
    }

    public FlightBean getFlightBean() {
        return addrBoardView == null ? null : addrBoardView.getFlightBean();
    }

    public void setFlightBean(FlightBean bean) {
        if (addrBoardView == null) return;
        addrBoardView.setFlightInfo(bean);
    }

    public void clearAddrBoard() {
        if (addrBoardView != null) {
            addrBoardView.resetServiceState();
        }
    }

    public void setBoardHeight(int height) {
        // The config can answer before the pager has created this page; the board takes the mode when it is made.
        airportMode = height;
        if (addrBoardView != null) {
            addrBoardView.onAirportModeChanged(height);
        }
    }
}
