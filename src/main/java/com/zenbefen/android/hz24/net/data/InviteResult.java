/*
 * Holds invitationcode, invite_userid, invite_name and two int point values on top of BaseResult.
 * The fields are package-private with plain accessors and no validation.
 */
package com.zenbefen.android.hz24.net.data;

public class InviteResult extends BaseResult
{
    String invitationcode;
    long invite_userid;
    String invite_name;
    /**
     * smallpoint and bigpoint are separate ints with no link between them here; both read 0 until
     * set.
     */
    int smallpoint;
    int bigpoint;

    public int getBigpoint() {
        return bigpoint;
    }

    public void setBigpoint(int bigpoint) {
        this.bigpoint = bigpoint;
    }

    public int getSmallpoint() {
        return smallpoint;
    }

    public void setSmallpoint(int smallpoint) {
        this.smallpoint = smallpoint;
    }

    public String getInvite_name()
    {
        return invite_name;
    }

    public void setInvite_name(String invite_name)
    {
        this.invite_name = invite_name;
    }

    public long getInvite_userid()
    {
        return invite_userid;
    }

    public void setInvite_userid(long invite_userid)
    {
        this.invite_userid = invite_userid;
    }

    public String getInvitationcode()
    {
        return invitationcode;
    }

    public void setInvitationcode(String invitationcode)
    {
        this.invitationcode = invitationcode;
    }
}
