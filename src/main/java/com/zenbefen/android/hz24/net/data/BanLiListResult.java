/*
 * Response listing categories, each with a name, an id and a remark, all kept as strings.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class BanLiListResult extends BaseResult {
    private List<Categorylist> categorylist;

    public List<Categorylist> getCategorylist() {
        return categorylist;
    }

    /**
     * Every value, the id included, is a string with a getter only.
     */
    public static class Categorylist {
        private String t_affairs_office_category_name;
        private String t_affairs_office_category_id;
        private String remark;

        public String getT_affairs_office_category_name() {
            return t_affairs_office_category_name;
        }

        public String getT_affairs_office_category_id() {
            return t_affairs_office_category_id;
        }

        public String getRemark() {
            return remark;
        }
    }
}
