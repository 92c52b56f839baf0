/*
 * Collects the fields of a new ride order into one object. Only the nested Builder can create it,
 * because the outer constructor is private. A caller chains Builder setters, then calls build(),
 * which copies the builder's current values into a new instance. Several setters normalise their
 * input: an empty car type becomes "0", a Date becomes a "yyyy-MM-dd HH:mm:ss" string, a boolean
 * becomes a 0/1 code and a double becomes a BigDecimal. After build the instance offers getters
 * only, and packageInfoId is the one field that still has a setter. Builder defaults are
 * orderSource 0 and deviceType "3"; any field never set stays null, or false for
 * contactPassengerFirst.
 */
package com.torretro.brarolin.model.vo.requestbody;

import android.text.TextUtils;

import com.torretro.brarolin.model.vo.item.AdditionalServiceBean;
import com.torretro.brarolin.module.airport.data.FlightBean;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewOrderRequestBody {
    /**
     * 业务类型 0普通叫车 1接机 2送机 3代驾 4接送货 5 包车 6出租车
     */
    private String businessType;
    /**
     * 订单类型  0=即时单  1=预约单 2 特价车
     */
    private Integer orderType;
    /**
     * 车型 0=经济型  1=舒适型  2=商务型
     */
    private String carType;
    /**
     * 车厢数量
     */
    private Integer carNumber;
    /**
     * 预计里程，单位km
     */
    private BigDecimal expectedKm;
    /**
     * 预估金额
     */
    private BigDecimal expectedPrice;
    /**
     * 请求时间
     */
    private String callDate;
    /**
     * 预约时间
     */
    private String bookDate;
    /**
     * 订单来源 0=调度后台  1=APP  2=微代客订单  3=微信公众号  4=支付宝公众号
     */
    private Integer orderSource;
    /**
     * 渠道编号
     */
    private String channelId;
    /**
     * 设备类型  1=安卓  2=IOS 3=H5
     */
    private String deviceType;
    /**
     * 加价金额 ，不能为负，当为大于0的，正数，字段有值时候，就是额外为司机增加加价金额
     */
    private BigDecimal increasePrice;
    /**
     * 1表示用户自己收费  2表示平台内部 支付
     */
    private Integer chargeType;
    /**
     * 结算金额
     */
    private BigDecimal planMoney;
    /**
     * 是否为他人叫车 0=自己  1=他人
     */
    private Integer forPeopleCallCar;
    /**
     * 支付方式  0微信支付4支付宝支付
     */
    private Integer payMethod;
    /**
     * 起点信息
     */
    private AddrInfoBean startAddr;
    /**
     * 终点信息
     */
    private AddrInfoBean endAddr;
    /**
     * 联系人信息
     */
    private ContactBean callMan;
    /**
     * 乘车人信息
     */
    private ContactBean rideMan;
    /**
     * 航班信息
     */
    private FlightBean flight;
    /**
     * 附加服务
     */
    private AdditionalServiceBean additionalService;

    /**
     * 套餐ID
     */
    private Integer packageInfoId;

    /**
     * Kept exactly as the String passed to Builder.dispatchPrice, with no parsing or formatting,
     * unlike the BigDecimal amounts above.
     */
    private String dispatchPrice;
    //联系人在前
    private boolean contactPassengerFirst;

    public Integer getPackageInfoId() {
        return packageInfoId;
    }

    /**
     * The only field that can still change after build(); every other field is fixed once the
     * constructor has copied the builder's values.
     */
    public void setPackageInfoId(Integer packageInfoId) {
        this.packageInfoId = packageInfoId;
    }

    /**
     * Called only from Builder.build(). Each builder field is copied one-to-one, so the address,
     * contact, flight and additional-service objects are the same references the builder holds. A
     * builder reused for a second build() hands those same objects to the next instance as well.
     * All normalisation has already happened in the builder setters; nothing is validated or
     * defaulted here.
     */
    private NewOrderRequestBody(Builder builder) {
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
        contactPassengerFirst = builder.contactPassengerFirst;
    }

    public String getBusinessType() {
        return businessType;
    }

    /**
     * Numeric view of businessType. It starts at -1 and replaces it only when the string is
     * non-empty and Integer.parseInt accepts it. For example, "2" gives 2 and null or "" gives -1.
     * "abc" or " 1" (parseInt does not trim) throws, the exception is caught, and the result is
     * also -1. A result of -1 therefore means the value was missing or not a number.
     */
    public int getBusinessTypeInt() {
        int i = -1;
        try {
            // TextUtils.isEmpty is true for both null and "", so parseInt is never handed null.
            if (!TextUtils.isEmpty(businessType)) {
                i = Integer.parseInt(businessType);
            }
        } catch (Exception e) {
            // not a number: keep -1
        }
        return i;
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

    public AddrInfoBean getStartAddr() {
        return startAddr;
    }

    public AddrInfoBean getEndAddr() {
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

    public boolean isContactPassengerFirst() {
        return contactPassengerFirst;
    }

    /**
     * Mutable holder whose setters each return this, so calls chain in any order. A later call for
     * the same field overwrites the earlier one. Its fields mirror the outer class one-to-one.
     */
    public static final class Builder {

        /**
         * 业务类型 0普通叫车 1接机 2送机 3代驾 4接送货 5 包车 6出租车
         */
        private String businessType;
        /**
         * 套餐id
         */
        private Integer packageInfoId;
        /**
         * 订单类型  0=即时单  1=预约单  2=特价车
         */
        private Integer orderType;
        /**
         * 车型 0=经济型  1=舒适型  2=商务型
         */
        private String carType;
        /**
         * 车厢数量
         */
        private Integer carNumber;
        /**
         * 预计里程，单位km
         */
        private BigDecimal expectedKm;
        /**
         * 预估金额
         */
        private BigDecimal expectedPrice;
        /**
         * 请求时间
         */
        private String callDate;
        /**
         * 预约时间
         */
        private String bookDate;
        /**
         * 订单来源 0=调度后台  1=APP  2=微代客订单  3=微信公众号  4=支付宝公众号
         */
        private Integer orderSource = 0;
        /**
         * 渠道编号
         */
        private String channelId;
        /**
         * 设备类型  1=安卓  2=IOS 3=H5
         */
        private String deviceType = "3";
        /**
         * 加价金额 ，不能为负，当为大于0的，正数，字段有值时候，就是额外为司机增加加价金额
         */
        private BigDecimal increasePrice;
        /**
         * 1表示用户自己收费  2表示平台内部 支付
         */
        private Integer chargeType;
        /**
         * 结算金额
         */
        private BigDecimal planMoney;
        /**
         * 是否为他人叫车 0=自己  1=他人
         */
        private Integer forPeopleCallCar;
        /**
         * 支付方式  0微信支付4支付宝支付
         */
        private Integer payMethod;
        /**
         * 起点信息
         */
        private AddrInfoBean startAddr;
        /**
         * 终点信息
         */
        private AddrInfoBean endAddr;
        /**
         * 联系人信息
         */
        private ContactBean callMan;
        /**
         * 乘车人信息
         */
        private ContactBean rideMan;
        /**
         * 航班信息
         */
        private FlightBean flight;
        /**
         * 附加服务
         */
        private AdditionalServiceBean additionalService;


        private String dispatchPrice;
        //联系人在前
        private boolean contactPassengerFirst;

        /**
         * Field initialisers already set orderSource to 0 and deviceType to "3"; every other field
         * is null, or false, until a setter is called.
         */
        public Builder() {
        }

        public Builder contactPassengerFirst(boolean contactPassengerFirst) {
            this.contactPassengerFirst = contactPassengerFirst;
            return this;
        }

        /**
         * 业务类型 0普通叫车 1接机 2送机 3代驾 4接送货 5 包车 6出租车
         */
        public Builder businessType(String businessType) {
            // Stored as given and not checked against the business-type codes; getBusinessTypeInt
            // later turns a non-numeric value into -1.
            this.businessType = businessType;
            return this;
        }

        /**
         * 订单类型  0=即时单  1=预约单   2=特价车
         */
        public Builder orderType(Integer orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder packageInfoId(Integer packageInfoId) {
            this.packageInfoId = packageInfoId;
            return this;
        }

        /**
         * 车型 0=经济型  1=舒适型  2=商务型
         */
        public Builder carType(String carType) {
            // Null or empty input falls back to "0", so carType(null) and carType("") both store
            // "0" while carType("2") keeps "2". Any other non-empty string passes unchecked.
            this.carType = TextUtils.isEmpty(carType) ? "0" : carType;
            return this;
        }

        /**
         * 车厢数量
         */
        public Builder carNumber(Integer carNumber) {
            this.carNumber = carNumber;
            return this;
        }

        /**
         * 预计里程，单位km
         */
        public Builder expectedKm(double expectedKm) {
            // BigDecimal.valueOf goes through Double.toString, so 12.3 is stored as 12.3 with
            // scale 1 rather than the long binary expansion new BigDecimal(12.3) would give. A NaN
            // or infinite input throws NumberFormatException.
            this.expectedKm = BigDecimal.valueOf(expectedKm);
            return this;
        }

        /**
         * 预计里程，单位km
         */
        public Builder expectedKm(BigDecimal expectedKm) {
            // Stores the reference as passed, including null, which clears a value set earlier
            // through either overload.
            this.expectedKm = expectedKm;
            return this;
        }

        /**
         * 预估金额
         */
        public Builder expectedPrice(double expectedPrice) {
            // Same conversion as expectedKm(double): 35.5 is stored as 35.5 with scale 1.
            this.expectedPrice = BigDecimal.valueOf(expectedPrice);
            return this;
        }

        /**
         * 预估金额
         */
        public Builder expectedPrice(BigDecimal expectedPrice) {
            this.expectedPrice = expectedPrice;
            return this;
        }

        /**
         * 请求时间
         */
        public NewOrderRequestBody.Builder callDate(Date callDate) {
            // Formats to the second with a 24-hour clock (HH), so 9 pm renders as 21 and
            // milliseconds are dropped. The device's default time zone applies. A new
            // SimpleDateFormat is made on each call, so no formatter instance is shared between
            // callers.
            this.callDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(callDate);
            return this;
        }

        /**
         * Stores the text unchanged; the pattern used by the Date overload is not enforced here.
         */
        public NewOrderRequestBody.Builder callDate(String callDate) {
            this.callDate = callDate;
            return this;
        }

        /**
         * 预约时间
         */
        public NewOrderRequestBody.Builder bookDate(Date bookDate) {
            // A null Date returns early and leaves any bookDate already set, so bookDate((Date)
            // null) does not clear it, whereas the String overload with null does.
            if (bookDate == null) {
                return this;
            }
            this.bookDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(bookDate);
            return this;
        }

        public NewOrderRequestBody.Builder bookDate(String bookDate) {
            this.bookDate = bookDate;
            return this;
        }

        /**
         * 订单来源 0=调度后台  1=APP  2=微代客订单  3=微信公众号（微预约）  4=支付宝公众号（微预约）
         */
        public NewOrderRequestBody.Builder orderSource(Integer orderSource) {
            // Overwrites the default 0; passing null removes that default.
            this.orderSource = orderSource;
            return this;
        }

        /**
         * 渠道编号
         */
        public NewOrderRequestBody.Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        /**
         * 设备类型  1=安卓  2=IOS  3=h5
         */
        public NewOrderRequestBody.Builder deviceType(String deviceType) {
            // Overrides the default "3"; any string is accepted.
            this.deviceType = deviceType;
            return this;
        }

        /**
         * 加价金额 ，不能为负，当为大于0的，正数，字段有值时候，就是额外为司机增加加价金额
         */
        public NewOrderRequestBody.Builder increasePrice(BigDecimal increasePrice) {
            // Stored unchecked; the non-negative rule in the field comment is not enforced in this
            // setter.
            this.increasePrice = increasePrice;
            return this;
        }

        /**
         * 1表示用户自己收费  2表示平台内部 支付
         */
        public NewOrderRequestBody.Builder chargeType(Integer chargeType) {
            this.chargeType = chargeType;
            return this;
        }

        /**
         * 结算金额
         */
        public NewOrderRequestBody.Builder planMoney(double planMoney) {
            // Same Double.toString-based conversion as the other double overloads, so 20.0 is
            // stored as 20.0 with scale 1.
            this.planMoney = BigDecimal.valueOf(planMoney);
            return this;
        }

        /**
         * 结算金额
         */
        public NewOrderRequestBody.Builder planMoney(BigDecimal planMoney) {
            this.planMoney = planMoney;
            return this;
        }

        /**
         * 是否为他人叫车 0=自己  1=他人
         */
        public NewOrderRequestBody.Builder forPeopleCallCar(boolean forPeopleCallCar) {
            // true becomes 1 and false becomes 0; the Integer overload below passes any value
            // through unchanged.
            this.forPeopleCallCar = forPeopleCallCar ? 1 : 0;
            return this;
        }

        /**
         * 是否为他人叫车 0=自己  1=他人
         */
        public NewOrderRequestBody.Builder forPeopleCallCar(Integer forPeopleCallCar) {
            this.forPeopleCallCar = forPeopleCallCar;
            return this;
        }

        public NewOrderRequestBody.Builder payMethod(boolean isWeiXin) {
            // true stores 0 and false stores 1; any other code has to go through the Integer
            // overload.
            this.payMethod = !isWeiXin ? 1 : 0;
            return this;
        }

        public NewOrderRequestBody.Builder payMethod(Integer payMethod) {
            this.payMethod = payMethod;
            return this;
        }

        /**
         * 起点信息
         */
        public NewOrderRequestBody.Builder startAddr(AddrInfoBean startAddr) {
            this.startAddr = startAddr;
            return this;
        }

        /**
         * 终点信息
         */
        public NewOrderRequestBody.Builder endAddr(AddrInfoBean endAddr) {
            this.endAddr = endAddr;
            return this;
        }

        /**
         * 联系人信息
         */
        public NewOrderRequestBody.Builder callMan(ContactBean callMan) {
            this.callMan = callMan;
            return this;
        }

        /**
         * 乘车人信息
         */
        public NewOrderRequestBody.Builder rideMan(ContactBean rideMan) {
            this.rideMan = rideMan;
            return this;
        }

        /**
         * 航班信息
         */
        public NewOrderRequestBody.Builder flight(FlightBean flight) {
            this.flight = flight;
            return this;
        }

        /**
         * 附加服务
         */
        public NewOrderRequestBody.Builder additionalService(AdditionalServiceBean additionalService) {
            this.additionalService = additionalService;
            return this;
        }

        /**
         * 调度价
         */
        public NewOrderRequestBody.Builder dispatchPrice(String dispatchPrice) {
            // Stored as text with no parsing; the outer getter returns the same string.
            this.dispatchPrice = dispatchPrice;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current state, so one builder can
         * produce several bodies. Later builder calls do not change bodies already built, though
         * any bean objects they hold are shared references.
         */
        public NewOrderRequestBody build() {
            return new NewOrderRequestBody(this);
        }
    }
}
