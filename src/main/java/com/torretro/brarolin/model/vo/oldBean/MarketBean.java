/*
 * Wraps a list of MarketBean2 entries; getData returns the stored list itself, which is null until
 * set.
 */
package com.torretro.brarolin.model.vo.oldBean;

import java.util.List;

public class MarketBean {

    private List<MarketBean2> data;

    public List<MarketBean2> getData() {
        return data;
    }

    public void setData(List<MarketBean2> data) {
        this.data = data;
    }
}
