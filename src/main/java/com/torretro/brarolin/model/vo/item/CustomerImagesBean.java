/*
 * Parcelable image entry with a title, an image field, a link URL and two int codes, which two
 * helpers turn into a platform-support flag and an open-inside flag.
 */
package com.torretro.brarolin.model.vo.item;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerImagesBean implements Parcelable {

    private String title;
    private String img1;
    private String linkUrl;
    private int androidOrIos;
    private int inOrOut;

    /**
     * True only when androidOrIos is 0 or 1; any other value, such as 2 or -1, gives false.
     */
    public boolean isSupportAndroid() {
        return androidOrIos == 0 || androidOrIos == 1; // IOS平台 0：不带iOS  1：带iOS
    }

    /**
     * True only for 0; 1, and any other value, gives false.
     */
    public boolean isOpenWithInnerWeb() { // 内部0 外部1
        return inOrOut == 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getAndroidOrIos() {
        return androidOrIos;
    }

    public void setAndroidOrIos(int androidOrIos) {
        this.androidOrIos = androidOrIos;
    }

    public int getInOrOut() {
        return inOrOut;
    }

    public void setInOrOut(int inOrOut) {
        this.inOrOut = inOrOut;
    }

    public CustomerImagesBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order title, img1, linkUrl, androidOrIos, inOrOut must match the read order in
        // the Parcel constructor, or values land in the wrong fields.
        dest.writeString(this.title);
        dest.writeString(this.img1);
        dest.writeString(this.linkUrl);
        dest.writeInt(this.androidOrIos);
        dest.writeInt(this.inOrOut);
    }

    protected CustomerImagesBean(Parcel in) {
        this.title = in.readString();
        this.img1 = in.readString();
        this.linkUrl = in.readString();
        this.androidOrIos = in.readInt();
        this.inOrOut = in.readInt();
    }

    /**
     * Used by Parcel to rebuild instances and to create typed arrays of a given size.
     */
    public static final Parcelable.Creator<CustomerImagesBean> CREATOR = new Parcelable.Creator<CustomerImagesBean>() {
        @Override
        public CustomerImagesBean createFromParcel(Parcel source) {
            return new CustomerImagesBean(source);
        }

        @Override
        public CustomerImagesBean[] newArray(int size) {
            return new CustomerImagesBean[size];
        }
    };
}
