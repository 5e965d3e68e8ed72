/*
 * Holds a set of per-user counts plus a sign flag as a result object built on BaseResult. Each
 * value is a plain field with a getter and setter and no checks, so callers read whatever was last
 * set. The fields have no initializers, so any count never set reads as 0.
 */
package com.zenbefen.android.hz24.net.data;

public class GetUserInfoResult extends BaseResult
{
    private long blognum;
    /**
     * Kept as an int while the other counts are long, so it cannot hold values past
     * Integer.MAX_VALUE.
     */
    private int blogNewMsgNum;
    public long getBlognum()
    {
        return blognum;
    }

    public void setBlognum(long blognum)
    {
        this.blognum = blognum;
    }

    /**
     * Stored as an int rather than a boolean; this class gives its values no meaning beyond what
     * callers assign.
     */
    private int is_sign;

    public int getIs_sign()
    {
        return is_sign;
    }

    public void setIs_sign(int is_sign)
    {
        this.is_sign = is_sign;
    }

    /**
     * 直播动态数
     */
    private long livenum;

    public long getLivenum()
    {
        return livenum;
    }

    /**
     * 奖券
     */
    private long rewardnum;

    public long getRewardnum()
    {
        return rewardnum;
    }

    public void setRewardnum(long rewardnum)
    {
        this.rewardnum = rewardnum;
    }

    public void setLivenum(long livenum)
    {
        this.livenum = livenum;
    }

    private long commentnum;

    public long getCommentnum()
    {
        return commentnum;
    }

    public void setCommentnum(long commentnum)
    {
        this.commentnum = commentnum;
    }

    private long collectionnum;

    public long getCollectionnum()
    {
        return collectionnum;
    }

    public void setCollectionnum(long collectionnum)
    {
        this.collectionnum = collectionnum;
    }

    private long newnum;

    public long getNewnum()
    {
        return newnum;
    }

    public void setNewnum(long newnum)
    {
        this.newnum = newnum;
    }
    public int getBlogNewMsgNum() {
        return blogNewMsgNum;
    }

    public void setBlogNewMsgNum(int blogNewMsgNum) {
        this.blogNewMsgNum = blogNewMsgNum;
    }
}
