/*
 * Parcelable holder for the settings of a common dialog: body content, button labels, an int image
 * title, a text title, an array of content lines and an order id. Plain getters and setters fill
 * it, and writeToParcel together with the Parcel constructor lets it be passed in Intents or
 * Bundles.
 */
package com.torretro.brarolin.widget.dailog.dialogbean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommomDialogBean implements Parcelable {
    private String content;
    private String positiveButtonText;
    private String negativeButtonText;
    private int imgtitle;
    private String texttitle;
    private String[] contentArray;
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String[] getContentArray() {
        return contentArray;
    }

    public void setContentArray(String[] contentArray) {
        this.contentArray = contentArray;
    }

    public String getTexttitle() {
        return texttitle;
    }

    public void setTexttitle(String texttitle) {
        this.texttitle = texttitle;
    }

    public int getImgtitle() {
        return imgtitle;
    }

    public void setImgtitle(int imgtitle) {
        this.imgtitle = imgtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    @Override
    public int describeContents() {
        // Zero, because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in exactly
        // the same order; adding, removing or reordering a field here without the same change
        // there shifts every later value.
        dest.writeString(this.content);
        dest.writeString(this.positiveButtonText);
        dest.writeString(this.negativeButtonText);
        dest.writeInt(this.imgtitle);
        dest.writeString(this.texttitle);
        dest.writeStringArray(this.contentArray);
        dest.writeString(this.orderId);
    }

    public CommomDialogBean() {
    }

    protected CommomDialogBean(Parcel in) {
        this.content = in.readString();
        this.positiveButtonText = in.readString();
        this.negativeButtonText = in.readString();
        this.imgtitle = in.readInt();
        this.texttitle = in.readString();
        // createStringArray pairs with writeStringArray and gives back null when null was written.
        this.contentArray = in.createStringArray();
        this.orderId = in.readString();
    }

    /**
     * Android rebuilds instances through this public static CREATOR; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<CommomDialogBean> CREATOR = new Parcelable.Creator<CommomDialogBean>() {
        @Override
        public CommomDialogBean createFromParcel(Parcel source) {
            return new CommomDialogBean(source);
        }

        @Override
        public CommomDialogBean[] newArray(int size) {
            return new CommomDialogBean[size];
        }
    };
}
