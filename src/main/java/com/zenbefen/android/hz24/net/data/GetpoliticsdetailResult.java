/*
 * Three-level response: a list of Politics entries, each with an id, name and remark and its own
 * list of Detail items holding share data, a target url and a url. Nothing in these classes
 * assigns the fields, so they are filled from outside and exposed read-only. Any list that is
 * never filled stays null.
 */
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
        /**
         * detaillist holds one Detail per item, so code that reads a Politics entry's items must
         * handle a null list when none was filled.
         */
        private List<Detail> detaillist;
        private String remark;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Detail> getDetaillist() {
            return detaillist;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * Detail keeps its four share fields (title, intro, picture url, page url) apart from
         * target_url and url. is_share and type are plain ints whose values this code does not
         * interpret.
         */
        public static class Detail {
            private String share_title;
            private String share_intro;
            private String share_picurl;
            private String share_url;
            private String target_url;
            private int is_share;
            private String subject_id;
            private int type;
            private String url;

            public String getShare_title() {
                return share_title;
            }

            public String getShare_intro() {
                return share_intro;
            }

            public String getShare_picurl() {
                return share_picurl;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getTarget_url() {
                return target_url;
            }

            public int getIs_share() {
                return is_share;
            }

            public String getSubject_id() {
                return subject_id;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
