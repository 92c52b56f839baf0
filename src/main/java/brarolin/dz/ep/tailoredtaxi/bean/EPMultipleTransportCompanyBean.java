/*
 * Holds one ride option in a multi-vehicle list: its brand, ride identity, estimates, city and a
 * checked flag, and it is Serializable so it can be passed around whole. Price and distance are
 * kept as raw integers and are only scaled and formatted when read, so the setters and getters for
 * these use different types. getEstimatePrice and getEstimatePriceInteger both work from the same
 * stored price, and getEstimateDistance works from the stored distance. A failure while formatting
 * is printed and turned into a zero value instead of being thrown.
 */
package brarolin.dz.ep.tailoredtaxi.bean;

import com.ixdevan.utils.NumberUtils;

import java.io.Serializable;

/**
 * 多车型列表项数据模型。
 */
public class EPMultipleTransportCompanyBean implements Serializable {
    private String brandName;
    private String estimatePriceId;
    /**
     * Raw price value; the getters divide it by 100.0 before formatting, so 2350 becomes 23.5
     * before formatOneDecimal or formatInteger is applied.
     */
    private int estimatePrice;
    private int estimateTime;
    private String carCode;
    private String brandIconUrl;
    /**
     * Raw distance value; getEstimateDistance divides it by 1000.0, so 12345 becomes 12.345 before
     * it is formatted to two decimals.
     */
    private int estimateDistance;
    private boolean isChecked;
    private String cityId;
    private int driverArriveTime; // 预估司机到达时间
    /**
     * Unlike estimatePrice, this value is returned as the raw int with no scaling.
     */
    private int favourableEstimatePrice;
    private String gdEstimatePriceId;

    private String rideName;

    public int getRideId() {
        return rideId;
    }

    public void setRideId(int rideId) {
        this.rideId = rideId;
    }

    private int rideId;

    public String getRideCode() {
        return rideCode;
    }

    public void setRideCode(String rideCode) {
        this.rideCode = rideCode;
    }

    private String rideCode;

    private boolean isTaxi;

    private boolean showEstimateRule;

    public boolean isShowEstimateRule() {
        return showEstimateRule;
    }

    public void setShowEstimateRule(boolean showEstimateRule) {
        this.showEstimateRule = showEstimateRule;
    }

    public boolean isTaxi() {
        return isTaxi;
    }

    public void setTaxi(boolean taxi) {
        isTaxi = taxi;
    }



    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Returns formatted text rather than the int given to setEstimatePrice; if dividing or
     * formatting throws, the stack trace is printed and "0.0" is returned, so a failure looks like
     * a zero price.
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
     * Same scaling as getEstimatePrice but formatted as an integer, with "0" as the fallback on
     * any exception.
     */
    public String getEstimatePriceInteger(){
        try{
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
     * Formats the scaled distance to two decimals and parses that text back to a Double, so the
     * result carries the formatter's rounding; any exception yields 0.0.
     */
    public Double getEstimateDistance() {
        try {
            return Double.parseDouble(NumberUtils.formatTwoDecimals(NumberUtils.divide2(estimateDistance, 1000.0)));
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }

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

    public String getRideName() {
        return rideName;
    }

    public void setRideName(String rideName) {
        this.rideName = rideName;
    }
}
