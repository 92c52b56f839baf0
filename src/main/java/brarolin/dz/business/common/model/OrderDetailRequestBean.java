/*
 * Holds the details of one ride order as a serializable bean: identity and status, booking times,
 * addresses, pricing, driver and car data, proxy-call contacts, and nested flight, payment,
 * refund, cancel and service-order objects. Most members are plain accessors over nullable fields.
 * Several getters replace null or empty values with defaults (0, "0", "" or BigDecimal.ZERO), so
 * callers cannot tell an unset value from a real zero. The business type is resolved in one order:
 * degradedType first, then the string businessType parsed as an integer, then a fallback of 0 or
 * false. Two inner holders, Document and PremierRideInfo, carry text blocks and brand-ride
 * estimates.
 */
package brarolin.dz.business.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class OrderDetailRequestBean implements Serializable {
    /**
     * The three Boolean flags are returned unchanged by their getters, so each can be null.
     * Unboxing one straight into a boolean condition throws NullPointerException when it was never
     * set.
     */
    private Boolean complaintAble;
    private Boolean tipAble;
    private Boolean gradeAble;
    private String orderId;
    /**
     * isAppointmentOrder unboxes orderType without a null check, so orderType must be set before
     * that method is called.
     */
    private Integer orderType;
    /**
     * Kept nullable. getStatus reports null as 0, but toString prints the raw value, so an unset
     * status appears there as "null".
     */
    private Integer status;
    private String callDate;
    private String bookDate;
    private AddressBean startAddr;
    private AddressBean endAddr;
    private Integer chargeType;
    /**
     * planMoney and totalPrice have no default in their getters, so callers must handle null
     * themselves.
     */
    private Double planMoney;
    private Double totalPrice;

    private RefundBean refundBean;
    private CancelBean cancelBean;

    private Integer carId;
    private String carUserName;
    private String carNumber;
    /**
     * A null grade is read back as 0 by getCarUserGrade, so an ungraded driver looks the same as a
     * grade of 0.
     */
    private Integer carUserGrade;
    /**
     * getCarUserGradeAvg returns 0.0 for null. The int literal in its ternary is promoted to
     * double, then boxed.
     */
    private Double carUserGradeAvg;
    private String carUserPhone;
    private String carType;
    private String headPic;
    /**
     * Stored as text and parsed to an int on every call to getBusinessType or isTailoredOrder. A
     * non-numeric value such as "abc" gives 0 or false there.
     */
    private String businessType;
    /**
     * Any non-null value wins, including 0. For example, degradedType 0 with businessType "1"
     * makes getBusinessType return 0.
     */
    private Integer degradedType; //如果接口返回数据了就直接取它，如果没有数据就取 businessType
    private String tips;
    /**
     * Primitive, so an unset company id reads as 0 rather than null.
     */
    private int companyId;
    private Integer carUserChannel;
    private Integer forPeopleCallCar;//是否代他人叫车

    /**
     * getPayMethod turns null into 0, so 0 also stands for "not set".
     */
    private Integer payMethod;
    private String customerPhone; //代叫到客人手机号
    private String customerName; //代叫到客人名字
    private String ridemanPhone; //被代称乘客手机号
    private String ridemanName; //被代称乘客名字

    private FlightBean flight;
    private PayMoneyBean payMoney;
    private ServiceOrderBean serviceOrder;

    private Integer seconds; //等待时间
    private int spin; //动画开关
    private String carIcon; //车辆图标
    private String carColor; //车辆颜色
    private String bakstr4;
    private String carUserTag; //司机标签
    private String carCompany; //车辆服务公司名称
    private String carBrand; //汽车品牌
    private String carModel; //汽车车系
    private boolean sharable; //是否显示分享按钮 true或false
    private String shareTips; //分享提示语
    private Integer isCash; //是否支持现金支付
    /**
     * The getter and setter pass the array reference itself. Writing into the returned array
     * changes this bean's countdown values.
     */
    private int[] secondsList; //倒计时时间
    private Integer passSeconds; //延后时间
    private List<PositionResListBean> positionResList;
    /**
     * getDispatchPrice returns BigDecimal.ZERO when this is null, so arithmetic on the result
     * never meets a null.
     */
    private BigDecimal dispatchPrice; //派单时的价格
    private Document document;
    private boolean thirdPayment; //是否显示在线支付
    /**
     * getExpectedPrice returns "0" for null or "". A blank string such as " " is not empty to
     * TextUtils.isEmpty and is returned as-is.
     */
    private String expectedPrice; //预计价格(预估金额)
    private String feeFor7Seats; //收费标准
    private int has7Seats; //是否有七人车
    private String brandIconUrl; //品牌图标 url
    private int destinationFlag; //该字段==1 时 getDestinationFlag 返回 true
    private String transportTypeName;
    private int flightShuttle;
    /**
     * Only 1 makes isCanModifyDest true. Every other value, including an unset 0, means the
     * destination cannot be changed.
     */
    private int canModifyDest; //是否可修改目的地(1:可以)
    private String destModifyMessage; //目的地修改前置说明
    private BigDecimal prePrice; //预付订单金额
    private boolean isPrePayOrder; //是否预付订单(false:非预付订单 true:预付订单)
    /**
     * 是否能加价，"1" 为能加价
     */
    private String isEditPrice;

    private PremierRideInfo premierRideInfo; // 品牌车系信息

    //预估距离，单位：公里。
    private float expectedKm;

    public Integer getDriverStar() {
        return driverStar;
    }

    public void setDriverStar(Integer driverStar) {
        this.driverStar = driverStar;
    }

    private Integer driverStar; //司机等级

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public boolean isSharable() {
        return sharable;
    }

    public void setSharable(boolean sharable) {
        this.sharable = sharable;
    }

    public String getShareTips() {
        return shareTips;
    }

    public void setShareTips(String shareTips) {
        this.shareTips = shareTips;
    }

    public Integer getDegradedType() {
        return degradedType;
    }

    public void setDegradedType(Integer degradedType) {
        this.degradedType = degradedType;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getBrandIconUrl() {
        return brandIconUrl;
    }

    public void setBrandIconUrl(String brandIconUrl) {
        this.brandIconUrl = brandIconUrl;
    }

    /**
     * Returns true only for exactly 1. Values such as 0 or 2 give false.
     */
    public boolean getDestinationFlag() {
        return destinationFlag == 1;
    }

    public void setDestinationFlag(int destinationFlag) {
        this.destinationFlag = destinationFlag;
    }

    public String getTransportTypeName() {
        return transportTypeName;
    }

    public void setTransportTypeName(String transportTypeName) {
        this.transportTypeName = transportTypeName;
    }

    public int getFlightShuttle() {
        return flightShuttle;
    }

    public void setFlightShuttle(int flightShuttle) {
        this.flightShuttle = flightShuttle;
    }

    /**
     * Turns the int flag into a boolean: 1 gives true, 0 or -1 gives false.
     */
    public boolean isCanModifyDest() {
        return canModifyDest == 1;
    }

    public PremierRideInfo getPremierRideInfo() {
        return premierRideInfo;
    }

    public void setPremierRideInfo(PremierRideInfo premierRideInfo) {
        this.premierRideInfo = premierRideInfo;
    }

    public void setCanModifyDest(int canModifyDest) {
        this.canModifyDest = canModifyDest;
    }

    public String getDestModifyMessage() {
        return destModifyMessage;
    }

    public void setDestModifyMessage(String destModifyMessage) {
        this.destModifyMessage = destModifyMessage;
    }

    public BigDecimal getPrePrice() {
        return prePrice;
    }

    public void setPrePrice(BigDecimal prePrice) {
        this.prePrice = prePrice;
    }

    public boolean isPrePayOrder() {
        return isPrePayOrder;
    }

    public void setPrePayOrder(boolean prePayOrder) {
        isPrePayOrder = prePayOrder;
    }

    public String getIsEditPrice() {
        return isEditPrice;
    }

    public boolean isEditPrice() {
        // True only when the string equals "1" exactly. null, "", "01" and " 1" all give false,
        // and the null check comes first so equals is never called on null.
        return isEditPrice != null && !isEditPrice.isEmpty() && isEditPrice.equals("1");
    }

    public void setIsEditPrice(String isEditPrice) {
        this.isEditPrice = isEditPrice;
    }

    public float getExpectedKm() {
        return expectedKm;
    }

    public void setExpectedKm(float expectedKm) {
        this.expectedKm = expectedKm;
    }

    public BigDecimal getDispatchPrice() {
        // Never returns null. An unset dispatch price reads as zero.
        return dispatchPrice == null ? BigDecimal.ZERO : dispatchPrice;
    }

    public void setDispatchPrice(BigDecimal dispatchPrice) {
        this.dispatchPrice = dispatchPrice;
    }

    public List<PositionResListBean> getPositionResList() {
        return positionResList;
    }

    public void setPositionResList(List<PositionResListBean> positionResList) {
        this.positionResList = positionResList;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public boolean isThirdPayment() {
        return thirdPayment;
    }

    public void setThirdPayment(boolean thirdPayment) {
        this.thirdPayment = thirdPayment;
    }

    public void setExpectedPrice(String expectedPrice) {
        this.expectedPrice = expectedPrice;
    }

    public String getExpectedPrice() {
        // Callers get a numeric-looking string even when no estimate was supplied.
        return TextUtils.isEmpty(expectedPrice) ? "0" : expectedPrice;
    }

    public String getCarCompany() {
        // null comes back as "", so the result can be shown or concatenated without a null check.
        return carCompany == null ? "" : carCompany;
    }

    public void setCarCompany(String carCompany) {
        this.carCompany = carCompany;
    }

    public String getFeeFor7Seats() {
        return feeFor7Seats;
    }

    public void setFeeFor7Seats(String feeFor7Seats) {
        this.feeFor7Seats = feeFor7Seats;
    }

    public int getHas7Seats() {
        return has7Seats;
    }

    public void setHas7Seats(int has7Seats) {
        this.has7Seats = has7Seats;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getSecondsList() {
        return secondsList;
    }

    public void setSecondsList(int[] secondsList) {
        this.secondsList = secondsList;
    }

    public Integer getPassSeconds() {
        return passSeconds;
    }

    public void setPassSeconds(Integer passSeconds) {
        this.passSeconds = passSeconds;
    }

    public Integer getIsCash() {
        return isCash;
    }

    public void setIsCash(Integer isCash) {
        this.isCash = isCash;
    }

    public String getBakstr4() {
        return bakstr4;
    }

    public String getCarUserTag() {
        return carUserTag;
    }

    public int getSpin() {
        return spin;
    }

    public void setSpin(int spin) {
        this.spin = spin;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public void setCarIcon(String carIcon) {
        this.carIcon = carIcon;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public Integer getSeconds() {
        return seconds;
    }

    public void setSeconds(Integer seconds) {
        this.seconds = seconds;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getCallDate() {
        return callDate;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public String getCarNumber() {
        // null comes back as "". An empty plate number and a missing one look the same.
        return carNumber == null ? "" : carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public Integer getCarUserGrade() {
        // The ternary unboxes the field only when it is non-null, so a null field cannot throw
        // here.
        return this.carUserGrade == null ? 0 : this.carUserGrade;
    }

    public void setCarUserGrade(Integer carUserGrade) {
        this.carUserGrade = carUserGrade;
    }

    public Double getCarUserGradeAvg() {
        // null gives 0.0, so a missing average looks the same as a real zero average.
        return this.carUserGradeAvg == null ? 0 : this.carUserGradeAvg;
    }

    public void setCarUserGradeAvg(Double carUserGradeAvg) {
        this.carUserGradeAvg = carUserGradeAvg;
    }

    public String getCarUserName() {
        return this.carUserName;
    }

    public void setCarUserName(String carUserName) {
        this.carUserName = carUserName;
    }

    public String getCarUserPhone() {
        return this.carUserPhone;
    }

    public void setCarUserPhone(String carUserPhone) {
        this.carUserPhone = carUserPhone;
    }

    public Integer getChargeType() {
        return chargeType;
    }

    public void setChargeType(Integer chargeType) {
        this.chargeType = chargeType;
    }

    public Boolean getComplaintAble() {
        return this.complaintAble;
    }

    public void setComplaintAble(Boolean complaintAble) {
        this.complaintAble = complaintAble;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return this.customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setFlight(FlightBean flight) {
        this.flight = flight;
    }

    public Integer getForPeopleCallCar() {
        return forPeopleCallCar;
    }

    public void setForPeopleCallCar(Integer forPeopleCallCar) {
        this.forPeopleCallCar = forPeopleCallCar;
    }

    public FlightBean getFlight() {
        return this.flight;
    }

    public Boolean getGradeAble() {
        return this.gradeAble;
    }

    public void setGradeAble(Boolean gradeAble) {
        this.gradeAble = gradeAble;
    }

    public String getHeadPic() {
        return this.headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderType() {
        return this.orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getPayMethod() {
        // Never returns null. An unset pay method reads as 0.
        return this.payMethod != null ? this.payMethod : 0;
    }

    public void setPayMethod(Integer payMethod) {
        this.payMethod = payMethod;
    }

    public PayMoneyBean getPayMoney() {
        return this.payMoney;
    }

    public void setPayMoney(PayMoneyBean payMoney) {
        this.payMoney = payMoney;
    }

    public Double getPlanMoney() {
        return this.planMoney;
    }

    public void setPlanMoney(Double planMoney) {
        this.planMoney = planMoney;
    }

    public String getRidemanName() {
        return this.ridemanName;
    }

    public void setRidemanName(String ridemanName) {
        this.ridemanName = ridemanName;
    }

    public String getRidemanPhone() {
        return this.ridemanPhone;
    }

    public void setRidemanPhone(String ridemanPhone) {
        this.ridemanPhone = ridemanPhone;
    }

    public ServiceOrderBean getServiceOrder() {
        return this.serviceOrder;
    }

    public String getServiceOrderId() {
        // When no service order is attached, "0" is returned. Otherwise the call goes to the
        // nested bean's id unchanged.
        return this.serviceOrder == null ? "0" : this.serviceOrder.getServiceOrderId();
    }

    public int getServiceOrderStatus() {
        // Gives 0 when there is no nested service order, matching getServiceOrderId's "0"
        // fallback.
        return this.serviceOrder == null ? 0 : this.serviceOrder.getServiceOrderStatus();
    }

    public void setServiceOrder(ServiceOrderBean serviceOrder) {
        this.serviceOrder = serviceOrder;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getTipAble() {
        return this.tipAble;
    }

    /**
     * Returns 0 if status was never set or was set to null.
     */
    public int getStatus() {
        return this.status == null ? 0 : this.status;
    }

    public void setTipAble(Boolean tipAble) {
        this.tipAble = tipAble;
    }

    public Double getTotalPrice() {
        return this.totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public boolean isAppointmentOrder() {
        // Unboxes orderType, so a null value throws NullPointerException. orderType 2, 3 or 5
        // gives true; for example, 3 gives true and 1 gives false.
        return orderType == 2||orderType == 3||orderType == 5;
    }

    /**
     * Resolves the type in three steps. With degradedType 2 and businessType "1" the result is 2.
     * With degradedType null and businessType "1" it is 1. With both null it is 0. With
     * degradedType null and "x", parseInt throws, the stack trace is printed, and 0 is returned.
     */
    public int getBusinessType() {
        if (degradedType != null) {
            return degradedType;
        }
        if (businessType == null) {
            return 0;
        }
        try {
            return Integer.parseInt(businessType);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Uses the same order as getBusinessType but compares with 1. A null businessType makes
     * parseInt throw NumberFormatException, which is caught here without printing and gives false.
     * So degradedType 1 gives true, and degradedType null with "1" also gives true.
     */
    public boolean isTailoredOrder() {
        try {
            if(degradedType!=null){
                return degradedType == 1;
            }
            return Integer.parseInt(businessType) == 1;//1：定制
        } catch (Exception e) {
            return false;
        }
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getTips() {
        return this.tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Integer getCarUserChannel() {
        return this.carUserChannel;
    }

    public void setCarUserChannel(Integer carUserChannel) {
        this.carUserChannel = carUserChannel;
    }

    public AddressBean getStartAddr() {
        return this.startAddr;
    }

    public void setStartAddr(AddressBean startAddr) {
        this.startAddr = startAddr;
    }

    public AddressBean getEndAddr() {
        return this.endAddr;
    }

    public void setEndAddr(AddressBean endAddr) {
        this.endAddr = endAddr;
    }

    public RefundBean getRefundBean() {
        return this.refundBean;
    }

    public void setRefundBean(RefundBean refundBean) {
        this.refundBean = refundBean;
    }

    public CancelBean getCancelBean() {
        return this.cancelBean;
    }

    public void setCancelBean(CancelBean cancelBean) {
        this.cancelBean = cancelBean;
    }

    @Override
    public String toString() {
        // Prints raw field values, so getter defaults such as 0 or "" are not applied. secondsList
        // is expanded with Arrays.toString. Fields declared after passSeconds in the string, such
        // as dispatchPrice, document, expectedPrice and premierRideInfo, do not appear in the
        // output.
        return "OrderDetailRequestBean{" +
                "complaintAble=" + complaintAble +
                ", tipAble=" + tipAble +
                ", gradeAble=" + gradeAble +
                ", orderId='" + orderId + '\'' +
                ", orderType=" + orderType +
                ", status=" + status +
                ", callDate='" + callDate + '\'' +
                ", bookDate='" + bookDate + '\'' +
                ", startAddr=" + startAddr +
                ", endAddr=" + endAddr +
                ", chargeType=" + chargeType +
                ", planMoney=" + planMoney +
                ", totalPrice=" + totalPrice +
                ", refundBean=" + refundBean +
                ", cancelBean=" + cancelBean +
                ", carId=" + carId +
                ", carUserName='" + carUserName + '\'' +
                ", carNumber='" + carNumber + '\'' +
                ", carUserGrade=" + carUserGrade +
                ", carUserGradeAvg=" + carUserGradeAvg +
                ", carUserPhone='" + carUserPhone + '\'' +
                ", carType='" + carType + '\'' +
                ", headPic='" + headPic + '\'' +
                ", businessType=" + businessType +
                ", tips='" + tips + '\'' +
                ", carUserChannel=" + carUserChannel +
                ", forPeopleCallCar=" + forPeopleCallCar +
                ", payMethod=" + payMethod +
                ", customerPhone='" + customerPhone + '\'' +
                ", customerName='" + customerName + '\'' +
                ", ridemanPhone='" + ridemanPhone + '\'' +
                ", ridemanName='" + ridemanName + '\'' +
                ", flight=" + flight +
                ", payMoney=" + payMoney +
                ", serviceOrder=" + serviceOrder +
                ", seconds=" + seconds +
                ", spin=" + spin +
                ", carIcon='" + carIcon + '\'' +
                ", companyId=" + companyId +
                ", bakstr4='" + bakstr4 + '\'' +
                ", carUserTag='" + carUserTag + '\'' +
                ", isCash=" + isCash +
                ", secondsList=" + Arrays.toString(secondsList) +
                ", passSeconds=" + passSeconds +
                '}';
    }

    /**
     * A non-static inner class, so every instance holds a reference to its enclosing bean and is
     * created through an outer instance, as in bean.new Document(). Serializing a Document also
     * writes that enclosing bean. It holds three text fields, h1 to h3, through plain accessors.
     */
    public class Document implements Serializable {
        private String h1;
        private String h2;
        private String h3;

        public String getH3() {
            return h3;
        }

        public void setH3(String h3) {
            this.h3 = h3;
        }

        public String getH1() {
            return h1;
        }

        public void setH1(String h1) {
            this.h1 = h1;
        }

        public String getH2() {
            return h2;
        }

        public void setH2(String h2) {
            this.h2 = h2;
        }
    }

    /**
     * A non-static inner class like Document, tied to an enclosing bean that is serialized along
     * with it. The estimate prices are plain ints that default to 0, and no check keeps the
     * minimum below the maximum.
     */
    public class PremierRideInfo implements Serializable {

        // 派发时长
        private String premierDispatchNoticeTime;
        // 预估最高价
        private int premierMaxEstimatePrice;
        // 预估最低价
        private int premierMinEstimatePrice;
        // 品牌名
        private String premierOrderBrandName;
        // 服务类型名
        private String premierOrderRideTypeName;
        // 可供的车型数量
        private int premierSelectedCarTypeCount;

        public String getPremierDispatchNoticeTime() {
            return premierDispatchNoticeTime;
        }

        public void setPremierDispatchNoticeTime(String premierDispatchNoticeTime) {
            this.premierDispatchNoticeTime = premierDispatchNoticeTime;
        }

        public int getPremierMaxEstimatePrice() {
            return premierMaxEstimatePrice;
        }

        public void setPremierMaxEstimatePrice(int premierMaxEstimatePrice) {
            this.premierMaxEstimatePrice = premierMaxEstimatePrice;
        }

        public int getPremierMinEstimatePrice() {
            return premierMinEstimatePrice;
        }

        public void setPremierMinEstimatePrice(int premierMinEstimatePrice) {
            this.premierMinEstimatePrice = premierMinEstimatePrice;
        }

        public String getPremierOrderBrandName() {
            return premierOrderBrandName;
        }

        public void setPremierOrderBrandName(String premierOrderBrandName) {
            this.premierOrderBrandName = premierOrderBrandName;
        }

        public String getPremierOrderRideTypeName() {
            return premierOrderRideTypeName;
        }

        public void setPremierOrderRideTypeName(String premierOrderRideTypeName) {
            this.premierOrderRideTypeName = premierOrderRideTypeName;
        }

        public int getPremierSelectedCarTypeCount() {
            return premierSelectedCarTypeCount;
        }

        public void setPremierSelectedCarTypeCount(int premierSelectedCarTypeCount) {
            this.premierSelectedCarTypeCount = premierSelectedCarTypeCount;
        }


    }
}
