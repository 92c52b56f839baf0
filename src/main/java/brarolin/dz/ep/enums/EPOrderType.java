/*
 * Lists the order types, each with an int id and a display label, and builds beans for two tab
 * widgets from a given type.
 */
package brarolin.dz.ep.enums;

import brarolin.dz.ep.widget.EPCharterTypeTabView;
import brarolin.dz.ep.widget.EPOrderTypeTabView;

public enum EPOrderType {
    NOW(0, "现在"),
    APPOINTMENT(1, "预约"),
    AIRPICK_UP(2, "接机"),
    AIRPICK_OFF(3, "送机"),
    DAILY_RENT(4, "日包");

    public int id;
    public String name;

    EPOrderType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Ids 0 to 3 map to their own constants. Any other id, including DAILY_RENT's 4, takes the
     * default branch and yields NOW.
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
            default:
                return NOW;
        }
    }


    /**
     * Only the type field of the new bean is set here; all other fields keep their defaults.
     */
    public static EPOrderTypeTabView.OrderTypeTabBean createOrderTypeTabViewBean(EPOrderType type) {
        EPOrderTypeTabView.OrderTypeTabBean tabBean = new EPOrderTypeTabView.OrderTypeTabBean();
        tabBean.type = type;
        return tabBean;
    }


    public static EPCharterTypeTabView.TabItem createCharterTypeTabViewBean(EPOrderType type) {
        EPCharterTypeTabView.TabItem tabBean = new EPCharterTypeTabView.TabItem();
        tabBean.type = type;
        return tabBean;
    }
}
