/*
 * Reply holding a list of dispatch price settings, one per car type. The list getter returns the
 * field as is, so it may be null. Each entry carries a car type string and two int prices.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

import java.io.Serializable;
import java.util.List;

public class SearchDispatchPriceResultBean extends DZBaseResponse {

    private List<DispatchPriceSettingDtoListBean> dispatchPriceSettingDtoList;

    public List<DispatchPriceSettingDtoListBean> getDispatchPriceSettingDtoList() {
        return dispatchPriceSettingDtoList;
    }

    public void setDispatchPriceSettingDtoList(List<DispatchPriceSettingDtoListBean> dispatchPriceSettingDtoList) {
        this.dispatchPriceSettingDtoList = dispatchPriceSettingDtoList;
    }

    public static class DispatchPriceSettingDtoListBean  implements Serializable {

        private String carType;
        /**
         * Primitive ints read 0 when the reply leaves them out, which looks the same as a real
         * price of 0.
         */
        private int dispatchPrice;

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public int getDispatchPrice() {
            return dispatchPrice;
        }

        public void setDispatchPrice(int dispatchPrice) {
            this.dispatchPrice = dispatchPrice;
        }

        public int getPlatformTakePrice() {
            return platformTakePrice;
        }

        public void setPlatformTakePrice(int platformTakePrice) {
            this.platformTakePrice = platformTakePrice;
        }

        /**
         * Declared after its accessors, but it works the same as the other fields and defaults to
         * 0 when not set.
         */
        private int  platformTakePrice;
    }
}
