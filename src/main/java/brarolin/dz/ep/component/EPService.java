/*
 * Lists five services with numeric ids and titles, turns an id back into its constant, and packs a
 * service with an index and a position into an EPMainTabView.MainTabBean for the main tab view.
 */
package brarolin.dz.ep.component;

import brarolin.dz.ep.widget.EPMainTabView;

/**
 * 企业版所提供的服务
 */
public enum EPService {

    OVERTIME(0, "加班用车"),

    BUSINESS(1, "商务出行"),

    AIR(2, "接送机"),

    TRAVEL(3, "出差用车"),

    DAILY(4, "日常用车");

    public int id;

    public String title;

    EPService(int id, String title) {
        this.id = id;
        this.title = title;
    }


    /**
     * Ids 0 to 4 match the constants. Anything else, such as -1 or 5, returns OVERTIME, so callers
     * never receive null.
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

        }
        return EPService.OVERTIME;
    }

    /**
     * 生成点击基本存储的bean
     *
     * @param service 所属服务模块
     */
    public static EPMainTabView.MainTabBean createMainTab(EPService service, int index, int position) {
        EPMainTabView.MainTabBean mainTab = new EPMainTabView.MainTabBean();
        mainTab.service = service;
        mainTab.index = index;
        mainTab.position = position;
        return mainTab;
    }
}
