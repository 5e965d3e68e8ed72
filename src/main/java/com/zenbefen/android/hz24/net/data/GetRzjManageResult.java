/*
 * Response holding a list of named groups, each with a list of entries; an entry carries an int
 * type, a column name, an id, content, integer login and share values and four share_ strings.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class GetRzjManageResult extends BaseResult {
    private List<RzjConfigBean> rzjConfig;

    public List<RzjConfigBean> getRzjConfig() {
        return rzjConfig;
    }

    /**
     * A group is just a name and its entry list; the list getter returns the stored list itself.
     */
    public static class RzjConfigBean {
        private String name;
        private List<RzjListBean> rzjList;

        public String getName() {
            return name;
        }

        public List<RzjListBean> getRzjList() {
            return rzjList;
        }

        /**
         * Same login and share fields as ColumnNewsResult.IconsBean, with column_name in place of
         * name.
         */
        public static class RzjListBean {
            private int type;
            private String column_name;
            private String id;
            private String content;
            /**
             * is_login and is_share are ints, so they read 0 when unset.
             */
            private int is_login;
            private int is_share;
            private String share_title;
            private String share_intro;
            private String share_picurl;
            private String share_url;

            public int getType() {
                return type;
            }

            public String getColumn_name() {
                return column_name;
            }

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public int getIs_login() {
                return is_login;
            }

            public int getIs_share() {
                return is_share;
            }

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
        }
    }
}
