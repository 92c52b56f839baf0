/*
 * Holds a pricing package as a three-level tree and moves it between Android components through
 * Parcel. The outer bean carries the package id, name, mileage and duration, plus a list of tag
 * beans. Each tag bean groups one car type and holds a list of car beans. Car beans are the leaf
 * records, with the ride type, the package id and three int price figures. Each level's parcel
 * constructor reads its fields in the exact order its writeToParcel wrote them, and a parent
 * writes its child list with writeTypedList so that the child's CREATOR rebuilds each element.
 */
package brarolin.dz.ep.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top level of the tree; EPCreateOrderRequestBody embeds one of these as its pricingPackage.
 */
public class PricingPackageBean implements Parcelable {

    private int id;
    private String name;
    private int mileage;
    private int duration;
    /**
     * May be null: writeTypedList then writes a null marker, and createTypedArrayList rebuilds
     * null rather than an empty list.
     */
    private List<PricingPackageTagBean> carTypePricingRules;

    /**
     * Used by code that fills the bean through setters; the ints start at 0 and the name and list
     * start at null.
     */
    public PricingPackageBean() {

    }

    /**
     * Reads id, name, mileage, duration and then the tag list, the same sequence writeToParcel
     * uses. Changing either side alone shifts every later read, so the list would be parsed from
     * the wrong bytes.
     */
    protected PricingPackageBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        mileage = in.readInt();
        duration = in.readInt();
        // Each element is built by PricingPackageTagBean.CREATOR, which in turn reads its own car
        // list, so the whole tree comes back from this one call.
        carTypePricingRules = in.createTypedArrayList(PricingPackageTagBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.mileage);
        dest.writeInt(this.duration);
        // Each tag bean writes itself through its own writeToParcel, which nests its car list
        // inside this one.
        dest.writeTypedList(carTypePricingRules);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are carried in the parcel.
        return 0;
    }

    /**
     * Parcel.readParcelable and createTypedArrayList use this to rebuild instances; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<PricingPackageBean> CREATOR = new Parcelable.Creator<PricingPackageBean>() {
        @Override
        public PricingPackageBean createFromParcel(Parcel source) {
            return new PricingPackageBean(source);
        }

        @Override
        public PricingPackageBean[] newArray(int size) {
            return new PricingPackageBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this bean and in anything
     * parceled from it later.
     */
    public List<PricingPackageTagBean> getCarTypePricingRules() {
        return carTypePricingRules;
    }

    public void setCarTypePricingRules(List<PricingPackageTagBean> carTypePricingRules) {
        this.carTypePricingRules = carTypePricingRules;
    }

    /**
     * Middle level: one car type with its display name and the car beans that price it, parceled
     * as carType, name, then the car list.
     */
    public static class PricingPackageTagBean implements Parcelable {

        private int carType;
        private String name;
        private List<PricingPackageCarBean> arrPricingRule;

        public PricingPackageTagBean() {

        }

        /**
         * Mirrors writeToParcel below field for field; the list entries come from
         * PricingPackageCarBean.CREATOR.
         */
        protected PricingPackageTagBean(Parcel in) {
            carType = in.readInt();
            name = in.readString();
            arrPricingRule = in.createTypedArrayList(PricingPackageCarBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.carType);
            dest.writeString(this.name);
            dest.writeTypedList(this.arrPricingRule);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PricingPackageTagBean> CREATOR = new Creator<PricingPackageTagBean>() {
            @Override
            public PricingPackageTagBean createFromParcel(Parcel source) {
                return new PricingPackageTagBean(source);
            }

            @Override
            public PricingPackageTagBean[] newArray(int size) {
                return new PricingPackageTagBean[size];
            }
        };

        public int getCarType() {
            return carType;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Hands out the stored reference, not a copy.
         */
        public List<PricingPackageCarBean> getArrPricingRule() {
            return arrPricingRule;
        }

        public void setArrPricingRule(List<PricingPackageCarBean> arrPricingRule) {
            this.arrPricingRule = arrPricingRule;
        }


    }

    /**
     * Leaf record for one car and ride type within a package; EPCreateOrderRequestBody stores one
     * of these as its pricingRule. Its fourteen fields travel through the parcel as a flat
     * sequence of strings and ints.
     */
    public static class PricingPackageCarBean implements Parcelable {

        private String carTypeName;
        private int id;
        private int rideTypeId;
        private String rideTypeName;
        private int pid;
        private int pricingPackageId;
        /**
         * This price and the two below are whole ints, so a fractional amount cannot be held here.
         */
        private int price;
        private int mileagePrice;
        private int durationPrice;
        private String carTypeImg;
        private String carTypeDesc;
        private String passengerDesc;   //乘坐描述
        private String luggageDesc;     //行李描述
        private int carType;

        public PricingPackageCarBean() {

        }

        /**
         * Reads the fourteen fields in exactly the order writeToParcel writes them, ending with
         * carType. A new field must be added at the same position on both sides, since a single
         * mismatch shifts every later read and can turn a string read into an int read.
         */
        protected PricingPackageCarBean(Parcel in) {
            carTypeName = in.readString();
            id = in.readInt();
            rideTypeId = in.readInt();
            rideTypeName = in.readString();
            pid = in.readInt();
            pricingPackageId = in.readInt();
            price = in.readInt();
            mileagePrice = in.readInt();
            durationPrice = in.readInt();
            carTypeImg = in.readString();
            carTypeDesc = in.readString();
            passengerDesc = in.readString();
            luggageDesc = in.readString();
            carType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.carTypeName);
            dest.writeInt(this.id);
            dest.writeInt(this.rideTypeId);
            dest.writeString(this.rideTypeName);
            dest.writeInt(this.pid);
            dest.writeInt(this.pricingPackageId);
            dest.writeInt(this.price);
            dest.writeInt(this.mileagePrice);
            dest.writeInt(this.durationPrice);
            dest.writeString(this.carTypeImg);
            dest.writeString(this.carTypeDesc);
            dest.writeString(this.passengerDesc);
            dest.writeString(this.luggageDesc);
            dest.writeInt(this.carType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PricingPackageCarBean> CREATOR = new Creator<PricingPackageCarBean>() {
            @Override
            public PricingPackageCarBean createFromParcel(Parcel source) {
                return new PricingPackageCarBean(source);
            }

            @Override
            public PricingPackageCarBean[] newArray(int size) {
                return new PricingPackageCarBean[size];
            }
        };

        public String getCarTypeName() {
            return carTypeName;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRideTypeId() {
            return rideTypeId;
        }

        public void setRideTypeId(int rideTypeId) {
            this.rideTypeId = rideTypeId;
        }

        public String getRideTypeName() {
            return rideTypeName;
        }

        public void setRideTypeName(String rideTypeName) {
            this.rideTypeName = rideTypeName;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getPricingPackageId() {
            return pricingPackageId;
        }

        public void setPricingPackageId(int pricingPackageId) {
            this.pricingPackageId = pricingPackageId;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getMileagePrice() {
            return mileagePrice;
        }

        public void setMileagePrice(int mileagePrice) {
            this.mileagePrice = mileagePrice;
        }

        public int getDurationPrice() {
            return durationPrice;
        }

        public void setDurationPrice(int durationPrice) {
            this.durationPrice = durationPrice;
        }

        public String getCarTypeImg() {
            return carTypeImg;
        }

        public void setCarTypeImg(String carTypeImg) {
            this.carTypeImg = carTypeImg;
        }

        public String getCarTypeDesc() {
            return carTypeDesc;
        }

        public void setCarTypeDesc(String carTypeDesc) {
            this.carTypeDesc = carTypeDesc;
        }

        public int getCarType() {
            return carType;
        }


        public void setCarType(int carType) {
            this.carType = carType;
        }

        public String getPassengerDesc() {
            return passengerDesc;
        }

        public void setPassengerDesc(String passengerDesc) {
            this.passengerDesc = passengerDesc;
        }

        public String getLuggageDesc() {
            return luggageDesc;
        }

        public void setLuggageDesc(String luggageDesc) {
            this.luggageDesc = luggageDesc;
        }
    }
}
