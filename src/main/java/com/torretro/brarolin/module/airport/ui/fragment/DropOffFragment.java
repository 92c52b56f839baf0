package com.torretro.brarolin.module.airport.ui.fragment;

import android.text.TextUtils;

import com.torretro.brarolin.module.airport.data.AirInfoBean;

import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;

/**
 * The DROP_OFF tab of AirPickupActivity (送机：航班起飞的机场是下车地点): the airport order form of
 * AirPickServiceBaseFragment for this direction.
 */
public class DropOffFragment extends AirPickServiceBaseFragment {

    public static DropOffFragment newInstance() {
        return new DropOffFragment();
    }

    @Override
    protected boolean isPickUp() {
        return false;
    }

    @Override
    protected AIR_SERVICE_TYPE getTransterType() {
        return AIR_SERVICE_TYPE.DROP_OFF;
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
        airInfo.setTerminalAddr(serviceBean.getEndAddr());
        airInfo.setEntangleAddr(serviceBean.getStartAddr());
        return airInfo;
    }
}
