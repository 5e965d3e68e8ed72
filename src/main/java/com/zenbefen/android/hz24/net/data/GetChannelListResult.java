/*
 * Response type that adds two lists to BaseResult: programmes as ProgramVo and channels as
 * ChannelInfoVo, matching the channellist and programmelist keys in the sample.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.ChannelInfoVo;
import com.zenbefen.android.hz24.data.ProgramVo;

import java.util.List;

public class GetChannelListResult extends BaseResult {

/*{
        "code":"10001",
        "message":"成功",
        "channellist": [ ],
        "programmelist": [ ]}*/

    private List<ProgramVo> programmelist;
    /**
     * Both lists stay null until they are set; nothing here gives them empty defaults.
     */
    private List<ChannelInfoVo> channellist;

   

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by the result.
     */
    public List<ProgramVo> getProgrammelist() {
        return programmelist;
    }

    public void setProgrammelist(List<ProgramVo> programmelist) {
        this.programmelist = programmelist;
    }

    public List<ChannelInfoVo> getChannellist() {
        return channellist;
    }

    public void setChannellist(List<ChannelInfoVo> channellist) {
        this.channellist = channellist;
    }
}
