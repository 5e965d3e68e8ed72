/*
 * Request parameters that add a write-only subjectid, a long that stays 0 until it is set.
 */
package com.zenbefen.android.hz24.net.data;

public class SubjectParam extends BaseParam {
    private long subjectid;

    public void setSubjectid(long subjectid) {
        this.subjectid = subjectid;
    }
}
