/*
 * Holds one RequestResult.ResuestVo, the element type that HostHelpListResult keeps in a list.
 */
package com.zenbefen.android.hz24.net.data;

public class MouthNoticeDetailResult extends BaseResult
{
    RequestResult.ResuestVo help;

    public RequestResult.ResuestVo getHelp()
    {
        return help;
    }

    public void setHelp(RequestResult.ResuestVo help)
    {
        this.help = help;
    }
}
