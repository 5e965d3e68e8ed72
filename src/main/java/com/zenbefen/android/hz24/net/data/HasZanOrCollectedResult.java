/*
 * Holds a like count plus two string flags on top of BaseResult.
 */
package com.zenbefen.android.hz24.net.data;

public class HasZanOrCollectedResult extends BaseResult
{
    /**
     * The fields are package-private, so code in this package can bypass the accessors.
     */
    long likenum;
    String islike;
    String iscollect;

    public String getIscollect()
    {
        return iscollect;
    }

    public void setIscollect(String iscollect)
    {
        this.iscollect = iscollect;
    }

    /**
     * The accessor pair is named IsLike while the field is islike.
     */
    public String getIsLike()
    {
        return islike;
    }

    public void setIsLike(String islike)
    {
        this.islike = islike;
    }

    public long getLikenum()
    {
        return likenum;
    }

    public void setLikenum(long likenum)
    {
        this.likenum = likenum;
    }
}
