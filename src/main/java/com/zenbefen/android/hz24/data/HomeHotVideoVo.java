/*
 * Video item with title, longtime, picture and id; live_num and comment_num are Strings with
 * setters, so the shown counts can be replaced in place while the rest stays as filled.
 */
package com.zenbefen.android.hz24.data;

public class HomeHotVideoVo {
    private String title;
    /**
     * longtime is text, not a number.
     */
    private String longtime;
    private String live_num;
    private String comment_num;
    private String pic_url;
    private String id;

    public String getTitle() {
        return title;
    }

    public String getLongtime() {
        return longtime;
    }

    public String getLive_num() {
        return live_num;
    }

    public void setLive_num(String live_num) {
        this.live_num = live_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getId() {
        return id;
    }
}
