/*
 * Makes a customer-address change request Parcelable so it can be passed between Android
 * components. The phone field is filled from the current account when the object is created, while
 * type and address are set afterwards through setters.
 */
package brarolin.dz.ep.bean.requestbody;

import android.os.Parcel;
import android.os.Parcelable;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.config.AccountManager;

public class EPModifyCustomerAddressRequesBody implements Parcelable {
    int type;
    AddrInfoBean addressBean;
    String phone = AccountManager.getInstance().getPhone();

    public EPModifyCustomerAddressRequesBody() {
    }

    public void setAddressBean(AddrInfoBean addressBean) {
        this.addressBean = addressBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads in the same order that writeToParcel writes: int, parcelable, string. Changing one
     * order without the other misreads the parcel. The phone field initializer still runs first
     * here, and the parceled value then replaces it.
     */
    protected EPModifyCustomerAddressRequesBody(Parcel in) {
        type = in.readInt();
        addressBean = in.readParcelable(AddrInfoBean.class.getClassLoader());
        phone = in.readString();
    }

    public static final Creator<EPModifyCustomerAddressRequesBody> CREATOR = new Creator<EPModifyCustomerAddressRequesBody>() {
        @Override
        public EPModifyCustomerAddressRequesBody createFromParcel(Parcel in) {
            return new EPModifyCustomerAddressRequesBody(in);
        }

        @Override
        public EPModifyCustomerAddressRequesBody[] newArray(int size) {
            return new EPModifyCustomerAddressRequesBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.type);
        parcel.writeParcelable(this.addressBean, i);
        parcel.writeString(this.phone);
    }
}
