/*
 * Service timing kinds, each with an id and a title. The enum also offers a lookup from id and a
 * factory for the entries that the car-type tab view consumes.
 */
package com.torretro.brarolin.model.constants.cenum;

import android.view.View;

import com.torretro.brarolin.module.home.ui.widget.CarTypeTabView;

public enum SERVICE_CAR_TYPE {
    Now(0, "现在"),
    Appointment(1, "预约"),
    AirServicePICK_UP(2, "接机"),
    AirServiceDROP_OFF(3, "送机")
    ;

    public int id;
    public String title;

    SERVICE_CAR_TYPE(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Ids 0 to 3 map to the constant with that id; any other id returns null.
     */
    public static SERVICE_CAR_TYPE getServiceCarType(int id) {
        switch (id) {
            case 0:
                return Now;
            case 1:
                return Appointment;
            case 2:
                return AirServicePICK_UP;
            case 3:
                return AirServiceDROP_OFF;
        }
        return null;
    }

    /**
     * 创建 UI Tab View 的数据对象
     */
    public static CarTypeTabView.CarTypeTabEntry createCarTypeTabViewBean(int selectPosition, String label, View tabContentView) {
        // The entry records the tab position, its title and the view shown as its content.
        CarTypeTabView.CarTypeTabEntry tabEntry = new CarTypeTabView.CarTypeTabEntry();
        tabEntry.index = selectPosition;
        tabEntry.container = tabContentView;
        tabEntry.title = label;
        return tabEntry;
    }
}
