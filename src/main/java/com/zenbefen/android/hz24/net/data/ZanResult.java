/*
 * Reply that holds a long likenum count, read-only; the count is 0 if the field is never filled.
 */
package com.zenbefen.android.hz24.net.data;

public class ZanResult extends BaseResult {
    private long likenum;

    public long getLikenum() {
        return likenum;
    }
}
