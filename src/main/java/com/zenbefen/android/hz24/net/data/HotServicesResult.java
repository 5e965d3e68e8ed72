/*
 * Holds a list of HotServiceVo items on top of BaseResult; each item carries a name, an int
 * has_child value and a long id.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class HotServicesResult extends BaseResult
{
    public static class HotServiceVo
    {
        String hot_name;
        /**
         * An int rather than a boolean; this class puts no range on it.
         */
        int has_child;

        public int getHas_child()
        {
            return has_child;
        }

        public void setHas_child(int has_child)
        {
            this.has_child = has_child;
        }

        public String getHot_name()
        {
            return hot_name;
        }

        public void setHot_name(String hot_name)
        {
            this.hot_name = hot_name;
        }

        public long getId()
        {
            return id;
        }

        public void setId(long id)
        {
            this.id = id;
        }

        /**
         * Declared after the accessors that use it, which Java allows for fields.
         */
        long id;
    }

    List<HotServiceVo> affairsList;

    public List<HotServiceVo> getAffairsList()
    {
        return affairsList;
    }

    public void setAffairsList(List<HotServiceVo> affairsList)
    {
        this.affairsList = affairsList;
    }


}
