/*
 * Request parameters for an affairs detail lookup: an affair name, an office id and an affairs id,
 * each held as a String on top of BaseParam.
 */
package com.zenbefen.android.hz24.net.data;

public class AffairsDetailParam extends BaseParam {

    String affairname;

    public String getAffairname() {
        return affairname;
    }

    public void setAffairname(String affairname) {
        this.affairname = affairname;
    }

    public String getOfficeid() {
        return officeid;
    }

    public void setOfficeid(String officeid) {
        this.officeid = officeid;
    }

    /**
     * Declared after its accessors; fields are package-private, so code in this package can set
     * them directly.
     */
    String officeid;

    public String getAffairs_id() {
        return affairs_id;
    }

    public void setAffairs_id(String affairs_id) {
        this.affairs_id = affairs_id;
    }

    String affairs_id;

}
