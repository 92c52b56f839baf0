/*
 * Serializable coupon record with most of BaseCouponsBean's fields, leaving out description, plus
 * usage-limit fields such as citys, weekTimes, useCarType, useRealFlag, limitTime and
 * useTransferPlane. Unlike that class, it holds couponReduceType and couponDiscount as primitive
 * ints, and all four BigDecimal getters, getMoney included, return BigDecimal.ZERO in place of
 * null. It turns the businessType code into a display label and the boxed isAllowed into a
 * boolean. type and isSelected are ordinary fields, so Java serialization stores them along with
 * the rest.
 */
package com.torretro.brarolin.model.vo.item;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Description:优惠券实体类
 */
public class BaseCouponsBeanV4 implements Serializable {

    private String carRangeOrderTypeDesc; //需要修改条件的类型描述
    private Integer isAllowed;  //当还没有修改或修改失败的时候值为0，当不允许修改类型的时候值为1
    private String ifCountry; // 全国
    private String weekTimes; //周几使用
    private List<String> citys; // 城市
    private Integer useBusinessType;
    private String useCarType; //国际标对应接口carRange,城际单1|2|3|4,接送机1|2|3|4
    private String useCarTypeDesc; // 车型
    private Integer useRealFlag;//0：预约，1：实时

    /**
     * Null counts as false, and only the value 1 gives true; 0, 2 or null all give false.
     */
    public boolean isAllowed() {
        if (isAllowed == null) {
            return false;
        }
        return isAllowed == 1;
    }

    public Integer getIsAllowed() {
        return isAllowed;
    }

    public void setIsAllowed(Integer isAllowed) {
        this.isAllowed = isAllowed;
    }

    public String getCarRangeOrderTypeDesc() {
        return carRangeOrderTypeDesc;
    }

    public void setCarRangeOrderTypeDesc(String carRangeOrderTypeDesc) {
        this.carRangeOrderTypeDesc = carRangeOrderTypeDesc;
    }

    /**
     * Lives only on the object, like isSelected; neither field is set by any other method of this
     * class.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private int id;
    private String name;
    private long startDate;
    private long endDate;
    private BigDecimal valiableMoney;
    private int businessType;

    private int useTransferPlane;

    /**
     * Kept as a plain String and never parsed here, unlike startDate and endDate, which are longs.
     */
    private String limitTime;
    private BigDecimal lowestMoney;
    private String tips;
    private int isValiable;
    /**
     * Unlike in BaseCouponsBean, these two are primitives, so an unset value reads as 0 and can
     * never be null.
     */
    private int couponReduceType; // 优惠类型 0:满减 1:折扣 2:金额 3:无门槛
    private int couponDiscount; // 折扣（0-10）例：八折：8 优惠券类型为 满减 时 0
    private BigDecimal couponDiscountMaxMoney; // 折扣封顶金额
    private BigDecimal money; // 可抵用金额

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getIfCountry() {
        return ifCountry;
    }

    public void setIfCountry(String ifCountry) {
        this.ifCountry = ifCountry;
    }

    public String getWeekTimes() {
        return weekTimes;
    }

    public void setWeekTimes(String weekTimes) {
        this.weekTimes = weekTimes;
    }

    public List<String> getCitys() {
        return citys;
    }

    public void setCitys(List<String> citys) {
        this.citys = citys;
    }

    public Integer getUseBusinessType() {
        return useBusinessType;
    }

    public void setUseBusinessType(Integer useBusinessType) {
        this.useBusinessType = useBusinessType;
    }

    public String getUseCarType() {
        return useCarType;
    }

    public void setUseCarType(String useCarType) {
        this.useCarType = useCarType;
    }

    public String getUseCarTypeDesc() {
        return useCarTypeDesc;
    }

    public void setUseCarTypeDesc(String useCarTypeDesc) {
        this.useCarTypeDesc = useCarTypeDesc;
    }

    public Integer getUseRealFlag() {
        return useRealFlag;
    }

    public void setUseRealFlag(Integer useRealFlag) {
        this.useRealFlag = useRealFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public BigDecimal getValiableMoney() {
        return valiableMoney == null ? BigDecimal.ZERO : valiableMoney;
    }

    public void setValiableMoney(BigDecimal valiableMoney) {
        this.valiableMoney = valiableMoney;
    }

    public int getBusinessType() {
        return businessType;
    }

    /**
     * Each code from 0 to 7 maps to its own fixed label that ends in a middle dot and a space so
     * that more text can follow; any other value, such as -1 or 8, gives an empty string.
     */
    public String getBusinessTypeStr() {
        switch (businessType) {
            case 0:
                return "出租车· ";
            case 1:
                return "专车· ";
            case 2:
                return "不限车型· ";
            case 3:
                return "出租实时· ";
            case 4:
                return "出租预约· ";
            case 5:
                return "专车实时· ";
            case 6:
                return "专车预约· ";
            case 7:
                return "接送机· ";
            default:
                return "";
        }
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public BigDecimal getLowestMoney() {
         return lowestMoney == null ? BigDecimal.ZERO : lowestMoney;
    }

    public void setLowestMoney(BigDecimal lowestMoney) {
        this.lowestMoney = lowestMoney;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getIsValiable() {
        return isValiable;
    }

    public void setIsValiable(int isValiable) {
        this.isValiable = isValiable;
    }

    public int getCouponReduceType() {
        return couponReduceType;
    }

    public void setCouponReduceType(int couponReduceType) {
        this.couponReduceType = couponReduceType;
    }

    public int getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(int couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public BigDecimal getCouponDiscountMaxMoney() {
        return couponDiscountMaxMoney == null ? BigDecimal.ZERO : couponDiscountMaxMoney;
    }

    public void setCouponDiscountMaxMoney(BigDecimal couponDiscountMaxMoney) {
        this.couponDiscountMaxMoney = couponDiscountMaxMoney;
    }

    /**
     * Returns ZERO for a null amount, so arithmetic on the result never meets null, while
     * BaseCouponsBean.getMoney can return null.
     */
    public BigDecimal getMoney() {
        return money == null ? BigDecimal.ZERO : money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public int getUseTransferPlane() {
        return useTransferPlane;
    }

    public void setUseTransferPlane(int useTransferPlane) {
        this.useTransferPlane = useTransferPlane;
    }

}
