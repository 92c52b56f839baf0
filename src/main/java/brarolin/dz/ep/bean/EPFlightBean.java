/*
 * Flight details for airport shuttle orders: flight number and time, shuttle type, guest and
 * company names, a pick-up flag, terminal address, arrival data and airport codes.
 * parserAirServiceBean builds a new instance from an AirServiceBean and copies guest fields from a
 * second EPFlightBean only for the PICK_UP type. The class is Parcelable, and its Parcel
 * constructor and writeToParcel must list the fields in the same order.
 */
package brarolin.dz.ep.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.model.AirServiceBean;

public class EPFlightBean implements Parcelable {

    private String flightDate;//接送机航班时间
    private String flightNo;//航班号
    private int flightShuttle;//接送机类型
    private String companyName;//公司名称
    private String guestName;//乘客名称
    private String guestNickname;//乘客昵称
    private int needPickup;
    private int flightId;
    private AddrInfoBean terminalAddr;
    private String flightArriveDate;//航班抵达时间
    private boolean isArrive;// 航班是否到达
    private String flightArrCode;//到达机场
    private String flightDepCode;//出发机场
    private int pickUpTiming;

    public boolean isArrive() {
        return isArrive;
    }

    public void setArrive(boolean arrive) {
        isArrive = arrive;
    }

    public String getFlightArriveDate() {
        return flightArriveDate;
    }

    public AddrInfoBean getTerminalAddr() {
        return terminalAddr;
    }

    public void setTerminalAddr(AddrInfoBean terminalAddr) {
        this.terminalAddr = terminalAddr;
    }

    public void setFlightArriveDate(String flightArriveDate) {
        this.flightArriveDate = flightArriveDate;
    }

    /**
     * Returns null when airServiceBean or airtype is null. Otherwise it returns a new bean whose
     * flightNo and flightDate come from the service bean, with null or empty values turned into
     * "", so a null flight number yields "". flightShuttle takes airtype.value. Only flightNo,
     * flightDate, flightShuttle, needPickup and the three name fields are set; flightId,
     * terminalAddr, the arrival fields, the airport codes and pickUpTiming keep their defaults.
     */
    public static EPFlightBean parserAirServiceBean(AIR_SERVICE_TYPE airtype, AirServiceBean airServiceBean, EPFlightBean addAirOrderFieldBean) {
        if (airServiceBean == null || airtype == null) return null;
        EPFlightBean airInfoBean = new EPFlightBean();
        airInfoBean.flightNo = TextUtils.isEmpty(airServiceBean.getFlightNumber()) ? "" : airServiceBean.getFlightNumber();
        airInfoBean.flightDate = TextUtils.isEmpty(airServiceBean.getDepartureTime()) ? "" : airServiceBean.getDepartureTime();
        airInfoBean.flightShuttle = airtype.value;
        // For PICK_UP, needPickup and the three names come from addAirOrderFieldBean, with empty
        // names stored as "". That argument is dereferenced without a null check, so it must be
        // non-null for this type. Any other type ignores addAirOrderFieldBean and sets needPickup
        // to 0 and each name to "".
        if (airtype.value == AIR_SERVICE_TYPE.PICK_UP.value) {
            airInfoBean.needPickup = addAirOrderFieldBean.needPickup;
            airInfoBean.guestName = TextUtils.isEmpty(addAirOrderFieldBean.getGuestName()) ? "" : addAirOrderFieldBean.getGuestName();
            airInfoBean.guestNickname = TextUtils.isEmpty(addAirOrderFieldBean.getGuestNickname()) ? "" : addAirOrderFieldBean.getGuestNickname();
            airInfoBean.companyName = TextUtils.isEmpty(addAirOrderFieldBean.getCompanyName()) ? "" : addAirOrderFieldBean.getCompanyName();
        } else {
            airInfoBean.needPickup = 0;
            airInfoBean.guestName = "";
            airInfoBean.guestNickname = "";
            airInfoBean.companyName = "";
        }
        return airInfoBean;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    public int getFlightShuttle() {
        return flightShuttle;
    }

    public void setFlightShuttle(int flightShuttle) {
        this.flightShuttle = flightShuttle;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getGuestNickname() {
        return guestNickname;
    }

    public void setGuestNickname(String guestNickname) {
        this.guestNickname = guestNickname;
    }

    public int getNeedPickup() {
        return needPickup;
    }

    public void setNeedPickup(int needPickup) {
        this.needPickup = needPickup;
    }

    public int getFlightId() {
        return flightId;
    }

    public void setFlightId(int flightId) {
        this.flightId = flightId;
    }

    public String getFlightArrCode() {
        return flightArrCode;
    }

    public void setFlightArrCode(String flightArrCode) {
        this.flightArrCode = flightArrCode;
    }

    public String getFlightDepCode() {
        return flightDepCode;
    }

    public void setFlightDepCode(String flightDepCode) {
        this.flightDepCode = flightDepCode;
    }

    public int getPickUpTiming() {
        return pickUpTiming;
    }

    public void setPickUpTiming(int pickUpTiming) {
        this.pickUpTiming = pickUpTiming;
    }

    @Override
    public String toString() {
        return "EPFlightBean{" +
                "flightDate='" + flightDate + '\'' +
                ", flightNo='" + flightNo + '\'' +
                ", flightShuttle=" + flightShuttle +
                ", companyName='" + companyName + '\'' +
                ", guestName='" + guestName + '\'' +
                ", guestNickname='" + guestNickname + '\'' +
                ", needPickup=" + needPickup +
                ", flightId=" + flightId +
                ", terminalAddr=" + terminalAddr +
                ", flightArriveDate='" + flightArriveDate + '\'' +
                ", isArrive=" + isArrive +
                ", flightArrCode='" + flightArrCode + '\'' +
                ", flightDepCode='" + flightDepCode + '\'' +
                '}';
    }

    public EPFlightBean() {
    }

    /**
     * Reads in this order: flightDate, flightNo, flightShuttle, companyName, guestName,
     * guestNickname, needPickup, flightId, terminalAddr, flightArriveDate, isArrive,
     * flightArrCode, flightDepCode, then pickUpTiming. Any change here must be mirrored in
     * writeToParcel.
     */
    protected EPFlightBean(Parcel in) {
        flightDate = in.readString();
        flightNo = in.readString();
        flightShuttle = in.readInt();
        companyName = in.readString();
        guestName = in.readString();
        guestNickname = in.readString();
        needPickup = in.readInt();
        flightId = in.readInt();
        // Read with AddrInfoBean's class loader so the nested Parcelable class can be resolved.
        terminalAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
        flightArriveDate = in.readString();
        // isArrive travels as a single byte. Any non-zero byte reads back as true, and
        // writeToParcel only ever writes 1 or 0.
        isArrive = in.readByte() != 0;
        flightArrCode = in.readString();
        flightDepCode = in.readString();
        pickUpTiming=in.readInt();
    }

    /**
     * Must match the constructor's read order exactly. A mismatch shifts every later value; for
     * example, writing flightId before needPickup would load the flight id into needPickup and the
     * pick-up flag into flightId.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flightDate);
        dest.writeString(flightNo);
        dest.writeInt(flightShuttle);
        dest.writeString(companyName);
        dest.writeString(guestName);
        dest.writeString(guestNickname);
        dest.writeInt(needPickup);
        dest.writeInt(flightId);
        dest.writeParcelable(terminalAddr, flags);
        dest.writeString(flightArriveDate);
        dest.writeByte((byte) (isArrive ? 1 : 0));
        dest.writeString(flightArrCode);
        dest.writeString(flightDepCode);
        dest.writeInt(pickUpTiming);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to unparcel instances. createFromParcel delegates
     * to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<EPFlightBean> CREATOR = new Creator<EPFlightBean>() {
        @Override
        public EPFlightBean createFromParcel(Parcel in) {
            return new EPFlightBean(in);
        }

        @Override
        public EPFlightBean[] newArray(int size) {
            return new EPFlightBean[size];
        }
    };
}
