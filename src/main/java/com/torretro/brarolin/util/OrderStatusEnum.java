/*
 * Numbers the ride-order lifecycle states 0 to 15 and offers static predicates that test a raw
 * status int against sets of them. The sets overlap: isLocatingCar and isDispatching accept the
 * same codes 0 and 7, and isUserGetOn differs from isTaxiUserGetOn only by leaving out
 * ArrivePlaceOfDeparture (14). Each predicate compares for equality with these constants, so a
 * code outside 0–15 makes every one return false.
 */
package com.torretro.brarolin.util;

public enum OrderStatusEnum {
    Create(0), HaveOrder(1), Done(2), UserCancel(3), Evacuation(4), NotAvailable(5),
    Overtime(6), ConstraintSendOrders(7), StayPay(8), ArriveDestinationNotPay(9), driverCancel(10),
    BeginValuation(11), Finishvaluation(12), TurnDownConstraintSendOrders(13),ArrivePlaceOfDeparture(14),
    TaxiStayPay(15);
    /**
     * Package-private and read only inside this enum; callers pass the raw int, never the
     * constant.
     */
    int status;

    private OrderStatusEnum(int status) {
        this.status = status;
    }

    public final static boolean isArriveDepart(int status) {
        return (status == ArrivePlaceOfDeparture.status);
    }

    public final static boolean isUserGetOn(int status) {
        return (status == StayPay.status || status == ArriveDestinationNotPay.status ||
                status == BeginValuation.status || status == Finishvaluation.status || status == TaxiStayPay.status);
    }

    public final static boolean isTaxiUserGetOn(int status) {
        return (status == StayPay.status || status == ArriveDestinationNotPay.status ||
                status == BeginValuation.status || status == Finishvaluation.status || status == TaxiStayPay.status || status == ArrivePlaceOfDeparture.status);
    }

    public final static boolean isOrderReceiving(int status) {
        return status == HaveOrder.status;
    }

    public static final boolean stayPay(int status) {
        return status == StayPay.status;
    }

    /**
     * Accepts codes 8, 9, 11, 12 and 14, which is isTaxiUserGetOn without TaxiStayPay (15).
     */
    public static final boolean isAirJumpMovingcar(int status) {
        return status == StayPay.status || status == ArriveDestinationNotPay.status || status == BeginValuation.status
                || status == Finishvaluation.status || status == ArrivePlaceOfDeparture.status;
    }

    public static final boolean isLocatingCar(int status) {
        return status == Create.status || status == ConstraintSendOrders.status;
    }

    /**
     * HaveOrder (1) plus every in-vehicle code: 14 gives true, while 0 and 7, still dispatching,
     * give false.
     */
    public static final boolean isUnderWay(int status) {
        return status == HaveOrder.status || status == StayPay.status || status == ArriveDestinationNotPay.status
                || status == BeginValuation.status || status == Finishvaluation.status || status == ArrivePlaceOfDeparture.status || status == TaxiStayPay.status;
    }


    public static final boolean isOffTheStocks(int status) {
        return status == Done.status;
    }

    public static final boolean isDispatching(int status) {
        return (status == Create.status || status == ConstraintSendOrders.status);
    }

    /**
     * Six terminal failure codes: 3, 4, 5, 6, 10 and 13; Done (2) is not counted as cancelled.
     */
    public static final boolean isCancel(int status) {
        return status == UserCancel.status ||
                status == driverCancel.status ||
                status == Evacuation.status ||
                status == NotAvailable.status ||
                status == Overtime.status ||
                status == TurnDownConstraintSendOrders.status;
    }

    public static final boolean isOverTime(int status) {
        return status == Overtime.status;
    }

    public static final boolean ifCanBuyService(int status) {
        return status == HaveOrder.status;
    }
}
