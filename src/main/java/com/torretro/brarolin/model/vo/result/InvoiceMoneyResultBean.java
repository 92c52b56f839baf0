/*
 * Holds two double amounts on a DZBaseResponse, the account balance and the invoiced total
 * described in the field comments; unset, each reads 0.0.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

public class InvoiceMoneyResultBean extends DZBaseResponse {
    /**账户余额 商务的账户余额*/
    private double balance;
    /**开票额度 已开票发票的总额*/
    private double invoiceBalance;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * Stored independently of balance; nothing here relates the two.
     */
    public double getInvoiceBalance() {
        return invoiceBalance;
    }

    public void setInvoiceBalance(double invoiceBalance) {
        this.invoiceBalance = invoiceBalance;
    }
}
