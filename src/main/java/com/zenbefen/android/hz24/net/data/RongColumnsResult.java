/*
 * Columns response: a list of ColumnsBean entries, each with an int id, an int type, a name and a
 * picture url, all read-only.
 */
package com.zenbefen.android.hz24.net.data;

import java.io.Serializable;
import java.util.List;

public class RongColumnsResult extends BaseResult {
    private List<ColumnsBean> columns;

    public List<ColumnsBean> getColumns() {
        return columns;
    }

    /**
     * ColumnsBean implements Serializable while the outer result does not, so a single column can
     * be serialized on its own.
     */
    public static class ColumnsBean implements Serializable {
        private int id;
        private int type;
        private String name;
        private String pic_url;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getPic_url() {
            return pic_url;
        }
    }
}
