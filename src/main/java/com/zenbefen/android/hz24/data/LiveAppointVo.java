/*
 * Live appointment entry with a long id, title, starttime, livetype and type; only isappiont has a
 * setter, so it can change in place while the rest stays as filled.
 */
package com.zenbefen.android.hz24.data;

public class LiveAppointVo {
    private long id;
    private int isappiont;
    private int livetype;
    private String title;
    private String starttime;
    private int type;

    public long getId() {
        return id;
    }

    public int getIsappiont() {
        return isappiont;
    }

    public void setIsappiont(int isappiont) {
        this.isappiont = isappiont;
    }

    public int getLivetype() {
        return livetype;
    }

    public String getTitle() {
        return title;
    }

    public String getStarttime() {
        return starttime;
    }

    public int getType() {
        return type;
    }
}
