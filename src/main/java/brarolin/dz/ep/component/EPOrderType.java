/*
 * Maps numeric order-type ids to four constants, each with an id and a display name, and wraps a
 * chosen type in an EPOrderTypeTabView.OrderTypeTabBean for the tab view.
 */
package brarolin.dz.ep.component;

import brarolin.dz.ep.widget.EPOrderTypeTabView;

/**
 * 派单类型
 */
public enum EPOrderType {

    NOW(0, "现在"),

    APPOINTMENT(1, "预约"),

    AIRPICK_UP(2, "接机"),

    AIRPICK_OFF(3, "送机");


    public int id;

    public String name;

    EPOrderType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reverse lookup of the constructor ids: any id outside 0 to 3, for example 7, falls through
     * the switch and returns NOW rather than null.
     */
    public static EPOrderType findOrderTypeById(int id) {
        switch (id) {
            case 0:
                return NOW;

            case 1:
                return APPOINTMENT;

            case 2:
                return AIRPICK_UP;

            case 3:
                return AIRPICK_OFF;

        }
        return EPOrderType.NOW;
    }


    /**
     * 生成点击基本存储的bean
     *
     * @param orderType 订单类型
     */
    public static EPOrderTypeTabView.OrderTypeTabBean createOrderTypeTabViewBean(EPOrderType orderType) {
        EPOrderTypeTabView.OrderTypeTabBean bean = new EPOrderTypeTabView.OrderTypeTabBean();
        bean.orderType = orderType;
        return bean;
    }


}
