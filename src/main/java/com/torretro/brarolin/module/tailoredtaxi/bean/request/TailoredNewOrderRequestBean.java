/*
 * Holds the fields of a new tailored-taxi order request, filled through a fluent nested Builder
 * and then fixed by build(), which hands the builder to a private constructor that copies every
 * builder field across. Callers chain setters on a Builder, call build(), and read the result
 * through getters; apart from setPackageInfoId the built object has no setters. On the way in, the
 * builder converts caller-friendly inputs: doubles become BigDecimal, Dates become "yyyy-MM-dd
 * HH:mm:ss" strings, and booleans become the 0/1 codes the fields expect.
 */
package com.torretro.brarolin.module.tailoredtaxi.bean.request;

import android.text.TextUtils;

import com.torretro.brarolin.model.vo.item.AdditionalServiceBean;
import com.torretro.brarolin.module.airport.data.FlightBean;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TailoredNewOrderRequestBean {
    /*业务类型，通勤 0 ，接机 1 ，送机 2 ，接边 6 ，送边 7 ，精品巴士 8、重庆巴士9、约定拼车/巴士5、大巴游 83*/
    private String businessType;
    //订单类型 0、即时 1、预约
    private Integer orderType;
    //车型列表 用逗号拼接 eg: 01{成都无用0，重庆小车1，大车2} 00{不限} 06{商务} 07{九座}
    private String carType;
    //叫车数量
    private Integer carNumber;
    //起始地到结束地的预估距离
    private BigDecimal expectedKm;
    //出发地调用后台接口返回的价格
    private BigDecimal expectedPrice;
    //发出叫车日期yyyy-MM-dd HH:mm:ss
    private String callDate;
    //预约用车时间 yyyy-MM-dd HH:mm:ss
    private String bookDate;
    //订单来源
    private Integer orderSource;
    //渠道Id
    private String channelId;
    //用车设备
    private String deviceType;
    //加价
    private BigDecimal increasePrice;
    //计费方式 1:包车，2:运价
    private Integer chargeType;
    //协议价格
    private BigDecimal planMoney;
    //为他人下单 1-是 0-否
    private Integer forPeopleCallCar;
    //支付方式 0、在线支付 1、现金支付
    private Integer payMethod;
    //起始地址
    private AddrInfoBean startAddr;
    //终点地址
    private AddrInfoBean endAddr;
    //下单人
    private ContactBean callMan;
    //乘车人
    private ContactBean rideMan;
    //航班信息
    private FlightBean flight;
    //附加服务
    private AdditionalServiceBean additionalService;
    //特惠的商品信息主键ID
    private Integer packageInfoId;

    /**
     * Holds the keys of the estimated prices for this call. It is the same list instance the
     * builder was given, so edits made to that list after build() still show here.
     */
    private List<String> gdEstimatePriceIdList;

    private FlightBean premierFlight;

    /*动态出价*/
    private String dispatchPrice;
    /*接机/送机的包车单 联系人可以是通过“联系人”项进行修改的或者是下单人*/
    private boolean contactPassengerFirst;
    public Integer getPackageInfoId() {
        return packageInfoId;
    }

    /**
     * This is the only setter on the built object; every other field is fixed once build()
     * returns.
     */
    public void setPackageInfoId(Integer packageInfoId) {
        this.packageInfoId = packageInfoId;
    }

    public String getBusinessType() {
        return businessType;
    }
    /**
     * Parses businessType into an int and falls back to -1 when it is null, empty or not a plain
     * integer. For example, "8" gives 8 and "8a" gives -1.
     */
    public int getBusinessTypeInt(){
        int intBusinessType=-1;
        try{
            // The empty check handles null and "" without reaching parseInt, and the catch turns
            // any parse failure into -1, so callers get -1 instead of an exception.
            intBusinessType = TextUtils.isEmpty(businessType)?-1:Integer.parseInt(businessType);
        }catch (Exception e){

        }
        return intBusinessType;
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

    public List<String> getGdEstimatePriceIdList() {
        return gdEstimatePriceIdList;
    }

    public FlightBean getPremierFlight() {
        return premierFlight;
    }

    public boolean isContactPassengerFirst() {
        return contactPassengerFirst;
    }

    /**
     * Private, so instances come only from Builder.build(). Each assignment copies a reference, so
     * the address, contact, flight and list objects are shared with the builder that produced
     * them.
     */
    private TailoredNewOrderRequestBean(Builder builder) {
        businessType = builder.businessType;
        orderType = builder.orderType;
        carType = builder.carType;
        carNumber = builder.carNumber;
        expectedKm = builder.expectedKm;
        expectedPrice =builder.expectedPrice;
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
        packageInfoId=builder.packageInfoId;
        dispatchPrice = builder.dispatchPrice;
        contactPassengerFirst = builder.contactPassengerFirst;
        gdEstimatePriceIdList = builder.gdEstimatePriceIdList;
        premierFlight = builder.premierFlight;
    }


    /**
     * Collects order fields through chainable setters that each return this, so a caller sets only
     * what the order needs before build(). Object fields without a value stay null, and
     * contactPassengerFirst stays false.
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
         * orderSource defaults to 0 and deviceType to "3". The builder has no setter for either,
         * so every request built here carries these two values.
         */
        private Integer orderSource=0;
        private String channelId;
        private String deviceType="3";
        private BigDecimal increasePrice;
        private Integer chargeType;
        private BigDecimal planMoney;
        private Integer forPeopleCallCar;
        private Integer payMethod;
        private AddrInfoBean startAddr;
        private AddrInfoBean endAddr;
        private ContactBean callMan;
        private ContactBean rideMan;
        private FlightBean flight;
        private AdditionalServiceBean additionalService;
        private Integer packageInfoId;
        /*动态出价*/
        private String dispatchPrice;
        /*接机/送机的包车单 联系人可以是通过“联系人”项进行修改的或者是下单人*/
        private boolean contactPassengerFirst;
        //谷德叫车时 预估价对应的key
        private List<String> gdEstimatePriceIdList;
        private FlightBean premierFlight;


        public Builder setContactPassengerFirst(boolean contactPassengerFirst) {
            this.contactPassengerFirst = contactPassengerFirst;
            return this;
        }

        public Builder() {
        }

        public Builder setBusinessType(String val) {
            businessType = val;
            return this;
        }

        public Builder setOrderType(Integer val) {
            orderType = val;
            return this;
        }

        public Builder setCarNumber(Integer val) {
            carNumber = val;
            return this;
        }

        /**
         * BigDecimal.valueOf goes through Double.toString, so 12.3 is stored as 12.3 rather than
         * the long binary expansion that new BigDecimal(12.3) would give.
         */
        public Builder setExpectedKm(double val) {
            expectedKm =BigDecimal.valueOf(val);
            return this;
        }

        /**
         * Uses the same valueOf conversion as setExpectedKm, so a price such as 25.5 keeps exactly
         * the digits the double prints as.
         */
        public Builder setExpectedPrice(double val) {
            expectedPrice = BigDecimal.valueOf(val);
            return this;
        }

        public Builder setCallDate(Date val) {
            // Formats in the device's default time zone with a 24-hour, zero-padded pattern. A new
            // formatter is created on each call, so no SimpleDateFormat instance is shared between
            // calls or threads.
            callDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(val);
            return this;
        }

        /**
         * 日期为 null 时不修改预约时间
         */
        public Builder setBookDate(Date val) {
            // A null date returns early. An earlier bookDate is therefore kept, and on a fresh
            // builder bookDate stays null.
            if(val ==null){
                return this;
            }
            // Uses the same pattern as callDate, so the two strings can be compared as text when
            // both are set.
            bookDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(val);
            return this;
        }

        public Builder setChannelId(String val) {
            channelId = val;
            return this;
        }



        public Builder setPlanMoney(double val) {
            planMoney =BigDecimal.valueOf(val);
            return this;
        }

        public Builder setForPeopleCallCar( boolean val) {
            forPeopleCallCar =val?1:0;//true 为 1，false 为 0
            return this;
        }

        public Builder setPayMethod(boolean val) {
            // The mapping runs opposite to forPeopleCallCar: true means online payment (0) and
            // false means cash (1), following the codes of the payMethod field.
            payMethod = val?0:1;//true 为 0，false 为 1
            return this;
        }

        public Builder setStartAddr( AddrInfoBean val) {
            startAddr = val;
            return this;
        }

        public Builder setEndAddr( AddrInfoBean val) {
            endAddr = val;
            return this;
        }

        public Builder setCallMan( ContactBean val) {
            callMan = val;
            return this;
        }

        public Builder setRideMan( ContactBean val) {
            rideMan = val;
            return this;
        }

        /**
         * Stores the caller's list itself rather than a copy; a null argument is kept as null.
         */
        public Builder setGdEstimatePriceIdList(List<String> gdEstimatePriceIdList) {
            this.gdEstimatePriceIdList = gdEstimatePriceIdList;
            return this;
        }

        /**
         * Fills premierFlight, which is a separate field from the flight returned by getFlight().
         */
        public Builder setPremierFlight(FlightBean flight) {
            this.premierFlight = flight;
            return this;
        }


        /**
         * Can be called more than once, and each call yields a new object. Later setter calls on
         * the builder do not change objects already built, except through the mutable address,
         * contact, flight or list objects they share.
         */
        public TailoredNewOrderRequestBean build() {
            return new TailoredNewOrderRequestBean(this);
        }
    }
}
