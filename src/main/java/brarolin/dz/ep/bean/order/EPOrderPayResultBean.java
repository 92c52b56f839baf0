/*
 * Response describing how an order is paid: order id, phone, coupon id, the amounts split across
 * payment channels, two nested signature beans, a cmbPayUrl and the order type. The amount getters
 * turn a missing value into "0", while writeToParcel and the Parcel constructor move the raw
 * fields, nulls included, in one fixed order. toJsonString serializes the instance with Gson.
 */
package brarolin.dz.ep.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import brarolin.dz.business.core.http.data.response.BaseResponse;

public class EPOrderPayResultBean extends BaseResponse implements Parcelable {

    /**
     * orderId : string
     * phone : string
     * couponsId : string
     * wechatPagePay : 0
     * wechatAppPay : string
     * aliPay : string
     * accountPrice : string
     * couponsPrice : string
     * virtualCurrenvyPrice : string
     * totalPrice : 0
     * businessType : string
     * type : string
     * alipaySignRet : {"feeNum":"string","sign":"string"}
     * wechatPaySignRet : {"appid":"string","noncestr":"string","package":"string","partnerid":"string","prepayid":"string","sign":"string","timestamp":"string"}
     * orderType : 0
     * id : string
     */

    private String orderId;
    private String phone;
    private String couponsId;
    /**
     * Unlike the channel amount getters below, getWechatPagePay returns null when unset.
     */
    private String wechatPagePay;
    private String wechatAppPay;
    private String aliPay;
    private String accountPrice;
    private String couponsPrice;
    /**
     * Field names double as JSON keys in toJsonString, so renaming one, including the spelling of
     * virtualCurrenvyPrice, changes the serialized key.
     */
    private String virtualCurrenvyPrice;
    private String totalPrice;
    private String businessType;
    private String type;
    private AlipaySignRetBean alipaySignRet;
    private WechatPaySignRetBean wechatPaySignRet;
    private int orderType;
    private String id;
    private String cmbPayUrl;

    public String getCmbPayUrl() {
        return cmbPayUrl;
    }

    public void setCmbPayUrl(String cmbPayUrl) {
        this.cmbPayUrl = cmbPayUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCouponsId() {
        return couponsId;
    }

    public void setCouponsId(String couponsId) {
        this.couponsId = couponsId;
    }

    public String getWechatPagePay() {
        return wechatPagePay;
    }

    public void setWechatPagePay(String wechatPagePay) {
        this.wechatPagePay = wechatPagePay;
    }

    /**
     * The null-to-"0" fallback, shared by the aliPay, account, coupons, virtual currency and total
     * getters, lets callers parse without a null check; an empty or non-numeric string is still
     * returned unchanged.
     */
    public String getWechatAppPay() {
        return wechatAppPay == null ? "0" : wechatAppPay;
    }

    public void setWechatAppPay(String wechatAppPay) {
        this.wechatAppPay = wechatAppPay;
    }

    public String getAliPay() {
        return aliPay == null ? "0" : aliPay;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public String getAccountPrice() {
        return accountPrice == null ? "0" : accountPrice;
    }

    public void setAccountPrice(String accountPrice) {
        this.accountPrice = accountPrice;
    }

    public String getCouponsPrice() {
        return couponsPrice == null ? "0" : couponsPrice;
    }

    public void setCouponsPrice(String couponsPrice) {
        this.couponsPrice = couponsPrice;
    }

    public String getVirtualCurrenvyPrice() {
        return virtualCurrenvyPrice == null ? "0" : virtualCurrenvyPrice;
    }

    public void setVirtualCurrenvyPrice(String virtualCurrenvyPrice) {
        this.virtualCurrenvyPrice = virtualCurrenvyPrice;
    }

    public String getTotalPrice() {
        return totalPrice == null ? "0" : totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AlipaySignRetBean getAlipaySignRet() {
        return alipaySignRet;
    }

    public void setAlipaySignRet(AlipaySignRetBean alipaySignRet) {
        this.alipaySignRet = alipaySignRet;
    }

    public WechatPaySignRetBean getWechatPaySignRet() {
        return wechatPaySignRet;
    }

    public void setWechatPaySignRet(WechatPaySignRetBean wechatPaySignRet) {
        this.wechatPaySignRet = wechatPaySignRet;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 17 declared fields in declaration order; the Parcel constructor must read them in
     * the same order, so a new field goes into both at the same position. Fields held by
     * BaseResponse are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.phone);
        dest.writeString(this.couponsId);
        dest.writeString(this.wechatPagePay);
        // Raw fields are written, not getter values, so a null amount stays null across the Parcel
        // rather than becoming "0".
        dest.writeString(this.wechatAppPay);
        dest.writeString(this.aliPay);
        dest.writeString(this.accountPrice);
        dest.writeString(this.couponsPrice);
        dest.writeString(this.virtualCurrenvyPrice);
        dest.writeString(this.totalPrice);
        dest.writeString(this.businessType);
        dest.writeString(this.type);
        // A null sign bean is written as a null marker and comes back as null.
        dest.writeParcelable(this.alipaySignRet, flags);
        dest.writeParcelable(this.wechatPaySignRet, flags);
        dest.writeInt(this.orderType);
        dest.writeString(this.id);
        dest.writeString(this.cmbPayUrl);
    }

    /**
     * With this constructor, all six amount getters return "0" until their fields are set.
     */
    public EPOrderPayResultBean() {
    }

    protected EPOrderPayResultBean(Parcel in) {
        this.orderId = in.readString();
        this.phone = in.readString();
        this.couponsId = in.readString();
        this.wechatPagePay = in.readString();
        this.wechatAppPay = in.readString();
        this.aliPay = in.readString();
        this.accountPrice = in.readString();
        this.couponsPrice = in.readString();
        this.virtualCurrenvyPrice = in.readString();
        this.totalPrice = in.readString();
        this.businessType = in.readString();
        this.type = in.readString();
        // readParcelable needs the nested bean's class loader to instantiate it from the class
        // name recorded by writeParcelable.
        this.alipaySignRet = in.readParcelable(AlipaySignRetBean.class.getClassLoader());
        this.wechatPaySignRet = in.readParcelable(WechatPaySignRetBean.class.getClassLoader());
        // orderType is the only int in the stream; reading it out of turn would misalign every
        // later string.
        this.orderType = in.readInt();
        this.id = in.readString();
        this.cmbPayUrl = in.readString();
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected constructor, and
     * newArray allocates an array of nulls of the given size.
     */
    public static final Creator<EPOrderPayResultBean> CREATOR = new Creator<EPOrderPayResultBean>() {
        @Override
        public EPOrderPayResultBean createFromParcel(Parcel source) {
            return new EPOrderPayResultBean(source);
        }

        @Override
        public EPOrderPayResultBean[] newArray(int size) {
            return new EPOrderPayResultBean[size];
        }
    };

    /**
     * Overrides the inherited method, building a new Gson per call and serializing raw field
     * values, so unset amounts are left out (Gson skips nulls by default) instead of appearing as
     * "0".
     */
    @Override
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
