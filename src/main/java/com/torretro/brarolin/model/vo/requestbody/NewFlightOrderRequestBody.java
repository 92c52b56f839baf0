/*
 * Collects the fields of a flight-related car order on top of the extra-service data inherited
 * from AdditionalServiceBean. Start and end addresses come in as AddrInfoBean objects and are
 * split into full text, short text and a gps string, and chosen car types are turned into a code
 * list by getCarTypeStr. invalid() checks the form and shows a toast for the first problem, and
 * the constructor fills fixed defaults that callers do not set.
 */
package com.torretro.brarolin.model.vo.requestbody;

import android.text.TextUtils;

import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.model.vo.item.AdditionalServiceBean;

import brarolin.dz.business.common.model.AddrInfoBean;

import com.torretro.brarolin.module.airport.ui.fragment.AirPickServiceBaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class NewFlightOrderRequestBody extends AdditionalServiceBean {


    private String callbackPhone;
    private String channelId;
    private String channelPhone;
    private String customerName;
    private String customerPhone;
    /**
     * Numeric fields are boxed so that a value the caller never sets stays null instead of 0.
     */
    private Integer orderType;
    private String bookDate;
    private String callDate;
    private String startPlace;
    private String startGps;
    private String carType;
    private String endPlace;
    private String endGps;
    private Double expectedKm;
    private Double expectedPrice;   // 预估价格
    private Integer carNumber;
    private String businessType;
    private Integer orderSource;
    private String city;
    private Integer cityId;
    private String flightNo;   // 航班号
    private String flightDate;  // 航班时间
    private Integer flightShuttle;//航班接送类型
    private Double increasePrice;//	加价 钱
    private Integer chargeType;//	收费方式
    private Double planMoney;//设定价格
    private String shortStartPlace;
    private String shortEndPlace;

    public String getShortEndPlace() {
        return shortEndPlace;
    }

    public void setShortEndPlace(String shortEndPlace) {
        this.shortEndPlace = shortEndPlace;
    }

    public String getShortStartPlace() {
        return shortStartPlace;
    }

    public void setShortStartPlace(String shortStartPlace) {
        this.shortStartPlace = shortStartPlace;
    }

    public Double getPlanMoney() {
        return planMoney;
    }

    public void setPlanMoney(Double planMoney) {
        this.planMoney = planMoney;
    }

    public Integer getChargeType() {
        return chargeType;
    }

    public void setChargeType(Integer chargeType) {
        this.chargeType = chargeType;
    }

    public Integer getFlightShuttle() {
        return flightShuttle;
    }

    public void setFlightShuttle(Integer flightShuttle) {
        this.flightShuttle = flightShuttle;
    }

    /**
     * Declared here among the accessors; the constructor sets it to 3, and nothing else in this
     * class changes it.
     */
    private Integer deviceType;// 设备类型


    /**
     * Sets carNumber to 1, businessType to "1", deviceType to 3 and orderSource to 0; every other
     * field declared here starts null until it is set.
     */
    public NewFlightOrderRequestBody() {
        carNumber = 1;
        businessType = "1";
        deviceType = 3;
        orderSource = 0;
    }


    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public Double getIncreasePrice() {
        return increasePrice;
    }

    public void setIncreasePrice(Double increasePrice) {
        this.increasePrice = increasePrice;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelPhone() {
        return channelPhone;
    }

    public void setChannelPhone(String channelPhone) {
        this.channelPhone = channelPhone;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCallbackPhone() {
        return callbackPhone;
    }

    public void setCallbackPhone(String callbackPhone) {
        this.callbackPhone = callbackPhone;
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

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public Double getExpectedPrice() {
        return expectedPrice;
    }

    public void setExpectedPrice(Double expectedPrice) {
        this.expectedPrice = expectedPrice;
    }

    public Double getExpectedKm() {
        return expectedKm;
    }

    public void setExpectedKm(Double expectedKm) {
        this.expectedKm = expectedKm;
    }

    public String getEndGps() {
        return endGps;
    }

    public void setEndGps(String endGps) {
        this.endGps = endGps;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getStartGps() {
        return startGps;
    }

    public void setStartGps(String startGps) {
        this.startGps = startGps;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getCarType() {
        return carType;
    }

    /**
     * The carType sent for the car types ticked on the airport form: their codes (weights) in
     * ascending order, comma-separated, e.g. comfort and luxury give "0,2"; none gives "".
     */
    public static String getCarTypeStr(Set<AirPickServiceBaseFragment.CAR_TYPE> carTypes) {
        List<Integer> codes = new ArrayList<>();
        if (carTypes != null) {
            for (AirPickServiceBaseFragment.CAR_TYPE type : carTypes) {
                codes.add(type.weight);
            }
        }
        // Sorting makes the result independent of the set's iteration order; equal weights are
        // kept, not merged.
        Collections.sort(codes);
        // TextUtils.join calls toString on each code, so the result is plain numbers separated by
        // commas, with no spaces.
        return TextUtils.join(",", codes);
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    /**
     * Fills the start fields from one address: the detail text, the short text, the city name and
     * id, and a gps string made of getAddrLot() then getAddrLat() joined by a comma, so values
     * 116.4 and 39.9 give "116.4,39.9". A null address leaves every earlier value in place.
     */
    public void setStartAddr(AddrInfoBean addr) {
        if (addr == null) return;
        startPlace = addr.getAddrDetail();
        startGps = addr.getAddrLot() + "," + addr.getAddrLat();
        shortStartPlace =  addr.getAddr();
        // City and cityId come only from the start address; setEndAddr leaves them alone.
        city = addr.getAddrCityName();
        cityId = addr.getAddrCityId();
    }

    /**
     * Splits the address the same way as setStartAddr, but into the end fields and without
     * touching the city; a null address changes nothing.
     */
    public void setEndAddr(AddrInfoBean addr) {
        if (addr == null) return;
        endPlace = addr.getAddrDetail();
        endGps = addr.getAddrLot() + "," + addr.getAddrLat();
        shortEndPlace = addr.getAddr();
    }


    /**
     * Returns 0 when the form passes, otherwise a code for the first problem: 1, 3 and 2 are
     * passed on from super.invalid() after a toast, and 4 means no booking date. For example, a
     * base result of 3 shows the toast asking for a correct ID number and returns 3 before the
     * booking date is looked at.
     */
    @Override
    public int invalid() {
        // super.invalid() is evaluated anew for each of the three comparisons, and any result
        // other than 1, 2 or 3 falls through to the booking date check.
        if (super.invalid() == 1) {
            ToastUtils.showShortToast("请输入身份证号码");
            return 1;
        }
        if (super.invalid() == 3) {
            ToastUtils.showShortToast("请输入正确的身份证号码");
            return 3;
        }

        if (super.invalid() == 2) {
            ToastUtils.showShortToast("请输入真实姓名");
            return 2;
        }
        // Checked only after the inherited checks pass, so a missing date is reported last.
        if (TextUtils.isEmpty(getBookDate())) {
            ToastUtils.showShortToast("请选择用车时间");
            return 4;
        }
        return 0;
    }


}
