/*
 * Holds the parameters of a new ride order request: trip type, car, price estimates, times, pickup
 * and drop-off addresses, caller and rider contacts, and flight data. The private constructor
 * fills the fields from a NewOrderBuilder, and the getters read them back. packageInfoId is the
 * only field with a setter, so it is the only value that can change after construction.
 * getBusinessTypeInt gives a numeric view of the string business type and falls back to -1 when
 * that string is not a number.
 */
package brarolin.dz.ep.tailoredtaxi.bean.request;

import android.text.TextUtils;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.ep.bean.EPFlightBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPPremierFlightBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * DESC:专车快车新增订单
 */
public class EPTailoredNewOrderRequestBean {

    /**
     * Stored as text. Code that needs a number should call getBusinessTypeInt instead of parsing
     * it again.
     */
    private String businessType;
    private Integer orderType;
    private String carType;
    private Integer carNumber;
    private BigDecimal expectedKm;
    private BigDecimal expectedPrice;
    private String callDate;
    private String bookDate;            //预约时间
    private Integer orderSource;
    private String channelId;
    private String deviceType;
    private BigDecimal increasePrice;
    private Integer chargeType;
    private BigDecimal planMoney;
    private Integer forPeopleCallCar;
    private Integer payMethod;
    private AddrInfoBean startAddr;
    private AddrInfoBean endAddr;
    private ContactBean callMan;        //用户信息
    private ContactBean rideMan;        //乘车人信息
    private EPFlightBean flight;
    private Integer packageInfoId;      //订单使用套餐id
    private String dispatchPrice;       //提交订单 预估价格
    /**
     * This is a primitive, so it is false unless the builder sets it to true, and unlike the boxed
     * fields it can never be null.
     */
    private boolean contactPassengerFirst;//是否优先联系乘车人
    /**
     * The constructor stores the builder's list reference, so any later change to that list
     * through the builder also shows here.
     */
    private List<String> gdEstimatePriceIdList;
    private EPPremierFlightBean premierFlight;

    public Integer getPackageInfoId() {
        return packageInfoId;
    }

    /**
     * This setter is the one way to change a value after the builder has created the object.
     */
    public void setPackageInfoId(Integer packageInfoId) {
        this.packageInfoId = packageInfoId;
    }

    public String getBusinessType() {
        return businessType;
    }

    /**
     * Returns -1 for a null or empty string and also when parseInt throws. For example, "3" gives
     * 3, "" gives -1, "a1" gives -1, " 3" gives -1 because of the space, and "2147483648" gives -1
     * because it overflows int. A stored "-1" also gives -1, so callers cannot tell it apart from
     * bad input.
     */
    public int getBusinessTypeInt() {
        int businessTypeInt = -1;
        try {
            if (!TextUtils.isEmpty(businessType)) {
                businessTypeInt = Integer.parseInt(businessType);
            }
        } catch (Exception e) {
            // 非数字时返回 -1
        }
        return businessTypeInt;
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

    public EPFlightBean getFlight() {
        return flight;
    }

    public String getDispatchPrice() {
        return dispatchPrice;
    }

    public List<String> getGdEstimatePriceIdList() {
        return gdEstimatePriceIdList;
    }

    public EPPremierFlightBean getPremierFlight() {
        return premierFlight;
    }

    /**
     * The name follows the is-prefix getter convention for booleans, so code that maps fields by
     * getter name sees it as contactPassengerFirst.
     */
    public boolean isContactPassengerFirst() {
        return contactPassengerFirst;
    }
    /**
     * Copies each of the builder's fields one to one by plain assignment, so objects such as the
     * addresses, contacts and list are shared with the builder, not duplicated. Because the
     * constructor is private, only code inside this class, including the nested builder, can
     * create instances. A new field must be added to the outer class, to the builder and to this
     * list of assignments, or it stays null or false.
     */
    private EPTailoredNewOrderRequestBean(NewOrderBuilder builder) {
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
        packageInfoId = builder.packageInfoId;
        dispatchPrice = builder.dispatchPrice;
        contactPassengerFirst = builder.contactPassengerFirst;
        gdEstimatePriceIdList = builder.gdEstimatePriceIdList;
        premierFlight = builder.premierFlight;
    }

    /**
     * Mirrors the outer fields with the same names and types. Its fields are private, but the
     * enclosing constructor can read them because the builder is a nested class.
     */
    public static final class NewOrderBuilder {
        private String businessType;
        private Integer orderType;
        private String carType;
        private Integer carNumber;
        private BigDecimal expectedKm;
        private BigDecimal expectedPrice;
        private String callDate;
        private String bookDate;
        private Integer orderSource;
        private String channelId;
        private String deviceType;
        private BigDecimal increasePrice;
        private Integer chargeType;
        private BigDecimal planMoney;
        private Integer forPeopleCallCar;
        private Integer payMethod;
        private AddrInfoBean startAddr;
        private AddrInfoBean endAddr;
        private ContactBean callMan;        //用户信息
        private ContactBean rideMan;        //乘车人信息
        private EPFlightBean flight;
        private Integer packageInfoId;      //订单使用套餐id
        private String dispatchPrice;       //提交订单 预估价格
        /**
         * Defaults to false, which the constructor carries over unchanged.
         */
        private boolean contactPassengerFirst;//是否优先联系乘车人
        private List<String> gdEstimatePriceIdList;
        private EPPremierFlightBean premierFlight;

    }
}
