package com.torretro.brarolin.model.vo.oldBean;

import java.io.Serializable;

/** One city (area) of the city list: its id, name and whether the service runs there. */
public class CityBean2 implements Serializable {
    private Integer id;
    private String area;
    private Integer serviceOpen;

    public Integer getId() {
        return id;
    }

    public String getArea() {
        return area;
    }

    public Integer getServiceOpen() {
        return serviceOpen;
    }
}
