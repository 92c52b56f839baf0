/*
 * Holds the estimate for a changed destination: prompt text, estimated distance and price, the
 * intent id needed to start the change, and optimized end coordinates kept as strings. It only
 * stores and returns values.
 */
package com.torretro.brarolin.model.vo.result;

public class DestModifyEstimatePriceBean {
    /**
     * destModifyText :
     * estimateDistance : 5381
     * estimatePrice : 10
     * estimatePriceId :
     * optimizedEndLat:
     * optimizedEndLon:
     */

     private String destModifyText;  //目的地修改提示
    /**
     * Boxed, so the distance can be null when not supplied, while estimatePrice below is a
     * primitive that reads 0 when missing. Unboxing a null distance into an int throws
     * NullPointerException.
     */
    private Integer estimateDistance; //订单的预估距离
    private int estimatePrice; //修改目的地后的预估价格
    private String estimatePriceId; //目的地修改的意向单id，在发起目的地修改时需要需要使用。
    /**
     * This class does no parsing, so callers must handle null, empty or non-numeric coordinate
     * strings themselves.
     */
    private String optimizedEndLat; //优化后的终点
    private String optimizedEndLon; //优化后的终点

    public String getDestModifyText() {
        return destModifyText;
    }

    public void setDestModifyText(String destModifyText) {
        this.destModifyText = destModifyText;
    }

    public Integer getEstimateDistance() {
        return estimateDistance;
    }

    public void setEstimateDistance(Integer estimateDistance) {
        this.estimateDistance = estimateDistance;
    }

    public int getEstimatePrice() {
        return estimatePrice;
    }

    public void setEstimatePrice(int estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    public String getEstimatePriceId() {
        return estimatePriceId;
    }

    public void setEstimatePriceId(String estimatePriceId) {
        this.estimatePriceId = estimatePriceId;
    }

    public String getOptimizedEndLat() {
        return optimizedEndLat;
    }

    public void setOptimizedEndLat(String optimizedEndLat) {
        this.optimizedEndLat = optimizedEndLat;
    }

    public String getOptimizedEndLon() {
        return optimizedEndLon;
    }

    public void setOptimizedEndLon(String optimizedEndLon) {
        this.optimizedEndLon = optimizedEndLon;
    }
}
