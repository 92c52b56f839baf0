/*
 * Serializable record of one vehicle option in a price estimate: brand, ride type, city, timing,
 * price and distance values, and a checked flag for selection. Price and distance are held as
 * integers and converted only when read: the price getters pass the stored value with 100.0 to
 * NumberUtils.divide2 and format it, and the distance getter does the same with 1000.0. Every
 * converting getter catches any exception and returns a zero fallback instead of throwing. Setters
 * store the raw integers unchanged.
 */
package com.torretro.brarolin.module.tailoredtaxi.bean;

import com.ixdevan.utils.NumberUtils;

import java.io.Serializable;

/**
 * description：车辆信息
 */
public class MultipleTransportCompanyBean implements Serializable {
    private int rideId;             // 乘车类型Id
    private String brandName;       // 品牌车型
    /**
     * Raw integer; its setter takes an int but both getters return formatted strings.
     */
    private int estimatePrice;      // 预估价格
    private boolean isChecked;      // 是否选中
    private String carCode;         // 车型编号
    private String brandIconUrl;    // 品牌图标
    private String cityId;          // 城市编号
    /**
     * Returned exactly as set, with no unit conversion here.
     */
    private int driverArriveTime;   // 司机到达时间
    private int estimateDistance;   // 预估距离
    private String estimatePriceId;
    private int estimateTime;       // 预估时间
    /**
     * Unlike estimatePrice, this is returned unscaled, so callers do their own conversion.
     */
    private int favourableEstimatePrice;    // 预估优惠价格
    private String gdEstimatePriceId;       // 预估价格ID
    private String rideCode;                // 乘车类型code
    private String rideName;                // 乘车类型
    private boolean showEstimateRule;       // 是否展示预估规则

    public boolean isShowEstimateRule() {
        return showEstimateRule;
    }

    public void setShowEstimateRule(boolean showEstimateRule) {
        this.showEstimateRule = showEstimateRule;
    }

    public int getRideId() {
        return rideId;
    }

    public void setRideId(int rideId) {
        this.rideId = rideId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Example: for a stored 2350 the call is divide2(2350, 100.0), and its result is formatted by
     * formatOneDecimal; any exception yields "0.0".
     */
    public String getEstimatePrice() {
        try {
            return NumberUtils.formatOneDecimal(NumberUtils.divide2(estimatePrice, 100.0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0";
    }

    /**
     * Same division as getEstimatePrice but formatted by formatInteger, with "0" as the fallback.
     */
    public String getEstimatePriceInteger() {
        try {
            return NumberUtils.formatInteger(NumberUtils.divide2(estimatePrice, 100.0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public void setEstimatePrice(int estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getBrandIconUrl() {
        return brandIconUrl;
    }

    public void setBrandIconUrl(String brandIconUrl) {
        this.brandIconUrl = brandIconUrl;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getDriverArriveTime() {
        return driverArriveTime;
    }

    public void setDriverArriveTime(int driverArriveTime) {
        this.driverArriveTime = driverArriveTime;
    }

    /**
     * Divides by 1000.0, formats with formatTwoDecimals, then parses that string back into a
     * Double. Any exception, including a failed parse, yields 0.0, so the result is never null.
     */
    public Double getEstimateDistance() {
        try {
            return Double.parseDouble(NumberUtils.formatTwoDecimals(NumberUtils.divide2(estimateDistance, 1000.0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    public void setEstimateDistance(int estimateDistance) {
        this.estimateDistance = estimateDistance;
    }

    public String getEstimatePriceId() {
        return estimatePriceId;
    }

    public void setEstimatePriceId(String estimatePriceId) {
        this.estimatePriceId = estimatePriceId;
    }

    public int getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(int estimateTime) {
        this.estimateTime = estimateTime;
    }

    public int getFavourableEstimatePrice() {
        return favourableEstimatePrice;
    }

    public void setFavourableEstimatePrice(int favourableEstimatePrice) {
        this.favourableEstimatePrice = favourableEstimatePrice;
    }

    public String getGdEstimatePriceId() {
        return gdEstimatePriceId;
    }

    public void setGdEstimatePriceId(String gdEstimatePriceId) {
        this.gdEstimatePriceId = gdEstimatePriceId;
    }

    public String getRideCode() {
        return rideCode;
    }

    public void setRideCode(String rideCode) {
        this.rideCode = rideCode;
    }

    public String getRideName() {
        return rideName;
    }

    public void setRideName(String rideName) {
        this.rideName = rideName;
    }
}
