/*
 * Holds an airport service as flat fields: a transfer type code, flight number and time, six
 * terminal fields (name, detail, latitude, longitude, city id, city name), the same six for the
 * other end of the trip, and a booking date, all passed as a Parcelable. Nothing here groups the
 * address fields into objects, so callers set each piece separately. The two city ids are nullable
 * Integers, but they cross the Parcel as plain ints with -1 standing in for null.
 */
package com.torretro.brarolin.module.airport.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>用于表现机场服务的数据实体</p>
 */

public class AirServiceBean_copy implements Parcelable {
    /**
     * 接送类型,送机/接机
     */
    private int transterType;

    /**
     * 航班号
     */
    private String flightNumber;

    /**
     * 起飞时间
     */
    private String departureTime;

    /**
     * 航站楼
     */
    private String terminal;
    /**
     * 航站楼航站楼详细信息
     */
    private String terminalDetail;
    /**
     * 航站楼航站楼lat
     */
    private String terminalLat;
    /**
     * 航站楼航站楼lot
     */
    private String terminalLot;
    /**
     * 航站楼航站楼城市id
     */
    private Integer terminalCityId;
    /**
     * 航站楼航站楼城市name
     */
    private String terminalCityName;
    /**
     * 送机接机终点
     */
    private String entangleAddr;
    /**
     * 送机接机终点详细信息
     */
    private String entangleAddrDetail;
    /**
     * 送机接机终点lat
     */
    private String entangleAddrLat;
    /**
     * 送机接机终点lot
     */
    private String entangleAddrLot;
    /**
     * 送机接机终点城市id
     */
    private Integer entangleAddrCityId;
    /**
     * 送机接机终点城市名字
     */
    private String entangleAddrCityName;
    /**
     * Booking date string. It is written last in the parcel, so new fields must be added
     * consistently in both the write and read sequences.
     */
    private String bookDate;

    /**
     * Every field starts at its Java default: transterType 0 and all strings and city ids null.
     */
    public AirServiceBean_copy() {

    }

    //接机 = 2;
    public boolean isPickUpTranster() {
        // True only when transterType is exactly 2. The default 0, or any other code, gives false.
        return transterType == 2;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getEntangleAddrCityName() {
        return entangleAddrCityName;
    }

    public void setEntangleAddrCityName(String entangleAddrCityName) {
        this.entangleAddrCityName = entangleAddrCityName;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getTerminalDetail() {
        return terminalDetail;
    }

    public void setTerminalDetail(String terminalDetail) {
        this.terminalDetail = terminalDetail;
    }

    public Integer getEntangleAddrCityId() {
        return entangleAddrCityId;
    }

    public void setEntangleAddrCityId(Integer entangleAddrCityId) {
        this.entangleAddrCityId = entangleAddrCityId;
    }

    public String getEntangleAddrLot() {
        return entangleAddrLot;
    }

    public void setEntangleAddrLot(String entangleAddrLot) {
        this.entangleAddrLot = entangleAddrLot;
    }

    public String getEntangleAddrDetail() {
        return entangleAddrDetail;
    }

    public void setEntangleAddrDetail(String entangleAddrDetail) {
        this.entangleAddrDetail = entangleAddrDetail;
    }

    public String getEntangleAddrLat() {
        return entangleAddrLat;
    }

    public void setEntangleAddrLat(String entangleAddrLat) {
        this.entangleAddrLat = entangleAddrLat;
    }

    public String getEntangleAddr() {
        return entangleAddr;
    }

    public void setEntangleAddr(String entangleAddr) {
        this.entangleAddr = entangleAddr;
    }

    public String getTerminalCityName() {
        return terminalCityName;
    }

    public void setTerminalCityName(String terminalCityName) {
        this.terminalCityName = terminalCityName;
    }

    public Integer getTerminalCityId() {
        return terminalCityId;
    }

    public void setTerminalCityId(Integer terminalCityId) {
        this.terminalCityId = terminalCityId;
    }

    public String getTerminalLot() {
        return terminalLot;
    }

    public void setTerminalLot(String terminalLot) {
        this.terminalLot = terminalLot;
    }

    public String getTerminalLat() {
        return terminalLat;
    }

    public void setTerminalLat(String terminalLat) {
        this.terminalLat = terminalLat;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public int getTransterType() {
        return transterType;
    }

    /**
     * Stores the raw code with no range check. Only the value 2 is interpreted, by
     * isPickUpTranster.
     */
    public void setTransterType(int transterType) {
        this.transterType = transterType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 16 values: transfer type, flight number, departure time, the terminal group, the
        // other-address group, then bookDate. The constructor reads them back in this exact order.
        dest.writeInt(this.transterType);
        dest.writeString(this.flightNumber);
        dest.writeString(this.departureTime);
        dest.writeString(this.terminal);
        dest.writeString(this.terminalDetail);
        dest.writeString(this.terminalLat);
        dest.writeString(this.terminalLot);
        // writeInt cannot take null, so a missing city id is written as -1.
        dest.writeInt(this.terminalCityId == null ? -1 : this.terminalCityId);
        dest.writeString(this.terminalCityName);
        dest.writeString(this.entangleAddr);
        dest.writeString(this.entangleAddrDetail);
        dest.writeString(this.entangleAddrLat);
        dest.writeString(this.entangleAddrLot);
        // Same null-to -1 substitution as for terminalCityId.
        dest.writeInt(this.entangleAddrCityId == null ? -1 : this.entangleAddrCityId);
        dest.writeString(this.entangleAddrCityName);
        dest.writeString(this.bookDate);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. A mismatch here would shift every later
     * string.
     */
    protected AirServiceBean_copy(Parcel in) {
        this.transterType = in.readInt();
        this.flightNumber = in.readString();
        this.departureTime = in.readString();
        this.terminal = in.readString();
        this.terminalDetail = in.readString();
        this.terminalLat = in.readString();
        this.terminalLot = in.readString();
        // The int is autoboxed back into the Integer, so a null id comes back as -1, not null. For
        // example, null is written as -1 and read as -1. A real id of -1 cannot be told apart from
        // a missing one.
        this.terminalCityId = in.readInt();
        this.terminalCityName = in.readString();
        this.entangleAddr = in.readString();
        this.entangleAddrDetail = in.readString();
        this.entangleAddrLat = in.readString();
        this.entangleAddrLot = in.readString();
        // Same -1 round-trip as for terminalCityId.
        this.entangleAddrCityId = in.readInt();
        this.entangleAddrCityName = in.readString();
        this.bookDate = in.readString();
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the protected Parcel constructor, and
     * newArray only allocates an empty array.
     */
    public static final Creator<AirServiceBean_copy> CREATOR = new Creator<AirServiceBean_copy>() {
        @Override
        public AirServiceBean_copy createFromParcel(Parcel source) {
            return new AirServiceBean_copy(source);
        }

        @Override
        public AirServiceBean_copy[] newArray(int size) {
            return new AirServiceBean_copy[size];
        }
    };
}
