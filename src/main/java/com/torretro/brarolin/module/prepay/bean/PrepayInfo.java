/*
 * Mutable holder for a title, subtitle, rule description, total price and balance. Every field
 * starts as an empty string or zero, so getters return non-null values until a setter is given
 * null.
 */
package com.torretro.brarolin.module.prepay.bean;

public class PrepayInfo {
    private String title = "";
    private String subTitle = "";
    private String ruleDis = "";
    private Double totalPrice = 0D;
    private Double balance = 0D;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getRuleDis() {
        return ruleDis;
    }

    public void setRuleDis(String ruleDis) {
        this.ruleDis = ruleDis;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }
}
