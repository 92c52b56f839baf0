package com.torretro.brarolin.model.vo.requestbody;

/** Request body of a wallet recharge. */
public class RechargePayRequestBody {
    private String customerPhone;
    private int type;
    private double money;

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
