/*
 * Holds two integer switches, one for storage and one for location, and passes them between
 * Android components as a Parcelable. The private Parcel constructor and readFromParcel read the
 * two ints in the same order writeToParcel writes them: storage first, then location. Any new
 * field must go at the same position in all three.
 */
package com.ixdevan.module.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DZPermission implements Parcelable {

    public DZPermission() {
    }

    /**
     * Leaves enableLocation at its field default of 0.
     */
    public DZPermission(int enableStorage) {
        this.enableStorage = enableStorage;
    }

    public DZPermission(int enableStorage, int enableLocation) {
        this.enableStorage = enableStorage;
        this.enableLocation = enableLocation;
    }


    private DZPermission(Parcel in) {
        enableStorage = in.readInt();
        enableLocation = in.readInt();
    }

    /**
     * Both switches stay 0 when a constructor does not set them.
     */
    private int enableStorage = 0;
    private int enableLocation = 0;

    public int getEnableStorage() {
        return enableStorage;
    }

    public void setEnableStorage(int enableStorage) {
        this.enableStorage = enableStorage;
    }

    public int getEnableLocation() {
        return enableLocation;
    }

    public void setEnableLocation(int enableLocation) {
        this.enableLocation = enableLocation;
    }

    public static final Creator<DZPermission> CREATOR = new Creator<DZPermission>() {
        @Override
        public DZPermission createFromParcel(Parcel in) {
            return new DZPermission(in);
        }

        @Override
        public DZPermission[] newArray(int size) {
            return new DZPermission[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enableStorage);
        dest.writeInt(enableLocation);
    }

    /**
     * Fills an existing instance in place, reading the same two-int layout as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        enableStorage = source.readInt();
        enableLocation = source.readInt();
    }

    @Override
    public String toString() {
        return "DZPermission{" +
                "enableStorage=" + enableStorage +
                ", enableLocation=" + enableLocation +
                '}';
    }
}
