/*
 * Response grouping items into units, each with a name, a keyword, a show value and a nested item
 * list; unit show and keyword, and item keyword, have setters so callers can change them after
 * reading.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class DisResult extends BaseResult {
    private List<UnitList> unitList;

    public List<UnitList> getUnitList() {
        return unitList;
    }

    /**
     * show is a primitive int, so it reads 0 until set.
     */
    public static class UnitList {
        private int show;
        private String keyword;
        private List<ItemList> itemList;
        private String name;

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public List<ItemList> getItemList() {
            return itemList;
        }

        public String getName() {
            return name;
        }

        /**
         * Each item's name and id are read-only here; only its keyword can be changed.
         */
        public static class ItemList {
            private String name;
            private String keyword;
            private String id;

            public String getName() {
                return name;
            }

            public String getKeyword() {
                return keyword;
            }

            public void setKeyword(String keyword) {
                this.keyword = keyword;
            }

            public String getId() {
                return id;
            }
        }
    }
}
