/*
 * Holds a new invoice address to save for the current account. The constructor reads the customer
 * phone from AccountManager and takes every other field from its arguments; unlike the update
 * body, it has no id.
 */
package com.torretro.brarolin.model.vo.requestbody;

import brarolin.dz.business.core.config.AccountManager;

public class InvoiceSetRequesBody {

    private String customerPhone;
    private String companyName;
    private String contactPhone;
    private String contactName;
    private String address;
    private String bakstr1;
    private String area;



    public InvoiceSetRequesBody( String companyName , String contactName , String contactPhone , String area , String address ,String bakstr1 ) {

        this.customerPhone = AccountManager.getInstance().getPhone();
        this.companyName = companyName;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.address = address;
        this.area = area;
        this.bakstr1 = bakstr1;

    }

}
