/*
 * Gift entry with id, name, type, count and picture address; only name and the select flag can be
 * changed after it is filled.
 */
package com.zenbefen.android.hz24.data;

public class GiftBean {
    private String id;
    private String name;
    private int type;
    /**
     * False by default; setSelect is its only writer.
     */
    private boolean select;
    private int count;
    private String picUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getCount() {
        return count;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
