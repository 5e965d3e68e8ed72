/*
 * Request parameters naming a user, a column, a channel and a page on top of BaseParam's common
 * fields; column_id is a long and channel_id and page are ints, so each reads 0 until set.
 */
package com.zenbefen.android.hz24.params;

public class GetUserInfoParams extends BaseParam {
    private String userid;
    private long column_id;
    private int channel_id;
    private int page;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getColumn_id() {
        return column_id;
    }

    public void setColumn_id(long column_id) {
        this.column_id = column_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
