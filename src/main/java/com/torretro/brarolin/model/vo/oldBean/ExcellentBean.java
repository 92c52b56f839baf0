/*
 * Wraps a list of ExcellentBean2 entries under data, which stays null until setData is called.
 */
package com.torretro.brarolin.model.vo.oldBean;

import java.util.List;

public class ExcellentBean {
    List<ExcellentBean2> data;

    public List<ExcellentBean2> getData() {
        return data;
    }

    public void setData(List<ExcellentBean2> data) {
        this.data = data;
    }
}
