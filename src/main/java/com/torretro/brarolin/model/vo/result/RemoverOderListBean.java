package com.torretro.brarolin.model.vo.result;

import java.io.Serializable;
import java.util.List;

/** One moving order in the list. */
public class RemoverOderListBean implements Serializable {
    private String orderId;
    private int status;
    private String bakstr1;
    private String bakstr3;
    private String bakstr4;
    private String bakstr5;
    private String bookDate;
    private String callDate;
    private String updateDate;
    private String customerName;
    private String customerPhone;
    private String callbackPhone;
    private String totalPrice;
    private String userCouponsList;
    private EndPlace startPlace;
    private List<EndPlace> endPlace;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBakstr1() {
        return bakstr1;
    }

    public void setBakstr1(String bakstr1) {
        this.bakstr1 = bakstr1;
    }

    public String getBakstr3() {
        return bakstr3;
    }

    public void setBakstr3(String bakstr3) {
        this.bakstr3 = bakstr3;
    }

    public String getBakstr4() {
        return bakstr4;
    }

    public void setBakstr4(String bakstr4) {
        this.bakstr4 = bakstr4;
    }

    public String getBakstr5() {
        return bakstr5;
    }

    public void setBakstr5(String bakstr5) {
        this.bakstr5 = bakstr5;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getCallDate() {
        return callDate;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCallbackPhone() {
        return callbackPhone;
    }

    public void setCallbackPhone(String callbackPhone) {
        this.callbackPhone = callbackPhone;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUserCouponsList() {
        return userCouponsList;
    }

    public void setUserCouponsList(String userCouponsList) {
        this.userCouponsList = userCouponsList;
    }

    public EndPlace getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(EndPlace startPlace) {
        this.startPlace = startPlace;
    }

    public List<EndPlace> getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(List<EndPlace> endPlace) {
        this.endPlace = endPlace;
    }

    public static class EndPlace implements Serializable {
        private String consignee;
        private String phone;
        private String address;

        public String getConsignee() {
            return consignee;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }
}
