/*
 * Request parameters that add an invitation code, a user id in two forms and a rule id to
 * BaseParam.
 */
package com.zenbefen.android.hz24.net.data;

public class AddPointParam extends BaseParam {

    /**
     * Fields are package-private, so code in this package can set them without the setters.
     */
    String invitationcode;
    String userid;
    /**
     * rule_id and user_id are longs that default to 0 when not set, while userid is a separate
     * String that is read and written on its own.
     */
    long   rule_id;
    long   user_id;

    public String getInvitationcode() {
        return invitationcode;
    }

    public void setInvitationcode(String invitationcode) {
        this.invitationcode = invitationcode;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getRule_id() {
        return rule_id;
    }

    public void setRule_id(long rule_id) {
        this.rule_id = rule_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
