/*
 * Pairs a list of RequestResult.ResuestVo entries with one HostInfoVo record on top of BaseResult.
 * HostInfoVo is a static nested class, so it can be built without an outer HostHelpListResult. The
 * fields on both classes are package-private with plain accessors, so code in this package can
 * reach them directly.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class HostHelpListResult extends BaseResult
{
    /**
     * The element type is nested in RequestResult, and MouthNoticeDetailResult holds a single
     * value of the same type.
     */
    List<RequestResult.ResuestVo> helpList;

    public List<RequestResult.ResuestVo> getHelpList()
    {
        return helpList;
    }

    public void setHelpList(List<RequestResult.ResuestVo> helpList)
    {
        this.helpList = helpList;
    }

    HostInfoVo hostInfo;

    public HostInfoVo getHostInfo()
    {
        return hostInfo;
    }

    public void setHostInfo(HostInfoVo hostInfo)
    {
        this.hostInfo = hostInfo;
    }

    /**
     * Counts are long and stay 0 when unset, while text fields stay null.
     */
    public static class HostInfoVo
    {
        long id;
        String name;
        String portrait;
        /**
         * help_num and reply_num are two separate counts; nothing here relates them to the size of
         * helpList.
         */
        long help_num;
        String intro;
        String special;
        long reply_num;
        /**
         * showname sits alongside name as its own value, and neither is derived from the other.
         */
        String showname;

        public String getShowname() {
            return showname;
        }

        public void setShowname(String showname) {
            this.showname = showname;
        }


        public long getHelp_num()
        {
            return help_num;
        }

        public void setHelp_num(long help_num)
        {
            this.help_num = help_num;
        }

        public long getId()
        {
            return id;
        }

        public void setId(long id)
        {
            this.id = id;
        }

        public String getIntro()
        {
            return intro;
        }

        public void setIntro(String intro)
        {
            this.intro = intro;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getPortrait()
        {
            return portrait;
        }

        public void setPortrait(String portrait)
        {
            this.portrait = portrait;
        }

        public long getReply_num()
        {
            return reply_num;
        }

        public void setReply_num(long reply_num)
        {
            this.reply_num = reply_num;
        }

        public String getSpecial()
        {
            return special;
        }

        public void setSpecial(String special)
        {
            this.special = special;
        }
    }
}
