/*
 * Holds one address book member's values for reading, and Serializable lets an instance go through
 * Java object serialization. Of its seven fields only memberStatues has a setter; every other
 * field has just a getter and reads null, or 0 for memberType, until it gets a value.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AddressBookMember implements Serializable {

    private int memberStatues;
    private String phoneNumber;
    private String memberId;
    private String appNickname;
    private int memberType;
    private String memberName;
    private String headImageURL;

    public int getMemberStatues() {
        return memberStatues;
    }

    public void setMemberStatues(int memberStatues) {
        this.memberStatues = memberStatues;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getAppNickname() {
        return appNickname;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getHeadImageURL() {
        return headImageURL;
    }
}
