package com.torretro.brarolin.model.vo.item;

/** One additional service of an airport order. */
public class ServicesBean {
    private String id;
    /** What the service is called and what it costs, as the service list shows them. */
    private String name;
    private String price;
    public boolean isSelect;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
