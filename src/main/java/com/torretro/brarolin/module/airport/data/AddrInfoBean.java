/*
 * Holds one address as plain strings (city name, city id, longitude, latitude, short and detailed
 * address text) plus a Type tag, and carries it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read the same seven fields in the same
 * order, or every later field is read into the wrong slot. equals and hashCode look only at the
 * latitude and longitude strings, so two beans with the same coordinate text count as the same
 * place even if their address text differs.
 */
package com.torretro.brarolin.module.airport.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;

/**
 * <p>
 * 机场上下车地址信息实体
 * </p>
 */

public class AddrInfoBean implements Parcelable {

    /**
     * Each constant's value is the int written to a Parcel, and getType maps it back. The UP, DROP
     * and TERMINAL hints are read from string resources through the application context when the
     * enum class first loads, so DApplication must be ready before any Type is touched.
     */
    public enum Type {
        DEFAULT("", -1), //默认
        UP(getString(R.string.city_select_up), 1), //上车位置
        DROP(getString(R.string.city_select_drop), 0), //下车位置
        TERMINAL(getString(R.string.city_select_terminal), 2), //航站楼位置
        /**
         * These two hints are fixed string literals rather than resources, so unlike UP, DROP and
         * TERMINAL they do not change with the device locale.
         */
        HOMEUSED("\u5bb6\u5ead\u5730\u5740", 3),
        COMPANYUSED("\u516c\u53f8\u5730\u5740", 4);


        public int value;
        public String hint;

        Type(String hint, int value) {
            this.value = value;
            this.hint = hint;
        }

        static String getString(int resId) {
            return DApplication.getApplicationContext().getString(resId);
        }

        /**
         * Reverse of the value field. Unknown codes such as 7 fall to DEFAULT, and so does -1, so
         * every constant round-trips through its value.
         */
        public static Type getType(int value) {
            Type type;
            switch (value) {
                case 0:
                    type = DROP;
                    break;
                case 1:
                    type = UP;
                    break;
                case 2:
                    type = TERMINAL;
                    break;
                case 3:
                    type = HOMEUSED;
                    break;
                case 4:
                    type = COMPANYUSED;
                    break;
                default:
                    type = DEFAULT;
                    break;
            }
            return type;
        }

    }

    private String city;
    private Integer cityId;
    private String lon;
    private String lat;

    private String addrDetail;

    private String addr;


    /**
     * Starts as DEFAULT so a bean whose type was never set still writes value -1 to a Parcel.
     */
    private Type type = Type.DEFAULT;


    public AddrInfoBean() {
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getAddrCityName() {
        return this.city;
    }

    public void setAddrCityName(String addrCityName) {
        this.city = addrCityName;
    }

    public Integer getAddrCityId() {
        return this.cityId;
    }

    public void setAddrCityId(Integer addrCityId) {
        this.cityId = addrCityId;
    }

    public String getAddrLot() {
        return lon;
    }

    /**
     * Parses the longitude string. A null or non-numeric value throws inside parseDouble, the
     * exception is caught and printed, and 0 is returned. For example "121.47" gives 121.47, while
     * "" or null gives 0.
     */
    public double getAddrLotDouble() {
        double lot = 0;
        try {
            lot = Double.parseDouble(lon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lot;
    }

    public void setAddrLot(String addrLot) {
        this.lon = addrLot;
    }

    public String getAddrLat() {
        return lat;
    }

    /**
     * Same fallback to 0 as for longitude. The local variable shadows the field, which is why the
     * parse reads this.lat.
     */
    public double getAddrLatDouble() {
        double lat = 0;
        try {
            lat = Double.parseDouble(this.lat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lat;
    }

    public void setAddrLat(String addrLat) {
        this.lat = addrLat;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    /**
     * Falls back to addrDetail when addr is null or empty. For example, addr "" with addrDetail
     * "Gate 3" returns "Gate 3".
     */
    public String getAddr() {
        return TextUtils.isEmpty(addr) ? addrDetail : addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }


    /**
     * TextUtils.equals treats two nulls as equal, so two beans with no coordinates at all also
     * match. Coordinates are compared as text, so "31.2" and "31.20" differ. When the coordinates
     * do not match, the result falls back to identity via Object.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof AddrInfoBean) {
            AddrInfoBean bean = (AddrInfoBean) o;

            if (TextUtils.equals(getAddrLat(), bean.getAddrLat())
                    && TextUtils.equals(getAddrLot(), bean.getAddrLot())) {
                return true;
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Built from the same two strings that equals compares, so beans equal by coordinates get
        // the same hash.
        return (lat == null ? 0 : lat.hashCode()) * 31 + (lon == null ? 0 : lon.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order (type value, addr, addrDetail, lat, lon, cityId, city) must match the
        // reads in the Parcel constructor exactly.
        dest.writeInt(this.type.value);
        dest.writeString(this.addr);
        dest.writeString(this.addrDetail);
        dest.writeString(this.lat);
        dest.writeString(this.lon);
        // writeValue is used instead of writeInt so a null cityId survives the round trip.
        // readValue plus the Integer cast restores it.
        dest.writeValue(this.cityId);
        dest.writeString(this.city);
    }

    protected AddrInfoBean(Parcel in) {
        this.type = Type.getType(in.readInt());
        this.addr = in.readString();
        this.addrDetail = in.readString();
        this.lat = in.readString();
        this.lon = in.readString();
        this.cityId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.city = in.readString();
    }

    public static final Parcelable.Creator<AddrInfoBean> CREATOR = new Parcelable.Creator<AddrInfoBean>() {
        @Override
        public AddrInfoBean createFromParcel(Parcel source) {
            return new AddrInfoBean(source);
        }

        @Override
        public AddrInfoBean[] newArray(int size) {
            return new AddrInfoBean[size];
        }
    };
}
