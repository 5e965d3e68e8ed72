/*
 * Adds one int vote_id to BaseParam, which reads 0 until it is set through its setter.
 */
package com.zenbefen.android.hz24.net.data;

public class GetVoteParams extends BaseParam
{
    private int vote_id;

    public int getVote_id()
    {
        return vote_id;
    }

    public void setVote_id(int vote_id)
    {
        this.vote_id = vote_id;
    }
}
