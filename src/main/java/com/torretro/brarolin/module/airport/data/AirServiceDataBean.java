/*
 * Declares a flight number, two date strings, a car type and start and end addresses as private
 * fields, with no constructor or methods to read or set them.
 */
package com.torretro.brarolin.module.airport.data;

import brarolin.dz.business.common.model.AddrInfoBean;

/**
 * <p>用于机场服务表现数据实体</p>
 */

public class AirServiceDataBean {

    /**
     * 航班号
     */
    private String flightNumber, departureTime, bookDate;
    private int carType;
    private AddrInfoBean startAddr, endAddr;

}
