package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

import java.math.BigDecimal;
import java.util.List;

/** One coupon's details (selectCouponDetail): amount or discount, limits, validity, times and cities. */
public class SelectCouponDetailResultBean extends DZBaseResponse {
    private String name;
    private int couponReduceType; // 0:满减 1:折扣
    private BigDecimal valiableMoney;
    private Integer couponDiscount;
    private BigDecimal lowestMoney;
    private BigDecimal couponDiscountMaxMoney;
    private String carType;
    private String description;
    private String startEndDate;
    private String limitTime; // "0": only at the weekTimes
    private List<WeekTimesBean> weekTimes;
    private String ifCountry; // "0": only in the citys
    private List<String> citys;

    public String getName() {
        return name;
    }

    public int getCouponReduceType() {
        return couponReduceType;
    }

    public BigDecimal getValiableMoney() {
        return valiableMoney;
    }

    public Integer getCouponDiscount() {
        return couponDiscount;
    }

    public BigDecimal getLowestMoney() {
        return lowestMoney;
    }

    public BigDecimal getCouponDiscountMaxMoney() {
        return couponDiscountMaxMoney;
    }

    public String getCarType() {
        return carType;
    }

    public String getDescription() {
        return description;
    }

    public String getStartEndDate() {
        return startEndDate;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public List<WeekTimesBean> getWeekTimes() {
        return weekTimes;
    }

    public String getIfCountry() {
        return ifCountry;
    }

    public List<String> getCitys() {
        return citys;
    }

    /** The time ranges of one week day, e.g. "周一" with ["08:00-10:00"]. */
    public static class WeekTimesBean {
        private String weekDay;
        private List<String> times;

        public String getWeekDay() {
            return weekDay;
        }

        public List<String> getTimes() {
            return times;
        }
    }
}
