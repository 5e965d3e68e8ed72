/*
 * Wraps a single VideoInfoVo on top of BaseResult; the getter returns the stored reference itself,
 * which is null until the setter runs.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.VideoInfoVo;

public class GetVideoDetailResult extends BaseResult
{
    private VideoInfoVo programmeInfo;

    public VideoInfoVo getProgrammeInfo()
    {
        return programmeInfo;
    }

    public void setProgrammeInfo(VideoInfoVo programmeInfo)
    {
        this.programmeInfo = programmeInfo;
    }


}
