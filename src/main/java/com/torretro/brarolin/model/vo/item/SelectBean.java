/*
 * Pairs a display string with a selected flag in public fields; the no-argument constructor leaves
 * them null and false.
 */
package com.torretro.brarolin.model.vo.item;

public class SelectBean {
    public SelectBean(String contentShow,boolean isSelect) {
        this.contentShow = contentShow;
        this.isSelect = isSelect;
    }
    public SelectBean() {
    }
    public String contentShow;
    public boolean isSelect;

}
