/*
 * Holds an estimated-price table for one city and ride type as nested lists. The top bean holds
 * headList, each head entry holds one car type and day type with its lineList, and each line is a
 * typed pair of left and right strings. The two nested types are inner rather than static classes,
 * so each of their instances is tied to an enclosing TailoredEstimatedPriceBean. Apart from
 * isWorkingDayData, the classes only store and return values.
 */
package brarolin.dz.business.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 预估价格信息
 */

public class TailoredEstimatedPriceBean implements Serializable{
    /**
     * cityId and rideType are boxed Integer values and so may be null when unset, unlike the int
     * fields of the nested classes, which read as 0.
     */
    private Integer cityId;
    private String cityName;
    private Integer rideType;
    private String rideTypeName;
    private List<TailoredEstimatedPriceHeadBean> headList;
    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Integer getRideType() {
        return rideType;
    }

    public void setRideType(Integer rideType) {
        this.rideType = rideType;
    }

    public String getRideTypeName() {
        return rideTypeName;
    }

    public void setRideTypeName(String rideTypeName) {
        this.rideTypeName = rideTypeName;
    }

    public List<TailoredEstimatedPriceHeadBean> getHeadList() {
        return headList;
    }

    public void setHeadList(List<TailoredEstimatedPriceHeadBean> headList) {
        this.headList = headList;
    }

    /**
     * Creating one in code needs an outer instance, as in price.new
     * TailoredEstimatedPriceHeadBean(). Java serialization of it also writes that outer bean
     * through the hidden reference.
     */
    public class TailoredEstimatedPriceHeadBean implements Serializable{
        private int carType;
        private String carTypeName;
        private int dayType;//0 表示工作日
        private String dayTypeName;
        private String h5Value;
        private List<TailoredEstimatePriceDetailBean> lineList;

        /**
         * Only dayType 0 counts as a working day: 0 gives true, and 1 or any other value gives
         * false. An entry whose dayType was never set also gives true.
         */
        public boolean isWorkingDayData(){
            return dayType == 0;
        }

        public List<TailoredEstimatePriceDetailBean> getLineList() {
            return lineList;
        }

        public void setLineList(List<TailoredEstimatePriceDetailBean> lineList) {
            this.lineList = lineList;
        }

        public int getCarType() {
            return carType;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        public int getDayType() {
            return dayType;
        }

        public void setDayType(int dayType) {
            this.dayType = dayType;
        }

        public String getDayTypeName() {
            return dayTypeName;
        }

        public void setDayTypeName(String dayTypeName) {
            this.dayTypeName = dayTypeName;
        }

        public String getH5Value() {
            return h5Value;
        }

        public void setH5Value(String h5Value) {
            this.h5Value = h5Value;
        }
    }

    public class TailoredEstimatePriceDetailBean implements Serializable{
        private int type;
        private String leftV;
        private String rightV;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLeftV() {
            return leftV;
        }

        public void setLeftV(String leftV) {
            this.leftV = leftV;
        }

        public String getRightV() {
            return rightV;
        }

        public void setRightV(String rightV) {
            this.rightV = rightV;
        }
    }
}
