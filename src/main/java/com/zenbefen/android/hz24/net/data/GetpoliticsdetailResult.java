package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class GetpoliticsdetailResult extends BaseResult {
    private List<Politics> politicslist;

    public List<Politics> getPoliticslist() {
        return politicslist;
    }

    public void setPoliticslist(List<Politics> politicslist) {
        this.politicslist = politicslist;
    }

    public static class Politics {
        private int id;
        private String name;
        private List<Detail> detaillist;
        private String remark;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Detail> getDetaillist() {
            return detaillist;
        }

        public void setDetaillist(List<Detail> detaillist) {
            this.detaillist = detaillist;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public static class Detail {
        }
    }
}
