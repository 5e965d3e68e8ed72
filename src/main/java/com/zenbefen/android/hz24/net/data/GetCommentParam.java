/*
 * Request parameters for fetching comments, with a relative id and type, a live id, an int page
 * and three time strings.
 */
package com.zenbefen.android.hz24.net.data;

public class GetCommentParam extends BaseParam {
    private String relativeid;
    private String relativetype;
    /**
     * A primitive int, so it is 0 unless setPage is called.
     */
    private int page;
    private String liveid;
    /**
     * sorttime and addtime can be read back, while lasttime has a setter only.
     */
    private String sorttime;
    private String addtime;
    private String lasttime;

    public void setRelativeid(String relativeid) {
        this.relativeid = relativeid;
    }

    public void setRelativetype(String relativetype) {
        this.relativetype = relativetype;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getSorttime() {
        return sorttime;
    }

    public void setSorttime(String sorttime) {
        this.sorttime = sorttime;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }
}
