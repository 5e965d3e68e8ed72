/*
 * Serializable record of a third-party account binding: platform and member ids, names, and a
 * reset-verification flag held as a string.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class BindPlatBean implements Serializable {

    private String type;
    private String member_id;
    private String platform_id;
    private String third_name;
    private String nick_name;
    private String member_name;
    /**
     * Stored as a String rather than a boolean, so callers compare it with "1" or "0" using
     * equals.
     */
    private String is_resetpassword_verifycode;//1：是0：否

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getThird_name() {
        return third_name;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    /**
     * Returns the raw string, which is null when the field was never set.
     */
    public String getIs_resetpassword_verifycode() {
        return is_resetpassword_verifycode;
    }

    public void setIs_resetpassword_verifycode(String is_resetpassword_verifycode) {
        this.is_resetpassword_verifycode = is_resetpassword_verifycode;
    }
}
