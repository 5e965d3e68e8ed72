/*
 * Response with an order id and a list of named items, each with a numeric id.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class BarcodeResult extends BaseResult {
    /**
     * A primitive long, so it reads 0 until filled and is never null.
     */
    private long affair_order_id;
    private List<MyList> affairs_list;

    public long getAffair_order_id() {
        return affair_order_id;
    }

    public List<MyList> getAffairs_list() {
        return affairs_list;
    }

    public static class MyList {
        private String name;
        private long id;

        public String getName() {
            return name;
        }

        public long getId() {
            return id;
        }
    }
}
