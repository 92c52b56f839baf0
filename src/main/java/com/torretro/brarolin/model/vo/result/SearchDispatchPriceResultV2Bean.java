/*
 * Carries a dispatch-price lookup result: the fields inherited from DZBaseResponse plus one nested
 * DispatchPriceSettingDtoBean that holds the price settings for a car type.
 * getDispatchPriceSettingDto returns null until a settings object has been set.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Extends the raw DZBaseResponse type, so no data type parameter is bound here, and the settings
 * are carried in dispatchPriceSettingDto instead.
 */
public class SearchDispatchPriceResultV2Bean extends DZBaseResponse {

    private DispatchPriceSettingDtoBean dispatchPriceSettingDto;

    public DispatchPriceSettingDtoBean getDispatchPriceSettingDto() {
        return dispatchPriceSettingDto;
    }

    public void setDispatchPriceSettingDto(DispatchPriceSettingDtoBean dispatchPriceSettingDto) {
        this.dispatchPriceSettingDto = dispatchPriceSettingDto;
    }

    /**
     * Static nested, so it can be created without an outer instance, and it is Serializable on its
     * own, so the settings object can be kept or passed apart from the response.
     */
    public static class DispatchPriceSettingDtoBean implements Serializable {

        private String carType;
        /**
         * The amounts use different types: dispatchPrice and increaseDispatchPrice are BigDecimal
         * and may be null, while increasePlatformTakePrice and platformTakePrice are int and read
         * 0 when unset. Combining them needs a conversion such as BigDecimal.valueOf.
         */
        private BigDecimal dispatchPrice;    //追加调度费
        private BigDecimal increaseDispatchPrice;
        private int increasePlatformTakePrice;   //增加调度费
        private boolean peakFlag;
        private int platformTakePrice;      //总调度费
        /**
         * Both timing fields are plain ints named in seconds, and each reads 0 when no value was
         * set.
         */
        private int timeoutCancelledSecond;
        private int tipsSecond;

        public boolean isPeakFlag() {
            return peakFlag;
        }

        public void setPeakFlag(boolean peakFlag) {
            this.peakFlag = peakFlag;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public BigDecimal getDispatchPrice() {
            return dispatchPrice;
        }

        public void setDispatchPrice(BigDecimal dispatchPrice) {
            this.dispatchPrice = dispatchPrice;
        }

        public BigDecimal getIncreaseDispatchPrice() {
            return increaseDispatchPrice;
        }

        public void setIncreaseDispatchPrice(BigDecimal increaseDispatchPrice) {
            this.increaseDispatchPrice = increaseDispatchPrice;
        }

        public int getIncreasePlatformTakePrice() {
            return increasePlatformTakePrice;
        }

        public void setIncreasePlatformTakePrice(int increasePlatformTakePrice) {
            this.increasePlatformTakePrice = increasePlatformTakePrice;
        }


        public int getPlatformTakePrice() {
            return platformTakePrice;
        }

        public void setPlatformTakePrice(int platformTakePrice) {
            this.platformTakePrice = platformTakePrice;
        }

        public int getTimeoutCancelledSecond() {
            return timeoutCancelledSecond;
        }

        public void setTimeoutCancelledSecond(int timeoutCancelledSecond) {
            this.timeoutCancelledSecond = timeoutCancelledSecond;
        }

        public int getTipsSecond() {
            return tipsSecond;
        }

        public void setTipsSecond(int tipsSecond) {
            this.tipsSecond = tipsSecond;
        }
    }
}
