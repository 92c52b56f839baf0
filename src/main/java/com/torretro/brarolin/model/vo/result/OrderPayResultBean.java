/*
 * Holds the server's reply to an order payment request. It carries the order identity, a price
 * breakdown kept as strings, the signed Alipay and WeChat payloads and a bank payment link.
 * Getters for the app-pay and price strings turn null into "0", and every other getter returns its
 * field as is. Parcelable support lets an instance pass between Android components. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, and CREATOR connects
 * the two.
 */
package com.torretro.brarolin.model.vo.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.item.AlipaySignRetBean;
import com.torretro.brarolin.model.vo.item.WechatPaySignRetBean;

public class OrderPayResultBean extends DZBaseResponse implements Parcelable {

    private String orderId;
    private String phone;
    private String couponsId;
    private String wechatPagePay;
    private String wechatAppPay;
    private String aliPay;
    private String accountPrice;
    private String couponsPrice;
    private String virtualCurrenvyPrice;
    private String totalPrice;
    private String businessType;
    private String type;
    private AlipaySignRetBean alipaySignRet;
    private WechatPaySignRetBean wechatPaySignRet;
    private int orderType;
    private String id;

    private String cmbPayUrl;  //招行支付链接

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

    public String getWechatAppPay() {
        // A null field reads as "0", so callers always get a non-null string here. An empty string
        // passes through unchanged.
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
        // The amount getters share the same null-to-"0" rule, but the field itself stays null, so
        // writeToParcel still writes null.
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

    /**
     * orderType is a primitive, so it reads 0 when never set, while the String fields stay null.
     */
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
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the parcel layout. The Parcel constructor reads it back step for
        // step, so a field added, removed or moved here must change there at the same position, or
        // every later value lands in the wrong field. Raw fields are written, so a null price
        // survives the round trip and its getter still yields "0".
        dest.writeString(this.orderId);
        dest.writeString(this.phone);
        dest.writeString(this.couponsId);
        dest.writeString(this.wechatPagePay);
        dest.writeString(this.wechatAppPay);
        dest.writeString(this.aliPay);
        dest.writeString(this.accountPrice);
        dest.writeString(this.couponsPrice);
        dest.writeString(this.virtualCurrenvyPrice);
        dest.writeString(this.totalPrice);
        dest.writeString(this.businessType);
        dest.writeString(this.type);
        // A null sign bean is written as a null marker and reads back as null.
        dest.writeParcelable(this.alipaySignRet, flags);
        dest.writeParcelable(this.wechatPaySignRet, flags);
        dest.writeInt(this.orderType);
        dest.writeString(this.id);
        // Only fields declared in this class go into the parcel; nothing held by DZBaseResponse is
        // written.
        dest.writeString(this.cmbPayUrl);
    }

    public OrderPayResultBean() {
    }

    /**
     * CREATOR calls this to read the values back in the order writeToParcel wrote them. The nested
     * beans' class loaders let readParcelable locate their types.
     */
    protected OrderPayResultBean(Parcel in) {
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
        this.alipaySignRet = in.readParcelable(AlipaySignRetBean.class.getClassLoader());
        this.wechatPaySignRet = in.readParcelable(WechatPaySignRetBean.class.getClassLoader());
        this.orderType = in.readInt();
        this.id = in.readString();
        this.cmbPayUrl = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling, so the name and the
     * static modifier must stay.
     */
    public static final Creator<OrderPayResultBean> CREATOR = new Creator<OrderPayResultBean>() {
        @Override
        public OrderPayResultBean createFromParcel(Parcel source) {
            return new OrderPayResultBean(source);
        }

        @Override
        public OrderPayResultBean[] newArray(int size) {
            // The array comes back with every slot null; Android fills it one element at a time.
            return new OrderPayResultBean[size];
        }
    };
}
