/*
 * Maps order status codes to Chinese display labels through a static table keyed by the private
 * constants. getOrderStatusText picks one of three rule chains by takeType and order type, and
 * getStatusTextByFlags uses caller flags. getStatusTextByCode maps a compact code range. All three
 * resolve a label through getStatusName, and each returns an empty string when no rule matches.
 */
package brarolin.dz.business.common;

import java.util.HashMap;

public class OrderStatusText {
    private static final int Unknown = -1;
    private static final int Searching = 0;
    private static final int NotPay = 1;
    private static final int UnderwayOrder = 2;
    private static final int Appoint = 3;
    private static final int Cancel = 4;
    private static final int Done = 5;
    private static final int Closed = 6;
    private static final int appointSearching = 7;

    /**
     * Filled once in the static block. Keys run from -1 through 8, and key 8 has no named constant
     * but shares key 7's label.
     */
    private static HashMap<Integer, String> statusNames = new HashMap<>();

    static {
        statusNames.put(Unknown, "未知状态");
        statusNames.put(0, "寻车中");
        statusNames.put(1, "待支付");
        statusNames.put(2, "进行中");
        statusNames.put(3, "已预约");
        statusNames.put(4, "已取消");
        statusNames.put(5, "已完成");
        statusNames.put(6, "已关闭");
        statusNames.put(7, "待调派");
        statusNames.put(8, "待调派");
    }

    /**
     * Within each chain the first matching test wins, so the order of the else-if checks decides
     * the label when a status satisfies more than one predicate.
     */
    public static String getOrderStatusText(int orderType, int status, String takeType) {
        // Comparing with the literal first avoids a NullPointerException on a null takeType; a
        // null value falls through to the order-type branches.
        if ("4".equals(takeType)) {
            if (OrderStatusEnum.isGBAppointment(status)) {
                return getStatusName(Appoint);
            } else if (OrderStatusEnum.isGBUnderWay(status)) {
                return getStatusName(UnderwayOrder);
            } else if (OrderStatusEnum.stayPayInfo(status)) {
                return getStatusName(NotPay);
            } else if (OrderStatusEnum.isOffTheStocks(status)) {
                return getStatusName(Done);
            } else if (OrderStatusEnum.isCancel(status)) {
                return getStatusName(Cancel);
            } else if (OrderStatusEnum.isNotAvailable(status)) {
                return getStatusName(Closed);
            } else {
                return "";
            }

        }else{
            // Order types that OrderTypeEnum treats as appointments use
            // OrderStatusEnum.isAppointment, not the isGBAppointment test used for takeType "4".
            if (OrderTypeEnum.isAppointment(orderType)) {
                if (OrderStatusEnum.isAppointment(status)) {
                    return getStatusName(Appoint);
                } else if (OrderStatusEnum.isGBUnderWay(status)) {
                    return getStatusName(UnderwayOrder);
                } else if (OrderStatusEnum.stayPayInfo(status)) {
                    return getStatusName(NotPay);
                } else if (OrderStatusEnum.isOffTheStocks(status)) {
                    return getStatusName(Done);
                } else if (OrderStatusEnum.isCancel(status)) {
                    return getStatusName(Cancel);
                } else if (OrderStatusEnum.isNotAvailable(status)) {
                    return getStatusName(Closed);
                } else {
                    return "";
                }
            } else {
                // Other order types test explicit status values for the appointment and underway
                // labels, then share the same payment, done, cancel and closed checks as the
                // branches above.
                if (status == OrderStatusEnum.ConstraintSendOrders.status || status == OrderStatusEnum.CreateEp.status) {
                    return getStatusName(Appoint);
                } else if (status == OrderStatusEnum.HaveOrder.status || status == OrderStatusEnum.BeginValuation.status || status == OrderStatusEnum.Finishvaluation.status || status == OrderStatusEnum.ArrivePlaceOfDeparture.status) {
                    return getStatusName(UnderwayOrder);
                } else if (OrderStatusEnum.stayPayInfo(status)) {
                    return getStatusName(NotPay);
                } else if (OrderStatusEnum.isOffTheStocks(status)) {
                    return getStatusName(Done);
                } else if (OrderStatusEnum.isCancel(status)) {
                    return getStatusName(Cancel);
                } else if (OrderStatusEnum.isNotAvailable(status)) {
                    return getStatusName(Closed);
                } else {
                    return "";
                }
            }
        }
    }

    /**
     * Done, the cancel family and StayPay are tested first and win regardless of the flags. Only
     * the remaining statuses consult isNowOrder and isFinished.
     */
    public static String getStatusTextByFlags(boolean isNowOrder, boolean isFinished, int status) {
        if (status == OrderStatusEnum.Done.status) {
            return getStatusName(Done);
        } else if (status == OrderStatusEnum.UserCancel.status || status == OrderStatusEnum.Evacuation.status
                || status == OrderStatusEnum.NotAvailable.status || status == OrderStatusEnum.Overtime.status || status == OrderStatusEnum.driverCancel.status) {
            return getStatusName(Cancel);
        } else if (status == OrderStatusEnum.StayPay.status) {
            return getStatusName(NotPay);
        } else {
            // For an immediate order, Create or CreateEp returns the label at key 7, and HaveOrder
            // returns underway before the isFinished test is reached.
            if (isNowOrder) {
                if (status == OrderStatusEnum.Create.status || status == OrderStatusEnum.CreateEp.status) {
                    return getStatusName(appointSearching);
                }
                else if (status == OrderStatusEnum.HaveOrder.status) {
                    return getStatusName(UnderwayOrder);
                }
            }
            if (status == OrderStatusEnum.ArriveDestinationNotPay.status || status == OrderStatusEnum.BeginValuation.status
                    || status == OrderStatusEnum.Finishvaluation.status || status == OrderStatusEnum.ArrivePlaceOfDeparture.status) {
                return getStatusName(UnderwayOrder);
            } else {
                // This point is reached with HaveOrder only when isNowOrder is false. For example,
                // isFinished=false gives the appointed label (key 3), and isFinished=true gives
                // underway (key 2).
                if (isFinished) {
                    if (status == OrderStatusEnum.HaveOrder.status) {
                        return getStatusName(UnderwayOrder);
                    }
                } else {
                    if (status == OrderStatusEnum.HaveOrder.status) {
                        return getStatusName(Appoint);
                    }
                }
            }
            return "";
        }
    }


    /**
     * Uses its own code space: 0 and 4 map to searching, 1 to underway, 2 to done, and 3 and 6 to
     * cancelled. Any other code, such as 5, keeps the empty default.
     */
    public static String getStatusTextByCode(int nOrderStatus) {
        String strTitle = "";
        switch (nOrderStatus) {
            case 0:
            case 4:
                strTitle = getStatusName(Searching);
                break;
            case 1:
                strTitle = getStatusName(UnderwayOrder);
                break;
            case 2:
                strTitle = getStatusName(Done);
                break;
            case 3:
            case 6:
                strTitle = getStatusName(Cancel);
                break;
        }
        return strTitle;
    }

    /**
     * HashMap.get returns null for a key outside -1..8, so callers can receive null rather than an
     * empty string.
     */
    public static String getStatusName(int name) {
        return statusNames.get(name);
    }

}
