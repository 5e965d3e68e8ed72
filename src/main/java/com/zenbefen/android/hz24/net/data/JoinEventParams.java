/*
 * Sign-up request for an event: event id, real name, phone number, age and user id, all held as
 * strings.
 */
package com.zenbefen.android.hz24.net.data;

public class JoinEventParams extends BaseParam {
    private String eventid;
    private String realname;
    private String phonenum;
    private String age;
    private String userid;

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    /**
     * age is a String, so callers pass text such as "30" rather than a number.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
