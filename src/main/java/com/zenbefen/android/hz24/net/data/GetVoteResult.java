/*
 * Wraps one VoteInfoVo on top of BaseResult; the field stays null until setVoteInfo is called.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.VoteInfoVo;

public class GetVoteResult extends BaseResult
{
    private VoteInfoVo voteInfo;

    public VoteInfoVo getVoteInfo()
    {
        return voteInfo;
    }

    public void setVoteInfo(VoteInfoVo voteInfo)
    {
        this.voteInfo = voteInfo;
    }
}
