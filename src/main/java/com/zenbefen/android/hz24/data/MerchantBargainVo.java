/*
 * Read-only offer: picture, title, url and description, plus counts and prices held as text: num,
 * joinnum, point, max_person, original and minimum.
 */
package com.zenbefen.android.hz24.data;

public class MerchantBargainVo {
    private String pic_url;
    private String title;
    private String url;
    private String discribe;
    /**
     * These numeric-looking fields are Strings, and comparing them as text orders "10" before "9",
     * so parse them before any arithmetic or comparison.
     */
    private String num;
    private String joinnum;
    private String point;
    private String max_person;
    private String original;
    private String minimum;

    public String getPic_url() {
        return pic_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDiscribe() {
        return discribe;
    }

    public String getNum() {
        return num;
    }

    public String getJoinnum() {
        return joinnum;
    }

    public String getPoint() {
        return point;
    }

    public String getMax_person() {
        return max_person;
    }

    public String getOriginal() {
        return original;
    }

    public String getMinimum() {
        return minimum;
    }
}
