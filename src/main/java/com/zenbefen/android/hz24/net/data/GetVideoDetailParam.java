/*
 * Carries two string ids and an int channel id as request values on top of BaseParam, each set and
 * read through plain accessors with no checks.
 */
package com.zenbefen.android.hz24.net.data;

public class GetVideoDetailParam extends BaseParam
{
    private String tag_id;
    private String programme_id;
    /**
     * When unset, channel_id reads 0 while the string ids read null.
     */
    private int channel_id;

    public String getTag_id()
    {
        return tag_id;
    }

    public void setTag_id(String tag_id)
    {
        this.tag_id = tag_id;
    }

    public String getProgramme_id()
    {
        return programme_id;
    }

    public void setProgramme_id(String programme_id)
    {
        this.programme_id = programme_id;
    }

    public int getChannel_id()
    {
        return channel_id;
    }

    public void setChannel_id(int channel_id)
    {
        this.channel_id = channel_id;
    }
}
