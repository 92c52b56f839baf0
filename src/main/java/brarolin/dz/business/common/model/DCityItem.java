package brarolin.dz.business.common.model;

import java.io.Serializable;

/** One area of the city list answer. The setters let fastjson fill it, as the older screens parse it. */
public class DCityItem implements Serializable {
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

    public void setId(Integer id) {
        this.id = id;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setServiceOpen(Integer serviceOpen) {
        this.serviceOpen = serviceOpen;
    }
}
