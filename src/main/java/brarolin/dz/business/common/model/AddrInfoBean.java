/*
 * Holds one chosen address: its text, coordinates kept as strings, city, type and trip-related
 * flags, with a Type enum telling which role the address plays. Two beans count as equal when
 * their latitude and longitude strings match, and hashCode uses the same two fields. The bean
 * crosses component boundaries as a Parcelable whose write order and read order must stay in step,
 * and cloneValue builds a field-by-field copy through the setters.
 */
package brarolin.dz.business.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.business.R;

/**
 * 选择城市地址数据对象
 */
public class AddrInfoBean implements Parcelable {

    /**
     * Starts as DEFAULT from the public constructor, but becomes null after reading a parcel that
     * carried -1.
     */
    private Type type;

    private String addr;
    private String addrDetail;
    /**
     * Coordinates stay strings as given; the Double accessors parse them on demand.
     */
    private String lat;
    private String lon;
    private Integer cityId;
    private String city;
    private String name;
    private String address;
    private int connectionSwitch;

    private String feeFor7Seats;
    private int has7Seats;
    private boolean isOverLimitStartDistance;
    private boolean isRecommendAddress;
    private String airportCode;

    public AddrInfoBean() {
        type = Type.DEFAULT;
    }


    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public boolean isOverLimitStartDistance() {
        return isOverLimitStartDistance;
    }

    public void setOverLimitStartDistance(boolean overLimitStartDistance) {
        isOverLimitStartDistance = overLimitStartDistance;
    }

    public String getFeeFor7Seats() {
        return feeFor7Seats;
    }

    public void setFeeFor7Seats(String feeFor7Seats) {
        this.feeFor7Seats = feeFor7Seats;
    }

    /**
     * True only for exactly 1; 0, 2 or any other value reads as false.
     */
    public boolean isHas7Seats() {
        return has7Seats == 1;
    }

    public int getHas7Seats() {
        return has7Seats;
    }

    public void setHas7Seats(int has7Seats) {
        this.has7Seats = has7Seats;
    }

    public int getConnectionSwitch() {
        return connectionSwitch;
    }

    public void setConnectionSwitch(int connectionSwitch) {
        this.connectionSwitch = connectionSwitch;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getAddrCityName() {
        return city;
    }

    public void setAddrCityName(String addrCityName) {
        this.city = addrCityName;
    }

    public Integer getAddrCityId() {
        return cityId;
    }

    public void setAddrCityId(Integer addrCityId) {
        this.cityId = addrCityId;
    }

    public String getAddrLot() {
        return lon;
    }

    /**
     * Parses lon, returning 0.0 for null or empty text and, after printing the stack trace, for
     * text that is not a number; "116.40" gives 116.4.
     */
    public double getAddrLotDouble() {
        double f = 0.0;
        try {
            f = TextUtils.isEmpty(lon) ? 0.0 : Double.parseDouble(lon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    public void setAddrLot(String addrLot) {
        this.lon = addrLot;
    }

    public String getAddrLat() {
        return lat;
    }

    /**
     * Same parsing as getAddrLotDouble, applied to lat.
     */
    public double getAddrLatDouble() {
        double f = 0.0;
        try {
            f = TextUtils.isEmpty(lat) ? 0.0 : Double.parseDouble(lat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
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

    public String getAddr() {
        // Falls back to addrDetail whenever addr is null or empty.
        return TextUtils.isEmpty(addr) ? addrDetail : addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public boolean isRecommendAddress() {
        return isRecommendAddress;
    }

    public void setRecommendAddress(boolean recommendAddress) {
        isRecommendAddress = recommendAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two nulls as equal, so beans with no coordinates at all match
        // each other; name, type and every other field are ignored.
        if (o instanceof AddrInfoBean) {
            AddrInfoBean obj = (AddrInfoBean) o;
            if (TextUtils.equals(this.getAddrLat(), obj.getAddrLat()) && TextUtils.equals(this.getAddrLot(), obj.getAddrLot())) {
                return true;
            }
        }
        // Reached when the coordinates differ or o is not a bean; Object.equals then compares
        // identity.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Built from lat and lon only, matching equals: the hash of lat times 31 plus the hash of
        // lon, with 0 for a null field.
        return (lat == null ? 0 : lat.hashCode()) * 31 + (lon == null ? 0 : lon.hashCode());
    }

    @Override
    public String toString() {
        return "AddrInfoBean{" +
                "type=" + type +
                ", addr='" + addr + '\'' +
                ", addrDetail='" + addrDetail + '\'' +
                ", lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                ", cityId=" + cityId +
                ", city='" + city + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", connectionSwitch=" + connectionSwitch +
                ", feeFor7Seats='" + feeFor7Seats + '\'' +
                ", has7Seats=" + has7Seats +
                ", isOverLimitStartDistance=" + isOverLimitStartDistance +
                ", isRecommendAddress=" + isRecommendAddress +
                ", airportCode='" + airportCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the enum by ordinal rather than by its value field, with -1 for null; the
        // constructor below maps it back through Type.values().
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.addr);
        dest.writeString(this.addrDetail);
        dest.writeString(this.lat);
        dest.writeString(this.lon);
        // writeValue keeps a null cityId as null, which writeInt could not.
        dest.writeValue(this.cityId);
        dest.writeString(this.city);
        dest.writeInt(this.connectionSwitch);
        dest.writeString(this.feeFor7Seats);
        dest.writeInt(this.has7Seats);
        dest.writeString(this.airportCode);
        dest.writeString(this.name);
        dest.writeString(this.address);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a new field has to go at the
     * same position in both.
     */
    protected AddrInfoBean(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.addr = in.readString();
        this.addrDetail = in.readString();
        this.lat = in.readString();
        this.lon = in.readString();
        this.cityId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.city = in.readString();
        this.connectionSwitch = in.readInt();
        this.feeFor7Seats = in.readString();
        this.has7Seats = in.readInt();
        this.airportCode = in.readString();
        this.name = in.readString();
        this.address = in.readString();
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

    /**
     * 地址类型
     */
    public enum Type {

        /**
         * Each constant pairs a display hint with a value; the values do not follow declaration
         * order, so getType, not values(), turns a value back into a constant.
         */
        DEFAULT("", -1),
        /**
         * These hints are resolved through the application context when the enum class is first
         * loaded, so AppContextHolder must already hold a context by then.
         */
        UP(getString(R.string.city_select_up), 1),
        DROP(getString(R.string.city_select_drop), 0),
        TERMINAL(getString(R.string.city_select_terminal), 2),
        HOMEUSED("家庭地址", 3),
        COMPANYUSED("公司地址", 4),
        REMOVER_SEND("发货地址", 5),
        REMOVER_RECEIVE("收货地址", 6);

        public int value;
        public String hint;

        Type(String hint, int value) {
            this.value = value;
            this.hint = hint;
        }


        static String getString(int resId) {
            return AppContextHolder.getAppContext().getString(resId);
        }

        /**
         * Any number outside 0 to 6, including the -1 of DEFAULT, gives DEFAULT.
         */
        public static Type getType(int value) {
            switch (value) {
                case 0:
                    return DROP;
                case 1:
                    return UP;
                case 2:
                    return TERMINAL;
                case 3:
                    return HOMEUSED;
                case 4:
                    return COMPANYUSED;
                case 5:
                    return REMOVER_SEND;
                case 6:
                    return REMOVER_RECEIVE;
                default:
                    return DEFAULT;
            }
        }

    }

    /**
     * 克隆出一个新对象
     */
    public AddrInfoBean cloneValue() {
        // Copies every field through the setters; all fields are primitives, strings, an Integer
        // or the enum, so later changes to either object never affect the other.
        AddrInfoBean addrInfoBean = new AddrInfoBean();
        addrInfoBean.setType(type);
        addrInfoBean.setAddr(addr);
        addrInfoBean.setAddrDetail(addrDetail);
        addrInfoBean.setAddrLat(lat);
        addrInfoBean.setAddrLot(lon);
        addrInfoBean.setAddrCityId(cityId);
        addrInfoBean.setAddrCityName(city);
        addrInfoBean.setConnectionSwitch(connectionSwitch);
        addrInfoBean.setFeeFor7Seats(feeFor7Seats);
        addrInfoBean.setHas7Seats(has7Seats);
        addrInfoBean.setOverLimitStartDistance(isOverLimitStartDistance);
        addrInfoBean.setRecommendAddress(isRecommendAddress);
        addrInfoBean.setAirportCode(airportCode);
        addrInfoBean.setName(name);
        addrInfoBean.setAddress(address);
        return addrInfoBean;
    }
}
