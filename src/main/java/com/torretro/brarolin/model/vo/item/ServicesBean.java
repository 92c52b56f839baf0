package com.torretro.brarolin.model.vo.item;

/** One additional service of an airport order. */
public class ServicesBean {
    private String id;
    public boolean isSelect;

    public String getId() {
        return id;
    }
}
