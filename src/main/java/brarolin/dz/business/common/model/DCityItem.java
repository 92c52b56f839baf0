package brarolin.dz.business.common.model;

import java.io.Serializable;

/** One area of the city list answer. */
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
}
