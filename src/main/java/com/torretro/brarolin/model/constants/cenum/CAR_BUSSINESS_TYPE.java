/*
 * Car business kinds, each with a numeric id and a display title. Ids are set by hand, not by
 * declaration order, so AUTOX has id 5 although it comes last.
 */
package com.torretro.brarolin.model.constants.cenum;

public enum CAR_BUSSINESS_TYPE {
    Taxi(0, "出租车"),
    TailoredTaxi(1, "专车"),
    AirService(2, "接送机"),
    Mover(3, "搬场"),
    GBCar(4, "国宾车"),
    CARING(6, "爱心助老"),
    CHARTER(7, "包车"),
    AUTOX(5, "国宾车")
    ;

    public int id;
    public String title;

    CAR_BUSSINESS_TYPE(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * 返回true表示支持选择车型
     */
    public boolean isSupportSelectCarType() {
        return this == TailoredTaxi;
    }

    /**
     * Only Taxi, TailoredTaxi, AirService and Mover map across by name; any other home type, such
     * as GBCar, and null both yield null.
     */
    public static CAR_BUSSINESS_TYPE getCarBussinessType(SERVICE_HOME_TYPE home){
        if(home==null){
            return null;
        }
        if(home == SERVICE_HOME_TYPE.Taxi){
            return Taxi;
        }else if(home == SERVICE_HOME_TYPE.TailoredTaxi){
            return TailoredTaxi;
        }else if(home == SERVICE_HOME_TYPE.AirService){
            return AirService;
        }else if(home == SERVICE_HOME_TYPE.Mover){
            return Mover;
        }

        return null;


    }
}
