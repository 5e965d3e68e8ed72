/*
 * Holds a list of CollectionVo entries on top of BaseResult. Each entry pairs an id and a name
 * with two strings and a nested list of OfficeListResult.OfficeListVo. CollectionVo is static, so
 * entries can be built without an outer MyCollectResult.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class MyCollectResult extends BaseResult
{
    public static class CollectionVo
    {
        /**
         * Kept as a single String; no splitting happens here.
         */
        String affair_ids;

        public String getAffair_ids()
        {
            return affair_ids;
        }

        public void setAffair_ids(String affair_ids)
        {
            this.affair_ids = affair_ids;
        }

        public String getAffair_offices()
        {
            return affair_offices;
        }

        public void setAffair_offices(String affair_offices)
        {
            this.affair_offices = affair_offices;
        }

        public List<OfficeListResult.OfficeListVo> getOfficeList()
        {
            return officeList;
        }

        public void setOfficeList(List<OfficeListResult.OfficeListVo> officeList)
        {
            this.officeList = officeList;
        }

        public long getId()
        {
            return id;
        }

        public void setId(long id)
        {
            this.id = id;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        /**
         * Held as a plain string beside officeList; neither is derived from the other, so the two
         * can disagree.
         */
        String affair_offices;
        List<OfficeListResult.OfficeListVo> officeList;
        long id;
        String name;


    }

    /**
     * Shares its field name with the one in HotServicesResult, but holds CollectionVo elements.
     */
    List<CollectionVo> affairsList;

    public List<CollectionVo> getAffairsList()
    {
        return affairsList;
    }

    public void setAffairsList(List<CollectionVo> affairsList)
    {
        this.affairsList = affairsList;
    }
}
