/*
 * Holds an update to a stored invoice address, identified by id. The constructor takes the
 * customer phone from AccountManager rather than from its arguments, and its argument order puts
 * contactName before contactPhone.
 */
package com.torretro.brarolin.model.vo.requestbody;

import brarolin.dz.business.core.config.AccountManager;

public class InvoiceInfoUpdateRequestBody {
    private String id;
    private String customerPhone;
    private String companyName;
    private String contactPhone;
    private String contactName;
    private String address;
    private String bakstr1;
    private String area;

    public InvoiceInfoUpdateRequestBody(String id, String companyName, String contactName, String contactPhone , String area, String address, String bakstr1  ) {
        this.id = id;
        this.customerPhone = AccountManager.getInstance().getPhone();
        this.companyName = companyName;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.area =  area ;
        this.address = address;
        this.bakstr1 = bakstr1;
    }
}
