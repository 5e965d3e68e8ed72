/*
 * A station on a route whose name, coordinates and ordered count are all kept as strings. It can
 * be written to an Android Parcel and rebuilt from one, so it can be put into Intents and Bundles.
 */
package com.zenbefen.android.hz24.bus.data;

import android.os.Parcel;
import android.os.Parcelable;

public class StationVo implements Parcelable {
    private String station_name;
    private String latitude;
    private String longitude;
    private String ordered_num;

    public String getStation_name() {
        return station_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOrdered_num() {
        return ordered_num;
    }

    /**
     * The no-argument constructor leaves all four fields null.
     */
    public StationVo() {
    }

    /**
     * Reads the four strings in the same order that writeToParcel writes them; changing one order
     * without the other would put values into the wrong fields.
     */
    protected StationVo(Parcel in) {
        station_name = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        ordered_num = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(station_name);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(ordered_num);
    }

    /**
     * Required by Parcelable; newArray only allocates the array and leaves its entries null.
     */
    public static final Creator<StationVo> CREATOR = new Creator<StationVo>() {
        @Override
        public StationVo createFromParcel(Parcel in) {
            return new StationVo(in);
        }

        @Override
        public StationVo[] newArray(int size) {
            return new StationVo[size];
        }
    };
}
