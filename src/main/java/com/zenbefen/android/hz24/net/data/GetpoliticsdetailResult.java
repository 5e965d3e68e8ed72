package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class GetpoliticsdetailResult extends BaseResult {
    private List<Politics> politicslist;

    public List<Politics> getPoliticslist() {
        return politicslist;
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
            private String share_title;
            private String share_intro;
            private String share_picurl;
            private String share_url;
            private String target_url;
            private int is_share;
            private String subject_id;

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_intro() {
                return share_intro;
            }

            public void setShare_intro(String share_intro) {
                this.share_intro = share_intro;
            }

            public String getShare_picurl() {
                return share_picurl;
            }

            public void setShare_picurl(String share_picurl) {
                this.share_picurl = share_picurl;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getTarget_url() {
                return target_url;
            }

            public int getIs_share() {
                return is_share;
            }

            public void setIs_share(int is_share) {
                this.is_share = is_share;
            }

            public String getSubject_id() {
                return subject_id;
            }

            public void setSubject_id(String subject_id) {
                this.subject_id = subject_id;
            }
        }
    }
}
