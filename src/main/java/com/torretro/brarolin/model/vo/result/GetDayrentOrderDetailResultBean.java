/*
 * Holds the detail of one day-rent order as a plain data bean built on DZBaseResponse. Top-level
 * order values sit directly on this class. Three nested static beans hold the start address, the
 * rent package and the cancel record, and callers reach them through getStartAddr,
 * getDayRentOrderBean and getDayRentOrderCancelRecodBean. No method computes or validates
 * anything: each accessor only reads or writes its own field, so the bean carries exactly the
 * values it was given, and an unset field keeps its Java default.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

/**
 * Extends DZBaseResponse without a type argument, so any generic payload the base declares stays
 * raw here, and the order data lives in fields declared on this class instead.
 */
public class GetDayrentOrderDetailResultBean extends DZBaseResponse {

    /**
     * orderId : 15742516-09d2-11e7-8c9e-00163e0e9691
     * orderType : 4
     * payMethod : 0
     * chargeType : 2
     * planMoney : 500
     * carId : 23
     * carUserGrade : 2
     * carUserGradeAvg : 1
     * headPic : 23
     * startAddr : {"lat":10.2,"lon":23.1}
     * dayRentOrderBean : {"packageKilometre":0,"packageDuration":10,"endCityId":4,"endCity":"合肥","packagePrice":1000}
     * dayRentOrderCancelRecodBean : {"id":23,"sourceType":2,"cancelFee":1001,"cancelTime":"2017-04-04 15:16:28"}
     * status : 2
     * callDate : 2017-04-04 14:52:05
     * forPeopleCallCar : 1
     * carType : 轿车
     * bookDate : 2017-04-04 15:05:46
     * brand : 捷豹
     * tranportStartDate : 2017-04-04 15:05:46
     * totalPrice : 100.0
     * refundPrice : 800
     * pacleftMileage : 10
     * pacleftMinute : 100
     */

    private String orderId;
    /**
     * orderType, payMethod and chargeType are bare int codes with no meanings defined in this
     * class; the sample block above gives 4, 0 and 2.
     */
    private int orderType;
    private int payMethod;
    private int chargeType;
    /**
     * planMoney and refundPrice are int while totalPrice is double, so any sum that mixes them is
     * widened to double; the sample gives 500, 800 and 100.0.
     */
    private int planMoney;
    private int carId;
    private int carUserGrade;
    /**
     * Kept as double while carUserGrade is int, so an average like 1.5 keeps its fraction here,
     * but carUserGrade can only hold whole values such as 2.
     */
    private double carUserGradeAvg;
    /**
     * Declared as a String even though the sample shows the bare number 23, so numeric use needs
     * parsing first.
     */
    private String headPic;
    /**
     * This field and ridemanName, ridemanPhone, carUserPhone, carUserName and carNumber have no
     * entry in the sample block; like any unset String field they stay null until their setter
     * runs.
     */
    private String customerPhone;
    private String customerName;
    private String ridemanName;
    /**
     * Nothing in this class creates a StartAddrBean, so this reference is null until setStartAddr
     * is called, and a chain like getStartAddr().getLat() throws NullPointerException in that
     * case.
     */
    private StartAddrBean startAddr;
    private DayRentOrderBeanBean dayRentOrderBean;
    /**
     * Also null until its setter is called; no code here ties it to status, so a cancel record and
     * the status code are stored and read independently.
     */
    private DayRentOrderCancelRecodBeanBean dayRentOrderCancelRecodBean;
    /**
     * Int status code, 2 in the sample; unset it reads 0.
     */
    private int status;
    /**
     * callDate, bookDate and tranportStartDate are kept as text in the "yyyy-MM-dd HH:mm:ss"
     * layout the sample shows and are never parsed here, so ordering or comparing them by time
     * needs parsing by the caller.
     */
    private String callDate;
    /**
     * An int flag, 1 in the sample, not a boolean, so callers compare it as a number.
     */
    private int forPeopleCallCar;
    private String ridemanPhone;
    private String carType;
    private String bookDate;
    private String brand;
    private String carUserPhone;
    private String tranportStartDate;
    private double totalPrice;
    private String carUserName;
    private String carNumber;
    private int refundPrice;
    /**
     * pacleftMileage and pacleftMinute are int, while remainKilometre and remainDuration below are
     * double; the class keeps both pairs and never derives one from the other.
     */
    private int pacleftMileage;
    private int pacleftMinute;
    /**
     * gradeAble and complaintAble default to false when never set, just as the int flags above
     * default to 0.
     */
    private boolean gradeAble;
    private boolean complaintAble;
    private double remainKilometre;
    private double remainDuration;
    /**
     * The only long field in the class; no unit is stated here.
     */
    private long remainTimen;

    public double getRemainKilometre() {
        return remainKilometre;
    }

    public void setRemainKilometre(double remainKilometre) {
        this.remainKilometre = remainKilometre;
    }

    public double getRemainDuration() {
        return remainDuration;
    }

    public void setRemainDuration(double remainDuration) {
        this.remainDuration = remainDuration;
    }

    public long getRemainTimen() {
        return remainTimen;
    }

    public void setRemainTimen(long remainTimen) {
        this.remainTimen = remainTimen;
    }

    public boolean isGradeAble() {
        return gradeAble;
    }

    public void setGradeAble(boolean gradeAble) {
        this.gradeAble = gradeAble;
    }

    public boolean isComplaintAble() {
        return complaintAble;
    }

    public void setComplaintAble(boolean complaintAble) {
        this.complaintAble = complaintAble;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public int getPlanMoney() {
        return planMoney;
    }

    public void setPlanMoney(int planMoney) {
        this.planMoney = planMoney;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getCarUserGrade() {
        return carUserGrade;
    }

    public void setCarUserGrade(int carUserGrade) {
        this.carUserGrade = carUserGrade;
    }

    public double getCarUserGradeAvg() {
        return carUserGradeAvg;
    }

    public void setCarUserGradeAvg(double carUserGradeAvg) {
        this.carUserGradeAvg = carUserGradeAvg;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getRidemanName() {
        return ridemanName;
    }

    public void setRidemanName(String ridemanName) {
        this.ridemanName = ridemanName;
    }

    /**
     * Returns the stored reference itself, not a copy, so changing the returned StartAddrBean
     * changes what this bean holds.
     */
    public StartAddrBean getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(StartAddrBean startAddr) {
        this.startAddr = startAddr;
    }

    public DayRentOrderBeanBean getDayRentOrderBean() {
        return dayRentOrderBean;
    }

    public void setDayRentOrderBean(DayRentOrderBeanBean dayRentOrderBean) {
        this.dayRentOrderBean = dayRentOrderBean;
    }

    public DayRentOrderCancelRecodBeanBean getDayRentOrderCancelRecodBean() {
        return dayRentOrderCancelRecodBean;
    }

    public void setDayRentOrderCancelRecodBean(DayRentOrderCancelRecodBeanBean dayRentOrderCancelRecodBean) {
        this.dayRentOrderCancelRecodBean = dayRentOrderCancelRecodBean;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCallDate() {
        return callDate;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public int getForPeopleCallCar() {
        return forPeopleCallCar;
    }

    public void setForPeopleCallCar(int forPeopleCallCar) {
        this.forPeopleCallCar = forPeopleCallCar;
    }

    public String getRidemanPhone() {
        return ridemanPhone;
    }

    public void setRidemanPhone(String ridemanPhone) {
        this.ridemanPhone = ridemanPhone;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCarUserPhone() {
        return carUserPhone;
    }

    public void setCarUserPhone(String carUserPhone) {
        this.carUserPhone = carUserPhone;
    }

    public String getTranportStartDate() {
        return tranportStartDate;
    }

    public void setTranportStartDate(String tranportStartDate) {
        this.tranportStartDate = tranportStartDate;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCarUserName() {
        return carUserName;
    }

    public void setCarUserName(String carUserName) {
        this.carUserName = carUserName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public int getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(int refundPrice) {
        this.refundPrice = refundPrice;
    }

    public int getPacleftMileage() {
        return pacleftMileage;
    }

    public void setPacleftMileage(int pacleftMileage) {
        this.pacleftMileage = pacleftMileage;
    }

    public int getPacleftMinute() {
        return pacleftMinute;
    }

    public void setPacleftMinute(int pacleftMinute) {
        this.pacleftMinute = pacleftMinute;
    }

    /**
     * Static nested class, so it can be built without an enclosing order bean. The sample lists
     * only lat and lon, so when unset, addr, addrDetail and city are null and cityId is 0.
     */
    public static class StartAddrBean {
        /**
         * lat : 10.2
         * lon : 23.1
         */

        private String addr;
        private String addrDetail;
        /**
         * lat and lon are primitive doubles, so an unset position reads as 0.0 and 0.0 and cannot
         * be told apart from a real point at those coordinates.
         */
        private double lat;
        private double lon;
        private String city;
        /**
         * Stored next to city but set separately; nothing keeps the id and the name in step.
         */
        private int cityId;

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getAddrDetail() {
            return addrDetail;
        }

        public void setAddrDetail(String addrDetail) {
            this.addrDetail = addrDetail;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }
    }

    /**
     * Holds the rent package terms. packageKilometre, packageDuration and packagePrice are all
     * int, so fractional values cannot be held; the sample gives 0, 10 and 1000.
     */
    public static class DayRentOrderBeanBean {
        /**
         * packageKilometre : 0
         * packageDuration : 10
         * endCityId : 4
         * endCity : 合肥
         * packagePrice : 1000
         */

        private int packageKilometre;
        private int packageDuration;
        /**
         * endCityId and endCity are set separately and never checked against each other.
         */
        private int endCityId;
        private String endCity;
        private int packagePrice;

        public int getPackageKilometre() {
            return packageKilometre;
        }

        public void setPackageKilometre(int packageKilometre) {
            this.packageKilometre = packageKilometre;
        }

        public int getPackageDuration() {
            return packageDuration;
        }

        public void setPackageDuration(int packageDuration) {
            this.packageDuration = packageDuration;
        }

        public int getEndCityId() {
            return endCityId;
        }

        public void setEndCityId(int endCityId) {
            this.endCityId = endCityId;
        }

        public String getEndCity() {
            return endCity;
        }

        public void setEndCity(String endCity) {
            this.endCity = endCity;
        }

        public int getPackagePrice() {
            return packagePrice;
        }

        public void setPackagePrice(int packagePrice) {
            this.packagePrice = packagePrice;
        }
    }

    /**
     * Cancel record with its own int id, separate from the order's String orderId. Its cancelTime
     * is kept as text, in the same layout as the order dates.
     */
    public static class DayRentOrderCancelRecodBeanBean {
        /**
         * id : 23
         * sourceType : 2
         * cancelFee : 1001
         * cancelTime : 2017-04-04 15:16:28
         */

        private int id;
        private int sourceType;
        /**
         * Int amount, 1001 in the sample; no code here compares it with planMoney or refundPrice.
         */
        private int cancelFee;
        private String cancelTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public int getCancelFee() {
            return cancelFee;
        }

        public void setCancelFee(int cancelFee) {
            this.cancelFee = cancelFee;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public void setCancelTime(String cancelTime) {
            this.cancelTime = cancelTime;
        }
    }
}
