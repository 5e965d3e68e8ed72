/*
 * Response with a list of Government entries and an int reply_num. Each entry exposes only
 * totalnum.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class GetpoliticslistResult extends BaseResult {
    private List<Government> governmentlist;
    private int reply_num;

    public List<Government> getGovernmentlist() {
        return governmentlist;
    }

    public int getReply_num() {
        return reply_num;
    }

    public static class Government {
        /**
         * totalnum is a String, not a number, so any arithmetic on it needs parsing first.
         */
        private String totalnum;

        public String getTotalnum() {
            return totalnum;
        }
    }
}
