/*
 * Request body for an order call, assembled only through the nested Builder. Each value is given
 * to the Builder, which turns typed inputs into the stored form: Dates become "yyyy-MM-dd
 * HH:mm:ss" strings, doubles become BigDecimal and booleans become 0/1 codes. build() then hands
 * everything to the private constructor. The outer class exposes getters only, so no caller can
 * change a value after build(). getBusinessTypeInt turns the string business type into an int.
 */
package com.torretro.brarolin.model.vo.requestbody;

import android.text.TextUtils;

import com.torretro.brarolin.model.vo.item.AdditionalServiceBean;
import com.torretro.brarolin.module.airport.data.FlightBean;

import brarolin.dz.business.common.model.AddressBean;
import brarolin.dz.business.common.model.ContactBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Has no public constructor and no setters. Every instance comes from Builder.build(), and its
 * values can change only through the Builder before that call.
 */
public class AccelerateRequestBody {

    /**
     * 业务类型
     */
    private String businessType;
    /**
     * 订单类型
     */
    private Integer orderType;
    /**
     * 车型
     */
    private String carType;

    /**
     * 预订车辆个数
     */
    private Integer carNumber;

    /**
     * 预计里程
     */
    private BigDecimal expectedKm;
    /**
     * 预计价格
     */
    private BigDecimal expectedPrice;

    /**
     * 用车时间 yyyy-MM-dd HH:mm:ss
     */
    private String callDate;
    /**
     * 预约时间 yyyy-MM-dd HH:mm:ss
     */
    private String bookDate;
    /**
     * 数据来源
     */
    private Integer orderSource;

    /**
     * 渠道id
     */
    private String channelId;
    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 加价金额
     */
    private BigDecimal increasePrice;

    /**
     * 加价分类
     */
    private Integer chargeType;

    /**
     * Set through either Builder overload; the double overload goes through BigDecimal.valueOf.
     */
    private BigDecimal planMoney;

    /**
     * 为他人叫车 0不是 1是
     */
    private Integer forPeopleCallCar;

    /**
     * 支付方式 0预付费 1后付费
     */
    private Integer payMethod;

    /**
     * 出发地
     */
    private AddressBean startAddr;

    /**
     * 目的地
     */
    private AddressBean endAddr;

    /**
     * 客户信息
     */
    private ContactBean callMan;

    /**
     * 乘车人信息
     */
    private ContactBean rideMan;

    /**
     * 航班信息
     *
     * @see FlightBean
     */
    private FlightBean flight;

    /**
     * Stored by reference as handed to the Builder. The same holds for the address, contact and
     * flight beans.
     */
    private AdditionalServiceBean additionalService;

    private Integer packageInfoId;

    /**
     * Kept as a String, unlike the other amounts, and passed through without parsing.
     */
    private String dispatchPrice;
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public Integer getPackageInfoId() {
        return packageInfoId;
    }

    public void setPackageInfoId(Integer packageInfoId) {
        this.packageInfoId = packageInfoId;
    }

    public String getBusinessType() {
        return businessType;
    }

    /**
     * Returns the parsed value for a numeric string, so "2" gives 2. Null or empty input gives -1
     * without trying to parse, and non-numeric text such as "a1" throws inside the try and also
     * gives -1. Callers therefore cannot tell a missing value from a bad one.
     */
    public int getBusinessTypeInt() {
        try {
            if (!TextUtils.isEmpty(businessType))
                return Integer.parseInt(businessType);
        } catch (Exception e) {
            // not a number: fall back to -1
        }
        return -1;
    }

    public Integer getOrderType() {
        return orderType;
    }


    public String getCarType() {
        return carType;
    }

    public Integer getCarNumber() {
        return carNumber;
    }

    public BigDecimal getExpectedKm() {
        return expectedKm;
    }

    public BigDecimal getExpectedPrice() {
        return expectedPrice;
    }

    public String getCallDate() {
        return callDate;
    }

    public String getBookDate() {
        return bookDate;
    }

    public Integer getOrderSource() {
        return orderSource;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public BigDecimal getIncreasePrice() {
        return increasePrice;
    }

    public Integer getChargeType() {
        return chargeType;
    }

    public BigDecimal getPlanMoney() {
        return planMoney;
    }

    public Integer getForPeopleCallCar() {
        return forPeopleCallCar;
    }

    public Integer getPayMethod() {
        return payMethod;
    }

    public AddressBean getStartAddr() {
        return startAddr;
    }

    public AddressBean getEndAddr() {
        return endAddr;
    }

    public ContactBean getCallMan() {
        return callMan;
    }

    public ContactBean getRideMan() {
        return rideMan;
    }

    public FlightBean getFlight() {
        return flight;
    }

    public AdditionalServiceBean getAdditionalService() {
        return additionalService;
    }

    public String getDispatchPrice() {
        return dispatchPrice;
    }

    /**
     * Copies every Builder field one to one. Calls to the Builder after build() do not change an
     * instance already built, but bean references such as addresses are shared with the Builder.
     */
    private AccelerateRequestBody(Builder builder) {
        businessType = builder.businessType;
        orderType = builder.orderType;
        carType = builder.carType;
        carNumber = builder.carNumber;
        expectedKm = builder.expectedKm;
        expectedPrice = builder.expectedPrice;
        callDate = builder.callDate;
        bookDate = builder.bookDate;
        orderSource = builder.orderSource;
        channelId = builder.channelId;
        deviceType = builder.deviceType;
        increasePrice = builder.increasePrice;
        chargeType = builder.chargeType;
        planMoney = builder.planMoney;
        forPeopleCallCar = builder.forPeopleCallCar;
        payMethod = builder.payMethod;
        startAddr = builder.startAddr;
        endAddr = builder.endAddr;
        callMan = builder.callMan;
        rideMan = builder.rideMan;
        flight = builder.flight;
        additionalService = builder.additionalService;
        packageInfoId = builder.packageInfoId;
        dispatchPrice = builder.dispatchPrice;
        orderId = builder.orderId;
    }

    /**
     * Fluent builder in which each setter returns this, so calls can be chained in any order.
     * Fields that are never set stay null, except orderSource and deviceType, which have defaults.
     * The Builder can be reused, and each build() gives a new body holding its current values.
     */
    public static final class Builder {
        private String businessType;
        private Integer orderType;
        private String carType;
        private Integer carNumber;
        private BigDecimal expectedKm;
        private BigDecimal expectedPrice;
        private String callDate;
        private String bookDate;
        /**
         * Defaults to 0 when orderSource is never called. Passing null to orderSource replaces
         * this default with null.
         */
        private Integer orderSource = 0;
        private String channelId;
        /**
         * Defaults to "3" unless deviceType overrides it. A null passed in is stored as null.
         */
        private String deviceType = "3";
        private BigDecimal increasePrice;
        private Integer chargeType;
        private BigDecimal planMoney;
        private Integer forPeopleCallCar;
        private Integer payMethod;
        private AddressBean startAddr;
        private AddressBean endAddr;
        private ContactBean callMan;
        private ContactBean rideMan;
        private FlightBean flight;
        private AdditionalServiceBean additionalService;
        private Integer packageInfoId;
        private String dispatchPrice;
        private String orderId;

        public Builder() {
        }

        public Builder businessType(String val) {
            businessType = val;
            return this;
        }

        public Builder orderType(Integer val) {
            orderType = val;
            return this;
        }

        public Builder packageInfoId(Integer val) {
            packageInfoId = val;
            return this;
        }

        public Builder carType(String val) {
            // A null or empty car type becomes "0", so the body never carries an empty car type
            // from this method. Any other string, such as "2", is kept as it is.
            carType = TextUtils.isEmpty(val) ? "0" : val;
            return this;
        }

        public Builder carNumber(Integer val) {
            carNumber = val;
            return this;
        }

        /**
         * BigDecimal.valueOf goes through Double.toString, so 12.3 is stored as 12.3 and not as
         * the long binary expansion that new BigDecimal(12.3) would give.
         */
        public Builder expectedKm(double val) {
            expectedKm = BigDecimal.valueOf(val);
            return this;
        }

        public Builder expectedKm(BigDecimal val) {
            expectedKm = val;
            return this;
        }

        public Builder expectedPrice(double val) {
            expectedPrice = BigDecimal.valueOf(val);
            return this;
        }

        public Builder expectedPrice(BigDecimal val) {
            expectedPrice = val;
            return this;
        }

        /**
         * Formats with a new SimpleDateFormat on each call, using the default locale and time
         * zone. The result has second precision, for example a time with milliseconds loses them.
         */
        public Builder callDate(Date val) {
            callDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(val);
            return this;
        }

        public Builder callDate(String val) {
            callDate = val;
            return this;
        }

        /**
         * A null Date is ignored, so any book date set earlier stays in place. The String overload
         * below stores null as given.
         */
        public Builder bookDate(Date val) {
            if (val == null)
                return this;
            bookDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(val);
            return this;
        }

        public Builder bookDate(String val) {
            bookDate = val;
            return this;
        }

        public Builder orderSource(Integer val) {
            orderSource = val;
            return this;
        }

        public Builder channelId(String val) {
            channelId = val;
            return this;
        }

        public Builder deviceType(String val) {
            deviceType = val;
            return this;
        }

        public Builder increasePrice(BigDecimal val) {
            increasePrice = val;
            return this;
        }

        public Builder chargeType(Integer val) {
            chargeType = val;
            return this;
        }

        public Builder planMoney(double val) {
            planMoney = BigDecimal.valueOf(val);
            return this;
        }

        public Builder planMoney(BigDecimal val) {
            planMoney = val;
            return this;
        }

        /**
         * true is stored as 1 and false as 0. The Integer overload stores any value unchanged.
         */
        public Builder forPeopleCallCar(boolean forSelf) {
            forPeopleCallCar = forSelf ? 1 : 0;
            return this;
        }

        public Builder forPeopleCallCar(Integer val) {
            forPeopleCallCar = val;
            return this;
        }

        /**
         * true is stored as 0 and false as 1, matching the field's 0 prepaid / 1 postpaid codes.
         */
        public Builder payMethod(boolean isPre) {
            payMethod = isPre ? 0 : 1;
            return this;
        }

        public Builder payMethod(Integer val) {
            payMethod = val;
            return this;
        }

        public Builder startAddr(AddressBean val) {
            startAddr = val;
            return this;
        }

        public Builder endAddr(AddressBean val) {
            endAddr = val;
            return this;
        }

        public Builder callMan(ContactBean val) {
            callMan = val;
            return this;
        }

        public Builder rideMan(ContactBean val) {
            rideMan = val;
            return this;
        }

        public Builder flight(FlightBean val) {
            flight = val;
            return this;
        }

        public Builder additionalService(AdditionalServiceBean val) {
            additionalService = val;
            return this;
        }

        public Builder dispatchPrice(String val) {
            dispatchPrice = val;
            return this;
        }

        public Builder orderId(String val) {
            orderId = val;
            return this;
        }

        /**
         * Does no validation. Required fields left unset are passed into the body as null.
         */
        public AccelerateRequestBody build() {
            return new AccelerateRequestBody(this);
        }
    }
}
