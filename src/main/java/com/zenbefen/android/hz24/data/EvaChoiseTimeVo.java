/*
 * Pairs a date string with a work-time string and a chosen flag, all set by the one constructor
 * and changeable by setters.
 */
package com.zenbefen.android.hz24.data;

public class EvaChoiseTimeVo {
    String dateTime;
    /**
     * A boxed Boolean that can hold null; using a null value in an if test throws
     * NullPointerException on unboxing.
     */
    Boolean isChoisen;

    String workTime;

    public EvaChoiseTimeVo(String dateTime, Boolean isChoisen, String workTime) {
        this.dateTime = dateTime;
        this.isChoisen = isChoisen;
        this.workTime = workTime;
    }


    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Boolean getIsChoisen() {
        return isChoisen;
    }

    public void setIsChoisen(Boolean choisen) {
        isChoisen = choisen;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
