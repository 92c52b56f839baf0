/*
 * Carries an address change, made of a type and an AddrInfoBean, for the account phone, and can
 * travel inside a Parcel. writeToParcel and the Parcel constructor must keep the same order, type
 * then address then phone, or the fields are read back into the wrong slots.
 */
package com.torretro.brarolin.model.vo.requestbody;

import android.os.Parcel;
import android.os.Parcelable;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.config.AccountManager;

public class ModifyCustomerAddressRequesBody implements Parcelable {


    int type;
    /**
     * This initializer also runs before the Parcel constructor body, which then replaces the value
     * with the phone that was written.
     */
    String phone = AccountManager.getInstance().getPhone();
    AddrInfoBean addressBean;

    public ModifyCustomerAddressRequesBody(){

    }

    protected ModifyCustomerAddressRequesBody(Parcel in) {
        type = in.readInt();
        addressBean = in.readParcelable(AddrInfoBean.class.getClassLoader());
        phone = in.readString();
    }

    public void setAddressBean(AddrInfoBean addressBean) {
        this.addressBean = addressBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static final Creator<ModifyCustomerAddressRequesBody> CREATOR = new Creator<ModifyCustomerAddressRequesBody>() {
        @Override
        public ModifyCustomerAddressRequesBody createFromParcel(Parcel in) {
            return new ModifyCustomerAddressRequesBody(in);
        }

        @Override
        public ModifyCustomerAddressRequesBody[] newArray(int size) {
            return new ModifyCustomerAddressRequesBody[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because nothing written here needs special handling, such as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(addressBean, flags);
        dest.writeString(phone);
    }
}
