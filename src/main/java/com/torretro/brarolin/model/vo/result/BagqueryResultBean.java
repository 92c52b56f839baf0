/*
 * Holds a response built on BaseRespose that adds a coupon count, a description string and a
 * nested block of three account figures. Callers reach the figures through getMyBagOtherRet.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.BaseRespose;

public class BagqueryResultBean extends BaseRespose {

    /**
     * Stays null until setMyBagOtherRet is called, so getMyBagOtherRet can return null.
     */
    private MyBagOtherRetBean myBagOtherRet;
    /**
     * Reads as 0 when never set.
     */
    private int couponsNum;
    private String addDescribe;

    public MyBagOtherRetBean getMyBagOtherRet() {
        return myBagOtherRet;
    }

    public void setMyBagOtherRet(MyBagOtherRetBean myBagOtherRet) {
        this.myBagOtherRet = myBagOtherRet;
    }

    public int getCouponsNum() {
        return couponsNum;
    }

    public void setCouponsNum(int couponsNum) {
        this.couponsNum = couponsNum;
    }

    public Object getAddDescribe() {
        return addDescribe;
    }

    public void setAddDescribe(String addDescribe) {
        this.addDescribe = addDescribe;
    }

    /**
     * Static nested, so it keeps no reference to an outer instance and can be created and filled
     * on its own.
     */
    public static class MyBagOtherRetBean {

        private double balance;//余额
        private String pointsAvailable;//我的增值
        private int virtualCurrenvyAvial;//虚拟币

        public double getBalance() {
            return balance;
        }

        /**
         * The int argument is widened into the double field, so a balance set here is whole, e.g.
         * 12 is stored and returned as 12.0.
         */
        public void setBalance(int balance) {
            this.balance = balance;
        }

        public String getPointsAvailable() {
            return pointsAvailable;
        }

        public void setPointsAvailable(String pointsAvailable) {
            this.pointsAvailable = pointsAvailable;
        }

        public int getVirtualCurrenvyAvial() {
            return virtualCurrenvyAvial;
        }

        public void setVirtualCurrenvyAvial(int virtualCurrenvyAvial) {
            this.virtualCurrenvyAvial = virtualCurrenvyAvial;
        }
    }
}
