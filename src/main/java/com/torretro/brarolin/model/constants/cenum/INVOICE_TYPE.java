/*
 * Invoice kinds whose public value is 0 for PAPER and 1 for ELECTRON.
 */
package com.torretro.brarolin.model.constants.cenum;

/**
 * 发票类型
 */
public enum INVOICE_TYPE {
    PAPER(0), ELECTRON(1);
    public int value = 0;

    INVOICE_TYPE(int value) {
        this.value = value;
    }
}
