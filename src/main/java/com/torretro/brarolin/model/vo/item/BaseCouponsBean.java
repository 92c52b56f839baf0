/*
 * Coupon record that can be passed through a Parcel, holding an id, texts, start and end dates as
 * longs, several BigDecimal amounts and a reduce-type code with discount fields. The constructor
 * that takes a Parcel rebuilds exactly the fields that writeToParcel stores, in the same order.
 * Values of type and isSelected are kept only in memory.
 */
package com.torretro.brarolin.model.vo.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

public class BaseCouponsBean implements Parcelable {

    private int id;
    private String name;
    private String description;
    private long startDate;
    private long endDate;
    private BigDecimal valiableMoney;
    private int businessType;
    private BigDecimal lowestMoney;
    private String tips;
    private int isValiable;
    /**
     * Boxed, so it can be null before being set; writeToParcel stores null as 0, so after a round
     * trip the field holds 0, the first code in its comment, rather than null.
     */
    private Integer couponReduceType; // 优惠类型 0:满减 1:折扣 2:金额 3:无门槛
    private Integer couponDiscount; // 折扣（0-10）例：八折：8 优惠券类型为 满减 时 0
    private BigDecimal couponDiscountMaxMoney; // 折扣封顶金额
    private BigDecimal money; // 可抵用金额

    /**
     * Unlike getValiableMoney, getLowestMoney and getCouponDiscountMaxMoney, this getter returns
     * the field as is, so it can be null.
     */
    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public Integer getCouponReduceType() {
        return couponReduceType;
    }

    public void setCouponReduceType(Integer couponReduceType) {
        this.couponReduceType = couponReduceType;
    }

    public Integer getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(Integer couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public BigDecimal getCouponDiscountMaxMoney() {
        return couponDiscountMaxMoney == null ? BigDecimal.ZERO : couponDiscountMaxMoney;
    }

    public void setCouponDiscountMaxMoney(BigDecimal couponDiscountMaxMoney) {
        this.couponDiscountMaxMoney = couponDiscountMaxMoney;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getIsValiable() {
        return isValiable;
    }

    public void setIsValiable(int isValiable) {
        this.isValiable = isValiable;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public BigDecimal getValiableMoney() {
        return valiableMoney == null ? BigDecimal.ZERO : valiableMoney;
    }

    public void setValiableMoney(BigDecimal valiableMoney) {
        this.valiableMoney = valiableMoney;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public BigDecimal getLowestMoney() {
        return lowestMoney == null ? BigDecimal.ZERO : lowestMoney;
    }

    public void setLowestMoney(BigDecimal lowestMoney) {
        this.lowestMoney = lowestMoney;
    }

    /**
     * Neither type nor isSelected is written to the Parcel, so a rebuilt coupon always has type 0
     * and isSelected false.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BaseCouponsBean() {
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected = false;

    /**
     * Reads must follow the write order: id, name, description, both dates, valiableMoney,
     * businessType, lowestMoney, tips, isValiable, reduce type, discount, discount cap, money; a
     * change on either side shifts every later read.
     */
    protected BaseCouponsBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.startDate = in.readLong();
        this.endDate = in.readLong();
        String valiableMoneyStr = in.readString();
        // A null or empty string is replaced by "0" before parsing, since new BigDecimal throws on
        // either.
        this.valiableMoney = new BigDecimal(TextUtils.isEmpty(valiableMoneyStr) ? "0" : valiableMoneyStr);
        this.businessType = in.readInt();
        String lowestMoney = in.readString();
        this.lowestMoney = new BigDecimal(TextUtils.isEmpty(lowestMoney) ? "0" :lowestMoney);
        this.tips = in.readString();
        this.isValiable = in.readInt();
        // readInt returns a plain int, so a coupon written with a null reduce type or discount
        // comes back holding 0, not null.
        this.couponReduceType = in.readInt();
        this.couponDiscount = in.readInt();
        String couponDiscountMaxMoney = in.readString();
        this.couponDiscountMaxMoney = new BigDecimal(TextUtils.isEmpty(couponDiscountMaxMoney) ? "0" : couponDiscountMaxMoney);
        String money = in.readString();
        this.money = new BigDecimal(TextUtils.isEmpty(money) ? "0" :money);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeLong(this.startDate);
        dest.writeLong(this.endDate);
        // Null amounts are written as "0" and others through toString; a form such as "1E+3"
        // parses back to the same value and scale.
        dest.writeString(this.valiableMoney == null ? "0" : this.valiableMoney.toString());
        dest.writeInt(this.businessType);
        dest.writeString(this.lowestMoney == null ? "0" :this.lowestMoney.toString());
        dest.writeString(this.tips);
        dest.writeInt(this.isValiable);
        dest.writeInt(this.couponReduceType == null ? 0 : this.couponReduceType);
        dest.writeInt(this.couponDiscount == null ? 0 :this.couponDiscount);
        dest.writeString(this.couponDiscountMaxMoney == null ? "0" :this.couponDiscountMaxMoney.toString());
        dest.writeString(this.money == null ? "0" :this.money.toString());
    }

    /**
     * Used by Parcel to rebuild instances and to create typed arrays of a given size.
     */
    public static final Parcelable.Creator<BaseCouponsBean> CREATOR = new Parcelable.Creator<BaseCouponsBean>() {
        @Override
        public BaseCouponsBean createFromParcel(Parcel source) {
            return new BaseCouponsBean(source);
        }

        @Override
        public BaseCouponsBean[] newArray(int size) {
            return new BaseCouponsBean[size];
        }
    };


}
