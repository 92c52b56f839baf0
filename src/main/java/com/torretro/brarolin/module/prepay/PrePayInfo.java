/*
 * Holds the mutable state of one pre-payment: amount due, available balance, chosen channel, order
 * id and the cmb fields. PrePayDialog, its third pay view and PrePayManager.requestPay all pass it
 * along. currentPayChannel starts at -1, meaning no channel is chosen, which PrePayDialog checks
 * before confirming.
 */
package com.torretro.brarolin.module.prepay;

public class PrePayInfo {
    private double shouldPayTotal;
    private boolean cmbAction;
    private String cmbDescription;
    private double cmbReduceMoney;
    private double totalBalance;
    /**
     * -1 means no channel is selected; the values PrePayManager handles are 0, 2, 3 and 4.
     */
    private int currentPayChannel = -1;
    private String orderId;

    @Override
    public String toString() {
        return "EPPayInfo{" +
                "shouldPayTotal=" + shouldPayTotal +
                ", isCmbAction=" + cmbAction +
                ", cmbDescription='" + cmbDescription + '\'' +
                ", cmbReduceMoney=" + cmbReduceMoney +
                ", totalBalance=" + totalBalance +
                ", currentPayChannel=" + currentPayChannel +
                ", orderId=" + orderId +
                '}';
    }

    public int getCurrentPayChannel() {
        return currentPayChannel;
    }

    public void setCurrentPayChannel(int currentPayChannel) {
        this.currentPayChannel = currentPayChannel;
    }

    /**
     * An exact match counts as enough: a balance of 25.0 with 25.0 due gives true.
     */
    public boolean isBalanceEnough() {
        return totalBalance >= shouldPayTotal;
    }

    public double getShouldPayTotal() {
        return shouldPayTotal;
    }

    public void setShouldPayTotal(double shouldPayTotal) {
        this.shouldPayTotal = shouldPayTotal;
    }

    public void setCmbAction(boolean cmbAction) {
        this.cmbAction = cmbAction;
    }

    public String getCmbDescription() {
        return cmbDescription;
    }

    public void setCmbDescription(String cmbDescription) {
        this.cmbDescription = cmbDescription;
    }

    public double getCmbReduceMoney() {
        return cmbReduceMoney;
    }

    public void setCmbReduceMoney(double cmbReduceMoney) {
        this.cmbReduceMoney = cmbReduceMoney;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
