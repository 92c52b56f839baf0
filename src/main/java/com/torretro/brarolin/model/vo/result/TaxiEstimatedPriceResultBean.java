/*
 * Holds fare estimates for a taxi trip: a flag for combined capacity types and a list of
 * estimates, one per item. Unlike its neighbouring result beans, it does not extend
 * DZBaseResponse, so it has no success code of its own.
 */
package com.torretro.brarolin.model.vo.result;

import java.util.ArrayList;

public class TaxiEstimatedPriceResultBean {

    private boolean useMultipleTransportCapacity;//true:是运力组合，不知道具体是哪一种，false:不是运力组合
    /**
     * Stays null until setList is called. getList hands back this same list object, so changes
     * made through it show up in this bean.
     */
    private ArrayList<TaxiEstimatedItemPrice> list;

    public ArrayList<TaxiEstimatedItemPrice> getList() {
        return list;
    }

    public void setList(ArrayList<TaxiEstimatedItemPrice> list) {
        this.list = list;
    }

    public boolean isUseMultipleTransportCapacity() {
        return useMultipleTransportCapacity;
    }

    public void setUseMultipleTransportCapacity(boolean useMultipleTransportCapacity) {
        this.useMultipleTransportCapacity = useMultipleTransportCapacity;
    }

    /**
     * Every field uses a wrapper type, so null marks a value the estimate did not include. Check
     * for null before unboxing into an int, because unboxing null throws NullPointerException.
     */
    public static class TaxiEstimatedItemPrice {
        private Integer estimatePrice;//预估费用，单位分
        private Integer estimateDistance;
        /**
         * The two estimate ids are kept side by side, stored exactly as given, and never compared
         * with or derived from each other here.
         */
        private String estimatePriceId;
        private String gdEstimatePriceId;
        private Integer estimateTime;//预计时间，秒
        private Integer favourableEstimatePrice;//优惠后预估费用，单位分
        private Integer driverArriveTime;//预计接驾时间，秒

        public Integer getEstimatePrice() {
            return estimatePrice;
        }

        public void setEstimatePrice(Integer estimatePrice) {
            this.estimatePrice = estimatePrice;
        }

        public Integer getEstimateDistance() {
            return estimateDistance;
        }

        public void setEstimateDistance(Integer estimateDistance) {
            this.estimateDistance = estimateDistance;
        }

        public String getEstimatePriceId() {
            return estimatePriceId;
        }

        public void setEstimatePriceId(String estimatePriceId) {
            this.estimatePriceId = estimatePriceId;
        }

        public String getGdEstimatePriceId() {
            return gdEstimatePriceId;
        }

        public void setGdEstimatePriceId(String gdEstimatePriceId) {
            this.gdEstimatePriceId = gdEstimatePriceId;
        }

        public Integer getEstimateTime() {
            return estimateTime;
        }

        public void setEstimateTime(Integer estimateTime) {
            this.estimateTime = estimateTime;
        }

        public Integer getFavourableEstimatePrice() {
            return favourableEstimatePrice;
        }

        public void setFavourableEstimatePrice(Integer favourableEstimatePrice) {
            this.favourableEstimatePrice = favourableEstimatePrice;
        }

        public Integer getDriverArriveTime() {
            return driverArriveTime;
        }

        public void setDriverArriveTime(Integer driverArriveTime) {
            this.driverArriveTime = driverArriveTime;
        }
    }
}
