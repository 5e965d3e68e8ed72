/*
 * Models a search reply as a two-level tree: a list of ClassifyVo groups, each with a code, a name
 * and ChildVo entries. Each ChildVo carries an id, a name, affair_ids, a list of
 * OfficeListResult.OfficeListVo entries and an iscollect value. Only iscollect has a setter, so it
 * is the one value callers can change after the reply is read.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class SearchResult extends BaseResult {
    private List<ClassifyVo> affairsList;

    public List<ClassifyVo> getAffairsList() {
        return affairsList;
    }

    public static class ClassifyVo {
        private List<ChildVo> childList;
        private String affair_code;
        private String name;

        public List<ChildVo> getChildList() {
            return childList;
        }

        public String getAffair_code() {
            return affair_code;
        }

        public String getName() {
            return name;
        }
    }

    public static class ChildVo {
        private int iscollect;
        private List<OfficeListResult.OfficeListVo> officeList;
        private String affair_ids;
        private String name;
        private long id;

        public int getIscollect() {
            return iscollect;
        }

        /**
         * Changes this object in place, so every list that holds this ChildVo sees the new value.
         */
        public void setIscollect(int iscollect) {
            this.iscollect = iscollect;
        }

        public List<OfficeListResult.OfficeListVo> getOfficeList() {
            return officeList;
        }

        public String getAffair_ids() {
            return affair_ids;
        }

        public String getName() {
            return name;
        }

        public long getId() {
            return id;
        }
    }
}
