/*
 * Lists the service kinds, each with an int id and a display title, and builds main tab beans for
 * them.
 */
package brarolin.dz.ep.enums;

import brarolin.dz.ep.widget.EPMainTabView;

public enum EPService {
    OVERTIME(0, "加班用车"),
    BUSINESS(1, "公务用车"),
    AIR(2, "接送机"),
    TRAVEL(3, "出差用车"),
    DAILY(4, "日常用车"),
    PAYMENT(5, "自费用车"),
    CHARTER(6, "包车");

    public int id;
    public String title;

    EPService(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Ids 0 to 5 map to their own constants. Any other id, including CHARTER's 6, yields OVERTIME.
     */
    public static EPService findServiceById(int id) {
        switch (id) {
            case 0:
                return OVERTIME;
            case 1:
                return BUSINESS;
            case 2:
                return AIR;
            case 3:
                return TRAVEL;
            case 4:
                return DAILY;
            case 5:
                return PAYMENT;
            default:
                return OVERTIME;
        }
    }

    /**
     * dotVisibility is stored as badgeCount. For example, createMainTab(AIR, 3, 1) gives a bean
     * with service AIR, badgeCount 3 and order 1.
     */
    public static EPMainTabView.MainTabBean createMainTab(EPService service, int dotVisibility, int order) {
        EPMainTabView.MainTabBean mainTabBean = new EPMainTabView.MainTabBean();
        mainTabBean.service= service;
        mainTabBean.badgeCount = dotVisibility;
        mainTabBean.order = order;
        return mainTabBean;
    }
}
