package com.torretro.brarolin.module.airport.ui.fragment;

import android.text.TextUtils;

import com.torretro.brarolin.module.airport.data.AirInfoBean;

import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;

/**
 * The PICK_UP tab of AirPickupActivity (接机：航班到达的机场是上车地点): the airport order form of
 * AirPickServiceBaseFragment for this direction.
 */
public class PickUpFragment extends AirPickServiceBaseFragment {

    public static PickUpFragment newInstance() {
        return new PickUpFragment();
    }

    @Override
    protected boolean isPickUp() {
        return true;
    }

    @Override
    protected AIR_SERVICE_TYPE getTransterType() {
        return AIR_SERVICE_TYPE.PICK_UP;
    }

    /**
     * What this form holds, for the other tab to take over: the flight, the time and the two
     * addresses (the airport as the terminal address); null while the form is empty.
     */
    @Override
    public AirInfoBean getAirInfoData() {
        if (TextUtils.isEmpty(serviceBean.getFlightNumber()) && serviceBean.getStartAddr() == null
                && serviceBean.getEndAddr() == null) {
            return null;
        }
        AirInfoBean airInfo = AirInfoBean.parserAirServiceBean(getTransterType(), serviceBean);
        airInfo.setTerminalAddr(serviceBean.getStartAddr());
        airInfo.setEntangleAddr(serviceBean.getEndAddr());
        return airInfo;
    }
}
