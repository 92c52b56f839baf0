package brarolin.dz.business.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A passenger contact: name, chosen phone, the contact's phones and the selection flag. */
public class ContactBean implements Parcelable {
    private String name;
    private String phone;
    public ArrayList<String> phones;
    private boolean select;

    public ContactBean() {
    }

    protected ContactBean(Parcel in) {
        name = in.readString();
        phone = in.readString();
        phones = in.createStringArrayList();
        select = in.readByte() != 0;
    }

    public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel in) {
            return new ContactBean(in);
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeStringList(phones);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhones(ArrayList<String> phones) {
        this.phones = phones;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isMe(String myPhone) {
        return phone != null && phone.equals(myPhone);
    }
}
