/*
 * Gathers the data of an order request: the chosen pricing rule and package, start and end
 * addresses, flight data, booking time, passenger contact, cost-center details and estimate ids.
 * It carries this data between Android components as a Parcelable. The parcel constructor reads
 * fields in the exact sequence writeToParcel writes them, so the two must change together. Boxed
 * Integer fields travel as a presence byte, followed by an int only when present; the boolean
 * travels as an int, and nested beans go through their own CREATORs. The no-argument constructor
 * sets payMethod to 0, so a fresh body parcels a present value for it rather than null.
 */
package brarolin.dz.ep.bean.requestbody;

import android.os.Parcel;
import android.os.Parcelable;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.ep.bean.EPFlightBean;
import brarolin.dz.ep.bean.order.PricingPackageBean;

import java.util.List;

public class EPCreateOrderRequestBody implements Parcelable {
    /**
     * The selected leaf car rule from a PricingPackageBean; it is parceled first and restored with
     * that class's loader.
     */
    private PricingPackageBean.PricingPackageCarBean pricingRule;
    private PricingPackageBean pricingPackage;
    private AddrInfoBean startAddr;
    private AddrInfoBean endAddr;
    /**
     * getFlight and setFlight read and write premierFlight. The flight field below is set only by
     * setCharteFlightInfo and by the parcel constructor.
     */
    private EPFlightBean premierFlight;
    private EPFlightBean flight;
    /**
     * 用车时间
     */
    private String bookDate;
    private int carType;


    /**
     * Kept as a double, whereas the prices in PricingPackageCarBean are ints.
     */
    private double estimatePrice;
    private ContactBean passenger;
    private String pickUpCard;
    private int ruleId;
    private String ruleName;
    private int sceneId;
    private String sceneName;
    private double expectedKm;
    private int businessType;
    private String bakstr2;

    /**
     * Boxed so that an unset value (null) stays distinct from 0; the parcel keeps the difference
     * with a presence byte.
     */
    private Integer accelerateFlag;
    /**
     * 计费方式
     */
    private Integer entPayMethod;
    private Integer payMethod;

    /**
     * 成本中心类型
     */
    private Integer costCenterType = null;
    /**
     * 成本中心id
     */
    private Integer costCenterId = null;
    /**
     * 成本中心名称
     */
    private String costCenterName = null;

    /**
     * 用车事由
     */
    private String useReason;

    private int serviceType;

    /**
     * Parceled as an int, 1 for true and 0 for false.
     */
    private boolean contactPassengerFirst;
    /**
     * Reached through getEstimatePriceIdList and setEstimatePriceIdList. A null list round-trips
     * as null through writeStringList and createStringArrayList.
     */
    private List<String> gdEstimatePriceIdList;
    private String rideIds;

    /**
     * payMethod starts at 0 rather than null. Unless a caller later sets it to null, writeToParcel
     * emits byte 1 followed by int 0 for it.
     */
    public EPCreateOrderRequestBody() {
        payMethod = 0;
    }

    /**
     * Rebuilds the body in writeToParcel order. Each nested object is read with its own class's
     * loader so that its CREATOR can be found, and a null written by writeParcelable comes back as
     * null.
     */
    protected EPCreateOrderRequestBody(Parcel in) {
        pricingRule = in.readParcelable(PricingPackageBean.PricingPackageCarBean.class.getClassLoader());
        pricingPackage = in.readParcelable(PricingPackageBean.class.getClassLoader());
        startAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
        endAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
        premierFlight = in.readParcelable(EPFlightBean.class.getClassLoader());
        flight = in.readParcelable(EPFlightBean.class.getClassLoader());
        bookDate = in.readString();
        carType = in.readInt();
        estimatePrice = in.readDouble();
        passenger = in.readParcelable(ContactBean.class.getClassLoader());
        pickUpCard = in.readString();
        ruleId = in.readInt();
        ruleName = in.readString();
        sceneId = in.readInt();
        sceneName = in.readString();
        expectedKm = in.readDouble();
        businessType = in.readInt();
        bakstr2 = in.readString();
        // Presence byte: 0 means the writer had null and no int follows, so an unconditional
        // readInt here would consume the next field's bytes. For example, costCenterId = 42
        // arrives as byte 1 then 42, while null arrives as byte 0 alone.
        if (in.readByte() == 0) {
            accelerateFlag = null;
        } else {
            accelerateFlag = in.readInt();
        }
        if (in.readByte() == 0) {
            entPayMethod = null;
        } else {
            entPayMethod = in.readInt();
        }
        if (in.readByte() == 0) {
            payMethod = null;
        } else {
            payMethod = in.readInt();
        }
        if (in.readByte() == 0) {
            costCenterType = null;
        } else {
            costCenterType = in.readInt();
        }
        if (in.readByte() == 0) {
            costCenterId = null;
        } else {
            costCenterId = in.readInt();
        }
        costCenterName = in.readString();
        useReason = in.readString();
        serviceType = in.readInt();
        // Any value other than 1 maps to false; writeToParcel only ever produces 1 or 0.
        contactPassengerFirst = in.readInt() == 1 ? true : false;
        gdEstimatePriceIdList = in.createStringArrayList();
        rideIds = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: every step must match the constructor above in both
        // position and type.
        dest.writeParcelable(pricingRule, flags);
        dest.writeParcelable(pricingPackage, flags);
        dest.writeParcelable(startAddr, flags);
        dest.writeParcelable(endAddr, flags);
        dest.writeParcelable(premierFlight, flags);
        dest.writeParcelable(flight, flags);
        dest.writeString(bookDate);
        dest.writeInt(carType);
        dest.writeDouble(estimatePrice);
        dest.writeParcelable(passenger, flags);
        dest.writeString(pickUpCard);
        dest.writeInt(ruleId);
        dest.writeString(ruleName);
        dest.writeInt(sceneId);
        dest.writeString(sceneName);
        dest.writeDouble(expectedKm);
        dest.writeInt(businessType);
        dest.writeString(bakstr2);
        // The same presence-byte scheme repeats for the five boxed Integers, in the order
        // accelerateFlag, entPayMethod, payMethod, costCenterType, costCenterId.
        if (accelerateFlag == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(accelerateFlag);
        }
        if (entPayMethod == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(entPayMethod);
        }
        if (payMethod == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(payMethod);
        }
        if (costCenterType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(costCenterType);
        }
        if (costCenterId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(costCenterId);
        }
        dest.writeString(costCenterName);
        dest.writeString(useReason);
        dest.writeInt(serviceType);
        dest.writeInt(contactPassengerFirst ? 1 : 0);
        dest.writeStringList(gdEstimatePriceIdList);
        dest.writeString(rideIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<EPCreateOrderRequestBody> CREATOR = new Creator<EPCreateOrderRequestBody>() {
        @Override
        public EPCreateOrderRequestBody createFromParcel(Parcel in) {
            return new EPCreateOrderRequestBody(in);
        }

        @Override
        public EPCreateOrderRequestBody[] newArray(int size) {
            return new EPCreateOrderRequestBody[size];
        }
    };

    /**
     * Writes the flight field, which is kept apart from the premierFlight that getFlight and
     * setFlight use.
     */
    public void setCharteFlightInfo(EPFlightBean flight) {
        this.flight = flight;
    }

    public String getCostCenterName() {
        return costCenterName;
    }

    public void setCostCenterName(String costCenterName) {
        this.costCenterName = costCenterName;
    }

    public PricingPackageBean.PricingPackageCarBean getPricingRule() {
        return pricingRule;
    }

    public void setPricingRule(PricingPackageBean.PricingPackageCarBean pricingRule) {
        this.pricingRule = pricingRule;
    }

    public List<String> getEstimatePriceIdList() {
        return gdEstimatePriceIdList;
    }

    public void setEstimatePriceIdList(List<String> gdEstimatePriceIdList) {
        this.gdEstimatePriceIdList = gdEstimatePriceIdList;
    }

    public PricingPackageBean getPricingPackage() {
        return pricingPackage;
    }

    public void setPricingPackage(PricingPackageBean pricingPackage) {
        this.pricingPackage = pricingPackage;
    }

    public Integer getCostCenterType() {
        return costCenterType;
    }

    public void setCostCenterType(Integer costCenterType) {
        this.costCenterType = costCenterType;
    }

    public Integer getCostCenterId() {
        return costCenterId;
    }

    public void setCostCenterId(Integer costCenterId) {
        this.costCenterId = costCenterId;
    }

    public Integer getAccelerateFlag() {
        return accelerateFlag;
    }

    public void setAccelerateFlag(Integer accelerateFlag) {
        this.accelerateFlag = accelerateFlag;
    }

    public String getBakstr2() {
        return bakstr2;
    }

    public void setBakstr2(String bakstr2) {
        this.bakstr2 = bakstr2;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public double getExpectedKm() {
        return expectedKm;
    }

    public void setExpectedKm(double expectedKm) {
        this.expectedKm = expectedKm;
    }

    /**
     * Returns premierFlight, not the flight field.
     */
    public EPFlightBean getFlight() {
        return premierFlight;
    }

    /**
     * Stores into premierFlight; setCharteFlightInfo is the only setter for flight.
     */
    public void setFlight(EPFlightBean premierFlight) {
        this.premierFlight = premierFlight;
    }

    public AddrInfoBean getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(AddrInfoBean startAddr) {
        this.startAddr = startAddr;
    }

    public AddrInfoBean getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(AddrInfoBean endAddr) {
        this.endAddr = endAddr;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public double getEstimatePrice() {
        return estimatePrice;
    }

    public void setEstimatePrice(double estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    public ContactBean getPassenger() {
        return passenger;
    }

    public void setPassenger(ContactBean passenger) {
        this.passenger = passenger;
    }

    public String getPickUpCard() {
        return pickUpCard;
    }

    public void setPickUpCard(String pickUpCard) {
        this.pickUpCard = pickUpCard;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public Integer getEntPayMethod() {
        return entPayMethod;
    }

    public void setEntPayMethod(Integer entPayMethod) {
        this.entPayMethod = entPayMethod;
    }

    public Integer getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(Integer payMethod) {
        this.payMethod = payMethod;
    }

    public String getUseReason() {
        return useReason;
    }

    public void setUseReason(String useReason) {
        this.useReason = useReason;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public boolean isContactPassengerFirst() {
        return contactPassengerFirst;
    }

    public void setContactPassengerFirst(boolean contactPassengerFirst) {
        this.contactPassengerFirst = contactPassengerFirst;
    }

    public String getRideIds() {
        return rideIds;
    }

    public void setRideIds(String rideIds) {
        this.rideIds = rideIds;
    }

    /**
     * Lists most fields for logging, printing nested beans through their own toString; flight,
     * gdEstimatePriceIdList and rideIds are not included.
     */
    @Override
    public String toString() {
        return "EPCreateOrderRequestBody{" +
                "pricingRule=" + pricingRule +
                ", pricingPackage=" + pricingPackage +
                ", startAddr=" + startAddr +
                ", endAddr=" + endAddr +
                ", premierFlight=" + premierFlight +
                ", bookDate='" + bookDate + '\'' +
                ", carType=" + carType +
                ", estimatePrice=" + estimatePrice +
                ", passenger=" + passenger +
                ", pickUpCard='" + pickUpCard + '\'' +
                ", ruleId=" + ruleId +
                ", ruleName='" + ruleName + '\'' +
                ", sceneId=" + sceneId +
                ", sceneName='" + sceneName + '\'' +
                ", expectedKm=" + expectedKm +
                ", businessType=" + businessType +
                ", bakstr2='" + bakstr2 + '\'' +
                ", accelerateFlag=" + accelerateFlag +
                ", entPayMethod=" + entPayMethod +
                ", payMethod=" + payMethod +
                ", costCenterType=" + costCenterType +
                ", costCenterId=" + costCenterId +
                ", costCenterName='" + costCenterName + '\'' +
                ", useReason='" + useReason + '\'' +
                ", serviceType=" + serviceType +
                ", contactPassengerFirst=" + contactPassengerFirst +
                '}';
    }
}
