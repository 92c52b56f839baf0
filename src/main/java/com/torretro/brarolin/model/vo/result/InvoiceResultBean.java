package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

/** Answer of an invoice application. */
public class InvoiceResultBean extends DZBaseResponse {
    private String id;

    public String getId() {
        return id;
    }
}
