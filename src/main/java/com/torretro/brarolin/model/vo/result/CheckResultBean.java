/*
 * Response wrapper whose data payload, DataBean, carries the user's balance, a prompt title,
 * whether payment is required and the amount to pay.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

import java.math.BigDecimal;

public class CheckResultBean extends DZBaseResponse<CheckResultBean.DataBean> {


    public static class DataBean {
        public String getPayPanelTitle() {
            return payPanelTitle;
        }

        public void setPayPanelTitle(String payPanelTitle) {
            this.payPanelTitle = payPanelTitle;
        }

        /**
         * The money values are BigDecimal and may be null when absent. Compare them with
         * compareTo, because equals also compares scale, so 1.0 and 1.00 are not equal.
         */
        private BigDecimal balance;//用户余额
        private String payPanelTitle;//提示
        private boolean pay;//是否需要支付
        private BigDecimal payMoney;//支付金额

        public BigDecimal getBalance() {
            return balance;
        }

        public void setBalance(BigDecimal balance) {
            this.balance = balance;
        }

        public boolean isPay() {
            return pay;
        }

        public void setPay(boolean pay) {
            this.pay = pay;
        }

        public BigDecimal getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(BigDecimal payMoney) {
            this.payMoney = payMoney;
        }


    }
}
