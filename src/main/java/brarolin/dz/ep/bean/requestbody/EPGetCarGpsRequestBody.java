/*
 * Builds the parameters for a nearby-car lookup around one point. The five-argument constructor
 * does all the work, and the other two pull longitude, latitude and city from an address bean or
 * an order's start address and delegate to it.
 */
package brarolin.dz.ep.bean.requestbody;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;

/**
 * 获取附近车辆
 */

public class EPGetCarGpsRequestBody {


    private double lon;
    private double lat;

    private  int   cityId;

    private String carIconSize;

    private String businessType;

    private String carType;

    private String userType;

    private String city;

    private int  radius=3000;

    /**
     * Argument order is lon, businessType, city, lat, carIconSize. Car type starts null, user type
     * is fixed to "0,1,2", radius is reset to 3000, and cityId is looked up from the city name in
     * ConfigCache.
     */
    public EPGetCarGpsRequestBody(double lon, String businessType,String city,double lat,String carIconSize){
        this.lon = lon;
        this.businessType =businessType;
        this.carType=null;
        this.userType="0,1,2";
        this.radius=3000;
        this.city=city;
        this.lat=lat;
        this.cityId= ConfigCache.getInstance().getCityId(city);
        this.carIconSize=carIconSize;
    }

    public EPGetCarGpsRequestBody(AddrInfoBean poiItem,String businessType,String carIconSize){
        // A null poiItem yields lon 0, lat 0 and city "" rather than an exception.
        this(poiItem==null?0:poiItem.getAddrLotDouble(),businessType,poiItem==null?"":poiItem.getAddrCityName(),poiItem==null?0:poiItem.getAddrLatDouble(),carIconSize);
    }
    public EPGetCarGpsRequestBody(EPOrderDetailResultBean.StartAddrBean startAddrBean, String businessType,String carIconSize){
        this(startAddrBean==null?0:startAddrBean.getLon(),businessType,startAddrBean==null?"":startAddrBean.getCity(),startAddrBean==null?0:startAddrBean.getLat(),carIconSize);
    }


    public void setCarType(String carType) {
        this.carType = carType;
    }
}
