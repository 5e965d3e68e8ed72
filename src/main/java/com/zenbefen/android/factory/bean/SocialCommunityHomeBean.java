/*
 * Holds a home list entry as three ints: idx, a part code selecting the section and an offset, all
 * defaulting to 0, which lies outside the listed part codes 1 to 5.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SocialCommunityHomeBean extends BaseBean implements Serializable {
    private int idx; // 用于区分是穿插进入的还是get返回的
    private int part; // 1:滚动公告 2:距离预估表 3:热门活动 4:数据库+小区+单车 5:好友推荐
    private int offset;// 偏移量

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getPart() {
        return part;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
