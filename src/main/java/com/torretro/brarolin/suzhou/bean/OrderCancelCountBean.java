/*
 * Serializable holder for the data shown when an order is cancelled: the balance and cancellation
 * amounts, a count, a pay flag, a pay panel title and an optional dialog.
 */
package com.torretro.brarolin.suzhou.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderCancelCountBean implements Serializable {
    private boolean b;
    /**
     * Balance and cancelMoney are BigDecimal, so amounts keep their exact decimal scale, and they
     * stay null when not set.
     */
    private BigDecimal balance;
    private BigDecimal cancelMoney;
    /**
     * Java serialization of this object needs DialogBean to be serializable too whenever dialog is
     * non-null; otherwise writing it throws NotSerializableException.
     */
    private DialogBean dialog;
    /**
     * Primitive fields num, b and pay default to 0 and false when the source never sets them.
     */
    private int num;
    private boolean pay;
    private String payPanelTitle;


    public String getPayPanelTitle() {
        return payPanelTitle;
    }

    public void setPayPanelTitle(String payPanelTitle) {
        this.payPanelTitle = payPanelTitle;
    }
    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public BigDecimal getCancelMoney() {
        return cancelMoney;
    }

    public void setCancelMoney(BigDecimal cancelMoney) {
        this.cancelMoney = cancelMoney;
    }

    public DialogBean getDialog() {
        return dialog;
    }

    public void setDialog(DialogBean dialog) {
        this.dialog = dialog;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

}
