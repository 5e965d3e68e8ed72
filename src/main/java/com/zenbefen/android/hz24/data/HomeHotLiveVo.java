/*
 * Holds one live item: livetype, status, title, names, picture, line, live time and counters. Only
 * superscript and live_num have setters, so the label and the viewer count can be updated in place
 * while everything else stays as filled.
 */
package com.zenbefen.android.hz24.data;

public class HomeHotLiveVo {
    private int livetype;
    private String title;
    private int status;
    private String superscript;
    /**
     * Counts use mixed types: show_count is an int and totalcount a long, while live_num and
     * comment_num are Strings that must be parsed before arithmetic.
     */
    private int show_count;
    private String line;
    private String live_num;
    private String comment_num;
    private long id;
    private String pic_url;
    private String live_time;
    private String name;
    private String live_name;
    /**
     * create_time and createtime are two distinct fields with their own getters; filling one
     * leaves the other null.
     */
    private String create_time;
    private String createtime;
    private long totalcount;

    public int getLivetype() {
        return livetype;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getSuperscript() {
        return superscript;
    }

    public void setSuperscript(String superscript) {
        this.superscript = superscript;
    }

    public int getShow_count() {
        return show_count;
    }

    public String getLine() {
        return line;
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

    public long getId() {
        return id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getLive_time() {
        return live_time;
    }

    public String getName() {
        return name;
    }

    public String getLive_name() {
        return live_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCreatetime() {
        return createtime;
    }

    public long getTotalcount() {
        return totalcount;
    }
}
