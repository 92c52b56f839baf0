package com.torretro.brarolin.suzhou.bean;

import brarolin.dz.business.core.http.data.response.BaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;

/** Answer to a Suzhou order creation: the order id and what is left to pay. */
public class OrderCreateResultBean extends BaseResponse<OrderCreateResultBean.OrderCreateResultData> {

    public static class OrderCreateResultData implements Serializable {
        private String orderId;
        private boolean pay;
        private BigDecimal balance;
        private BigDecimal amount;
        private BigDecimal fee;
        private String payPanelTitle;
        private DialogBean dialog;
        private Integer status;
        private Integer orderType;
        private Boolean suzhou;

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Integer getOrderType() {
            return orderType;
        }

        public void setOrderType(Integer orderType) {
            this.orderType = orderType;
        }

        public Boolean getSuzhou() {
            return suzhou;
        }

        public void setSuzhou(Boolean suzhou) {
            this.suzhou = suzhou;
        }

        public DialogBean getDialog() {
            return dialog;
        }

        public void setDialog(DialogBean dialog) {
            this.dialog = dialog;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public boolean isPay() {
            return pay;
        }

        public void setPay(boolean pay) {
            this.pay = pay;
        }

        public BigDecimal getBalance() {
            return balance;
        }

        public void setBalance(BigDecimal balance) {
            this.balance = balance;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public BigDecimal getFee() {
            return fee;
        }

        public void setFee(BigDecimal fee) {
            this.fee = fee;
        }

        public String getPayPanelTitle() {
            return payPanelTitle;
        }

        public void setPayPanelTitle(String payPanelTitle) {
            this.payPanelTitle = payPanelTitle;
        }
    }
}
