/*
 * Home-page service kinds, each with an id and a title, plus id lookups that feed business-type
 * codes and factories for home tab entries. findWithId knows only ids 0 and 1, so every helper
 * built on it returns -1 for any other id.
 */
package com.torretro.brarolin.model.constants.cenum;

import com.torretro.brarolin.module.home.ui.widget.HomeTabView;

/**
* Description:
*  首页
*/
public enum  SERVICE_HOME_TYPE {
    Taxi(0, "出租车"),
    TailoredTaxi(1, "专车"),
    AirService(2, "接送机"),
    Mover(3, "搬场"),
    GBCar(4, "国宾车"),
    AutoMatic(5, "无人驾驶"),
    CaringElderly(6, "爱心助老"),
    CharterBus(7, "包车")
    ;

    public int id;
    public String title;

    SERVICE_HOME_TYPE(int id, String title){
        this.id = id;
        this.title = title;
    }

    public static SERVICE_HOME_TYPE findWithId(int id) {
        switch (id) {
            case 0:
                return Taxi;
            case 1:
                return TailoredTaxi;
        }
        return null;
    }

    /**
     * -1 marks an unknown or missing type.
     */
    private static int idOf(SERVICE_HOME_TYPE serviceHomeType) {
        return serviceHomeType == null ? -1 : serviceHomeType.id;
    }

    /**
     * Example: 1 finds TailoredTaxi and returns 1; 3 finds nothing and returns -1.
     */
    public static int getBussinessType(int serviceHomeType){
        return idOf(findWithId(serviceHomeType));
    }

    /**
     * Maps the found home type to its car business id, with Taxi's id 0 as fallback; for example,
     * 1 gives TailoredTaxi, whose car id is 1.
     */
    public static int getBussinessRealType(int serviceHomeType){
        SERVICE_HOME_TYPE home = findWithId(serviceHomeType);
        if(home==null){
            return -1;
        }
        CAR_BUSSINESS_TYPE car_bussiness_type = CAR_BUSSINESS_TYPE.getCarBussinessType(home);
        return car_bussiness_type==null?Taxi.id:car_bussiness_type.id;
    }


    /**
     * 创建 UI Tab View 的数据对象
     */
    public static HomeTabView.HomeTabEntry createHomeTabViewBean(int selectPosition, String label) {
        // cornerMark is left unset on this entry.
        HomeTabView.HomeTabEntry tabEntry = new HomeTabView.HomeTabEntry();
        tabEntry.index = selectPosition;
        tabEntry.title = label;
        return tabEntry;
    }

    /**
     * 创建 UI Tab View 的数据对象
     *
     * @param cornerMark 是否显示角标
     */
    public static HomeTabView.HomeTabEntry createHomeTabViewBean(int selectPosition, String label, boolean cornerMark) {
        HomeTabView.HomeTabEntry tabEntry = new HomeTabView.HomeTabEntry();
        tabEntry.index = selectPosition;
        tabEntry.title = label;
        tabEntry.cornerMark = cornerMark;
        return tabEntry;
    }
}
