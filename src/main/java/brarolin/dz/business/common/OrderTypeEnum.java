/*
 * Defines order type codes 0 to 12, a lookup from a raw int back to its constant, and predicates
 * that classify raw type ints as appointment, airport or normal bookings.
 */
package brarolin.dz.business.common;

/**
 * 行程类型
 */

public enum OrderTypeEnum {
    UseCarWithapp(0), // APP专车即时单
    UseCarWithAllcenter(1), // 呼叫中心专车即时单
    UseCarWithappAppointment(2), // APP专车约车单
    UseCarWithAllcenterAppointment(3), // 呼叫中心约车单
    NegotiatedPrice(4), // 快车议价单
    AirportTransportationAppointment(5), // 机场接送机约车单
    ShouQi(6), // 出租车手机下单（收跳表功能）
    AirportTransportationNow(7), // 机场接送机即时单
    DailyRentalNow(8), // 包车即时单
    DailyRentalAppointment(9), // 包车预约单
    SuZhou(10), // 苏州出租车手机下单
    ThirdParty(11),//第三方下单
    COMMONCALL(12),//普通叫车
    ;

    public int type;//订单类型

    OrderTypeEnum(int i) {
        this.type = i;
    }

    /**
     * Each case returns the constant whose type equals the argument, so getOrderType(5) gives
     * AirportTransportationAppointment. Any value outside 0 to 12, such as -1 or 13, returns null,
     * and callers must handle that.
     */
    public static OrderTypeEnum getOrderType(int position) {
        switch (position) {
            case 0:
                return UseCarWithapp;
            case 1:
                return UseCarWithAllcenter;
            case 2:
                return UseCarWithappAppointment;
            case 3:
                return UseCarWithAllcenterAppointment;
            case 4:
                return NegotiatedPrice;
            case 5:
                return AirportTransportationAppointment;
            case 6:
                return ShouQi;
            case 7:
                return AirportTransportationNow;
            case 8:
                return DailyRentalNow;
            case 9:
                return DailyRentalAppointment;
            case 10:
                return SuZhou;
            case 11:
                return ThirdParty;
            case 12:
                return COMMONCALL;
            default:
                return null;
        }
    }

    //是否是预约单
    public static final boolean isAppointment(int type) {
        // True for the four booking types 2, 3, 5 and 9; immediate types such as 0 or 7 return
        // false.
        return type == UseCarWithappAppointment.type
                || type == UseCarWithAllcenterAppointment.type
                || type == AirportTransportationAppointment.type
                || type == DailyRentalAppointment.type;
    }

    //是否是机场单
    public static final boolean isAirport(int type) {
        return type == AirportTransportationAppointment.type
                || type == AirportTransportationNow.type;
    }

    //是否属于平时叫车类型（去除机场接送机）
    public static final boolean isNormal(int type) {
        // Lists every code except the airport types 5 and 7, so within 0 to 12 it returns the
        // opposite of isAirport. Values outside that range return false from both.
        return type == UseCarWithapp.type
                || type == UseCarWithAllcenter.type
                || type == UseCarWithappAppointment.type
                || type == UseCarWithAllcenterAppointment.type
                || type == NegotiatedPrice.type
                || type == ShouQi.type
                || type == DailyRentalNow.type
                || type == DailyRentalAppointment.type
                || type == SuZhou.type
                || type == ThirdParty.type
                || type == COMMONCALL.type;
    }

}
