/*
 * Wraps a list of InvoiceBean2 entries; getData returns the stored list itself, which is null
 * until set.
 */
package com.torretro.brarolin.model.vo.oldBean;

import java.util.List;

public class InvoiceBean {

    private List<InvoiceBean2> data;

    public List<InvoiceBean2> getData() {
        return data;
    }

    public void setData(List<InvoiceBean2> data) {
        this.data = data;
    }
}
