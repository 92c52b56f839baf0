/*
 * Request body asking for nearby cars around a position. It is built from an address bean or from
 * raw coordinates, and the first constructor delegates to the second. The second constructor
 * derives the car type list and a 0/1 business type from the given business type. It fixes the
 * user types and the 3000 radius, and looks up the city id from the city name through ConfigCache.
 */
package com.torretro.brarolin.model.vo.requestbody;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.config.ConfigCache;

public class GetCarGpsRequestBody {

    /**
     * 车型
     */
    private String carType;

    /**
     * 用户类型
     */
    private String userType;

    /**
     * 半径
     */
    private int radius = 3000;

    /**
     * 当前地址的经度
     */
    private double lon;

    /**
     * 当前地址的纬度
     */
    private double lat;

    /**
     * 当前地址所在城市
     */
    private String city;

    /**
     * 当前地址所在城市id
     */
    private int cityId;

    /**
     * 业务类型
     */
    private int businessType;

    /**
     * 车辆图标尺寸
     */
    private String carIconSize;

    /**
     * A null bean gives lon 0, lat 0 and an empty city name. Note that the delegated argument
     * order is lon, businessType, city, lat, icon size, with lat placed after the city.
     */
    public GetCarGpsRequestBody(AddrInfoBean bean, int businessType, String carIconSize) {
        this(bean == null ? 0 : bean.getAddrLotDouble(),
                businessType, bean == null ? "" : bean.getAddrCityName(),
                (bean == null ? 0 : bean.getAddrLatDouble()),
                carIconSize);
    }

    public GetCarGpsRequestBody(double lon, int businessType, String addrCityName,
                                double lat, String carIconSize) {
        this.lon = lon;
        // Collapses the business type to 0 or 1, so 0 stays 0 and every other value, for example
        // 4, becomes 1. The car type below still branches on the original value, so 4 gives
        // businessType 1 with carType "4".
        this.businessType = businessType == 0 ? 0 : 1;
        if (businessType == 0) {
            this.carType = "0";
        } else if (businessType == 4) {
            this.carType = "4";
        } else {
            // Any business type other than 0 or 4, for example 2, asks for all three car types
            // joined by ';'.
            this.carType = "0;1;2";
        }
        this.userType = "0,1,2";
        // Sets the radius again even though the field initializer already gives 3000, so every
        // instance from this constructor has radius 3000.
        this.radius = 3000;
        this.city = addrCityName;
        this.lat = lat;
        // The city id comes from ConfigCache by name. When the address bean was null, the lookup
        // gets the empty string.
        this.cityId = ConfigCache.getInstance().getCityId(addrCityName);
        this.carIconSize = carIconSize;
    }
}
