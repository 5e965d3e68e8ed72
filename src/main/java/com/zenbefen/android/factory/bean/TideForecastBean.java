/*
 * Gathers a location and start and end forecast times as Strings through setters only; with no
 * getters declared, the values leave the object only through serialization or reflection.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class TideForecastBean implements Serializable {

    private String location;
    private String startForeTime;
    private String endForeTime;

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStartForeTime(String startForeTime) {
        this.startForeTime = startForeTime;
    }

    public void setEndForeTime(String endForeTime) {
        this.endForeTime = endForeTime;
    }
}
