/*
 * Declares what a home view must offer: callbacks for a service type change and an address change,
 * and getters for HomeServicePresenter's address, flight-info and terminal selection listeners.
 */
package com.torretro.brarolin.module.home;

import com.torretro.brarolin.model.constants.cenum.SERVICE_HOME_TYPE;
import com.torretro.brarolin.module.home.ui.presenter.HomeServicePresenter;

public interface HomeView {

    public void onServiceTypeChange(int second, SERVICE_HOME_TYPE actvieTypeList);

    public void onAddressChange(boolean isSndrOnly, String addrFrm, String addrTo);


    HomeServicePresenter.AddrSelectListener getAddrSelectPresenter();
    HomeServicePresenter.FlightInfoSelectListener getFlightInfoSelectPresenter();
    HomeServicePresenter.TerminalSelectListener getTerminalSelectPresenter();

}
