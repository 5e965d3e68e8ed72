/*
 * Carries a list of OfficeListResult.OfficeListVo entries together with two strings, a name and a
 * Long, each behind a getter and setter that pass values through unchanged.
 */
package com.zenbefen.android.hz24.data;

import com.zenbefen.android.hz24.net.data.OfficeListResult;

import java.util.List;

public class ServiceVo {
    /**
     * Fields are package-private, so code in this package can read or write them directly,
     * bypassing the accessors.
     */
    String affair_offices;
    String affair_ids;

    public String getAffair_ids() {
        return affair_ids;
    }

    public void setAffair_ids(String affair_ids) {
        this.affair_ids = affair_ids;
    }

    public String getAffair_offices() {
        return affair_offices;
    }

    public void setAffair_offices(String affair_offices) {
        this.affair_offices = affair_offices;
    }

    public List<OfficeListResult.OfficeListVo> getOfficeList() {
        return officeList;
    }

    public void setOfficeList(List<OfficeListResult.OfficeListVo> officeList) {
        this.officeList = officeList;
    }

    List<OfficeListResult.OfficeListVo> officeList;

    /**
     * A boxed Long that is null until set; unboxing it to long while null throws
     * NullPointerException.
     */
    Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    String name;
}
