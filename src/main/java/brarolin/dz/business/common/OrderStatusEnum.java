/*
 * Defines trip status codes 0 to 18, each equal to its declaration position, plus static
 * predicates that group raw int statuses into states such as dispatching, under way, awaiting
 * payment or cancelled. Each predicate compares its argument against the constants' status fields,
 * so any int outside the listed codes returns false from all of them.
 */
package brarolin.dz.business.common;

/**
 * 行程状态
 */

public enum OrderStatusEnum {
    Create(0),
    HaveOrder(1),
    Done(2),
    UserCancel(3),
    Evacuation(4),
    NotAvailable(5),
    Overtime(6),
    ConstraintSendOrders(7),
    StayPay(8),
    ArriveDestinationNotPay(9),
    driverCancel(10),
    BeginValuation(11),
    Finishvaluation(12),
    TurnDownConstraintSendOrders(13),
    ArrivePlaceOfDeparture(14),
    TaxiStayPay(15),
    AgainSendOrderFail(16),
    NotPrepayment(17),
    CreateEp(18),
    ;
    /**
     * Raw code that every predicate compares against. The predicates take an int rather than the
     * enum, so callers pass codes directly.
     */
    public int status;//订单状态

    OrderStatusEnum(int i) {
        this.status = i;
    }

    public static final boolean isArriveDepart(int status) {
        return status == ArrivePlaceOfDeparture.status;
    }

    /**
     * On-board statuses are 8, 9, 11, 12 and 15; isTaxiUserGetOn checks the same five codes.
     */
    public static final boolean isUserGetOn(int status) {
        return status == StayPay.status || status == ArriveDestinationNotPay.status || status == BeginValuation.status || status == Finishvaluation.status || status == TaxiStayPay.status;
    }

    //出租车服务中
    public static final boolean isTaxiUserGetOn(int status) {
        return status == StayPay.status || status == ArriveDestinationNotPay.status ||
                status == BeginValuation.status || status == Finishvaluation.status
                || status == TaxiStayPay.status;
    }

    public static final boolean isOrderReceiving(int status) {
        return status == HaveOrder.status;
    }

    public static final boolean stayPay(int status) {
        return status == StayPay.status;
    }

    public static final boolean epStayPay(int status) {
        return status == StayPay.status || status == TaxiStayPay.status;
    }

    public static final boolean stayPayInfo(int status) {
        return status == StayPay.status || status == ArriveDestinationNotPay.status || status == TaxiStayPay.status;
    }

    /**
     * Like isUserGetOn, but with ArrivePlaceOfDeparture (14) in place of TaxiStayPay (15). Status
     * 14 returns true here and false in isUserGetOn, while 15 does the reverse.
     */
    public static final boolean isAirJumpMovingcar(int status) {
        return status == OrderStatusEnum.StayPay.status || status == OrderStatusEnum.ArriveDestinationNotPay.status
                || status == OrderStatusEnum.BeginValuation.status || status == OrderStatusEnum.Finishvaluation.status
                || status == OrderStatusEnum.ArrivePlaceOfDeparture.status;
    }

    //是否在派单中
    public static final boolean isLocatingCar(int status) {
        // Differs from isDispatching only in also accepting CreateEp (18).
        return status == OrderStatusEnum.Create.status || status == OrderStatusEnum.ConstraintSendOrders.status
                || status == OrderStatusEnum.CreateEp.status;
    }

    //是否在进行中
    public static final boolean isUnderWay(int status) {
        // Covers HaveOrder plus every on-board and arrived status. For example, 14 and 15 return
        // true, while Done (2) and Create (0) return false.
        return status == HaveOrder.status || status == StayPay.status || status == ArriveDestinationNotPay.status
                || status == BeginValuation.status || status == Finishvaluation.status
                || status == ArrivePlaceOfDeparture.status
                || status == TaxiStayPay.status;
    }

    //是否行程结束
    public static final boolean isOffTheStocks(int status) {
        return status == Done.status;
    }

    //是否接单中
    public static final boolean isDispatching(int status) {
        return status == Create.status || status == ConstraintSendOrders.status;
    }

    //是否已取消
    public static final boolean isCancel(int status) {
        // Covers codes 3, 10, 4 and 13. Overtime (6) and NotAvailable (5) are not included here
        // and have their own checks.
        return status == UserCancel.status || status == driverCancel.status || status == Evacuation.status
                || status == TurnDownConstraintSendOrders.status;
    }

    public static final boolean isNotAvailable(int status) {
        return status == NotAvailable.status;
    }

    //已超时
    public static final boolean isOverTime(int status) {
        return status == Overtime.status;
    }

    //是否可以购买服务
    public static final boolean ifCanBuyService(int status) {
        return status == HaveOrder.status;
    }

    //是否是预约单
    public static final boolean isAppointment(int status) {
        return status == HaveOrder.status || status == ConstraintSendOrders.status
                || status == CreateEp.status;
    }

    //专车预约类型是否为预约单
    public static final boolean isGBAppointment(int status) {
        // Accepts the same codes as isAppointment plus Create (0).
        return status == Create.status || status == HaveOrder.status
                || status == ConstraintSendOrders.status || status == CreateEp.status;
    }

    public static final boolean isGBUnderWay(int status) {
        // A subset of isUnderWay limited to 11, 12 and 14; HaveOrder and the pay-wait statuses
        // return false.
        return status == BeginValuation.status || status == Finishvaluation.status || status == ArrivePlaceOfDeparture.status;
    }
}
