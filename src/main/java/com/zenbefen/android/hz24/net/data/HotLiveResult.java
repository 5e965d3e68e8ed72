/*
 * Holds a page of HotLiveList entries plus an int pageflg on top of BaseResult. HotLiveList is a
 * non-static inner class, so creating one outside this class needs an enclosing HotLiveResult
 * instance, as in outer.new HotLiveList(). Each entry groups ids, text, picture references, counts
 * and flags, all set and read through plain accessors with no checks.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class HotLiveResult extends BaseResult
{
    private List<HotLiveList> favtimelist;

    public List<HotLiveList> getFavtimelist()
    {
        return favtimelist;
    }

    public void setFavtimelist(List<HotLiveList> favtimelist)
    {
        this.favtimelist = favtimelist;
    }

    /**
     * Kept as an int here, while LotteryListResult and MyAlbumResult hold a field of the same name
     * as a String.
     */
    private int pageflg;

    public int getPageflg()
    {
        return pageflg;
    }

    public void setPageflg(int pageflg)
    {
        this.pageflg = pageflg;
    }

    public class HotLiveList
    {
        /**
         * The booleans in this class read false until their setters run.
         */
        private boolean canCaculate;

        public boolean isCanCaculate()
        {
            return canCaculate;
        }

        public void setCanCaculate(boolean canCaculate)
        {
            this.canCaculate = canCaculate;
        }

        private long id;

        public long getId()
        {
            return id;
        }

        public void setId(long id)
        {
            this.id = id;
        }

        private String title;

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        private String intro;

        public String getIntro()
        {
            return intro;
        }

        public void setIntro(String intro)
        {
            this.intro = intro;
        }

        private String line;

        public String getLine()
        {
            return line;
        }

        public void setLine(String line)
        {
            this.line = line;
        }

        /**
         * Held as raw text; no date parsing happens here.
         */
        private String createtime;

        public String getCreatetime()
        {
            return createtime;
        }

        public void setCreatetime(String createtime)
        {
            this.createtime = createtime;
        }

        /**
         * picid is an int while sharepicid and intropicid below are Strings, so they cannot be
         * compared without a conversion.
         */
        private int picid;

        public int getPicid()
        {
            return picid;
        }

        public void setPicid(int picid)
        {
            this.picid = picid;
        }

        /**
         * count and totalcount are independent ints; nothing here checks that count stays within
         * totalcount.
         */
        private int count;

        public int getCount()
        {
            return count;
        }

        public void setCount(int count)
        {
            this.count = count;
        }

        /**
         * The getter is named isIsvisible, with the is prefix added to a field name that already
         * starts with is.
         */
        private boolean isvisible;

        public boolean isIsvisible()
        {
            return isvisible;
        }

        public void setIsvisible(boolean isvisible)
        {
            this.isvisible = isvisible;
        }

        private String sharepicid;

        public String getSharepicid()
        {
            return sharepicid;
        }

        public void setSharepicid(String sharepicid)
        {
            this.sharepicid = sharepicid;
        }

        private String intropicid;

        public String getIntropicid()
        {
            return intropicid;
        }

        public void setIntropicid(String intropicid)
        {
            this.intropicid = intropicid;
        }

        private int totalcount;

        public int getTotalcount()
        {
            return totalcount;
        }

        public void setTotalcount(int totalcount)
        {
            this.totalcount = totalcount;
        }

        private String superscript;

        public String getSuperscript()
        {
            return superscript;
        }

        public void setSuperscript(String superscript)
        {
            this.superscript = superscript;
        }

        /**
         * Stored as a String, unlike the long id held by this same class.
         */
        private String user_id;

        public String getUser_id()
        {
            return user_id;
        }

        public void setUser_id(String user_id)
        {
            this.user_id = user_id;
        }


        /**
         * A plain int with no range enforced, which reads 0 when unset.
         */
        private int tops;

        public int getTops()
        {
            return tops;
        }

        public void setTops(int tops)
        {
            this.tops = tops;
        }

        /**
         * picurl is held beside picid, and neither is derived from the other.
         */
        private String picurl;

        public String getPicurl()
        {
            return picurl;
        }

        public void setPicurl(String picurl)
        {
            this.picurl = picurl;
        }
    }
}
