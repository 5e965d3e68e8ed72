/*
 * Parcelable type with no fields: writeToParcel writes nothing and CREATOR returns a fresh empty
 * instance without reading the Parcel, so every transferred Summary arrives as a new blank object.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Summary implements Parcelable {

    public Summary() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Summary> CREATOR = new Creator<Summary>() {
        @Override
        public Summary createFromParcel(Parcel source) {
            return new Summary();
        }

        @Override
        public Summary[] newArray(int size) {
            return new Summary[size];
        }
    };
}
